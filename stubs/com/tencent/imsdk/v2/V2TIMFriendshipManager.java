// Stand-in for the IM SDK's V2TIMFriendshipManager (the IM SDK works through native libraries and the vendor's
// cloud, neither usable here; see IMServer).
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMFriendshipManager {
    private final IMServer server = IMServer.get();
    V2TIMFriendshipListener listener;

    public void setFriendListener(V2TIMFriendshipListener listener) {
        this.listener = listener;
    }

    public void getFriendList(V2TIMValueCallback<List<V2TIMFriendInfo>> callback) {
        IMServer.error(callback, IMServer.ERR_NOT_SUPPORTED, "friendships are not supported yet");
    }

    public void getFriendsInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendInfoResult>> callback) {
        IMServer.error(callback, IMServer.ERR_NOT_SUPPORTED, "friendships are not supported yet");
    }

    public void setFriendInfo(V2TIMFriendInfo info, V2TIMCallback callback) {
        IMServer.error(callback, IMServer.ERR_NOT_SUPPORTED, "friendships are not supported yet");
    }

    public void addFriend(V2TIMFriendAddApplication application, V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        IMServer.error(callback, IMServer.ERR_NOT_SUPPORTED, "friendships are not supported yet");
    }

    public void deleteFromFriendList(List<String> userIDList, int deleteType, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        IMServer.error(callback, IMServer.ERR_NOT_SUPPORTED, "friendships are not supported yet");
    }

    public void checkFriend(String userID, int checkType, V2TIMValueCallback<V2TIMFriendCheckResult> callback) {
        IMServer.error(callback, IMServer.ERR_NOT_SUPPORTED, "friendships are not supported yet");
    }

    public void getFriendApplicationList(V2TIMValueCallback<V2TIMFriendApplicationResult> callback) {
        IMServer.error(callback, IMServer.ERR_NOT_SUPPORTED, "friendships are not supported yet");
    }

    public void acceptFriendApplication(V2TIMFriendApplication application, int responseType, V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        IMServer.error(callback, IMServer.ERR_NOT_SUPPORTED, "friendships are not supported yet");
    }

    public void refuseFriendApplication(V2TIMFriendApplication application, V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        IMServer.error(callback, IMServer.ERR_NOT_SUPPORTED, "friendships are not supported yet");
    }

    public void deleteFriendApplication(V2TIMFriendApplication application, V2TIMCallback callback) {
        IMServer.error(callback, IMServer.ERR_NOT_SUPPORTED, "friendships are not supported yet");
    }

    public void setFriendApplicationRead(V2TIMCallback callback) {
        IMServer.error(callback, IMServer.ERR_NOT_SUPPORTED, "friendships are not supported yet");
    }

    public void addToBlackList(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        IMServer.error(callback, IMServer.ERR_NOT_SUPPORTED, "friendships are not supported yet");
    }

    public void getBlackList(V2TIMValueCallback<List<V2TIMFriendInfo>> callback) {
        IMServer.error(callback, IMServer.ERR_NOT_SUPPORTED, "friendships are not supported yet");
    }

    public void deleteFromBlackList(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        IMServer.error(callback, IMServer.ERR_NOT_SUPPORTED, "friendships are not supported yet");
    }

    public void createFriendGroup(String groupName, List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        IMServer.error(callback, IMServer.ERR_NOT_SUPPORTED, "friendships are not supported yet");
    }

    public void getFriendGroups(List<String> groupNameList, V2TIMValueCallback<List<V2TIMFriendGroup>> callback) {
        IMServer.error(callback, IMServer.ERR_NOT_SUPPORTED, "friendships are not supported yet");
    }

    public void deleteFriendGroup(List<String> groupNameList, V2TIMCallback callback) {
        IMServer.error(callback, IMServer.ERR_NOT_SUPPORTED, "friendships are not supported yet");
    }

    public void renameFriendGroup(String oldName, String newName, V2TIMCallback callback) {
        IMServer.error(callback, IMServer.ERR_NOT_SUPPORTED, "friendships are not supported yet");
    }

    public void addFriendsToFriendGroup(String groupName, List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        IMServer.error(callback, IMServer.ERR_NOT_SUPPORTED, "friendships are not supported yet");
    }

    public void deleteFriendsFromFriendGroup(String groupName, List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        IMServer.error(callback, IMServer.ERR_NOT_SUPPORTED, "friendships are not supported yet");
    }
}
