// Stand-in for the IM SDK's V2TIMConversationResult (the IM SDK works through native libraries and the vendor's cloud, neither usable
// here; see IMServer).
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMConversationResult {
    long nextSeq;
    List<V2TIMConversation> conversationList;

    public long getNextSeq() {
        return nextSeq;
    }

    public List<V2TIMConversation> getConversationList() {
        return conversationList;
    }
}
