// Stand-in for the IM SDK's V2TIMConversationManager (the IM SDK works through native libraries and
// the vendor's cloud, neither usable here; see IMServer).
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Every callback here runs on the caller's thread before the method returns, whereas the SDK
 * answers later, once its native layer or server replies.
 */
public class V2TIMConversationManager {
    private final IMServer server = IMServer.get();

    /** How the user sees the conversation: names from the friend remark, nickname or group. */
    private V2TIMConversation describe(IMServer.Account me, IMServer.Conversation kept) {
        V2TIMConversation conversation = new V2TIMConversation();
        conversation.conversationID = kept.conversationID;
        conversation.userID = kept.userID;
        conversation.groupID = kept.groupID;
        conversation.recvOpt = kept.recvOpt;
        conversation.unreadCount = kept.unreadCount;
        IMServer.Entry last = kept.last();
        conversation.lastMessage = last == null ? null : IMServer.view(last, me.userID);
        if (kept.userID != null) {
            conversation.type = 1;
            IMServer.Account peer = server.accounts.get(kept.userID);
            IMServer.Friend friend = me.friends.get(kept.userID);
            conversation.showName = friend != null && friend.remark != null && !friend.remark.isEmpty() ? friend.remark
                    : peer.nickName != null && !peer.nickName.isEmpty() ? peer.nickName : peer.userID;
            conversation.faceUrl = peer.faceUrl;
        } else {
            conversation.type = 2;
            IMServer.Group group = server.groups.get(kept.groupID);
            conversation.showName = group != null && group.groupName != null && !group.groupName.isEmpty()
                    ? group.groupName : kept.groupID;
            conversation.faceUrl = group == null ? null : group.faceUrl;
        }
        return conversation;
    }

    /** Newest last message first; nextSeq is the place in that order where the page starts. */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        IMServer.Account me = server.me(callback);
        if (me == null) {
            return;
        }
        if (count <= 0) {
            callback.onError(IMServer.ERR_INVALID_PARAMETERS, "count must be more than 0");
            return;
        }
        List<IMServer.Conversation> all = new ArrayList<>(me.conversations.values());
        all.sort(Comparator.comparingLong((IMServer.Conversation c) -> c.last() == null ? 0 : c.last().message.seq).reversed());
        V2TIMConversationResult result = new V2TIMConversationResult();
        result.conversationList = new ArrayList<>();
        int from = (int) Math.min(Math.max(nextSeq, 0), all.size());
        int to = Math.min(from + count, all.size());
        for (IMServer.Conversation kept : all.subList(from, to)) {
            result.conversationList.add(describe(me, kept));
        }
        result.nextSeq = to;
        callback.onSuccess(result);
    }

    public void getConversation(String conversationID, V2TIMValueCallback<V2TIMConversation> callback) {
        IMServer.Account me = server.me(callback);
        if (me == null) {
            return;
        }
        IMServer.Conversation kept = me.conversations.get(conversationID);
        if (kept == null) {
            callback.onError(IMServer.ERR_CONVERSATION_NOT_FOUND, "no such conversation: " + conversationID);
            return;
        }
        callback.onSuccess(describe(me, kept));
    }

    /** Empties the user's view of the conversation; others keep theirs. */
    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        IMServer.Account me = server.me(callback);
        if (me == null) {
            return;
        }
        if (me.conversations.remove(conversationID) == null) {
            callback.onError(IMServer.ERR_CONVERSATION_NOT_FOUND, "no such conversation: " + conversationID);
            return;
        }
        callback.onSuccess();
    }
}
