/*
 * Exposes the instant-messaging features to Weex scripts. Each annotated method forwards the
 * script's arguments unread to the same-named method of the shared TencentIM, which is looked up
 * again on every call. Every method is declared with uiThread = false, so none asks to run on the
 * UI thread. Replies return through the JSCallback the script passes, except for getLoginStatus,
 * which returns its JSONObject directly. The module holds no fields of its own, so sessions,
 * listeners and login all live in TencentIM.
 */
package com.tx.im;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

/**
 * The module that the Weex host loads: each script call is handed to the TencentIM singleton.
 */
public class TencentIMModule extends WXModule {

    /**
     * mWXSDKInstance must be set before any script call, as ExampleHost does by hand; calling
     * getContext on null would throw here.
     */
    private TencentIM im() {
        return TencentIM.sharedInstance(mWXSDKInstance.getContext());
    }

    /**
     * Registers the catch-all event callback. The friendship tests show friend events reaching it
     * whenever no friend listener is set.
     */
    @JSMethod(uiThread = false)
    public void onIMMessage(JSCallback callback) {
        im().onIMMessage(callback);
    }

    @JSMethod(uiThread = false)
    public void addAdvancedMsgListener(JSCallback callback) {
        im().addAdvancedMsgListener(callback);
    }

    @JSMethod(uiThread = false)
    public void setGroupListener(JSCallback callback) {
        im().setGroupListener(callback);
    }

    /**
     * Per the friendship tests, friend and blacklist events go to this callback instead of the
     * onIMMessage one while it is set. After removeFriendListener, they reach neither callback.
     */
    @JSMethod(uiThread = false)
    public void setFriendListener(JSCallback callback) {
        im().setFriendListener(callback);
    }

    /**
     * Each remove method takes no arguments and sends the script no reply.
     */
    @JSMethod(uiThread = false)
    public void removeAdvancedMsgListener() {
        im().removeAdvancedMsgListener();
    }

    @JSMethod(uiThread = false)
    public void removeGroupListener() {
        im().removeGroupListener();
    }

    @JSMethod(uiThread = false)
    public void removeFriendListener() {
        im().removeFriendListener();
    }

    @JSMethod(uiThread = false)
    public void login(JSONObject data, JSCallback callback) {
        // login is the only call that forwards the page context along with its data; the same
        // context has already chosen the instance through im().
        im().login(data, mWXSDKInstance.getContext(), callback);
    }

    @JSMethod(uiThread = false)
    public void logout(JSCallback callback) {
        // The tests call logout with a null callback. After that, later calls fail with an errMsg
        // containing "not logged in".
        im().logout(callback);
    }

    @JSMethod(uiThread = false)
    public void addFriend(JSONObject params, JSCallback callback) {
        // The tests pass userId, plus optional addWording, addSource and friendRemark. code is 0
        // on success. Otherwise errMsg names the cause: an unknown id, adding oneself, or being
        // blacklisted by the target.
        im().addFriend(params, callback);
    }

    @JSMethod(uiThread = false)
    public void getJoinedGroupList(JSCallback callback) {
        im().getJoinedGroupList(callback);
    }

    @JSMethod(uiThread = false)
    public void getFriendList(JSCallback callback) {
        im().getFriendList(callback);
    }

    @JSMethod(uiThread = false)
    public void getFriendsInfo(JSONObject params, JSCallback callback) {
        // Takes userIdList. The friendList reply has one entry per id, in request order, each with
        // a relation and a resultCode. An unknown id gets relation 0 and a nonzero resultCode.
        im().getFriendsInfo(params, callback);
    }

    @JSMethod(uiThread = false)
    public void setFriendInfo(JSONObject params, JSCallback callback) {
        // Sets friendRemark only for a current friend. For anyone else, errMsg names that user.
        im().setFriendInfo(params, callback);
    }

    @JSMethod(uiThread = false)
    public void getGroupsInfo(JSONObject params, JSCallback callback) {
        im().getGroupsInfo(params, callback);
    }

    @JSMethod(uiThread = false)
    public void setGroupInfo(JSONObject params, JSCallback callback) {
        im().setGroupInfo(params, callback);
    }

    @JSMethod(uiThread = false)
    public void setReceiveMessageOpt(JSONObject params, JSCallback callback) {
        im().setReceiveMessageOpt(params, callback);
    }

    @JSMethod(uiThread = false)
    public void getGroupMemberList(JSONObject params, JSCallback callback) {
        im().getGroupMemberList(params, callback);
    }

    @JSMethod(uiThread = false)
    public void getGroupMembersInfo(JSONObject params, JSCallback callback) {
        im().getGroupMembersInfo(params, callback);
    }

    @JSMethod(uiThread = false)
    public void setGroupMemberInfo(JSONObject params, JSCallback callback) {
        im().setGroupMemberInfo(params, callback);
    }

    @JSMethod(uiThread = false)
    public void muteGroupMember(JSONObject params, JSCallback callback) {
        im().muteGroupMember(params, callback);
    }

    @JSMethod(uiThread = false)
    public void inviteUserToGroup(JSONObject params, JSCallback callback) {
        im().inviteUserToGroup(params, callback);
    }

    @JSMethod(uiThread = false)
    public void kickGroupMember(JSONObject params, JSCallback callback) {
        im().kickGroupMember(params, callback);
    }

    @JSMethod(uiThread = false)
    public void setGroupMemberRole(JSONObject params, JSCallback callback) {
        im().setGroupMemberRole(params, callback);
    }

    @JSMethod(uiThread = false)
    public void transferGroupOwner(JSONObject params, JSCallback callback) {
        im().transferGroupOwner(params, callback);
    }

    /**
     * Takes only a callback, so the script cannot choose whose applications are fetched.
     */
    @JSMethod(uiThread = false)
    public void getGroupApplicationList(JSCallback callback) {
        im().getGroupApplicationList(callback);
    }

    @JSMethod(uiThread = false)
    public void acceptGroupApplication(JSONObject params, JSCallback callback) {
        im().acceptGroupApplication(params, callback);
    }

    @JSMethod(uiThread = false)
    public void refuseGroupApplication(JSONObject params, JSCallback callback) {
        im().refuseGroupApplication(params, callback);
    }

    @JSMethod(uiThread = false)
    public void setGroupApplicationRead(JSCallback callback) {
        im().setGroupApplicationRead(callback);
    }

    /**
     * This module never reads params; any paging or filtering is up to TencentIM.
     */
    @JSMethod(uiThread = false)
    public void getConversationList(JSONObject params, JSCallback callback) {
        im().getConversationList(params, callback);
    }

    @JSMethod(uiThread = false)
    public void deleteConversation(JSONObject params, JSCallback callback) {
        im().deleteConversation(params, callback);
    }

    @JSMethod(uiThread = false)
    public void getUsersInfo(JSONObject params, JSCallback callback) {
        im().getUsersInfo(params, callback);
    }

    @JSMethod(uiThread = false)
    public void setSelfProfile(JSONObject params, JSCallback callback) {
        im().setSelfProfile(params, callback);
    }

    @JSMethod(uiThread = false)
    public void sendGroupTextMessage(JSONObject params, JSCallback callback) {
        im().sendGroupTextMessage(params, callback);
    }

    @JSMethod(uiThread = false)
    public void sendGroupCustomMessage(JSONObject params, JSCallback callback) {
        im().sendGroupCustomMessage(params, callback);
    }

    @JSMethod(uiThread = false)
    public void sendTextAtMessage(JSONObject params, JSCallback callback) {
        im().sendTextAtMessage(params, callback);
    }

    @JSMethod(uiThread = false)
    public void sendC2CTextMessage(JSONObject params, JSCallback callback) {
        // Takes userId and textMsg in the tests. It fails with an error mentioning "black" when
        // the receiver has blacklisted the sender.
        im().sendC2CTextMessage(params, callback);
    }

    @JSMethod(uiThread = false)
    public void sendC2CCustomMessage(JSONObject params, JSCallback callback) {
        im().sendC2CCustomMessage(params, callback);
    }

    @JSMethod(uiThread = false)
    public void sendFaceMessage(JSONObject params, JSCallback callback) {
        im().sendFaceMessage(params, callback);
    }

    @JSMethod(uiThread = false)
    public void createGroup(JSONObject params, JSCallback callback) {
        im().createGroup(params, callback);
    }

    @JSMethod(uiThread = false)
    public void joinGroup(JSONObject params, JSCallback callback) {
        im().joinGroup(params, callback);
    }

    @JSMethod(uiThread = false)
    public void quitGroup(JSONObject params, JSCallback callback) {
        im().quitGroup(params, callback);
    }

    @JSMethod(uiThread = false)
    public void deleteGroup(JSONObject params, JSCallback callback) {
        im().deleteGroup(params, callback);
    }

    @JSMethod(uiThread = false)
    public void setGroupMemberMuteTime(JSONObject params, JSCallback callback) {
        im().setGroupMemberMuteTime(params, callback);
    }

    /**
     * Media sends follow the same shape as text sends: a params object in, and a reply through the
     * callback.
     */
    @JSMethod(uiThread = false)
    public void sendImageMessage(JSONObject params, JSCallback callback) {
        im().sendImageMessage(params, callback);
    }

    @JSMethod(uiThread = false)
    public void sendSoundMessage(JSONObject params, JSCallback callback) {
        im().sendSoundMessage(params, callback);
    }

    @JSMethod(uiThread = false)
    public void sendVideoMessage(JSONObject params, JSCallback callback) {
        im().sendVideoMessage(params, callback);
    }

    @JSMethod(uiThread = false)
    public void sendFileMessage(JSONObject params, JSCallback callback) {
        im().sendFileMessage(params, callback);
    }

    @JSMethod(uiThread = false)
    public void sendLocationMessage(JSONObject params, JSCallback callback) {
        im().sendLocationMessage(params, callback);
    }

    /**
     * With deleteType 1, only the caller's own list loses the friend. With deleteType 2, both
     * lists do. Each id gets its own resultCode in infos.
     */
    @JSMethod(uiThread = false)
    public void deleteFromFriendList(JSONObject params, JSCallback callback) {
        im().deleteFromFriendList(params, callback);
    }

    @JSMethod(uiThread = false)
    public void checkFriend(JSONObject params, JSCallback callback) {
        // With checkType 2, resultCode is 0 for no relation, 1 if the user is only in the caller's
        // list, 2 if the caller is only in theirs, and 3 for both. With checkType 1, a mutual
        // friend gives 1.
        im().checkFriend(params, callback);
    }

    @JSMethod(uiThread = false)
    public void getFriendApplicationList(JSCallback callback) {
        im().getFriendApplicationList(callback);
    }

    @JSMethod(uiThread = false)
    public void acceptFriendApplication(JSONObject params, JSCallback callback) {
        // With type 0, only the applicant's list gains the accepter; with type 1, both lists gain
        // each other. The tests show it failing unless the application list was fetched first
        // through this same manager.
        im().acceptFriendApplication(params, callback);
    }

    @JSMethod(uiThread = false)
    public void refuseFriendApplication(JSONObject params, JSCallback callback) {
        // A refused application also vanishes from the applicant's outgoing list.
        im().refuseFriendApplication(params, callback);
    }

    @JSMethod(uiThread = false)
    public void deleteFriendApplication(JSONObject params, JSCallback callback) {
        // A deleted application leaves the applicant's outgoing copy in place.
        im().deleteFriendApplication(params, callback);
    }

    @JSMethod(uiThread = false)
    public void setFriendApplicationRead(JSCallback callback) {
        im().setFriendApplicationRead(callback);
    }

    @JSMethod(uiThread = false)
    public void addToBlackList(JSONObject params, JSCallback callback) {
        // Returns a per-id resultCode in blackList. A blocked user can then neither add nor
        // message the caller.
        im().addToBlackList(params, callback);
    }

    @JSMethod(uiThread = false)
    public void getBlackList(JSCallback callback) {
        im().getBlackList(callback);
    }

    @JSMethod(uiThread = false)
    public void deleteFromBlackList(JSONObject params, JSCallback callback) {
        im().deleteFromBlackList(params, callback);
    }

    @JSMethod(uiThread = false)
    public void createFriendGroup(JSONObject params, JSCallback callback) {
        // Takes groupName and an optional userIdList. Non-friends get a nonzero resultCode while
        // the group is still made. A duplicate or empty name fails the whole call.
        im().createFriendGroup(params, callback);
    }

    @JSMethod(uiThread = false)
    public void getFriendGroupList(JSONObject params, JSCallback callback) {
        // An empty groupNameList returns every group in creation order, each with a userCount.
        im().getFriendGroupList(params, callback);
    }

    @JSMethod(uiThread = false)
    public void deleteFriendGroup(JSONObject params, JSCallback callback) {
        im().deleteFriendGroup(params, callback);
    }

    @JSMethod(uiThread = false)
    public void renameFriendGroup(JSONObject params, JSCallback callback) {
        im().renameFriendGroup(params, callback);
    }

    @JSMethod(uiThread = false)
    public void addFriendsToFriendGroup(JSONObject params, JSCallback callback) {
        im().addFriendsToFriendGroup(params, callback);
    }

    @JSMethod(uiThread = false)
    public void deleteFriendsFromFriendGroup(JSONObject params, JSCallback callback) {
        im().deleteFriendsFromFriendGroup(params, callback);
    }

    @JSMethod(uiThread = false)
    public void getC2CHistoryMessageList(JSONObject params, JSCallback callback) {
        im().getC2CHistoryMessageList(params, callback);
    }

    @JSMethod(uiThread = false)
    public void getGroupHistoryMessageList(JSONObject params, JSCallback callback) {
        im().getGroupHistoryMessageList(params, callback);
    }

    @JSMethod(uiThread = false)
    public void revokeMessage(JSONObject params, JSCallback callback) {
        im().revokeMessage(params, callback);
    }

    @JSMethod(uiThread = false)
    public void markC2CMessageAsRead(JSONObject params, JSCallback callback) {
        im().markC2CMessageAsRead(params, callback);
    }

    @JSMethod(uiThread = false)
    public void markGroupMessageAsRead(JSONObject params, JSCallback callback) {
        im().markGroupMessageAsRead(params, callback);
    }

    @JSMethod(uiThread = false)
    public void deleteMessageFromLocalStorage(JSONObject params, JSCallback callback) {
        im().deleteMessageFromLocalStorage(params, callback);
    }

    @JSMethod(uiThread = false)
    public void insertGroupMessageToLocalStorage(JSONObject params, JSCallback callback) {
        im().insertGroupMessageToLocalStorage(params, callback);
    }

    @JSMethod(uiThread = false)
    public void getConversation(JSONObject params, JSCallback callback) {
        im().getConversation(params, callback);
    }

    @JSMethod(uiThread = false)
    public JSONObject getLoginStatus() {
        // The only method that returns its result instead of replying through a callback;
        // ExampleHost prints this return value.
        return im().getLoginStatus();
    }

    @JSMethod(uiThread = false)
    public void createGroupWithMemberList(JSONObject params, JSCallback callback) {
        im().createGroupWithMemberList(params, callback);
    }
}
