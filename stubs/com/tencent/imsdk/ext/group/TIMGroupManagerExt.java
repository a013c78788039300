// Stand-in for the IM SDK's older-API TIMGroupManagerExt, reading the same IMServer as the V2 API
// (the IM SDK works through native libraries and the vendor's cloud, neither usable here).
package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMValueCallBack;
import java.util.List;

public class TIMGroupManagerExt {
    private static final TIMGroupManagerExt INSTANCE = new TIMGroupManagerExt();

    public static TIMGroupManagerExt getInstance() {
        return INSTANCE;
    }

    public void getGroupMembers(String groupId, TIMValueCallBack<List<TIMGroupMemberInfo>> callback) {
        callback.onError(6022, "groups are not supported yet");
    }
}
