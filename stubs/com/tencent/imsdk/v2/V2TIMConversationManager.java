// Stand-in for the IM SDK's V2TIMConversationManager (the IM SDK works through native libraries and the vendor's
// cloud, neither usable here; see IMServer).
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMConversationManager {
    private final IMServer server = IMServer.get();

    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        IMServer.error(callback, IMServer.ERR_NOT_SUPPORTED, "conversations are not supported yet");
    }

    public void getConversation(String conversationID, V2TIMValueCallback<V2TIMConversation> callback) {
        IMServer.error(callback, IMServer.ERR_NOT_SUPPORTED, "conversations are not supported yet");
    }

    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        IMServer.error(callback, IMServer.ERR_NOT_SUPPORTED, "conversations are not supported yet");
    }
}
