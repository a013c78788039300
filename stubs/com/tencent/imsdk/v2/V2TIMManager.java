// Stand-in for the IM SDK's V2TIMManager, the process's one client of IMServer (the IM SDK works
// through native libraries and the vendor's cloud, neither usable here).
package com.tencent.imsdk.v2;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no connection of its own: initSDK only checks its arguments and sets a flag, login
 * registers the user with the shared IMServer and then delivers what it holds, and the group calls
 * hand off to the single group manager.
 */
public class V2TIMManager {
    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMMessageManager MESSAGE_MANAGER = new V2TIMMessageManager();
    private static final V2TIMGroupManager GROUP_MANAGER = new V2TIMGroupManager();
    private static final V2TIMFriendshipManager FRIENDSHIP_MANAGER = new V2TIMFriendshipManager();
    private static final V2TIMConversationManager CONVERSATION_MANAGER = new V2TIMConversationManager();

    private final IMServer server = IMServer.get();
    private boolean initialized;
    V2TIMSDKListener sdkListener;
    V2TIMGroupListener groupListener;

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return MESSAGE_MANAGER;
    }

    public static V2TIMGroupManager getGroupManager() {
        return GROUP_MANAGER;
    }

    public static V2TIMFriendshipManager getFriendshipManager() {
        return FRIENDSHIP_MANAGER;
    }

    public static V2TIMConversationManager getConversationManager() {
        return CONVERSATION_MANAGER;
    }

    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config, V2TIMSDKListener listener) {
        if (context == null || sdkAppID <= 0) {
            return false;
        }
        initialized = true;
        sdkListener = listener;
        // Both connection callbacks fire within initSDK, before it returns, unlike the real SDK,
        // which reports them later as its connection to the server goes on.
        if (listener != null) {
            listener.onConnecting();
            listener.onConnectSuccess();
        }
        return true;
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (!initialized) {
            callback.onError(IMServer.ERR_SDK_NOT_INITIALIZED, "initSDK has not succeeded");
        } else if (userID == null || userID.isEmpty() || userSig == null || userSig.isEmpty()) {
            callback.onError(IMServer.ERR_INVALID_PARAMETERS, "user id and user sig must not be empty");
        } else {
            server.login(userID);
            callback.onSuccess();
            server.deliverPending();
        }
    }

    public void logout(V2TIMCallback callback) {
        if (server.me(callback) != null) {
            server.loginUser = null;
            callback.onSuccess();
        }
    }

    /** 1 logged in, 3 logged out. */
    public int getLoginStatus() {
        // Never gives 2, the real SDK's logging-in status, because login here succeeds or fails
        // within the call.
        return server.loginUser != null ? 1 : 3;
    }

    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        if (server.me(callback) == null) {
            return;
        }
        List<V2TIMUserFullInfo> infos = new ArrayList<>();
        for (String userID : userIDList) {
            IMServer.Account account = server.account(userID, callback);
            if (account == null) {
                return;
            }
            infos.add(account.profile());
        }
        callback.onSuccess(infos);
    }

    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        IMServer.Account me = server.me(callback);
        if (me == null) {
            return;
        }
        me.nickName = info.nickName;
        me.faceUrl = info.faceUrl;
        me.gender = info.gender;
        callback.onSuccess();
        server.notice(me.userID, client -> {
            if (client.sdkListener != null) {
                client.sdkListener.onSelfInfoUpdated(me.profile());
            }
        });
    }

    public void setGroupListener(V2TIMGroupListener listener) {
        groupListener = listener;
    }

    public void createGroup(String groupType, String groupID, String groupName, V2TIMValueCallback<String> callback) {
        V2TIMGroupInfo info = new V2TIMGroupInfo();
        info.groupType = groupType;
        info.groupID = groupID;
        info.groupName = groupName;
        GROUP_MANAGER.createGroup(info, null, callback);
    }

    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        GROUP_MANAGER.joinGroup(groupID, message, callback);
    }

    public void quitGroup(String groupID, V2TIMCallback callback) {
        GROUP_MANAGER.quitGroup(groupID, callback);
    }

    public void dismissGroup(String groupID, V2TIMCallback callback) {
        GROUP_MANAGER.dismissGroup(groupID, callback);
    }
}
