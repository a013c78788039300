// Stand-in for the IM SDK's older-API TIMValueCallBack (the IM SDK works through native libraries
// and the vendor's cloud, neither usable here; see v2/IMServer).
package com.tencent.imsdk;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
