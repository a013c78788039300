// Stand-in for the IM SDK's V2TIMAdvancedMsgListener (the IM SDK works through native libraries and the vendor's cloud, neither usable
// here; see IMServer).
package com.tencent.imsdk.v2;

import java.util.List;

public abstract class V2TIMAdvancedMsgListener {
    public void onRecvNewMessage(V2TIMMessage msg) {
    }

    public void onRecvC2CReadReceipt(List<V2TIMMessageReceipt> receiptList) {
    }

    public void onRecvMessageRevoked(String msgID) {
    }
}
