/*
 * Exposes an instant-messaging client to a Weex JavaScript bridge through one process-wide object.
 * It turns calls that carry JSONObject parameters and a JSCallback into calls on an
 * IMAdvancedMessageMgr. login must come first: it reads account settings with defaults, generates
 * a user signature when none is given, sets the application file directory, records a LoginInfo,
 * creates the manager on first use and initializes it. Every other method passes its arguments
 * unchanged to the manager method of the same name, but only once the manager exists. Before the
 * first login those calls do nothing and their callback is not called here, while the manager
 * survives logout and is reused by the next login.
 */
package com.tx.im;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.liteav.trtc.debug.IMGenerateTestUserSig;

/**
 * Subclasses can reach the protected fields and constructor, but sharedInstance always builds a
 * plain TencentIM, so a subclass is never what it hands out.
 */
public class TencentIM
{

    /**
     * Set by the first sharedInstance call and never cleared, so one object and its manager serve
     * the whole process.
     */
    private static TencentIM instance = null;
    /**
     * Holds the application context rather than the one passed in, so the long-lived singleton
     * does not keep a shorter-lived context such as an activity reachable.
     */
    protected Context mAppContext = null;

    /**
     * Null until the first login; each forwarding method tests it, which is what turns calls made
     * before login into silent no-ops.
     */
    protected IMAdvancedMessageMgr mIMMessageMgr;
    /**
     * Replaced by a fresh LoginInfo on every login; it also keeps userName and userAvatar, though
     * only the user ID, signature and app ID are handed to the manager.
     */
    protected LoginInfo mSelfAccountInfo;

    /**
     * Protected, so code outside the package and its subclasses gets the object only through
     * sharedInstance; calling getApplicationContext here means a null context throws during
     * construction.
     */
    protected TencentIM(Context context) {
        this.mAppContext = context.getApplicationContext();
    }

    /**
     * 获取单例对象
     *
     * @param context application context
     * @return TencentIM 实例
     */
    public static TencentIM sharedInstance(Context context) {
        // Only the context of the first call is used; contexts passed on later calls are ignored
        // because the existing instance is returned as it is.
        if (instance == null) {
            instance = new TencentIM(context);
        }
        return instance;
    }

    /**
     * 监听 IM 消息回调
     *
     * @param callback
     */
    public void onIMMessage(JSCallback callback) {
        // A listener registered before login is dropped without notice, so login has to run before
        // onIMMessage or any of the other listener setters below.
        if (mIMMessageMgr != null) {
            mIMMessageMgr.onIMMessage(callback);
        }
    }

    /**
     * 添加高级消息监听器
     *
     * @param callback
     */
    public void addAdvancedMsgListener(JSCallback callback) {
        // Same rule as onIMMessage: with no manager yet, the callback is discarded and never
        // registered.
        if (mIMMessageMgr != null) {
            mIMMessageMgr.addAdvancedMsgListener(callback);
        }
    }

    /**
     * 设置群组变化监听器
     *
     * @param callback
     */
    public void setGroupListener(JSCallback callback) {
        // Group-change events reach this callback only if it is set after login has created the
        // manager.
        if (mIMMessageMgr != null) {
            mIMMessageMgr.setGroupListener(callback);
        }
    }

    /**
     * 关系链变更通知
     *
     * @param callback
     */
    public void setFriendListener(JSCallback callback) {
        // Friend-relation events likewise need the manager, so this has no effect before the first
        // login.
        if (mIMMessageMgr != null) {
            mIMMessageMgr.setFriendListener(callback);
        }
    }

    /**
     * 删除通过 addAdvancedMsgListener 添加的消息监听器
     */
    public void removeAdvancedMsgListener() {
        // Before login there is no listener to remove, so the call simply returns.
        if (mIMMessageMgr != null) {
            mIMMessageMgr.removeAdvancedMsgListener();
        }
    }

    /**
     * 删除通过 setGroupListener 添加的群变化监听器
     */
    public void removeGroupListener() {
        if (mIMMessageMgr != null) {
            mIMMessageMgr.removeGroupListener();
        }
    }

    /**
     * 删除通过 setFriendListener 添加的关系链信息监听器
     */
    public void removeFriendListener() {
        if (mIMMessageMgr != null) {
            mIMMessageMgr.removeFriendListener();
        }
    }

    /**
     * 初始化IMSDK并登录IM
     */
    public void login(JSONObject data, Context context, JSCallback callback) {
        // Every key the caller omits keeps the default set here; for example, data holding only
        // userId and userSig logs in with sdkAppID 0 and logLevel 0.
        int sdkAppId = 0;
        String sdkAppKey = "";
        String userId = "";
        String userName = "";
        String userAvatar = "";
        String userSig = "";
        // This default is used unless expireTime is supplied, and it only matters when a signature
        // is generated below.
        int expireTime = 604800;
        int logLevel = 0;
        // Each value is read only when its key exists. A present key holding JSON null sets a
        // string field to null, while for an int field the null Integer from getInteger cannot be
        // unboxed and throws NullPointerException.
        if (data.containsKey("sdkAppID")) {
            sdkAppId = data.getInteger("sdkAppID");
        }
        if (data.containsKey("sdkAppKey")) {
            sdkAppKey = data.getString("sdkAppKey");
        }
        if (data.containsKey("userId")) {
            userId = data.getString("userId");
        }
        if (data.containsKey("userName")) {
            userName = data.getString("userName");
        }
        if (data.containsKey("userAvatar")) {
            userAvatar = data.getString("userAvatar");
        }
        if (data.containsKey("userSig")) {
            userSig = data.getString("userSig");
        }
        if (data.containsKey("expireTime")) {
            expireTime = data.getInteger("expireTime");
        }
        if (data.containsKey("logLevel")) {
            logLevel = data.getInteger("logLevel");
        }
        // The null test is needed because a present userSig key can yield null. With no usable
        // signature one is generated from userId, sdkAppId, sdkAppKey and expireTime, so sdkAppKey
        // and expireTime only matter on this path.
        if (userSig == null || userSig.isEmpty()) {
            userSig = IMGenerateTestUserSig.genTestUserSig(userId, sdkAppId, sdkAppKey, expireTime);
        }

        // Reset on every login, so a filePath given to an earlier login does not carry over to a
        // later login that omits it.
        TUIKitConstants.sharedInstance().APP_DIR = TUIKitConstants.sharedInstance().SD_CARD_PATH + "/TX-Tencent";
        if (data.containsKey("filePath")) {
            String filePath = data.getString("filePath");
            // End suffix cannot be in / form
            if (filePath.endsWith("/")) {
                // Only one trailing slash is removed: "/data/app/" becomes "/data/app", but
                // "/data/app//" becomes "/data/app/". A filePath key holding null makes endsWith
                // throw before APP_DIR changes.
                filePath = filePath.substring(0, filePath.length() - 1);
            }
            TUIKitConstants.sharedInstance().APP_DIR = filePath;
        }

        // Runs after APP_DIR has its final value for this login; moving it above the assignments
        // would run it while the previous directory is still set.
        FileUtil.initPath();

        // Built only after the signature is settled, so userSig here is either the caller's value
        // or the generated one.
        mSelfAccountInfo = new LoginInfo();
        mSelfAccountInfo.sdkAppID = sdkAppId;
        mSelfAccountInfo.userID = userId;
        mSelfAccountInfo.userName = userName;
        mSelfAccountInfo.userAvatar = userAvatar;
        mSelfAccountInfo.userSig = userSig;

        // The manager is built once, from the context passed to this first login rather than from
        // mAppContext, and later logins reuse it.
        if (mIMMessageMgr == null) {
            mIMMessageMgr = new IMAdvancedMessageMgr(context);
        }
        // initialize runs on every login, including repeated ones on the same manager; the outcome
        // reaches the JavaScript side only through callback as the manager uses it, since this
        // method returns nothing.
        mIMMessageMgr.initialize(mSelfAccountInfo.userID, mSelfAccountInfo.userSig, (int) mSelfAccountInfo.sdkAppID, logLevel, callback);
    }

    /**
     * IM注销登录
     *
     * @param callback
     */
    public void logout(JSCallback callback) {
        if (mIMMessageMgr != null) {
            // logout leaves mIMMessageMgr in place, so after logout the forwarding methods still
            // reach the manager instead of becoming no-ops.
            mIMMessageMgr.logout(callback);
        }
    }

    /**
     * 添加好友
     *
     * @param params
     * @param callback
     */
    public void addFriend(JSONObject params, JSCallback callback) {
        if (mIMMessageMgr != null) {
            // params is passed exactly as received; which keys it must hold is decided by the
            // manager, not checked here.
            mIMMessageMgr.addFriend(params, callback);
        }
    }

    /**
     * 获取我加入的群列表
     *
     * @param callback
     */
    public void getJoinedGroupList(JSCallback callback) {
        if (mIMMessageMgr != null) {
            // Takes no params, so the manager's query depends only on the session set up by login.
            mIMMessageMgr.getJoinedGroupList(callback);
        }
    }

    /**
     * 拉取好友列表
     *
     * @param callback
     */
    public void getFriendList(JSCallback callback) {
        if (mIMMessageMgr != null) {
            // As with every forwarding method, a call before login returns without calling
            // callback, so the JavaScript side gets no reply at all.
            mIMMessageMgr.getFriendList(callback);
        }
    }

    /**
     * 获取好友信息
     * @param params
     * @param callback
     */
    public void getFriendsInfo(JSONObject params, JSCallback callback) {
        if (mIMMessageMgr != null) {
            mIMMessageMgr.getFriendsInfo(params, callback);
        }
    }

    /**
     * 设置好友资料
     * @param params
     * @param callback
     */
    public void setFriendInfo(JSONObject params, JSCallback callback) {
        if (mIMMessageMgr != null) {
            mIMMessageMgr.setFriendInfo(params, callback);
        }
    }

    /**
     * 获取群信息
     * @param params
     * @param callback
     */
    public void getGroupsInfo(JSONObject params, JSCallback callback) {
        if (mIMMessageMgr != null) {
            // Group queries and updates below follow the same pattern: no validation here, one
            // call to the manager, nothing returned.
            mIMMessageMgr.getGroupsInfo(params, callback);
        }
    }

    /**
     * 设置群信息
     * @param params
     * @param callback
     */
    public void setGroupInfo(JSONObject params, JSCallback callback) {
        if (mIMMessageMgr != null) {
            mIMMessageMgr.setGroupInfo(params, callback);
        }
    }

    /**
     * 设置群消息接收选项
     * @param params
     * @param callback
     */
    public void setReceiveMessageOpt(JSONObject params, JSCallback callback) {
        if (mIMMessageMgr != null) {
            mIMMessageMgr.setReceiveMessageOpt(params, callback);
        }
    }

    /**
     * 获取群成员列表
     * @param params
     * @param callback
     */
    public void getGroupMemberList(JSONObject params, JSCallback callback) {
        if (mIMMessageMgr != null) {
            mIMMessageMgr.getGroupMemberList(params, callback);
        }
    }

    /**
     * 获取群成员信息
     * @param params
     * @param callback
     */
    public void getGroupMembersInfo(JSONObject params, JSCallback callback) {
        if (mIMMessageMgr != null) {
            mIMMessageMgr.getGroupMembersInfo(params, callback);
        }
    }

    /**
     * 设置群成员信息
     * @param params
     * @param callback
     */
    public void setGroupMemberInfo(JSONObject params, JSCallback callback) {
        if (mIMMessageMgr != null) {
            mIMMessageMgr.setGroupMemberInfo(params, callback);
        }
    }

    /**
     * 禁言群成员
     * @param params
     * @param callback
     */
    public void muteGroupMember(JSONObject params, JSCallback callback) {
        if (mIMMessageMgr != null) {
            // Muting is forwarded like every other group operation; any permission rules are
            // enforced by the manager or the service behind it, not here.
            mIMMessageMgr.muteGroupMember(params, callback);
        }
    }

    /**
     * 邀请用户进群
     * @param params
     * @param callback
     */
    public void inviteUserToGroup(JSONObject params, JSCallback callback) {
        if (mIMMessageMgr != null) {
            mIMMessageMgr.inviteUserToGroup(params, callback);
        }
    }

    /**
     * 将群成员踢出群
     * @param params
     * @param callback
     */
    public void kickGroupMember(JSONObject params, JSCallback callback) {
        if (mIMMessageMgr != null) {
            mIMMessageMgr.kickGroupMember(params, callback);
        }
    }

    /**
     * 设置群成员角色
     * @param params
     * @param callback
     */
    public void setGroupMemberRole(JSONObject params, JSCallback callback) {
        if (mIMMessageMgr != null) {
            mIMMessageMgr.setGroupMemberRole(params, callback);
        }
    }

    /**
     * 转让群主
     * @param params
     * @param callback
     */
    public void transferGroupOwner(JSONObject params, JSCallback callback) {
        if (mIMMessageMgr != null) {
            mIMMessageMgr.transferGroupOwner(params, callback);
        }
    }

    /**
     * 获取加群申请列表
     * @param callback
     */
    public void getGroupApplicationList(JSCallback callback) {
        // The application list needs only the logged-in session, hence only a callback.
        if (mIMMessageMgr != null) {
            mIMMessageMgr.getGroupApplicationList(callback);
        }
    }

    /**
     * 群管理同意处理某个加群申请
     * @param params
     * @param callback
     */
    public void acceptGroupApplication(JSONObject params, JSCallback callback) {
        if (mIMMessageMgr != null) {
            mIMMessageMgr.acceptGroupApplication(params, callback);
        }
    }

    /**
     * 群管理拒绝某个加群申请
     * @param params
     * @param callback
     */
    public void refuseGroupApplication(JSONObject params, JSCallback callback) {
        if (mIMMessageMgr != null) {
            mIMMessageMgr.refuseGroupApplication(params, callback);
        }
    }

    /**
     * 标记加群申请列表为已读
     * @param callback
     */
    public void setGroupApplicationRead(JSCallback callback) {
        // Marks the whole application list, which is why no params are taken.
        if (mIMMessageMgr != null) {
            mIMMessageMgr.setGroupApplicationRead(callback);
        }
    }

    /**
     * 获取会话列表
     * @param params
     * @param callback
     */
    public void getConversationList(JSONObject params, JSCallback callback) {
        if (mIMMessageMgr != null) {
            // Paging or filter options, if any, travel inside params untouched.
            mIMMessageMgr.getConversationList(params, callback);
        }
    }

    /**
     * 删除会话
     * @param params
     * @param callback
     */
    public void deleteConversation(JSONObject params, JSCallback callback) {
        if (mIMMessageMgr != null) {
            mIMMessageMgr.deleteConversation(params, callback);
        }
    }

    /**
     * 获取用户个人信息
     * @param params
     * @param callback
     */
    public void getUsersInfo(JSONObject params, JSCallback callback) {
        if (mIMMessageMgr != null) {
            mIMMessageMgr.getUsersInfo(params, callback);
        }
    }

    /**
     * 设置个人信息
     * @param params
     * @param callback
     */
    public void setSelfProfile(JSONObject params, JSCallback callback) {
        if (mIMMessageMgr != null) {
            mIMMessageMgr.setSelfProfile(params, callback);
        }
    }

    /**
     * 发送群文本消息
     * @param params
     * @param callback
     */
    public void sendGroupTextMessage(JSONObject params, JSCallback callback) {
        if (mIMMessageMgr != null) {
            // Message sending methods from here on differ only in the manager method they call;
            // the message content is read from params by the manager.
            mIMMessageMgr.sendGroupTextMessage(params, callback);
        }
    }

    /**
     * 发送群自定义消息
     * @param params
     * @param callback
     */
    public void sendGroupCustomMessage(JSONObject params, JSCallback callback) {
        if (mIMMessageMgr != null) {
            mIMMessageMgr.sendGroupCustomMessage(params, callback);
        }
    }

    /**
     * 发送群 @ 消息
     * @param params
     * @param callback
     */
    public void sendTextAtMessage(JSONObject params, JSCallback callback) {
        if (mIMMessageMgr != null) {
            mIMMessageMgr.sendTextAtMessage(params, callback);
        }
    }

    /**
     * 发送点对点(C2C)文本消息
     * @param params
     * @param callback
     */
    public void sendC2CTextMessage(JSONObject params, JSCallback callback) {
        if (mIMMessageMgr != null) {
            mIMMessageMgr.sendC2CTextMessage(params, callback);
        }
    }

    /**
     * 发送点对点(C2C)自定义消息
     * @param params
     * @param callback
     */
    public void sendC2CCustomMessage(JSONObject params, JSCallback callback) {
        if (mIMMessageMgr != null) {
            mIMMessageMgr.sendC2CCustomMessage(params, callback);
        }
    }

    /**
     * 发送表情消息
     * @param params
     * @param callback
     */
    public void sendFaceMessage(JSONObject params, JSCallback callback) {
        if (mIMMessageMgr != null) {
            mIMMessageMgr.sendFaceMessage(params, callback);
        }
    }

    /**
     * 创建群组
     * @param params
     * @param callback
     */
    public void createGroup(JSONObject params, JSCallback callback) {
        if (mIMMessageMgr != null) {
            // Group creation is forwarded as is; createGroupWithMemberList at the end of the class
            // is a separate manager call.
            mIMMessageMgr.createGroup(params, callback);
        }
    }

    /**
     * 通过群ID申请加入群组
     * @param params
     * @param callback
     */
    public void joinGroup(JSONObject params, JSCallback callback) {
        if (mIMMessageMgr != null) {
            mIMMessageMgr.joinGroup(params, callback);
        }
    }

    /**
     * 退出群
     * @param params
     * @param callback
     */
    public void quitGroup(JSONObject params, JSCallback callback) {
        if (mIMMessageMgr != null) {
            mIMMessageMgr.quitGroup(params, callback);
        }
    }

    /**
     * 群解散
     * @param params
     * @param callback
     */
    public void deleteGroup(JSONObject params, JSCallback callback) {
        if (mIMMessageMgr != null) {
            mIMMessageMgr.deleteGroup(params, callback);
        }
    }

    /**
     * 设置群成员禁言时间
     * @param params
     * @param callback
     */
    public void setGroupMemberMuteTime(JSONObject params, JSCallback callback) {
        if (mIMMessageMgr != null) {
            mIMMessageMgr.setGroupMemberMuteTime(params, callback);
        }
    }

    /**
     * 发送图片消息
     * @param params
     * @param callback
     */
    public void sendImageMessage(JSONObject params, JSCallback callback) {
        if (mIMMessageMgr != null) {
            // Media sends carry their file details in params; this class reads no path from them
            // and does not use APP_DIR here.
            mIMMessageMgr.sendImageMessage(params, callback);
        }
    }

    /**
     * 发送语音消息
     * @param params
     * @param callback
     */
    public void sendSoundMessage(JSONObject params, JSCallback callback) {
        if (mIMMessageMgr != null) {
            mIMMessageMgr.sendSoundMessage(params, callback);
        }
    }

    /**
     * 发送视频消息
     * @param params
     * @param callback
     */
    public void sendVideoMessage(JSONObject params, JSCallback callback) {
        if (mIMMessageMgr != null) {
            mIMMessageMgr.sendVideoMessage(params, callback);
        }
    }

    /**
     * 发送文件消息
     * @param params
     * @param callback
     */
    public void sendFileMessage(JSONObject params, JSCallback callback) {
        if (mIMMessageMgr != null) {
            mIMMessageMgr.sendFileMessage(params, callback);
        }
    }

    /**
     * 发送地理位置消息
     * @param params
     * @param callback
     */
    public void sendLocationMessage(JSONObject params, JSCallback callback) {
        if (mIMMessageMgr != null) {
            mIMMessageMgr.sendLocationMessage(params, callback);
        }
    }

    /**
     * 从我的好友列表中删除
     * @param params
     * @param callback
     */
    public void deleteFromFriendList(JSONObject params, JSCallback callback) {
        if (mIMMessageMgr != null) {
            mIMMessageMgr.deleteFromFriendList(params, callback);
        }
    }

    /**
     * 检查好友类型
     * @param params
     * @param callback
     */
    public void checkFriend(JSONObject params, JSCallback callback) {
        if (mIMMessageMgr != null) {
            mIMMessageMgr.checkFriend(params, callback);
        }
    }

    /**
     * 获取好友申请列表
     * @param callback
     */
    public void getFriendApplicationList(JSCallback callback) {
        // Like the other list queries that take no params, this relies on the logged-in session
        // alone.
        if (mIMMessageMgr != null) {
            mIMMessageMgr.getFriendApplicationList(callback);
        }
    }

    /**
     * 同意好友申请
     * @param params
     * @param callback
     */
    public void acceptFriendApplication(JSONObject params, JSCallback callback) {
        if (mIMMessageMgr != null) {
            mIMMessageMgr.acceptFriendApplication(params, callback);
        }
    }

    /**
     * 拒绝好友申请
     * @param params
     * @param callback
     */
    public void refuseFriendApplication(JSONObject params, JSCallback callback) {
        if (mIMMessageMgr != null) {
            mIMMessageMgr.refuseFriendApplication(params, callback);
        }
    }

    /**
     * 删除好友申请
     * @param params
     * @param callback
     */
    public void deleteFriendApplication(JSONObject params, JSCallback callback) {
        if (mIMMessageMgr != null) {
            mIMMessageMgr.deleteFriendApplication(params, callback);
        }
    }

    /**
     * 设置好友申请为已读
     * @param callback
     */
    public void setFriendApplicationRead(JSCallback callback) {
        if (mIMMessageMgr != null) {
            mIMMessageMgr.setFriendApplicationRead(callback);
        }
    }

    /**
     * 添加到黑名单
     * @param params
     * @param callback
     */
    public void addToBlackList(JSONObject params, JSCallback callback) {
        if (mIMMessageMgr != null) {
            mIMMessageMgr.addToBlackList(params, callback);
        }
    }

    /**
     * 获取黑名单列表
     * @param callback
     */
    public void getBlackList(JSCallback callback) {
        // Returns through callback only; nothing is cached in this class.
        if (mIMMessageMgr != null) {
            mIMMessageMgr.getBlackList(callback);
        }
    }

    /**
     * 从黑名单中删除
     * @param params
     * @param callback
     */
    public void deleteFromBlackList(JSONObject params, JSCallback callback) {
        if (mIMMessageMgr != null) {
            mIMMessageMgr.deleteFromBlackList(params, callback);
        }
    }

    /**
     * 创建好友分组
     * @param params
     * @param callback
     */
    public void createFriendGroup(JSONObject params, JSCallback callback) {
        if (mIMMessageMgr != null) {
            mIMMessageMgr.createFriendGroup(params, callback);
        }
    }

    /**
     * 获取好友分组列表
     * @param params
     * @param callback
     */
    public void getFriendGroupList(JSONObject params, JSCallback callback) {
        if (mIMMessageMgr != null) {
            mIMMessageMgr.getFriendGroupList(params, callback);
        }
    }

    /**
     * 删除好友分组
     * @param params
     * @param callback
     */
    public void deleteFriendGroup(JSONObject params, JSCallback callback) {
        if (mIMMessageMgr != null) {
            mIMMessageMgr.deleteFriendGroup(params, callback);
        }
    }

    /**
     * 重命名好友分组
     * @param params
     * @param callback
     */
    public void renameFriendGroup(JSONObject params, JSCallback callback) {
        if (mIMMessageMgr != null) {
            mIMMessageMgr.renameFriendGroup(params, callback);
        }
    }

    /**
     * 给好友分组添加好友
     * @param params
     * @param callback
     */
    public void addFriendsToFriendGroup(JSONObject params, JSCallback callback) {
        if (mIMMessageMgr != null) {
            mIMMessageMgr.addFriendsToFriendGroup(params, callback);
        }
    }

    /**
     * 从好友分组中删除好友
     * @param params
     * @param callback
     */
    public void deleteFriendsFromFriendGroup(JSONObject params, JSCallback callback) {
        if (mIMMessageMgr != null) {
            mIMMessageMgr.deleteFriendsFromFriendGroup(params, callback);
        }
    }

    /**
     * 获取点对点(C2C)历史消息
     * @param params
     * @param callback
     */
    public void getC2CHistoryMessageList(JSONObject params, JSCallback callback) {
        if (mIMMessageMgr != null) {
            // History requests pass params unchanged, so the manager decides how many messages
            // come back and from where.
            mIMMessageMgr.getC2CHistoryMessageList(params, callback);
        }
    }

    /**
     * 获取群聊历史消息
     * @param params
     * @param callback
     */
    public void getGroupHistoryMessageList(JSONObject params, JSCallback callback) {
        if (mIMMessageMgr != null) {
            mIMMessageMgr.getGroupHistoryMessageList(params, callback);
        }
    }

    /**
     * 撤回消息
     * @param params
     * @param callback
     */
    public void revokeMessage(JSONObject params, JSCallback callback) {
        if (mIMMessageMgr != null) {
            mIMMessageMgr.revokeMessage(params, callback);
        }
    }

    /**
     * 标记C2C消息已读
     * @param params
     * @param callback
     */
    public void markC2CMessageAsRead(JSONObject params, JSCallback callback) {
        if (mIMMessageMgr != null) {
            mIMMessageMgr.markC2CMessageAsRead(params, callback);
        }
    }

    /**
     * 标记群组消息已读
     * @param params
     * @param callback
     */
    public void markGroupMessageAsRead(JSONObject params, JSCallback callback) {
        if (mIMMessageMgr != null) {
            mIMMessageMgr.markGroupMessageAsRead(params, callback);
        }
    }

    /**
     * 删除消息(群聊、单聊)
     * @param params
     * @param callback
     */
    public void deleteMessageFromLocalStorage(JSONObject params, JSCallback callback) {
        if (mIMMessageMgr != null) {
            // Works on the local store through the manager, and like every other call here it
            // needs a prior login to have any effect.
            mIMMessageMgr.deleteMessageFromLocalStorage(params, callback);
        }
    }

    /**
     * 在本地消息列表中添加一条群聊消息
     * @param params
     * @param callback
     */
    public void insertGroupMessageToLocalStorage(JSONObject params, JSCallback callback) {
        if (mIMMessageMgr != null) {
            // Inserting into local storage is forwarded the same way, with params carrying the
            // group and message data for the manager.
            mIMMessageMgr.insertGroupMessageToLocalStorage(params, callback);
        }
    }

    /**
     * 获取会话资料
     * @param params
     * @param callback
     */
    public void getConversation(JSONObject params, JSCallback callback) {
        if (mIMMessageMgr != null) {
            mIMMessageMgr.getConversation(params, callback);
        }
    }

    /**
     * 获取IM当前登录状态
     */
    public JSONObject getLoginStatus() {
        // The manager's status object is returned directly rather than through a callback, making
        // this the one synchronous query in the class.
        if (mIMMessageMgr != null) {
            return mIMMessageMgr.getLoginStatus();
        }
        // A new empty JSONObject is returned before any login, so callers always get a non-null
        // object, just one with no keys.
        return new JSONObject();
    }

    /**
     * 创建群时同时添加群成员
     * @param params
     * @param callback
     */
    public void createGroupWithMemberList(JSONObject params, JSCallback callback) {
        if (mIMMessageMgr != null) {
            // Last forwarding method, kept to the same null check so a call before login does
            // nothing.
            mIMMessageMgr.createGroupWithMemberList(params, callback);
        }
    }
}
