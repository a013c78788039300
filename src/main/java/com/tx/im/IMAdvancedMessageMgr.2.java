package com.tx.im;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupChangeInfo;
import com.tencent.imsdk.v2.V2TIMGroupListener;
import com.tencent.imsdk.v2.V2TIMGroupMemberChangeInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IMAdvancedMessageMgr extends V2TIMAdvancedMsgListener {
    /**
     * The log tag is taken from IMMessageMgr, not from this class, so entries from both classes
     * share one tag.
     */
    private final static String TAG = IMMessageMgr.class.getSimpleName();
    private Context mContext;
    private List<V2TIMMessage> mMessageList;
    private List<V2TIMMessage> mMessageForC2CList;
    private List<V2TIMMessage> mMessageForGroupList;
    /**
     * Static, so the flag is shared by every instance. It becomes true only in the login success
     * callback, and nothing in this class sets it back to false.
     */
    private static boolean mConnectSuccess = false;
    private boolean mLoginSuccess = false;
    private String mSelfUserID;
    private String mSelfUserSig;
    private JSCallback mJsCallBack;
    private V2TIMSDKConfig mTIMSdkConfig;
    private long mLastEnterAudienceTimeMS = 0;
    private long mLastExitAudienceTimeMS = 0;
    private Handler mHandler;
    private String mGroupID;

    // Forwards every group event of the SDK to the JS side through groupCallFunc.
    public void setGroupListenerAction() {
        // Each SDK group callback is converted into one JSON object whose "type" names the event
        // and is passed to groupCallFunc.
        V2TIMManager.getInstance().setGroupListener(new V2TIMGroupListener() {
            @Override
            public void onMemberEnter(String groupID, List<V2TIMGroupMemberInfo> memberList) {
                super.onMemberEnter(groupID, memberList);
                long nowMS = System.currentTimeMillis();
                // One timestamp is recorded per callback, not per member, so a batch of several
                // entrants shares one time.
                mLastEnterAudienceTimeMS = nowMS;
                // Each entering member is sent as a separate onGroupMemberEnter event. A batch of
                // three members produces three calls to groupCallFunc.
                for (V2TIMGroupMemberInfo info : memberList) {
                    AudienceInfo audienceInfo = new AudienceInfo();
                    audienceInfo.userID = info.getUserID();
                    audienceInfo.userName = info.getNickName();
                    audienceInfo.userAvatar = info.getFaceUrl();

                    JSONObject object = new JSONObject();
                    object.put("userId", audienceInfo.userID);
                    object.put("userName", audienceInfo.userName);
                    object.put("userAvatar", audienceInfo.userAvatar);
                    // The enter and exit events use the key "groupId", while every other group
                    // event here uses "groupID". JS handlers must read the matching spelling.
                    object.put("groupId", groupID);
                    object.put("type", "onGroupMemberEnter");
                    groupCallFunc(object);
                }
            }

            @Override
            public void onMemberLeave(String groupID, V2TIMGroupMemberInfo info) {
                super.onMemberLeave(groupID, info);
                long nowMs = System.currentTimeMillis();
                // Records when the latest exit was reported, in milliseconds since the epoch.
                mLastExitAudienceTimeMS = nowMs;

                AudienceInfo audienceInfo = new AudienceInfo();
                audienceInfo.userID = info.getUserID();
                audienceInfo.userName = info.getNickName();
                audienceInfo.userAvatar = info.getFaceUrl();

                JSONObject object = new JSONObject();
                object.put("userId", audienceInfo.userID);
                object.put("userName", audienceInfo.userName);
                object.put("userAvatar", audienceInfo.userAvatar);
                object.put("groupId", groupID);
                object.put("type", "onGroupMemberExit");
                groupCallFunc(object);
            }

            @Override
            public void onGroupDismissed(String groupID, V2TIMGroupMemberInfo opUser) {
                super.onGroupDismissed(groupID, opUser);
                JSONObject object = new JSONObject();
                // The dismissing operator is not forwarded; only the group ID and event type are
                // sent.
                object.put("groupID", groupID);
                object.put("type", "onGroupDestroyed");
                groupCallFunc(object);
            }

            @Override
            public void onMemberInvited(String groupID, V2TIMGroupMemberInfo opUser, List<V2TIMGroupMemberInfo> memberList) {
                super.onMemberInvited(groupID, opUser, memberList);
                JSONObject object = new JSONObject();
                object.put("groupID", groupID);

                JSONObject opUserObject = new JSONObject();
                // opUser is dereferenced without a null check; only its individual null fields are
                // skipped.
                if (opUser.getFaceUrl() != null) {
                    opUserObject.put("userAvatar", opUser.getFaceUrl());
                }
                if (opUser.getNickName() != null) {
                    opUserObject.put("userName", opUser.getNickName());
                }
                if (opUser.getNameCard() != null) {
                    opUserObject.put("nameCard", opUser.getNameCard());
                }
                if (opUser.getUserID() != null) {
                    opUserObject.put("userId", opUser.getUserID());
                }
                if (opUser.getFriendRemark() != null) {
                    opUserObject.put("friendMark", opUser.getFriendRemark());
                }
                // The opUser key is added only if at least one of the five fields was non-null, so
                // JS must handle its absence.
                if (opUserObject.keySet().size() > 0) {
                    object.put("opUser", opUserObject);
                }
                List<JSONObject> memberArray = new ArrayList<>();
                // Every member is added, even one whose fields were all null, giving an empty
                // object in the list. memberList is iterated without a null check.
                for (V2TIMGroupMemberInfo item : memberList) {
                    JSONObject memberObject = new JSONObject();
                    if (item.getFaceUrl() != null) {
                        memberObject.put("userAvatar", item.getFaceUrl());
                    }
                    if (item.getNickName() != null) {
                        memberObject.put("userName", item.getNickName());
                    }
                    if (item.getNameCard() != null) {
                        memberObject.put("nameCard", item.getNameCard());
                    }
                    if (item.getUserID() != null) {
                        memberObject.put("userId", item.getUserID());
                    }
                    if (item.getFriendRemark() != null) {
                        memberObject.put("friendMark", item.getFriendRemark());
                    }
                    memberArray.add(memberObject);
                }
                object.put("memberList", memberArray);
                object.put("type", "onMemberInvited");
                groupCallFunc(object);
            }

            @Override
            public void onMemberKicked(String groupID, V2TIMGroupMemberInfo opUser, List<V2TIMGroupMemberInfo> memberList) {
                super.onMemberKicked(groupID, opUser, memberList);
                JSONObject object = new JSONObject();
                object.put("groupID", groupID);

                JSONObject opUserObject = new JSONObject();
                if (opUser.getFaceUrl() != null) {
                    opUserObject.put("userAvatar", opUser.getFaceUrl());
                }
                if (opUser.getNickName() != null) {
                    // Same field mapping as the invite event. Missing fields are skipped, not sent
                    // as null.
                    opUserObject.put("userName", opUser.getNickName());
                }
                if (opUser.getNameCard() != null) {
                    opUserObject.put("nameCard", opUser.getNameCard());
                }
                if (opUser.getUserID() != null) {
                    opUserObject.put("userId", opUser.getUserID());
                }
                if (opUser.getFriendRemark() != null) {
                    opUserObject.put("friendMark", opUser.getFriendRemark());
                }
                if (opUserObject.keySet().size() > 0) {
                    object.put("opUser", opUserObject);
                }
                List<JSONObject> memberArray = new ArrayList<>();
                for (V2TIMGroupMemberInfo item : memberList) {
                    JSONObject memberObject = new JSONObject();
                    if (item.getFaceUrl() != null) {
                        memberObject.put("userAvatar", item.getFaceUrl());
                    }
                    if (item.getNickName() != null) {
                        memberObject.put("userName", item.getNickName());
                    }
                    if (item.getNameCard() != null) {
                        memberObject.put("nameCard", item.getNameCard());
                    }
                    if (item.getUserID() != null) {
                        memberObject.put("userId", item.getUserID());
                    }
                    if (item.getFriendRemark() != null) {
                        memberObject.put("friendMark", item.getFriendRemark());
                    }
                    memberArray.add(memberObject);
                }
                object.put("memberList", memberArray);
                object.put("type", "onMemberKicked");
                groupCallFunc(object);
            }

            @Override
            public void onMemberInfoChanged(String groupID, List<V2TIMGroupMemberChangeInfo> v2TIMGroupMemberChangeInfoList) {
                super.onMemberInfoChanged(groupID, v2TIMGroupMemberChangeInfoList);
                JSONObject object = new JSONObject();
                object.put("groupID", groupID);
                List<JSONObject> changeInfoArray = new ArrayList<>();
                for (V2TIMGroupMemberChangeInfo info : v2TIMGroupMemberChangeInfoList) {
                    JSONObject infoItem = new JSONObject();
                    if (info.getUserID() != null) {
                        infoItem.put("userId", info.getUserID());
                    }
                    // muteTime is always written, even when the user ID is absent, so each entry
                    // has at least this key.
                    infoItem.put("muteTime", info.getMuteTime());
                    changeInfoArray.add(infoItem);
                }
                object.put("changeInfoList", changeInfoArray);
                object.put("type", "onMemberInfoChanged");
                groupCallFunc(object);
            }

            @Override
            public void onGroupCreated(String groupID) {
                super.onGroupCreated(groupID);
                JSONObject object = new JSONObject();
                object.put("groupID", groupID);
                object.put("type", "onGroupCreated");
                groupCallFunc(object);
            }

            @Override
            public void onGroupRecycled(String groupID, V2TIMGroupMemberInfo opUser) {
                super.onGroupRecycled(groupID, opUser);
                JSONObject object = new JSONObject();
                object.put("groupID", groupID);
                JSONObject opUserObject = new JSONObject();
                // The recycle event carries the operator but no member list.
                if (opUser.getFaceUrl() != null) {
                    opUserObject.put("userAvatar", opUser.getFaceUrl());
                }
                if (opUser.getNickName() != null) {
                    opUserObject.put("userName", opUser.getNickName());
                }
                if (opUser.getNameCard() != null) {
                    opUserObject.put("nameCard", opUser.getNameCard());
                }
                if (opUser.getUserID() != null) {
                    opUserObject.put("userId", opUser.getUserID());
                }
                if (opUser.getFriendRemark() != null) {
                    opUserObject.put("friendMark", opUser.getFriendRemark());
                }
                if (opUserObject.keySet().size() > 0) {
                    object.put("opUser", opUserObject);
                }
                object.put("type", "onGroupRecycled");
                groupCallFunc(object);
            }

            @Override
            public void onGroupInfoChanged(String groupID, List<V2TIMGroupChangeInfo> changeInfos) {
                super.onGroupInfoChanged(groupID, changeInfos);
                JSONObject object = new JSONObject();
                object.put("groupID", groupID);
                List<JSONObject> changeInfoArray = new ArrayList<>();
                for (V2TIMGroupChangeInfo info : changeInfos) {
                    JSONObject infoItem = new JSONObject();
                    if (info.getValue() != null) {
                        infoItem.put("value", info.getValue());
                    }
                    if (info.getKey() != null) {
                        infoItem.put("key", info.getKey());
                    }
                    // type is always written for each change entry; value and key appear only when
                    // non-null.
                    infoItem.put("type", info.getType());
                    changeInfoArray.add(infoItem);
                }
                object.put("changeInfoList", changeInfoArray);
                object.put("type", "onGroupInfoChanged");
                groupCallFunc(object);
            }

            @Override
            public void onReceiveJoinApplication(String groupID, V2TIMGroupMemberInfo member, String opReason) {
                super.onReceiveJoinApplication(groupID, member, opReason);
                JSONObject object = new JSONObject();
                object.put("groupID", groupID);
                // opReason is put even when null. fastjson leaves null values out when serialising
                // by default, so the key may be missing on the JS side.
                object.put("opReason", opReason);
                JSONObject memberObject = new JSONObject();
                if (member.getFaceUrl() != null) {
                    memberObject.put("userAvatar", member.getFaceUrl());
                }
                if (member.getNickName() != null) {
                    memberObject.put("userName", member.getNickName());
                }
                if (member.getNameCard() != null) {
                    memberObject.put("nameCard", member.getNameCard());
                }
                if (member.getUserID() != null) {
                    memberObject.put("userId", member.getUserID());
                }
                if (member.getFriendRemark() != null) {
                    memberObject.put("friendMark", member.getFriendRemark());
                }
                // The member key is omitted when none of the applicant's five fields is set.
                if (memberObject.keySet().size() > 0) {
                    object.put("member", memberObject);
                }
                object.put("type", "onReceiveJoinApplication");
                groupCallFunc(object);
            }

            @Override
            public void onApplicationProcessed(String groupID, V2TIMGroupMemberInfo opUser, boolean isAgreeJoin, String opReason) {
                super.onApplicationProcessed(groupID, opUser, isAgreeJoin, opReason);
                JSONObject object = new JSONObject();
                object.put("groupID", groupID);
                // isAgreeJoin is always present, while opUser appears only when it has a non-null
                // field.
                object.put("isAgreeJoin", isAgreeJoin);
                object.put("opReason", opReason);
                JSONObject opUserObject = new JSONObject();
                if (opUser.getFaceUrl() != null) {
                    opUserObject.put("userAvatar", opUser.getFaceUrl());
                }
                if (opUser.getNickName() != null) {
                    opUserObject.put("userName", opUser.getNickName());
                }
                if (opUser.getNameCard() != null) {
                    opUserObject.put("nameCard", opUser.getNameCard());
                }
                if (opUser.getUserID() != null) {
                    opUserObject.put("userId", opUser.getUserID());
                }
                if (opUser.getFriendRemark() != null) {
                    opUserObject.put("friendMark", opUser.getFriendRemark());
                }
                if (opUserObject.keySet().size() > 0) {
                    object.put("opUser", opUserObject);
                }
                object.put("type", "onApplicationProcessed");
                groupCallFunc(object);
            }

            @Override
            public void onGrantAdministrator(String groupID, V2TIMGroupMemberInfo opUser, List<V2TIMGroupMemberInfo> memberList) {
                super.onGrantAdministrator(groupID, opUser, memberList);
                JSONObject object = new JSONObject();
                object.put("groupID", groupID);
                JSONObject opUserObject = new JSONObject();
                // Granted and revoked administrators use the same member object layout as invites
                // and kicks.
                if (opUser.getFaceUrl() != null) {
                    opUserObject.put("userAvatar", opUser.getFaceUrl());
                }
                if (opUser.getNickName() != null) {
                    opUserObject.put("userName", opUser.getNickName());
                }
                if (opUser.getNameCard() != null) {
                    opUserObject.put("nameCard", opUser.getNameCard());
                }
                if (opUser.getUserID() != null) {
                    opUserObject.put("userId", opUser.getUserID());
                }
                if (opUser.getFriendRemark() != null) {
                    opUserObject.put("friendMark", opUser.getFriendRemark());
                }
                if (opUserObject.keySet().size() > 0) {
                    object.put("opUser", opUserObject);
                }
                List<JSONObject> memberArray = new ArrayList<>();
                for (V2TIMGroupMemberInfo item : memberList) {
                    JSONObject memberObject = new JSONObject();
                    if (item.getFaceUrl() != null) {
                        memberObject.put("userAvatar", item.getFaceUrl());
                    }
                    if (item.getNickName() != null) {
                        memberObject.put("userName", item.getNickName());
                    }
                    if (item.getNameCard() != null) {
                        memberObject.put("nameCard", item.getNameCard());
                    }
                    if (item.getUserID() != null) {
                        memberObject.put("userId", item.getUserID());
                    }
                    if (item.getFriendRemark() != null) {
                        memberObject.put("friendMark", item.getFriendRemark());
                    }
                    memberArray.add(memberObject);
                }
                object.put("memberList", memberArray);
                object.put("type", "onGrantAdministrator");
                groupCallFunc(object);
            }

            @Override
            public void onRevokeAdministrator(String groupID, V2TIMGroupMemberInfo opUser, List<V2TIMGroupMemberInfo> memberList) {
                super.onRevokeAdministrator(groupID, opUser, memberList);
                JSONObject object = new JSONObject();
                object.put("groupID", groupID);
                JSONObject opUserObject = new JSONObject();
                if (opUser.getFaceUrl() != null) {
                    opUserObject.put("userAvatar", opUser.getFaceUrl());
                }
                if (opUser.getNickName() != null) {
                    opUserObject.put("userName", opUser.getNickName());
                }
                if (opUser.getNameCard() != null) {
                    opUserObject.put("nameCard", opUser.getNameCard());
                }
                if (opUser.getUserID() != null) {
                    opUserObject.put("userId", opUser.getUserID());
                }
                if (opUser.getFriendRemark() != null) {
                    opUserObject.put("friendMark", opUser.getFriendRemark());
                }
                if (opUserObject.keySet().size() > 0) {
                    object.put("opUser", opUserObject);
                }
                List<JSONObject> memberArray = new ArrayList<>();
                for (V2TIMGroupMemberInfo item : memberList) {
                    JSONObject memberObject = new JSONObject();
                    if (item.getFaceUrl() != null) {
                        memberObject.put("userAvatar", item.getFaceUrl());
                    }
                    if (item.getNickName() != null) {
                        memberObject.put("userName", item.getNickName());
                    }
                    if (item.getNameCard() != null) {
                        memberObject.put("nameCard", item.getNameCard());
                    }
                    if (item.getUserID() != null) {
                        memberObject.put("userId", item.getUserID());
                    }
                    if (item.getFriendRemark() != null) {
                        memberObject.put("friendMark", item.getFriendRemark());
                    }
                    memberArray.add(memberObject);
                }
                object.put("memberList", memberArray);
                object.put("type", "onRevokeAdministrator");
                groupCallFunc(object);
            }

            @Override
            public void onQuitFromGroup(String groupID) {
                super.onQuitFromGroup(groupID);
                JSONObject object = new JSONObject();
                object.put("groupID", groupID);
                object.put("type", "onQuitFromGroup");
                groupCallFunc(object);
            }

            @Override
            public void onReceiveRESTCustomData(String groupID, byte[] customData) {
                super.onReceiveRESTCustomData(groupID, customData);
                // Decodes the bytes with the platform default charset, which is UTF-8 on Android.
                String custonDataStr = new String(customData);
                JSONObject object = new JSONObject();
                object.put("groupID", groupID);
                object.put("customData", custonDataStr);
                object.put("type", "onReceiveRESTCustomData");
                groupCallFunc(object);
            }

            @Override
            public void onGroupAttributeChanged(String groupID, Map<String, String> groupAttributeMap) {
                super.onGroupAttributeChanged(groupID, groupAttributeMap);
                JSONObject object = new JSONObject();
                object.put("groupID", groupID);
                // Attribute entries are written at the top level beside the fixed keys. An
                // attribute named "groupID" replaces the group ID written just above. An attribute
                // named "type" is replaced by the event name written after the loop.
                for (String key : groupAttributeMap.keySet()) {
                    object.put(key, groupAttributeMap.get(key));
                }
                object.put("type", "onGroupAttributeChanged");
                groupCallFunc(object);
            }
        });
    }

    public void initialize(String selfUserID, String selfUserSig, int sdkAppID, int logLevel, JSCallback jsCallback) {
        // Either credential being null returns at once. Nothing is stored, the SDK is not
        // initialised, and jsCallback is never invoked.
        if (selfUserID == null || selfUserSig == null) {
            return;
        }
        mSelfUserID = selfUserID;
        mSelfUserSig = selfUserSig;
        // Each successful call replaces the three message lists with new empty ones, discarding
        // anything held before.
        mMessageList = new ArrayList<>();
        mMessageForC2CList = new ArrayList<>();
        mMessageForGroupList = new ArrayList<>();

        long nowMS = System.currentTimeMillis();

        //sdk log 级别
        mTIMSdkConfig = new V2TIMSDKConfig();
        // logLevel is passed to the SDK unchanged and must be one of the SDK's log level values.
        mTIMSdkConfig.setLogLevel(logLevel);
        // Initialisation uses mContext as it is held at this moment. After unInitialize that field
        // is null.
        boolean result = V2TIMManager.getInstance().initSDK(mContext, sdkAppID, mTIMSdkConfig, new V2TIMSDKListener() {
            @Override
            public void onConnecting() {
                super.onConnecting();
                JSONObject object = new JSONObject();
                object.put("type", "onConnecting");
                // SDK connection events go to mJsCallBack, not to the jsCallback argument. They
                // are sent only if mJsCallBack is already set, which this method does not do.
                if (mJsCallBack != null) {
                    mJsCallBack.invokeAndKeepAlive(object);
                }
            }

            @Override
            public void onConnectSuccess() {
                super.onConnectSuccess();
                JSONObject object = new JSONObject();
                object.put("type", "onConnectSuccess");
                if (mJsCallBack != null) {
                    mJsCallBack.invokeAndKeepAlive(object);
                }
            }

            @Override
            public void onConnectFailed(int code, String error) {
                super.onConnectFailed(code, error);
                JSONObject object = new JSONObject();
                // Only the event type is forwarded. The code and error text are not included in
                // the object.
                object.put("type", "onConnectFailed");
                if (mJsCallBack != null) {
                    mJsCallBack.invokeAndKeepAlive(object);
                }
            }

            @Override
            public void onKickedOffline() {
                super.onKickedOffline();
                JSONObject object = new JSONObject();
                object.put("type", "onKickedOffline");
                if (mJsCallBack != null) {
                    mJsCallBack.invokeAndKeepAlive(object);
                }
            }

            @Override
            public void onUserSigExpired() {
                super.onUserSigExpired();
                JSONObject object = new JSONObject();
                object.put("type", "onUserSigExpired");
                if (mJsCallBack != null) {
                    mJsCallBack.invokeAndKeepAlive(object);
                }
            }

            @Override
            public void onSelfInfoUpdated(V2TIMUserFullInfo info) {
                super.onSelfInfoUpdated(info);
                JSONObject object = new JSONObject();
                if (info.getSelfSignature() != null) {
                    object.put("selfSignature", info.getSelfSignature());
                }
                // gender and allowType are primitives and always sent; selfSignature only when
                // non-null. info itself is not null-checked.
                object.put("gender", info.getGender());
                object.put("allowType", info.getAllowType());
                object.put("type", "onSelfInfoUpdated");
                if (mJsCallBack != null) {
                    mJsCallBack.invokeAndKeepAlive(object);
                }
            }
        });

        // Login is attempted only when initSDK reports success. Otherwise the failure is only
        // logged and jsCallback hears nothing.
        if (result) {
            login(new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    printDebugLog("login success");
                    // Login success sets both flags. The shared connect flag is left as it was on
                    // error, while the login flag is cleared.
                    mLoginSuccess = true;
                    mConnectSuccess = true;
                    JSONObject object = new JSONObject();
                    // Code 0 with an empty errMsg marks success, matching the shape of the error
                    // reply below, which carries the SDK code and message.
                    object.put("code", 0);
                    object.put("errMsg", "");
                    object.put("type", "loginTxIm");
                    if (jsCallback != null) {
                        // invokeAndKeepAlive keeps the JS callback usable, so the same function
                        // can receive further events after this reply.
                        jsCallback.invokeAndKeepAlive(object);
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    printDebugLog("login failed: %s(%d)", msg, code);
                    mLoginSuccess = false;
                    JSONObject object = new JSONObject();
                    object.put("code", code);
                    object.put("errMsg", msg);
                    object.put("type", "loginTxIm");
                    if (jsCallback != null) {
                        jsCallback.invokeAndKeepAlive(object);
                    }
                }
            });
        } else {
            printDebugLog("init failed");
        }
    }

    public void runOnHandlerThread(Runnable runnable) {
        // The handler is read once into a local, so a concurrent unInitialize cannot null it
        // between the check and the post. With no handler the runnable is dropped and its JS
        // callback never fires.
        Handler handler = mHandler;
        if (handler != null) {
            handler.post(runnable);
        } else {
            Log.e(TAG, "runOnHandlerThread -> Handler == null");
        }
    }

    public void unInitialize() {
        // The message listener is removed first, so no callback arrives while the fields below are
        // being cleared. Logout is then started with no callback, so its result is not reported.
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(this);
        mContext = null;
        mHandler = null;
        if (mTIMSdkConfig != null) mTIMSdkConfig = null;
        logout(null);
    }

    public void destroyGroup(final String groupID, final JSCallback jsCallback) {
        // Returns without calling jsCallback when not logged in, so JS gets no deleteGroup reply
        // at all.
        if (!mLoginSuccess) {
            return;
        }

        // The dismiss request is made from the handler's thread, not from the caller's. The JS
        // reply comes from the SDK callback, whose thread is not chosen here.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                V2TIMManager.getInstance().dismissGroup(groupID, new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        printDebugLog("解散群 {%s} 成功", groupID);
                        // Only a successful dismissal records the group ID; a failed one leaves
                        // mGroupID unchanged.
                        mGroupID = groupID;
                        JSONObject object = new JSONObject();
                        object.put("code", 0);
                        object.put("errMsg", "");
                        object.put("type", "deleteGroup");
                        object.put("groupId", groupID);
                        if (jsCallback != null) {
                            jsCallback.invokeAndKeepAlive(object);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Failure still reports type deleteGroup and the group ID, so JS can match
                        // the reply to its request.
                        printDebugLog("解散群 {%s} 失败：%s(%d)", groupID, msg, code);
                        JSONObject object = new JSONObject();
                        object.put("code", code);
                        object.put("errMsg", msg);
                        object.put("type", "deleteGroup");
                        object.put("groupId", groupID);
                        if (jsCallback != null) {
                            jsCallback.invokeAndKeepAlive(object);
                        }
                    }
                });
            }
        };
        runOnHandlerThread(runnable);
    }

}
