/*
 * Connects a Weex JavaScript layer to the Tencent IM V2TIM SDK. Options arrive as fastjson objects
 * and are read with defaults for missing keys. They are passed to the SDK's message, group,
 * conversation and friendship managers, and each result returns as a JSONObject through a
 * JSCallback. initialize must succeed first, because it creates the message caches, starts the SDK
 * and logs in; unInitialize removes the listeners and logs out. Pushed SDK events go through
 * messageCallFunc, groupCallFunc or friendCallFunc, or straight to the callback kept by
 * onIMMessage. Several calls read state left by earlier ones: sent messages for revoke and delete,
 * cached application lists for accept and refuse, and an anchor message for history paging.
 */
package com.tx.im;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMCreateGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMDownloadCallback;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMFaceElem;
import com.tencent.imsdk.v2.V2TIMFileElem;
import com.tencent.imsdk.v2.V2TIMFriendAddApplication;
import com.tencent.imsdk.v2.V2TIMFriendApplication;
import com.tencent.imsdk.v2.V2TIMFriendApplicationResult;
import com.tencent.imsdk.v2.V2TIMFriendCheckResult;
import com.tencent.imsdk.v2.V2TIMFriendGroup;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMFriendInfoResult;
import com.tencent.imsdk.v2.V2TIMFriendOperationResult;
import com.tencent.imsdk.v2.V2TIMFriendshipListener;
import com.tencent.imsdk.v2.V2TIMGroupApplication;
import com.tencent.imsdk.v2.V2TIMGroupApplicationResult;
import com.tencent.imsdk.v2.V2TIMGroupChangeInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupListener;
import com.tencent.imsdk.v2.V2TIMGroupMemberChangeInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberOperationResult;
import com.tencent.imsdk.v2.V2TIMGroupTipsElem;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMLocationElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageReceipt;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMSoundElem;
import com.tencent.imsdk.v2.V2TIMTextElem;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.imsdk.v2.V2TIMVideoElem;
import java.io.File;
import java.util.ArrayList;
import java.util.FormatFlagsConversionMismatchException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Bridges Weex JS calls to the V2TIM managers. Each public call answers through invokeAndKeepAlive
 * with a JSON object carrying "code", "errMsg" and a "type" naming the call, so one kept-alive JS
 * callback can serve repeated replies and tell them apart. Success always reports code 0 and an
 * empty errMsg.
 */
public class IMAdvancedMessageMgr extends V2TIMAdvancedMsgListener {

    /**
     * Application context taken from the constructor's argument, so the SDK and the handler keep
     * the application context rather than the component that built this object. initSDK receives
     * it on every initialize. unInitialize sets it to null, and no method here sets it again
     * afterwards.
     */
    private Context mContext;
    /**
     * Handler bound to the main looper. Every runnable posted through runOnHandlerThread runs on
     * the main thread, one after another in posting order. unInitialize sets it to null, and from
     * then on posted work is discarded with only an error log.
     */
    private Handler mHandler;
    /**
     * Static, so one value is shared by every instance of this class in the process. A successful
     * login sets it to true; a failed login leaves whatever value it already had.
     */
    private static boolean mConnectSuccess = false;
    /**
     * SDK configuration that carries only the log level. initialize creates a fresh one on each
     * call before initSDK, and unInitialize drops the reference.
     */
    private V2TIMSDKConfig mTIMSdkConfig;
    /**
     * 登录的用户id. Inserted between the download directory and the uuid when local paths are built
     * for received media. A null value would be concatenated as the text "null".
     */
    private String mSelfUserID;
    /**
     * Signature sent together with mSelfUserID when logging in. login reports error -1 through its
     * callback, without calling the SDK, when either of the two is null.
     */
    private String mSelfUserSig;
    /**
     * Holds the ID of the group most recently dismissed through destroyGroup. It is written only
     * when that dismiss succeeds, so a failed dismiss leaves the earlier value in place.
     */
    private String mGroupID = null;
    /**
     * Login gate. It becomes true in the login success callback and false in the login error
     * callback. destroyGroup and logout check it and return without calling the SDK or answering
     * JS while it is false.
     */
    private boolean mLoginSuccess = false;

    private static final String TAG = IMAdvancedMessageMgr.class.getSimpleName();
    /**
     * Fallback callback stored by onIMMessage. It receives the connection and self-profile events
     * from the listener installed by initialize and the onFriendApplicationListDeleted event. It
     * also receives every message, group or friend event whose dedicated callback is null.
     */
    private JSCallback mJsCallBack;
    //传出IMMessage信息
    private List<V2TIMMessage> mMessageForC2CList;
    /**
     * The C2C list above and this group list hold every message returned by history pages since
     * the last reset with an empty msgId. A msgId coming back from JS is searched for here to
     * become the anchor of the next page. initialize recreates both lists empty.
     */
    private List<V2TIMMessage> mMessageForGroupList;

    //给群队列
    /**
     * Every send method appends the message it created here right after sendMessage is called,
     * whatever the send outcome. revokeMessage and deleteMessageFromLocalStorage look messages up
     * here by msgId, so only messages sent since the last login can be revoked or deleted.
     */
    private List<V2TIMMessage> mMessageList;
    /**
     * Anchor for the next C2C history page. Null asks the SDK for the newest messages. Each
     * non-empty page moves it to that page's last message, and an empty msgId from JS resets it to
     * null.
     */
    private V2TIMMessage msgForC2CGet;
    /**
     * Group counterpart of msgForC2CGet. Only getGroupHistoryMessageList changes it, under the
     * same reset and advance rules, so C2C and group paging keep separate positions.
     */
    private V2TIMMessage msgForGroupGet;

    /**
     * Set to System.currentTimeMillis whenever group members enter. The per-member enter payload
     * sent to JS does not carry this value.
     */
    private long mLastEnterAudienceTimeMS = 0;
    /**
     * Set to System.currentTimeMillis whenever a group member leaves, in the same way as
     * mLastEnterAudienceTimeMS.
     */
    private long mLastExitAudienceTimeMS = 0;
    private static final int REFRESH_AUDIENCE_INTERVAL_MS = 2000;

    /**
     * Dedicated target for message events. addAdvancedMsgListener sets it and
     * removeAdvancedMsgListener clears it. messageCallFunc uses it before mJsCallBack, so while it
     * is set, message events no longer reach the fallback.
     */
    private JSCallback messageCallback;
    /**
     * Dedicated target for friendship events. setFriendListener sets it and removeFriendListener
     * clears it. friendCallFunc uses it before mJsCallBack.
     */
    private JSCallback friendCallback;
    /**
     * Dedicated target for group events. setGroupListener sets it and removeGroupListener clears
     * it. groupCallFunc uses it before mJsCallBack.
     */
    private JSCallback groupCallback;

    //IMGroupMgr
    /**
     * Group applications are addressed by their position in this list. acceptGroupApplication and
     * refuseGroupApplication read it by index, so getGroupApplicationList must fill it before
     * those calls; until then it is empty.
     */
    private List<V2TIMGroupApplication> mApplicationGroupList = new ArrayList<>();
    /**
     * getApplicationContext is called on the argument at once, so a null context throws
     * NullPointerException here. The handler is built on that context's main looper, which ties
     * all later runOnHandlerThread work to the main thread for the life of the object.
     */
    public IMAdvancedMessageMgr(Context context){
        mContext = context.getApplicationContext();
        mHandler = new Handler(mContext.getMainLooper());
    }

    /**
     * Registers this object for message events and installs new group and friendship listeners,
     * then stores jsCallback as the shared fallback. The dedicated callbacks are left untouched,
     * so one set earlier through addAdvancedMsgListener, setGroupListener or setFriendListener
     * still takes precedence over this fallback for its kind of event.
     */
    public void onIMMessage(JSCallback jsCallback) {
        V2TIMManager.getMessageManager().addAdvancedMsgListener(this);
        setGroupListenerAction();
        setFriendListenerAction();
        mJsCallBack = jsCallback;
    }

    //消息监听
    public  void addAdvancedMsgListener(JSCallback jsCallBack) {
        // The callback is stored before the SDK registration, so the first message delivered
        // afterwards already finds it. The object registered is this, the same one onIMMessage
        // registers.
        messageCallback = jsCallBack;
        V2TIMManager.getMessageManager().addAdvancedMsgListener(this);
    }

    //群列表监听
    public void setGroupListener(JSCallback jsCallBack) {
        // Stores the callback first, then hands the SDK a new anonymous group listener built by
        // setGroupListenerAction. Events from that listener reach groupCallback through
        // groupCallFunc.
        groupCallback = jsCallBack;
        setGroupListenerAction();
    }

    //好友列表监听
    public  void setFriendListener(JSCallback jsCallBack) {
        // Stores the callback first, then hands the SDK a new anonymous friendship listener built
        // by setFriendListenerAction. Its events reach friendCallback through friendCallFunc,
        // except the application-deleted event.
        friendCallback = jsCallBack;
        setFriendListenerAction();
    }

    //消息监听
    public void removeAdvancedMsgListener() {
        // Unregisters this object as a whole, so message events stop for mJsCallBack too, not only
        // for the dedicated callback cleared here. They resume only after addAdvancedMsgListener
        // or onIMMessage registers again.
        messageCallback = null;
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(this);
    }

    //群列表监听移除
    public  void removeGroupListener() {
        // Passes null as the SDK's group listener, so group events stop for every target,
        // including mJsCallBack. They resume only after setGroupListener or onIMMessage installs a
        // listener again.
        groupCallback = null;
        V2TIMManager.getInstance().setGroupListener(null);
    }

    //好友列表监听移除
    public  void removeFriendListener() {
        // Passes null as the SDK's friendship listener, so friendship events stop for every
        // target, mJsCallBack included, until setFriendListener or onIMMessage installs one again.
        friendCallback = null;
        V2TIMManager.getFriendshipManager().setFriendListener(null);
    }

    /**
     * Each event goes to exactly one target: messageCallback when set, otherwise mJsCallBack,
     * otherwise nobody, and then it is dropped without any log. invokeAndKeepAlive lets the same
     * JS function be called again for the next event.
     */
    public void messageCallFunc(JSONObject jsonObject) {
        if (messageCallback != null) {
            messageCallback.invokeAndKeepAlive(jsonObject);
        }else if(mJsCallBack != null) {
            mJsCallBack.invokeAndKeepAlive(jsonObject);
        }
    }

    /**
     * Same precedence as messageCallFunc, with groupCallback checked first. Every handler in
     * setGroupListenerAction sends its payload through here.
     */
    public void groupCallFunc(JSONObject jsonObject) {
        if (groupCallback != null) {
            groupCallback.invokeAndKeepAlive(jsonObject);
        }else if(mJsCallBack != null) {
            mJsCallBack.invokeAndKeepAlive(jsonObject);
        }
    }

    /**
     * Same precedence as messageCallFunc, with friendCallback checked first. Every friendship
     * handler except onFriendApplicationListDeleted sends its payload through here.
     */
    public void friendCallFunc(JSONObject jsonObject) {
        if (friendCallback != null) {
            friendCallback.invokeAndKeepAlive(jsonObject);
        }else if(mJsCallBack != null) {
            mJsCallBack.invokeAndKeepAlive(jsonObject);
        }
    }

    /**
     * Each call builds a new anonymous V2TIMFriendshipListener and hands it to the SDK. Every
     * handler turns the SDK objects into a JSONObject whose 'type' names the event, so JS can
     * switch on that string when one callback receives every kind of event.
     */
    public void setFriendListenerAction() {
        V2TIMManager.getFriendshipManager().setFriendListener(new V2TIMFriendshipListener() {
            @Override
            public void onFriendApplicationListAdded(List<V2TIMFriendApplication> applicationList) {
                //此时收到了未读的好友申请推送
                JSONObject jsonObject = new JSONObject();
                // One JSON object per new application, under 'applicationList'. Each field is
                // copied only when non-null, so JS has to treat a missing key as an unknown value
                // rather than expect an explicit null.
                List<JSONObject> dataList = new ArrayList<>();
                for (V2TIMFriendApplication application:applicationList) {
                    JSONObject applicationJson = new JSONObject();
                    if(application.getUserID() != null)applicationJson.put("userId",application.getUserID());
                    if(application.getNickname() != null)applicationJson.put("userName",application.getNickname());
                    if(application.getAddSource() != null)applicationJson.put("addSource",application.getAddSource());
                    if(application.getAddWording() != null)applicationJson.put("addWording",application.getAddWording());
                    // The avatar is sent as 'userAvatar' and the nickname as 'userName', the
                    // naming this class uses for user display data throughout.
                    if(application.getFaceUrl() != null)applicationJson.put("userAvatar",application.getFaceUrl());
                    dataList.add(applicationJson);
                }
                jsonObject.put("applicationList",dataList);
                jsonObject.put("type","onFriendApplicationListAdded");
                friendCallFunc(jsonObject);
                //加好友申请
            }

            @Override
            public void onFriendApplicationListDeleted(List<String> userIDList) {
                // The payload is the raw list of user IDs under 'userIdList'. Unlike the other
                // friendship events, it is delivered only to mJsCallBack, so a callback given to
                // setFriendListener never receives it. When mJsCallBack is null the event is
                // dropped.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("userIdList",userIDList);
                jsonObject.put("type","onFriendApplicationListDeleted");
                //删除操作回调给jsCallback
                if(mJsCallBack != null) {
                    mJsCallBack.invokeAndKeepAlive(jsonObject);
                }

            }

            @Override
            public void onFriendApplicationListRead() {
                // Carries only the event type, with no user IDs, so JS learns only that the
                // application list was marked read.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type","onFriendApplicationListRead");
                friendCallFunc(jsonObject);
            }

            @Override
            public void onFriendListAdded(List<V2TIMFriendInfo> infoList) {
                // Builds one entry per new friend. userId, friendGroups and friendRemark are
                // copied only when non-null, and a nested 'userFullInfo' is added only when the
                // SDK supplies a profile.
                JSONObject jsonObject = new JSONObject();
                List<JSONObject> dataList = new ArrayList<>();
                for (V2TIMFriendInfo info:infoList) {
                    JSONObject friendJson = new JSONObject();
                    if(info.getUserID() != null)friendJson.put("userId",info.getUserID());
                    if(info.getFriendGroups() != null)friendJson.put("friendGroups",info.getFriendGroups());
                    if(info.getFriendRemark() != null)friendJson.put("friendRemark",info.getFriendRemark());
                    if(info.getUserProfile() != null) {
                        JSONObject profileJson = new JSONObject();
                        // Only gender, selfSignature and allowType are taken from the profile.
                        // Nickname and avatar are not part of this payload, although getFriendList
                        // does send them.
                        profileJson.put("gender",info.getUserProfile().getGender());
                        profileJson.put("selfSignature",info.getUserProfile().getSelfSignature());
                        profileJson.put("allowType",info.getUserProfile().getAllowType());
                        friendJson.put("userFullInfo",profileJson);
                    }
                    dataList.add(friendJson);
                }
                // Entries go under 'infoList'. The removal events below use 'userIDList' with a
                // capital ID, which differs from the 'userIdList' key used by
                // onFriendApplicationListDeleted.
                jsonObject.put("infoList",dataList);
                jsonObject.put("type","onFriendListAdded");

                friendCallFunc(jsonObject);

            }

            @Override
            public void onFriendListDeleted(List<String> userIDList) {//删除好友
                // Sends the removed friends' IDs exactly as the SDK gives them, without converting
                // them into objects.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("userIDList",userIDList);
                jsonObject.put("type","onFriendListDeleted");
                friendCallFunc(jsonObject);
            }

            @Override
            public void onBlackListAdd(List<V2TIMFriendInfo> infoList) {//加入黑名单
                // Same entry layout as onFriendListAdded. The type tag is 'onBlackListAdded',
                // which differs from the SDK method name onBlackListAdd, so JS has to match that
                // exact string.
                JSONObject jsonObject = new JSONObject();
                List<JSONObject> dataList = new ArrayList<>();
                for (V2TIMFriendInfo info:infoList) {
                    JSONObject friendJson = new JSONObject();
                    if(info.getUserID() != null)friendJson.put("userId",info.getUserID());
                    if(info.getFriendGroups() != null)friendJson.put("friendGroups",info.getFriendGroups());
                    if(info.getFriendRemark() != null)friendJson.put("friendRemark",info.getFriendRemark());
                    if(info.getUserProfile() != null) {
                        JSONObject profileJson = new JSONObject();
                        profileJson.put("gender",info.getUserProfile().getGender());
                        profileJson.put("selfSignature",info.getUserProfile().getSelfSignature());
                        profileJson.put("allowType",info.getUserProfile().getAllowType());
                        friendJson.put("userFullInfo",profileJson);
                    }
                    dataList.add(friendJson);
                }
                jsonObject.put("infoList",dataList);
                jsonObject.put("type","onBlackListAdded");
                friendCallFunc(jsonObject);
            }

            @Override
            public void onBlackListDeleted(List<String> userIDList) {//删除黑名单
                // Removed blacklist IDs are sent under 'userIDList', as in onFriendListDeleted,
                // with the type 'onBlackListDeleted'.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("userIDList",userIDList);
                jsonObject.put("type","onBlackListDeleted");
                friendCallFunc(jsonObject);
            }

            @Override
            public void onFriendInfoChanged(List<V2TIMFriendInfo> infoList) {//好友信息改变
                // Sends the changed friends' current entries in the same layout as
                // onFriendListAdded, rather than a list of which fields changed, so JS replaces
                // each entry wholesale.
                JSONObject jsonObject = new JSONObject();
                List<JSONObject> dataList = new ArrayList<>();
                for (V2TIMFriendInfo info:infoList) {
                    JSONObject friendJson = new JSONObject();
                    if(info.getUserID() != null)friendJson.put("userId",info.getUserID());
                    if(info.getFriendGroups() != null)friendJson.put("friendGroups",info.getFriendGroups());
                    if(info.getFriendRemark() != null)friendJson.put("friendRemark",info.getFriendRemark());
                    if(info.getUserProfile() != null) {
                        JSONObject profileJson = new JSONObject();
                        profileJson.put("gender",info.getUserProfile().getGender());
                        profileJson.put("selfSignature",info.getUserProfile().getSelfSignature());
                        profileJson.put("allowType",info.getUserProfile().getAllowType());
                        friendJson.put("userFullInfo",profileJson);
                    }
                    dataList.add(friendJson);
                }
                jsonObject.put("infoList",dataList);
                jsonObject.put("type","onFriendInfoChanged");
                friendCallFunc(jsonObject);
            }
        });
    }



    // Forwards every group event of the SDK to the JS side through groupCallFunc.
    public void setGroupListenerAction() {
        // Each handler below calls the superclass method first and then forwards a JSONObject
        // tagged with an event name. Several tags differ from the SDK method names:
        // onGroupMemberEnter, onGroupMemberExit and onGroupDestroyed.
        V2TIMManager.getInstance().setGroupListener(new V2TIMGroupListener() {
            @Override
            public void onMemberEnter(String groupID, List<V2TIMGroupMemberInfo> memberList) {
                super.onMemberEnter(groupID, memberList);
                // Only the time of the latest enter event is stored. The payload sent for each
                // member does not carry it.
                mLastEnterAudienceTimeMS = System.currentTimeMillis();
                // One reply per entering member, not one per event. Three members joining in one
                // callback produce three 'onGroupMemberEnter' replies, each with the same groupId.
                for (V2TIMGroupMemberInfo info : memberList) {
                    // The member's ID, nickname and avatar pass through the fields of an
                    // AudienceInfo object before being copied into JSON.
                    AudienceInfo audienceInfo = new AudienceInfo();
                    audienceInfo.userID = info.getUserID();
                    audienceInfo.userName = info.getNickName();
                    audienceInfo.userAvatar = info.getFaceUrl();

                    JSONObject object = new JSONObject();
                    // Enter and exit use the key 'groupId', while every other group event here
                    // uses 'groupID'. These three user fields are put as they are, nulls included,
                    // unlike the operator fields of later events.
                    object.put("userId", audienceInfo.userID);
                    object.put("userName", audienceInfo.userName);
                    object.put("userAvatar", audienceInfo.userAvatar);
                    object.put("groupId", groupID);
                    object.put("type", "onGroupMemberEnter");
                    groupCallFunc(object);
                }
            }

            @Override
            public void onMemberLeave(String groupID, V2TIMGroupMemberInfo info) {
                super.onMemberLeave(groupID, info);
                // Leave events are tagged 'onGroupMemberExit' and carry the same fields as the
                // enter payload, one reply for the single member the SDK reports.
                mLastExitAudienceTimeMS = System.currentTimeMillis();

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
                // Only the group ID is forwarded, under 'groupID'. The operator the SDK passes in
                // is not included, unlike onGroupRecycled.
                JSONObject object = new JSONObject();
                object.put("groupID", groupID);
                object.put("type", "onGroupDestroyed");
                groupCallFunc(object);
            }

            @Override
            public void onMemberInvited(String groupID, V2TIMGroupMemberInfo opUser, List<V2TIMGroupMemberInfo> memberList) {
                super.onMemberInvited(groupID, opUser, memberList);
                JSONObject object = new JSONObject();
                // From this event on, the payloads use 'groupID' with a capital ID.
                object.put("groupID", groupID);

                // The operator's five fields are copied only when non-null. The key count below
                // decides whether 'opUser' is added, so an operator with every field null produces
                // no 'opUser' key at all.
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
                    // The SDK's friend remark is exported under 'friendMark', both for the
                    // operator and for each member.
                    opUserObject.put("friendMark", opUser.getFriendRemark());
                }
                if (opUserObject.keySet().size() > 0) {
                    object.put("opUser", opUserObject);
                }
                // Each invited member becomes one object with the same optional keys. A member
                // whose fields are all null still appears as an empty object, so the list keeps
                // the SDK's length and order.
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
                object.put("type", "onMemberInvited");
                groupCallFunc(object);
            }

            @Override
            public void onMemberKicked(String groupID, V2TIMGroupMemberInfo opUser, List<V2TIMGroupMemberInfo> memberList) {
                // Same layout as onMemberInvited, with the operator under 'opUser' and the members
                // under 'memberList'; only the type tag differs, so JS can share one parser.
                super.onMemberKicked(groupID, opUser, memberList);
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
                object.put("type", "onMemberKicked");
                groupCallFunc(object);
            }

            @Override
            public void onMemberInfoChanged(String groupID, List<V2TIMGroupMemberChangeInfo> v2TIMGroupMemberChangeInfoList) {
                super.onMemberInfoChanged(groupID, v2TIMGroupMemberChangeInfoList);
                JSONObject object = new JSONObject();
                // Each change entry carries the user ID when present and muteTime exactly as the
                // SDK reports it, collected under 'changeInfoList'.
                object.put("groupID", groupID);
                List<JSONObject> changeInfoArray = new ArrayList<>();
                for (V2TIMGroupMemberChangeInfo info : v2TIMGroupMemberChangeInfoList) {
                    JSONObject infoItem = new JSONObject();
                    if (info.getUserID() != null) {
                        infoItem.put("userId", info.getUserID());
                    }
                    // muteTime is written even when the user ID is missing, so every entry has at
                    // least this key.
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
                // Only the group ID is forwarded for a created group.
                object.put("groupID", groupID);
                object.put("type", "onGroupCreated");
                groupCallFunc(object);
            }

            @Override
            public void onGroupRecycled(String groupID, V2TIMGroupMemberInfo opUser) {
                super.onGroupRecycled(groupID, opUser);
                // Unlike onGroupDismissed, the operator is forwarded here under 'opUser', with the
                // same rule that leaves the key out when every operator field is null.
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
                object.put("type", "onGroupRecycled");
                groupCallFunc(object);
            }

            @Override
            public void onGroupInfoChanged(String groupID, List<V2TIMGroupChangeInfo> changeInfos) {
                super.onGroupInfoChanged(groupID, changeInfos);
                JSONObject object = new JSONObject();
                object.put("groupID", groupID);
                List<JSONObject> changeInfoArray = new ArrayList<>();
                // Each change keeps the SDK's numeric change type under its own 'type' key. That
                // key sits inside the list items, separate from the top-level string 'type' naming
                // the event, so JS must read the two levels apart.
                for (V2TIMGroupChangeInfo info : changeInfos) {
                    JSONObject infoItem = new JSONObject();
                    if (info.getValue() != null) {
                        infoItem.put("value", info.getValue());
                    }
                    if (info.getKey() != null) {
                        infoItem.put("key", info.getKey());
                    }
                    // The numeric type is always written; value and key are written only when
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
                // 'opReason' is put as given, even when null, while each applicant field below is
                // tested for null first.
                JSONObject object = new JSONObject();
                object.put("groupID", groupID);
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
                // The applicant goes under 'member', not 'opUser', and is left out when none of
                // its fields is set.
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
                // isAgreeJoin is the SDK's boolean decision, and opReason is put even when null.
                // The operator who decided follows under 'opUser'.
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
                // Same layout as onMemberInvited: the operator under 'opUser' and the members who
                // gained the role under 'memberList'.
                super.onGrantAdministrator(groupID, opUser, memberList);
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
                object.put("type", "onGrantAdministrator");
                groupCallFunc(object);
            }

            @Override
            public void onRevokeAdministrator(String groupID, V2TIMGroupMemberInfo opUser, List<V2TIMGroupMemberInfo> memberList) {
                // Same layout as onGrantAdministrator; only the type tag 'onRevokeAdministrator'
                // differs.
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
                // Only the group ID is forwarded when the current user leaves a group.
                super.onQuitFromGroup(groupID);
                JSONObject object = new JSONObject();
                object.put("groupID", groupID);
                object.put("type", "onQuitFromGroup");
                groupCallFunc(object);
            }

            @Override
            public void onReceiveRESTCustomData(String groupID, byte[] customData) {
                super.onReceiveRESTCustomData(groupID, customData);
                // The bytes are decoded with the platform default charset, which is UTF-8 on
                // Android, and sent as the string 'customData'.
                String customDataStr = new String(customData);
                JSONObject object = new JSONObject();
                object.put("groupID", groupID);
                object.put("customData", customDataStr);
                object.put("type", "onReceiveRESTCustomData");
                groupCallFunc(object);
            }

            @Override
            public void onGroupAttributeChanged(String groupID, Map<String, String> groupAttributeMap) {
                super.onGroupAttributeChanged(groupID, groupAttributeMap);
                JSONObject object = new JSONObject();
                object.put("groupID", groupID);
                // Attributes are spread as top-level keys instead of a nested map. 'groupID' is
                // written before the loop, so an attribute named 'groupID' replaces it. 'type' is
                // written after, so an attribute named 'type' is lost. For attributes {a: 1} in
                // group G the payload is {groupID: G, a: 1, type: 'onGroupAttributeChanged'}.
                for (String key : groupAttributeMap.keySet()) {
                    object.put(key, groupAttributeMap.get(key));
                }
                object.put("type", "onGroupAttributeChanged");
                groupCallFunc(object);
            }
        });
    }

    /**
     * Returns without any JS reply when either credential is null. Otherwise it stores the
     * credentials, recreates the message lists and starts the SDK with the given app ID and log
     * level. It logs in only when initSDK returns true, and the login result goes to jsCallback,
     * not to mJsCallBack.
     */
    public void initialize(String selfUserID, String selfUserSig, int sdkAppID, int logLevel, JSCallback jsCallback) {
        if (selfUserID == null || selfUserSig == null) {
            return;
        }
        mSelfUserID = selfUserID;
        mSelfUserSig = selfUserSig;
        // These lists are created here and nowhere else, so the send, revoke, local delete and
        // history calls need an earlier initialize that passed the null check. Each new call
        // replaces them, dropping cached history and the record of sent messages.
        mMessageList = new ArrayList<>();
        mMessageForC2CList = new ArrayList<>();
        mMessageForGroupList = new ArrayList<>();

        //sdk log 级别
        mTIMSdkConfig = new V2TIMSDKConfig();
        // The log level is passed through unchanged. Its meaning is whatever V2TIMSDKConfig
        // assigns to that number.
        mTIMSdkConfig.setLogLevel(logLevel);
        // This SDK listener reports only to mJsCallBack, so connection events are dropped until
        // onIMMessage has stored a callback. result is initSDK's own success flag and decides
        // whether login is tried.
        boolean result = V2TIMManager.getInstance().initSDK(mContext, sdkAppID, mTIMSdkConfig, new V2TIMSDKListener() {
            @Override
            public void onConnecting() {
                super.onConnecting();
                JSONObject object = new JSONObject();
                // Connection events carry only their type, so JS learns the state change but no
                // details.
                object.put("type", "onConnecting");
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
                // The SDK's code and error text are not forwarded. JS receives only the type
                // 'onConnectFailed'.
                JSONObject object = new JSONObject();
                object.put("type", "onConnectFailed");
                if (mJsCallBack != null) {
                    mJsCallBack.invokeAndKeepAlive(object);
                }
            }

            @Override
            public void onKickedOffline() {
                super.onKickedOffline();
                JSONObject object = new JSONObject();
                // Carries only the type. Nothing in this listener changes mLoginSuccess, so it
                // keeps its value after the user is kicked offline.
                object.put("type", "onKickedOffline");
                if (mJsCallBack != null) {
                    mJsCallBack.invokeAndKeepAlive(object);
                }
            }

            @Override
            public void onUserSigExpired() {
                super.onUserSigExpired();
                JSONObject object = new JSONObject();
                // Carries only the type, and no new login is started here.
                object.put("type", "onUserSigExpired");
                if (mJsCallBack != null) {
                    mJsCallBack.invokeAndKeepAlive(object);
                }
            }

            @Override
            public void onSelfInfoUpdated(V2TIMUserFullInfo info) {
                super.onSelfInfoUpdated(info);
                // Forwards selfSignature when set, and always forwards gender and allowType.
                // Nickname and avatar are not included.
                JSONObject object = new JSONObject();
                if (info.getSelfSignature() != null) {
                    object.put("selfSignature", info.getSelfSignature());
                }
                object.put("gender", info.getGender());
                object.put("allowType", info.getAllowType());
                object.put("type", "onSelfInfoUpdated");
                if (mJsCallBack != null) {
                    mJsCallBack.invokeAndKeepAlive(object);
                }
            }
        });

        if (result) {
            // Both outcomes are tagged 'loginTxIm' and sent to the jsCallback given to initialize,
            // not to mJsCallBack, so the caller of initialize gets its own answer.
            login(new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    printDebugLog("login success");
                    // mLoginSuccess unlocks destroyGroup and logout. The static mConnectSuccess is
                    // set at the same moment.
                    mLoginSuccess = true;
                    mConnectSuccess = true;
                    JSONObject object = new JSONObject();
                    object.put("code", 0);
                    object.put("errMsg", "");
                    object.put("type", "loginTxIm");
                    if (jsCallback != null) {
                        jsCallback.invokeAndKeepAlive(object);
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    // The message comes before the code to match the '%s(%d)' format. For example,
                    // text 'msg' with code 123 logs 'login failed: msg(123)'.
                    printDebugLog("login failed: %s(%d)", msg, code);
                    // A failed login clears mLoginSuccess. mConnectSuccess keeps any value an
                    // earlier success left, because it is static and not reset here.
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
            // When initSDK returns false, no login is tried and nothing is sent to JS. The failure
            // appears only in the log.
            printDebugLog("init failed");
        }
    }

    /**
     * Posts without waiting, so callers return before the work runs. After unInitialize clears
     * mHandler, the runnable is dropped and only an error is logged. In that state destroyGroup,
     * getGroupMembers, setSelfProfile, joinGroup and quitGroup never reach the SDK and never
     * answer.
     */
    public void runOnHandlerThread(Runnable runnable) {
        // The field is read once into a local, so the null test and the post use the same
        // reference.
        Handler handler = mHandler;
        if (handler != null) {
            handler.post(runnable);
        } else {
            Log.e(TAG, "runOnHandlerThread -> Handler == null");
        }
    }

    public void unInitialize() {
        // The message, group and friendship listeners are removed first, so no callback arrives
        // while the fields below are being cleared. Logout is then started with no callback, so
        // its result is not reported.
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(this);
        V2TIMManager.getInstance().setGroupListener(null);
        V2TIMManager.getFriendshipManager().setFriendListener(null);
        // From here on mContext and mHandler are null. runOnHandlerThread drops every runnable,
        // and nothing in this class sets either field again.
        mContext = null;
        mHandler = null;
        if (mTIMSdkConfig != null) mTIMSdkConfig = null;
        // logout(null) returns at once when mLoginSuccess is false, so an instance that never
        // logged in makes no SDK logout call. Otherwise the result is discarded, because the
        // callback passed is null.
        logout(null);
    }

    /**
     * Returns without calling the SDK or JS unless login has succeeded. The dismiss is posted to
     * the main thread. Both replies carry 'groupId' and the type 'deleteGroup', the same tag
     * deleteGroup(JSONObject, JSCallback) sends, but that method runs at once, skips the login
     * check and sends no ID.
     */
    public void destroyGroup(final String groupID, final JSCallback jsCallback) {
        if (!mLoginSuccess) {
            return;
        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // groupID and jsCallback are final parameters, so the posted runnable and the SDK
                // callback can read them after this method has returned.
                V2TIMManager.getInstance().dismissGroup(groupID, new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        printDebugLog("解散群 {%s} 成功", groupID);
                        // mGroupID is written only on success; a failed dismiss leaves the
                        // previous value in place.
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
                        // The arguments are message then code, matching '%s' and '%d'. Group G
                        // failing with text x and code 123 logs '解散群 {G} 失败：x(123)'.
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

    /**
     * This looks up the profiles of the first maxSize members of a group. The member list is
     * fetched on the handler thread, then the profiles are requested with the collected IDs. On a
     * member-list error, cb gets that error.
     */
    public void getGroupMembers(final String groupId, final int maxSize, final TIMValueCallBack<List<TIMUserProfile>> cb) {
        runOnHandlerThread(new Runnable() {
            @Override
            public void run() {
                // Uses the older TIMGroupManagerExt and TIMFriendshipManager APIs rather than
                // V2TIM, and reports straight to cb instead of building JSON for JS.
                TIMGroupManagerExt.getInstance().getGroupMembers(groupId, new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
                    @Override
                    public void onError(int code, String desc) {
                        cb.onError(code, desc);
                    }

                    @Override
                    public void onSuccess(List<TIMGroupMemberInfo> timGroupMemberInfos) {
                        ArrayList<String> userIdList = new ArrayList<>();
                        // The counter stops collecting at maxSize. Members A, B, C, D and E with
                        // maxSize 3 give A, B and C. With maxSize 0 or below, the loop breaks at
                        // once and an empty ID list still goes to the profile lookup.
                        int count = 0;
                        for (TIMGroupMemberInfo info : timGroupMemberInfos) {
                            if (count >= maxSize) {
                                break;
                            }
                            userIdList.add(info.getUser());
                            count++;
                        }

                        // The profile request starts inside the member callback, so cb receives
                        // either the member-list error or the profile call's own result, never
                        // both.
                        TIMFriendshipManager.getInstance().getUsersProfile(userIdList, false, cb);
                    }
                });
            }
        });
    }

    public void getUserProfile(ArrayList<String> userIds, TIMValueCallBack<List<TIMUserProfile>> cb) {
        // Runs on the caller's thread and passes cb straight to the SDK, unlike getGroupMembers,
        // which posts to the main thread first.
        TIMFriendshipManager.getInstance().getUsersProfile(userIds, false, cb);
    }

    //============================IMSDK Call_back回调============================//
    //收到新消息。（在群组会话中收到群成员发送的新消息，也会收到这个接口的回调。）
    // 消息类型，类型不同消息体中的内容就不同，用户根据类型来区分消息的内容。
    // 1：文本消息
    // 2：自定义消息
    // 3：图片消息
    // 4：语音消息
    // 5：视频消息
    // 6：文件消息
    // 7：地理位置消息
    // 8：表情消息
    // 9：群组Tips消息
    @Override
    public void onRecvNewMessage(V2TIMMessage msg) {

        // Fields shared by every reply for this message are gathered once. Each branch copies them
        // into its own object after writing its type-specific keys, and the download callbacks
        // capture this object to use after the download.
        final JSONObject shareJson = new JSONObject();
        // Each identifier is added only when non-null, so JS must allow for missing 'sender',
        // 'userId', 'groupId', 'userName' and 'userAvatar' keys.
        if (null != msg.getSender()) {
            shareJson.put("sender", msg.getSender());
        }
        if (null != msg.getUserID()) {
            shareJson.put("userId", msg.getUserID());
        }
        if (null != msg.getGroupID()) {
            shareJson.put("groupId", msg.getGroupID());
        }
        if (null != msg.getNickName()) {
            shareJson.put("userName", msg.getNickName());
        }
        if (null != msg.getFaceUrl()) {
            shareJson.put("userAvatar", msg.getFaceUrl());
        }
        // 'groupAtUserList' appears only when the message mentions at least one user; otherwise
        // the key is absent rather than an empty list.
        if (msg.getGroupAtUserList().size() > 0) {
            shareJson.put("groupAtUserList", msg.getGroupAtUserList());
        }
        // 'time' and 'isSelf' are always present in every reply built for this message.
        shareJson.put("time", msg.getTimestamp());
        shareJson.put("isSelf", msg.isSelf());


        // Exactly one branch runs, chosen by the element type, and each branch tests a different
        // constant, so their order does not matter. Any element type without a branch here
        // produces no reply at all.
        int currentType = msg.getElemType();
        //第1步判断消息类型-文本消息
        if (currentType == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
            V2TIMTextElem v2TIMTextElem = msg.getTextElem();
            // A null text leaves out the 'msg' key, while 'type' and the common keys are still
            // sent.
            String msgText = v2TIMTextElem.getText();
            final JSONObject msgJson = new JSONObject();
            //消息文本
            if (null != msgText) {
                msgJson.put("msg", msgText);
            }
            /** 消息类型 */
            // 文本消息
            msgJson.put("type", "V2TIM_ELEM_TYPE_TEXT");
            //合并公共消息字段
            for (Map.Entry entry : shareJson.entrySet()) {
                // The common keys are copied after 'type' and 'msg'. None of them shares a name
                // with those two, so nothing is overwritten in this branch.
                msgJson.put(entry.getKey().toString(), entry.getValue());
            }
            messageCallFunc(msgJson);
        }
        //第2步判断消息类型-自定义消息
        else if (currentType == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            V2TIMCustomElem customElem = msg.getCustomElem();
            // Custom data is decoded with the platform default charset, and null data leaves
            // 'customMsg' out. sendGroupCustomMessage and sendC2CCustomMessage encode their
            // strings with the same default.
            byte[] data = customElem.getData();
            String customMsgText = null;
            if (null != data) {
                customMsgText = new String(data);
            }
            final JSONObject msgJson = new JSONObject();
            /** 消息类型 */
            // 自定义消息
            msgJson.put("type", "V2TIM_ELEM_TYPE_CUSTOM");
            //自定义消息
            if (null != customMsgText) {
                msgJson.put("customMsg", customMsgText);
            }
            for (Map.Entry entry : shareJson.entrySet()) {
                msgJson.put(entry.getKey().toString(), entry.getValue());
            }
            messageCallFunc(msgJson);
        }
        //第3步判断消息类型-图片消息
        else if (currentType == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE) {
            V2TIMImageElem v2TIMImageElem = msg.getImageElem();
            // Each image in the list is handled separately, so one image message can produce
            // several final replies. All are tagged V2TIM_ELEM_TYPE_IMAGE, and JS tells them apart
            // by 'uuid' and 'imageType'.
            List<V2TIMImageElem.V2TIMImage> v2TIMImageList = v2TIMImageElem.getImageList();
            for (V2TIMImageElem.V2TIMImage info : v2TIMImageList) {
                String uuid = info.getUUID();
                // These values are read now and captured by the anonymous callback, so the success
                // reply reports them even though it runs after the download.
                int imageType = info.getType();
                int imageSize = info.getSize();
                int imageWidth = info.getWidth();
                int imageHeight = info.getHeight();
                // Directory, user ID and UUID are joined with no separator: directory '/d/img/',
                // user 'u1' and UUID 'abc' give '/d/img/u1abc'. convertMessageToObj builds the
                // same path for history entries, so both point at the same file.
                final String path = TUIKitConstants.sharedInstance().getIMAGE_DOWNLOAD_DIR() + mSelfUserID + uuid;
                File imageFile = new File(path);
                // Any existing file at the path counts as downloaded, and its size is not checked.
                // Only a missing file starts a download.
                if (!imageFile.exists()) {
                    /**
                     * 下载图片消息
                     *
                     * @param mImagePath    图片的保存路径。
                     * @param mDownloadCallback     下载结果回调。
                     */

                    info.downloadImage(path, new V2TIMDownloadCallback() {
                        //下载进度
                        @Override
                        public void onProgress(V2TIMElem.V2ProgressInfo progressInfo) {
                            // Progress replies carry 'curSize' and 'totalSize' with the common
                            // keys, but no 'path' or 'code'. That is how JS can tell them from the
                            // final and the error replies.
                            final JSONObject msgJson = new JSONObject();
                            /** 文件当前大小*/
                            msgJson.put("curSize", progressInfo.getCurrentSize());
                            /** 文件总大小*/
                            msgJson.put("totalSize", progressInfo.getTotalSize());
                            /** 消息类型 */
                            //图片消息
                            msgJson.put("type", "V2TIM_ELEM_TYPE_IMAGE");
                            //合并公共消息字段
                            for (Map.Entry entry : shareJson.entrySet()) {
                                msgJson.put(entry.getKey().toString(), entry.getValue());
                            }
                            messageCallFunc(msgJson);
                        }

                        //下载失败
                        @Override
                        public void onError(int code, String desc) {
                            // 错误码 code 和错误描述 desc，可用于定位请求失败原因
                            final JSONObject msgJson = new JSONObject();
                            /** 错误码*/
                            msgJson.put("code", code);
                            /** 错误信息*/
                            msgJson.put("errMsg", desc);
                            /** 消息类型 */
                            //图片消息
                            msgJson.put("type", "V2TIM_ELEM_TYPE_IMAGE");
                            //合并公共消息字段
                            for (Map.Entry entry : shareJson.entrySet()) {
                                msgJson.put(entry.getKey().toString(), entry.getValue());
                            }
                            // Download errors keep the image type tag and add 'code' and 'errMsg'.
                            // No path is sent, so this reply gives JS nothing to open.
                            messageCallFunc(msgJson);
                        }

                        //下载成功
                        @Override
                        public void onSuccess() {
                            // The success reply carries the written path plus the metadata
                            // captured before the download began, with the common keys added last.
                            final JSONObject msgJson = new JSONObject();
                            //图片类型
                            msgJson.put("imageType", imageType);
                            //文件路径
                            msgJson.put("path", path);
                            //文件uuid
                            msgJson.put("uuid", uuid);
                            //文件size
                            msgJson.put("size", imageSize);
                            //图片的宽度
                            msgJson.put("width", imageWidth);
                            //图片的高度
                            msgJson.put("height", imageHeight);
                            /** 消息类型 */
                            //图片消息
                            msgJson.put("type", "V2TIM_ELEM_TYPE_IMAGE");
                            //合并公共消息字段
                            for (Map.Entry entry : shareJson.entrySet()) {
                                msgJson.put(entry.getKey().toString(), entry.getValue());
                            }
                            messageCallFunc(msgJson);
                        }
                    });
                } else {
                    // Same payload as a finished download, sent at once because the file exists.
                    // No progress replies come before it.
                    final JSONObject msgJson = new JSONObject();
                    //图片类型
                    msgJson.put("imageType", imageType);
                    //文件路径
                    msgJson.put("path", path);
                    //文件uuid
                    msgJson.put("uuid", uuid);
                    //文件size
                    msgJson.put("size", imageSize);
                    //图片的宽度
                    msgJson.put("width", imageWidth);
                    //图片的高度
                    msgJson.put("height", imageHeight);
                    /** 消息类型 */
                    //图片消息
                    msgJson.put("type", "V2TIM_ELEM_TYPE_IMAGE");
                    //合并公共消息字段
                    for (Map.Entry entry : shareJson.entrySet()) {
                        msgJson.put(entry.getKey().toString(), entry.getValue());
                    }
                    messageCallFunc(msgJson);
                }
            }
        }
        //第4步判断消息类型-语音消息
        else if (currentType == V2TIMMessage.V2TIM_ELEM_TYPE_SOUND) {
            V2TIMSoundElem v2TIMSoundElem = msg.getSoundElem();
            // Marked final so the anonymous download callback can read them after this method
            // returns.
            final String uuid = v2TIMSoundElem.getUUID();
            final int dataSize = v2TIMSoundElem.getDataSize();
            final int duration = v2TIMSoundElem.getDuration();
            // Recordings use their own directory, joined with the user ID and UUID as images are:
            // '/d/rec/' with 'u1' and 'abc' gives '/d/rec/u1abc'.
            final String path = TUIKitConstants.sharedInstance().getRECORD_DOWNLOAD_DIR() + mSelfUserID + uuid;
            File soundFile = new File(path);
            // A sound element has a single file, so at most one final reply follows any progress
            // replies.
            if (!soundFile.exists()) {
                /**
                 * 音频文件下载
                 * @param path 下载后语音的保存路径
                 * @param cb   下载语音成功或失败后的回调
                 */
                v2TIMSoundElem.downloadSound(path, new V2TIMDownloadCallback() {
                    //下载进度
                    @Override
                    public void onProgress(V2TIMElem.V2ProgressInfo progressInfo) {
                        final JSONObject msgJson = new JSONObject();
                        /** 语音文件当前大小*/
                        msgJson.put("curSize", progressInfo.getCurrentSize());
                        /** 语音文件总大小*/
                        msgJson.put("totalSize", progressInfo.getTotalSize());
                        /** 消息类型 */
                        //语音消息
                        msgJson.put("type", "V2TIM_ELEM_TYPE_SOUND");
                        //合并公共消息字段
                        for (Map.Entry entry : shareJson.entrySet()) {
                            msgJson.put(entry.getKey().toString(), entry.getValue());
                        }
                        // Progress replies use the sound type tag with only 'curSize', 'totalSize'
                        // and the common keys.
                        messageCallFunc(msgJson);
                    }

                    //下载失败
                    @Override
                    public void onError(int code, String desc) {
                        final JSONObject msgJson = new JSONObject();
                        /** 错误码*/
                        msgJson.put("code", code);
                        /** 错误信息*/
                        msgJson.put("errMsg", desc);
                        /** 消息类型 */
                        //语音消息
                        msgJson.put("type", "V2TIM_ELEM_TYPE_SOUND");
                        //合并公共消息字段
                        for (Map.Entry entry : shareJson.entrySet()) {
                            msgJson.put(entry.getKey().toString(), entry.getValue());
                        }
                        // Errors carry 'code' and 'errMsg' under the sound tag and no path.
                        messageCallFunc(msgJson);
                    }

                    //下载成功
                    @Override
                    public void onSuccess() {
                        // 'size' is the element's data size and 'duration' its duration, both read
                        // before the download started.
                        final JSONObject msgJson = new JSONObject();
                        //语音文件路径
                        msgJson.put("path", path);
                        //语音uuid
                        msgJson.put("uuid", uuid);
                        //语音文件size
                        msgJson.put("size", dataSize);
                        //语音duration
                        msgJson.put("duration", duration);
                        /** 消息类型 */
                        //语音消息
                        msgJson.put("type", "V2TIM_ELEM_TYPE_SOUND");
                        //合并公共消息字段
                        for (Map.Entry entry : shareJson.entrySet()) {
                            msgJson.put(entry.getKey().toString(), entry.getValue());
                        }
                        messageCallFunc(msgJson);
                    }
                });
            } else {
                // An existing recording is reported at once, with the same keys as a finished
                // download.
                final JSONObject msgJson = new JSONObject();
                //语音文件路径
                msgJson.put("path", path);
                //语音uuid
                msgJson.put("uuid", uuid);
                //语音文件size
                msgJson.put("size", dataSize);
                //语音duration
                msgJson.put("duration", duration);
                /** 消息类型 */
                //语音消息
                msgJson.put("type", "V2TIM_ELEM_TYPE_SOUND");
                //合并公共消息字段
                for (Map.Entry entry : shareJson.entrySet()) {
                    msgJson.put(entry.getKey().toString(), entry.getValue());
                }
                messageCallFunc(msgJson);
            }
        }
        //第5步判断消息类型-视频消息
        else if (currentType == V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO) {
            // A video message gives replies for two files: the snapshot, tagged
            // V2TIM_ELEM_TYPE_VIDEO_SNAPSHOT, and the video, tagged V2TIM_ELEM_TYPE_VIDEO. The
            // video download starts without waiting for the snapshot's, so JS has to accept the
            // two sets of replies in either order.
            V2TIMVideoElem v2TIMVideoElem = msg.getVideoElem();

            //视频截图相关信息
            String snapshotUUID = v2TIMVideoElem.getSnapshotUUID();
            final int snapshotSize = v2TIMVideoElem.getSnapshotSize();
            final int snapshotWidth = v2TIMVideoElem.getSnapshotWidth();
            final int snapshotHeight = v2TIMVideoElem.getSnapshotHeight();
            // Snapshot and video share the video directory and differ only by UUID. Snapshot UUID
            // 's1' and video UUID 'v1' for user 'u1' give paths ending in 'u1s1' and 'u1v1'.
            final String snapshotPath = TUIKitConstants.sharedInstance().getVIDEO_DOWNLOAD_DIR() + mSelfUserID + snapshotUUID;
            File snapshotFile = new File(snapshotPath);
            // The snapshot check and the video check are independent. A snapshot already on disk
            // does not skip the video download, and an existing video does not skip the snapshot.
            if (!snapshotFile.exists()) {
                /**
                 * 下载视频截图
                 * @param path 下载的视频截图保存路径
                 * @param cb   下载视频截图的成功或失败的回调
                 */
                v2TIMVideoElem.downloadSnapshot(snapshotPath, new V2TIMDownloadCallback() {
                    //下载进度
                    @Override
                    public void onProgress(V2TIMElem.V2ProgressInfo progressInfo) {
                        final JSONObject msgJson = new JSONObject();
                        /** 视频截图当前大小*/
                        msgJson.put("curSize", progressInfo.getCurrentSize());
                        /** 视频截图总大小*/
                        msgJson.put("totalSize", progressInfo.getTotalSize());
                        /** 消息类型 */
                        //视频截图下载
                        msgJson.put("type", "V2TIM_ELEM_TYPE_VIDEO_SNAPSHOT");
                        //合并公共消息字段
                        for (Map.Entry entry : shareJson.entrySet()) {
                            msgJson.put(entry.getKey().toString(), entry.getValue());
                        }
                        // Snapshot progress uses the snapshot tag, so JS can track the two
                        // downloads separately.
                        messageCallFunc(msgJson);
                    }

                    //下载失败
                    @Override
                    public void onError(int code, String desc) {
                        final JSONObject msgJson = new JSONObject();
                        /** 错误码*/
                        msgJson.put("code", code);
                        /** 错误信息*/
                        msgJson.put("errMsg", desc);
                        /** 消息类型 */
                        //视频截图下载
                        msgJson.put("type", "V2TIM_ELEM_TYPE_VIDEO_SNAPSHOT");
                        //合并公共消息字段
                        for (Map.Entry entry : shareJson.entrySet()) {
                            msgJson.put(entry.getKey().toString(), entry.getValue());
                        }
                        // A snapshot error is reported under the snapshot tag and does not stop
                        // the video handling below.
                        messageCallFunc(msgJson);
                    }

                    //下载成功
                    @Override
                    public void onSuccess() {
                        // The snapshot reply includes width and height; the video reply below does
                        // not.
                        final JSONObject msgJson = new JSONObject();
                        //视频截图路径
                        msgJson.put("path", snapshotPath);
                        //视频截图uuid
                        msgJson.put("uuid", snapshotUUID);
                        //视频截图size
                        msgJson.put("size", snapshotSize);
                        //视频截图width
                        msgJson.put("width", snapshotWidth);
                        //视频截图height
                        msgJson.put("height", snapshotHeight);
                        /** 消息类型 */
                        //视频截图下载
                        msgJson.put("type", "V2TIM_ELEM_TYPE_VIDEO_SNAPSHOT");
                        //合并公共消息字段
                        for (Map.Entry entry : shareJson.entrySet()) {
                            msgJson.put(entry.getKey().toString(), entry.getValue());
                        }
                        messageCallFunc(msgJson);
                    }
                });
            } else {
                // An existing snapshot is reported at once, and the video part below still runs
                // afterwards.
                final JSONObject msgJson = new JSONObject();
                //视频截图路径
                msgJson.put("path", snapshotPath);
                //视频截图uuid
                msgJson.put("uuid", snapshotUUID);
                //视频截图size
                msgJson.put("size", snapshotSize);
                //视频截图width
                msgJson.put("width", snapshotWidth);
                //视频截图height
                msgJson.put("height", snapshotHeight);
                /** 消息类型 */
                //视频截图下载
                msgJson.put("type", "V2TIM_ELEM_TYPE_VIDEO_SNAPSHOT");
                //合并公共消息字段
                for (Map.Entry entry : shareJson.entrySet()) {
                    msgJson.put(entry.getKey().toString(), entry.getValue());
                }
                messageCallFunc(msgJson);
            }


            //视频相关信息
            String videoUUID = v2TIMVideoElem.getVideoUUID();
            final int videoSize = v2TIMVideoElem.getVideoSize();
            final int duration = v2TIMVideoElem.getDuration();
            final String videoPath = TUIKitConstants.sharedInstance().getVIDEO_DOWNLOAD_DIR() + mSelfUserID + videoUUID;
            File videoFile = new File(videoPath);
            // An existing video file is reported at once; otherwise the download below reports
            // progress, error or success.
            if (!videoFile.exists()) {
                /**
                 * 下载视频
                 * @param path 下载的视频保存路径
                 * @param cb   下载视频的成功或失败的回调
                 */
                v2TIMVideoElem.downloadVideo(videoPath, new V2TIMDownloadCallback() {
                    //下载进度
                    @Override
                    public void onProgress(V2TIMElem.V2ProgressInfo progressInfo) {
                        final JSONObject msgJson = new JSONObject();
                        /** 视频当前大小*/
                        msgJson.put("curSize", progressInfo.getCurrentSize());
                        /** 视频总大小*/
                        msgJson.put("totalSize", progressInfo.getTotalSize());
                        /** 消息类型 */
                        //视频下载
                        msgJson.put("type", "V2TIM_ELEM_TYPE_VIDEO");
                        //合并公共消息字段
                        for (Map.Entry entry : shareJson.entrySet()) {
                            msgJson.put(entry.getKey().toString(), entry.getValue());
                        }
                        // Video progress uses the video tag, distinct from the snapshot's tag.
                        messageCallFunc(msgJson);
                    }

                    //下载失败
                    @Override
                    public void onError(int code, String desc) {
                        final JSONObject msgJson = new JSONObject();
                        /** 错误码*/
                        msgJson.put("code", code);
                        /** 错误信息*/
                        msgJson.put("errMsg", desc);
                        /** 消息类型 */
                        //视频下载
                        msgJson.put("type", "V2TIM_ELEM_TYPE_VIDEO");
                        //合并公共消息字段
                        for (Map.Entry entry : shareJson.entrySet()) {
                            msgJson.put(entry.getKey().toString(), entry.getValue());
                        }
                        messageCallFunc(msgJson);
                    }

                    //下载成功
                    @Override
                    public void onSuccess() {
                        // The reply carries path, uuid, duration and size. Width and height travel
                        // only with the snapshot reply.
                        final JSONObject msgJson = new JSONObject();
                        //视频路径
                        msgJson.put("path", videoPath);
                        //视频uuid
                        msgJson.put("uuid", videoUUID);
                        //视频duration
                        msgJson.put("duration", duration);
                        //视频size
                        msgJson.put("size", videoSize);
                        /** 消息类型 */
                        //视频下载
                        msgJson.put("type", "V2TIM_ELEM_TYPE_VIDEO");
                        //合并公共消息字段
                        for (Map.Entry entry : shareJson.entrySet()) {
                            msgJson.put(entry.getKey().toString(), entry.getValue());
                        }
                        messageCallFunc(msgJson);
                    }
                });
            } else {
                // Same keys as a finished video download, sent at once.
                final JSONObject msgJson = new JSONObject();
                //视频路径
                msgJson.put("path", videoPath);
                //视频uuid
                msgJson.put("uuid", videoUUID);
                //视频duration
                msgJson.put("duration", duration);
                //视频size
                msgJson.put("size", videoSize);
                /** 消息类型 */
                //视频下载
                msgJson.put("type", "V2TIM_ELEM_TYPE_VIDEO");
                //合并公共消息字段
                for (Map.Entry entry : shareJson.entrySet()) {
                    msgJson.put(entry.getKey().toString(), entry.getValue());
                }
                messageCallFunc(msgJson);
            }
        }
        //第6步判断消息类型-文件下载
        else if (currentType == V2TIMMessage.V2TIM_ELEM_TYPE_FILE) {
            // File messages follow the image pattern with a single file. The replies give path,
            // uuid and size but not the file name, which convertMessageToObj does include.
            V2TIMFileElem v2TIMFileElem = msg.getFileElem();
            final String uuid = v2TIMFileElem.getUUID();
            final int fileSize = v2TIMFileElem.getFileSize();
            final String path = TUIKitConstants.sharedInstance().getFILE_DOWNLOAD_DIR() + mSelfUserID + uuid;
            File fileFile = new File(path);
            // Same existence rule as images: any file at the path counts as complete.
            if (!fileFile.exists()) {
                /**
                 * 下载文件
                 * @param path 文件的保存路径。
                 * @param cb   下载结果回调。
                 */
                v2TIMFileElem.downloadFile(path, new V2TIMDownloadCallback() {
                    //下载进度
                    @Override
                    public void onProgress(V2TIMElem.V2ProgressInfo progressInfo) {
                        final JSONObject msgJson = new JSONObject();
                        /** 文件当前大小*/
                        msgJson.put("curSize", progressInfo.getCurrentSize());
                        /** 文件总大小*/
                        msgJson.put("totalSize", progressInfo.getTotalSize());
                        /** 消息类型 */
                        //文件下载
                        msgJson.put("type", "V2TIM_ELEM_TYPE_FILE");
                        //合并公共消息字段
                        for (Map.Entry entry : shareJson.entrySet()) {
                            msgJson.put(entry.getKey().toString(), entry.getValue());
                        }
                        // Progress uses the file tag with 'curSize' and 'totalSize'.
                        messageCallFunc(msgJson);
                    }

                    //下载失败
                    @Override
                    public void onError(int code, String desc) {
                        final JSONObject msgJson = new JSONObject();
                        /** 错误码*/
                        msgJson.put("code", code);
                        /** 错误信息*/
                        msgJson.put("errMsg", desc);
                        /** 消息类型 */
                        //文件下载
                        msgJson.put("type", "V2TIM_ELEM_TYPE_FILE");
                        //合并公共消息字段
                        for (Map.Entry entry : shareJson.entrySet()) {
                            msgJson.put(entry.getKey().toString(), entry.getValue());
                        }
                        // Errors carry 'code' and 'errMsg' under the file tag and no path.
                        messageCallFunc(msgJson);
                    }

                    //下载成功
                    @Override
                    public void onSuccess() {
                        final JSONObject msgJson = new JSONObject();
                        //文件路径
                        msgJson.put("path", path);
                        //文件uuid
                        msgJson.put("uuid", uuid);
                        //文件size
                        msgJson.put("size", fileSize);
                        /** 消息类型 */
                        //文件下载
                        msgJson.put("type", "V2TIM_ELEM_TYPE_FILE");
                        //合并公共消息字段
                        for (Map.Entry entry : shareJson.entrySet()) {
                            msgJson.put(entry.getKey().toString(), entry.getValue());
                        }
                        // Success carries path, uuid and size together with the common keys.
                        messageCallFunc(msgJson);
                    }
                });
            } else {
                final JSONObject msgJson = new JSONObject();
                //文件路径
                msgJson.put("path", path);
                //文件uuid
                msgJson.put("uuid", uuid);
                //文件size
                msgJson.put("size", fileSize);
                /** 消息类型 */
                //文件下载
                msgJson.put("type", "V2TIM_ELEM_TYPE_FILE");
                //合并公共消息字段
                for (Map.Entry entry : shareJson.entrySet()) {
                    msgJson.put(entry.getKey().toString(), entry.getValue());
                }
                // An existing file is reported at once, with the success keys.
                messageCallFunc(msgJson);
            }
        }
        //第7步判断消息类型-地理位置消息
        else if (currentType == V2TIMMessage.V2TIM_ELEM_TYPE_LOCATION) {
            // No download is involved: a single reply carries description, longitude and latitude.
            V2TIMLocationElem v2TIMLocationElem = msg.getLocationElem();
            String locationDescription = v2TIMLocationElem.getDesc();
            double longitude = v2TIMLocationElem.getLongitude();
            double latitude = v2TIMLocationElem.getLatitude();
            // Coordinates are doubles as the SDK returns them, and 'desc' is put even when null.
            final JSONObject msgJson = new JSONObject();
            /** 位置信息的描述*/
            msgJson.put("desc", locationDescription);
            /** 位置信息的经度*/
            msgJson.put("longitude", longitude);
            /** 位置信息的纬度*/
            msgJson.put("latitude", latitude);
            /** 消息类型 */
            //地理位置消息
            msgJson.put("type", "V2TIM_ELEM_TYPE_LOCATION");
            //合并公共消息字段
            for (Map.Entry entry : shareJson.entrySet()) {
                msgJson.put(entry.getKey().toString(), entry.getValue());
            }
            messageCallFunc(msgJson);
        }
        //第8步判断消息类型-表情消息
        else if (currentType == V2TIMMessage.V2TIM_ELEM_TYPE_FACE) {
            V2TIMFaceElem v2TIMFaceElem = msg.getFaceElem();
            int index = v2TIMFaceElem.getIndex();
            byte[] faceData = v2TIMFaceElem.getData();
            // faceData defaults to an empty string, unlike customMsg, which is left out when its
            // data is null. The bytes are decoded with the platform default charset.
            String faceDataText = "";
            if (null != faceData) {
                faceDataText = new String(faceData);
            }
            final JSONObject msgJson = new JSONObject();
            /** 表情索引*/
            msgJson.put("faceIndex", index);
            /** 自定义表情二进制数据*/
            msgJson.put("faceData", faceDataText);
            /** 消息类型 */
            //表情消息
            msgJson.put("type", "V2TIM_ELEM_TYPE_FACE");
            //合并公共消息字段
            for (Map.Entry entry : shareJson.entrySet()) {
                msgJson.put(entry.getKey().toString(), entry.getValue());
            }
            messageCallFunc(msgJson);
        }
        //第9步判断消息类型-群组消息
        else if (currentType == V2TIMMessage.V2TIM_ELEM_TYPE_GROUP_TIPS) {
            V2TIMGroupTipsElem v2TIMGroupTipsElem = msg.getGroupTipsElem();

            V2TIMGroupMemberInfo v2TIMGroupMemberInfo = v2TIMGroupTipsElem.getOpMember();

            List<V2TIMGroupMemberInfo> groupMemberInfoList = v2TIMGroupTipsElem.getMemberList();
            List<V2TIMGroupChangeInfo> groupChangeInfoList = v2TIMGroupTipsElem.getGroupChangeInfoList();
            List<V2TIMGroupMemberChangeInfo> groupMemberChangeInfoList = v2TIMGroupTipsElem.getMemberChangeInfoList();
            int memberCount = v2TIMGroupTipsElem.getMemberCount();

            final JSONObject msgJson = new JSONObject();
            // memberCount is the SDK's value and is written before the common keys.
            msgJson.put("memberCount", memberCount);
            /** 消息类型 */
            //群组Tips消息
            msgJson.put("type", "V2TIM_ELEM_TYPE_GROUP_TIPS");
            //合并公共消息字段
            for (Map.Entry entry : shareJson.entrySet()) {
                // The common keys go in before the operator's fields, so the operator's 'userId'
                // and 'userAvatar' below replace the sender's values under the same keys.
                msgJson.put(entry.getKey().toString(), entry.getValue());
            }

            // The operator's nickname is written under lowercase 'username', so it sits beside the
            // common 'userName' rather than replacing it.
            if (null != v2TIMGroupMemberInfo) {
                //用户id
                if (null != v2TIMGroupMemberInfo.getUserID()) {
                    msgJson.put("userId", v2TIMGroupMemberInfo.getUserID());
                }
                //用户名字
                if (null != v2TIMGroupMemberInfo.getNickName()) {
                    msgJson.put("username", v2TIMGroupMemberInfo.getNickName());
                }
                //用户备注名字
                if (null != v2TIMGroupMemberInfo.getFriendRemark()) {
                    msgJson.put("friendRemark", v2TIMGroupMemberInfo.getFriendRemark());
                }
                //群名片
                if (null != v2TIMGroupMemberInfo.getNameCard()) {
                    msgJson.put("nameCard", v2TIMGroupMemberInfo.getNameCard());
                }
                //用户头像链接地址
                if (null != v2TIMGroupMemberInfo.getFaceUrl()) {
                    msgJson.put("userAvatar", v2TIMGroupMemberInfo.getFaceUrl());
                }
            }

            // The member list is added only when the SDK's list is non-empty; otherwise
            // 'memberList' is absent rather than empty.
            if (null != groupMemberInfoList && groupMemberInfoList.size() > 0) {
                List<JSONObject> memberJsonList = new ArrayList<JSONObject>();
                for (V2TIMGroupMemberInfo info : groupMemberInfoList) {
                    // Each member object has the same optional keys as the operator, except that
                    // the nickname here uses 'userName'.
                    JSONObject groupMemberJsonObject = new JSONObject();
                    //用户id
                    if (null != info.getUserID()) {
                        groupMemberJsonObject.put("userId", info.getUserID());
                    }
                    //用户名字
                    if (null != info.getNickName()) {
                        groupMemberJsonObject.put("userName", info.getNickName());
                    }
                    //用户备注名字
                    if (null != info.getFriendRemark()) {
                        groupMemberJsonObject.put("friendRemark", info.getFriendRemark());
                    }
                    //群名片
                    if (null != info.getNameCard()) {
                        groupMemberJsonObject.put("nameCard", info.getNameCard());
                    }
                    //用户头像链接地址
                    if (null != info.getFaceUrl()) {
                        groupMemberJsonObject.put("userAvatar", info.getFaceUrl());
                    }
                    memberJsonList.add(groupMemberJsonObject);
                }
                if (memberJsonList.size() > 0) {
                    msgJson.put("memberList", memberJsonList);
                }
            }

            if (null != groupChangeInfoList && groupChangeInfoList.size() > 0) {
                List<JSONObject> groupChangeJsonList = new ArrayList<JSONObject>();

                for (V2TIMGroupChangeInfo info : groupChangeInfoList) {
                    JSONObject groupChangeJsonObject = new JSONObject();
                    //第一步：第一个整型代表,修改类型
                    //第二步：Key代表玩家自定义备注
                    //第三步：Vaule代表玩家用户名字
                    groupChangeJsonObject.put("changeType", info.getType());
                    // 'value' is exported under 'userName' and 'key' under 'friendRemark', while
                    // 'changeType' keeps the numeric change type. convertMessageToObj uses the
                    // same mapping.
                    if (null != info.getValue()) {
                        groupChangeJsonObject.put("userName", info.getValue());
                    }
                    if (null != info.getKey()) {
                        groupChangeJsonObject.put("friendRemark", info.getKey());
                    }
                    groupChangeJsonList.add(groupChangeJsonObject);
                }
                if (groupChangeJsonList.size() > 0) {
                    msgJson.put("groupChangeInfoList", groupChangeJsonList);
                }
            }

            // Member change entries are added only when the list is non-empty.
            if (null != groupMemberChangeInfoList && groupMemberChangeInfoList.size() > 0) {
                List<JSONObject> memberChangeJsonList = new ArrayList<JSONObject>();

                for (V2TIMGroupMemberChangeInfo info : groupMemberChangeInfoList) {
                    JSONObject groupMemberChangeJsonObject = new JSONObject();
                    if (null != info.getUserID()) {
                        groupMemberChangeJsonObject.put("userId", info.getUserID());
                    }
                    // muteTime is written even when the user ID is missing.
                    groupMemberChangeJsonObject.put("muteTime", info.getMuteTime());
                    memberChangeJsonList.add(groupMemberChangeJsonObject);
                }
                if (memberChangeJsonList.size() > 0) {
                    msgJson.put("memberChangeInfoList", memberChangeJsonList);
                }
            }


            // A tips message with no operator and no lists still replies with memberCount, type
            // and the common keys.
            messageCallFunc(msgJson);
        }
    }

    //消息被撤回。（在群组中监听群成员撤回消息，也会收到这个接口的回调。）
    @Override
    public void onRecvMessageRevoked(String msgId) {
        // Sent through messageCallFunc, like new messages. JS gets only the revoked message's ID,
        // and a null ID leaves the key out.
        final JSONObject msgRevokedJson = new JSONObject();
        //撤回的消息 id
        if (null != msgId) {
            msgRevokedJson.put("msgId", msgId);
        }
        //消息被撤回
        msgRevokedJson.put("type", "onRecvMessageRevoked");
        messageCallFunc(msgRevokedJson);
    }

    /**
     * Reports code -1 through the callback, without contacting the SDK, when either credential is
     * missing. initialize returns early on null credentials, so this branch is not reached from
     * there.
     */
    private void login(V2TIMCallback callback) {
        if (null == mSelfUserID || null == mSelfUserSig) {
            if (null != callback) {
                callback.onError(-1, "没有 UserId");
            }
            return;
        }
        // Only the user ID is logged, not the signature.
        Log.i(TAG, "start login: userId = " + mSelfUserID);
        V2TIMManager.getInstance().login(mSelfUserID, mSelfUserSig, callback);
    }

    /**
     * 腾讯IMSDK退出登录
     */
    public void logout(final JSCallback jsCallback) {
        // Skips both the SDK call and the reply when not logged in, so JS receives nothing in that
        // case. jsCallback may be null, as unInitialize passes it, and the result is then
        // discarded.
        if (!mLoginSuccess) {
            return;
        }
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", code);
                jsonObject.put("errMsg", desc);
                jsonObject.put("type", "logout");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(jsonObject);
                }
            }

            @Override
            public void onSuccess() {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", 0);
                jsonObject.put("errMsg", "");
                jsonObject.put("type", "logout");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(jsonObject);
                }
            }
        });
    }

    private void printDebugLog(String content, Object... formatArgs) {
        try {
            // Writes at error level. Only FormatFlagsConversionMismatchException is caught; other
            // format problems, such as a missing argument, still throw to the caller.
            Log.e(TAG, String.format(content, formatArgs));
        } catch (FormatFlagsConversionMismatchException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取群资料
     */
    public void getGroupsInfo(JSONObject jsonObject, final JSCallback jsCallback) {
        //构造入参
        List groupIDList = new ArrayList<>();
        // An absent 'groupIdList' leaves the list empty, and the empty list still goes to the SDK.
        JSONArray groupIDListJSONArray = new JSONArray();
        if (jsonObject.containsKey("groupIdList")) {
            groupIDListJSONArray = jsonObject.getJSONArray("groupIdList");
        }
        // Elements are copied unchanged into a raw List, so each must already be a string group
        // ID.
        for (Object groupId : groupIDListJSONArray) {
            groupIDList.add(groupId);
        }

        V2TIMManager.getGroupManager().getGroupsInfo(groupIDList, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                // The success reply has no top-level 'code'. Each entry has its own 'code' and
                // 'msg' from the per-group result, so JS checks the entries one by one.
                JSONObject jsonObject = new JSONObject();
                try {
                    List<JSONObject> groupInfoList = new ArrayList<>();
                    for (V2TIMGroupInfoResult v2TIMGroupInfoResult : v2TIMGroupInfoResults) {
                        JSONObject groupInfo = new JSONObject();
                        groupInfo.put("code", v2TIMGroupInfoResult.getResultCode());
                        // getGroupInfo() is called again for each field, and string fields are
                        // skipped when null.
                        if (v2TIMGroupInfoResult.getGroupInfo().getGroupID() != null) {
                            groupInfo.put("groupId", v2TIMGroupInfoResult.getGroupInfo().getGroupID());
                        }
                        if (v2TIMGroupInfoResult.getGroupInfo().getGroupName() != null) {
                            groupInfo.put("groupName", v2TIMGroupInfoResult.getGroupInfo().getGroupName());
                        }
                        if (v2TIMGroupInfoResult.getGroupInfo().getGroupType() != null) {
                            groupInfo.put("groupType", v2TIMGroupInfoResult.getGroupInfo().getGroupType());
                        }
                        if (v2TIMGroupInfoResult.getGroupInfo().getFaceUrl() != null) {
                            groupInfo.put("groupAvatar", v2TIMGroupInfoResult.getGroupInfo().getFaceUrl());
                        }
                        if (v2TIMGroupInfoResult.getGroupInfo().getOwner() != null) {
                            groupInfo.put("owner", v2TIMGroupInfoResult.getGroupInfo().getOwner());
                        }
                        if (v2TIMGroupInfoResult.getGroupInfo().getNotification() != null) {
                            groupInfo.put("notification", v2TIMGroupInfoResult.getGroupInfo().getNotification());
                        }
                        if (v2TIMGroupInfoResult.getGroupInfo().getIntroduction() != null) {
                            groupInfo.put("introduction", v2TIMGroupInfoResult.getGroupInfo().getIntroduction());
                        }
                        groupInfo.put("msg", v2TIMGroupInfoResult.getResultMessage());
                        groupInfoList.add(groupInfo);
                    }
                    jsonObject.put("groupInfoList", groupInfoList);
                    jsonObject.put("type", "getGroupsInfo");
                    if (jsCallback != null) {
                        jsCallback.invokeAndKeepAlive(jsonObject);
                    }
                } catch (JSONException e) {
                    // A JSONException leaves JS without any reply; the stack trace reaches only
                    // the log.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(int errCode, String errMsg) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", errCode);
                jsonObject.put("errMsg", errMsg);
                jsonObject.put("type", "getGroupsInfo");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(jsonObject);
                }
            }
        });
    }

    /**
     * 设置群聊资料
     */
    public void setGroupInfo(JSONObject jsonObject, final JSCallback jsCallback) {
        //构造入参
        V2TIMGroupInfo groupInfo = new V2TIMGroupInfo();
        // Only keys present in the options are set, so absent fields stay unset on the
        // V2TIMGroupInfo. A present key holding null sets null.
        if (jsonObject.containsKey("groupId")) {
            groupInfo.setGroupID(jsonObject.getString("groupId"));
        }
        if (jsonObject.containsKey("groupName")) {
            groupInfo.setGroupName(jsonObject.getString("groupName"));
        }
        if (jsonObject.containsKey("groupAvatar")) {
            groupInfo.setFaceUrl(jsonObject.getString("groupAvatar"));
        }
        if (jsonObject.containsKey("introduction")) {
            groupInfo.setIntroduction(jsonObject.getString("introduction"));
        }
        if (jsonObject.containsKey("notification")) {
            groupInfo.setNotification(jsonObject.getString("notification"));
        }

        // The SDK receives the partly filled object built above.
        V2TIMManager.getGroupManager().setGroupInfo(groupInfo, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", 0);
                jsonObject.put("errMsg", "");
                jsonObject.put("type", "setGroupInfo");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(jsonObject);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", errCode);
                jsonObject.put("errMsg", errMsg);
                jsonObject.put("type", "setGroupInfo");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(jsonObject);
                }
            }
        });
    }

    /**
     * 设置群聊消息接收选项
     */
    public void setReceiveMessageOpt(JSONObject jsonObject, final JSCallback jsCallback) {
        //构造入参
        String groupID = "";
        // An absent "groupId" sends an empty string to the SDK.
        if (jsonObject.containsKey("groupId")) {
            groupID = jsonObject.getString("groupId");
        }
        // opt defaults to 0 when absent, and fastjson's getIntValue also yields 0 for a JSON null.
        int opt = 0;
        if (jsonObject.containsKey("opt")) {
            opt = jsonObject.getIntValue("opt");
        }
        V2TIMManager.getGroupManager().setReceiveMessageOpt(groupID, opt, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", 0);
                jsonObject.put("errMsg", "");
                jsonObject.put("type", "setReceiveMessageOpt");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(jsonObject);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", errCode);
                jsonObject.put("errMsg", errMsg);
                jsonObject.put("type", "setReceiveMessageOpt");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(jsonObject);
                }
            }
        });
    }

    /**
     * 获取群成员列表
     */
    public void getGroupMemberList(JSONObject jsonObject, final JSCallback jsCallback) {
        //构造入参
        String groupID = "";
        // groupId, filter and nextSeq default to an empty string, 0 and 0.
        if (jsonObject.containsKey("groupId")) {
            groupID = jsonObject.getString("groupId");
        }
        int filter = 0;
        if (jsonObject.containsKey("filter")) {
            filter = jsonObject.getIntValue("filter");
        }
        int nextSeq = 0;
        if (jsonObject.containsKey("nextSeq")) {
            nextSeq = jsonObject.getIntValue("nextSeq");
        }
        // The reply's 'nextSeq' is the SDK's cursor. Passing it back as 'nextSeq' asks for the
        // following page.
        V2TIMManager.getGroupManager().getGroupMemberList(groupID, filter, nextSeq, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                JSONObject jsonObject = new JSONObject();
                try {
                    List<JSONObject> members = new ArrayList<>();
                    for (V2TIMGroupMemberFullInfo v2TIMGroupMemberFullInfo : v2TIMGroupMemberInfoResult.getMemberInfoList()) {
                        JSONObject member = new JSONObject();
                        // The three fields are put even when null.
                        member.put("userId", v2TIMGroupMemberFullInfo.getUserID());
                        member.put("userName", v2TIMGroupMemberFullInfo.getNickName());
                        member.put("userAvatar", v2TIMGroupMemberFullInfo.getFaceUrl());
                        members.add(member);
                    }
                    jsonObject.put("code", 0);
                    jsonObject.put("errMsg", "");
                    jsonObject.put("nextSeq", v2TIMGroupMemberInfoResult.getNextSeq());
                    jsonObject.put("members", members);
                    jsonObject.put("type", "getGroupMemberList");
                    if (jsCallback != null) {
                        jsCallback.invokeAndKeepAlive(jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", errCode);
                jsonObject.put("errMsg", errMsg);
                jsonObject.put("type", "getGroupMemberList");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(jsonObject);
                }
            }
        });
    }

    /**
     * 获取群成员详细资料
     */
    public void getGroupMembersInfo(JSONObject jsonObject, final JSCallback jsCallback) {
        //构造入参
        String groupID = "";
        if (jsonObject.containsKey("groupId")) {
            groupID = jsonObject.getString("groupId");
        }
        // 'memberList' holds user IDs, copied unchanged into a raw List.
        List memberList = new ArrayList<>();
        JSONArray memberListJSONArray = new JSONArray();
        if (jsonObject.containsKey("memberList")) {
            memberListJSONArray = jsonObject.getJSONArray("memberList");
        }
        for (Object member : memberListJSONArray) {
            memberList.add(member);
        }
        V2TIMManager.getGroupManager().getGroupMembersInfo(groupID, memberList, new V2TIMValueCallback<List<V2TIMGroupMemberFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMGroupMemberFullInfo> v2TIMGroupMemberFullInfos) {
                JSONObject jsonObject = new JSONObject();
                try {
                    List<JSONObject> members = new ArrayList<>();
                    // Only ID, nickname and avatar are forwarded from each full member profile.
                    for (V2TIMGroupMemberFullInfo v2TIMGroupMemberFullInfo : v2TIMGroupMemberFullInfos) {
                        JSONObject member = new JSONObject();
                        member.put("userId", v2TIMGroupMemberFullInfo.getUserID());
                        member.put("userName", v2TIMGroupMemberFullInfo.getNickName());
                        member.put("userAvatar", v2TIMGroupMemberFullInfo.getFaceUrl());
                        members.add(member);
                    }
                    jsonObject.put("code", 0);
                    jsonObject.put("errMsg", "");
                    jsonObject.put("members", members);
                    jsonObject.put("type", "getGroupMembersInfo");
                    if (jsCallback != null) {
                        jsCallback.invokeAndKeepAlive(jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", errCode);
                jsonObject.put("errMsg", errMsg);
                jsonObject.put("type", "getGroupMembersInfo");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(jsonObject);
                }
            }
        });
    }

    /**
     * 设置群成员备注
     */
    public void setGroupMemberInfo(JSONObject jsonObject, final JSCallback jsCallback) {
        //构造入参
        String groupID = "";
        if (jsonObject.containsKey("groupId")) {
            groupID = jsonObject.getString("groupId");
        }
        // Both fields default to an empty string, so a call without 'nameCard' sets an empty name
        // card.
        String userId = "";
        if (jsonObject.containsKey("userId")) {
            userId = jsonObject.getString("userId");
        }
        String nameCard = "";
        if (jsonObject.containsKey("nameCard")) {
            nameCard = jsonObject.getString("nameCard");
        }
        // Only user ID and name card are set on the member info object.
        V2TIMGroupMemberFullInfo memberInfo = new V2TIMGroupMemberFullInfo();
        memberInfo.setUserID(userId);
        memberInfo.setNameCard(nameCard);
        V2TIMManager.getGroupManager().setGroupMemberInfo(groupID, memberInfo, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", 0);
                jsonObject.put("errMsg", "");
                jsonObject.put("type", "setGroupMemberInfo");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(jsonObject);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", errCode);
                jsonObject.put("errMsg", errMsg);
                jsonObject.put("type", "setGroupMemberInfo");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(jsonObject);
                }
            }
        });
    }

    /**
     * 禁言群成员
     */
    public void muteGroupMember(JSONObject jsonObject, final JSCallback jsCallback) {
        //构造入参
        String groupID = "";
        if (jsonObject.containsKey("groupId")) {
            groupID = jsonObject.getString("groupId");
        }
        String userId = "";
        if (jsonObject.containsKey("userId")) {
            userId = jsonObject.getString("userId");
        }
        // stime is the mute duration, passed straight through, with 0 used when it is absent.
        // setGroupMemberMuteTime names the same value seconds.
        int stime = 0;
        if (jsonObject.containsKey("stime")) {
            stime = jsonObject.getIntValue("stime");
        }
        V2TIMManager.getGroupManager().muteGroupMember(groupID, userId, stime, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", 0);
                jsonObject.put("errMsg", "");
                jsonObject.put("type", "muteGroupMember");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(jsonObject);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", errCode);
                jsonObject.put("errMsg", errMsg);
                jsonObject.put("type", "muteGroupMember");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(jsonObject);
                }
            }
        });
    }

    /**
     * 邀请用户加入群组
     */
    public void inviteUserToGroup(JSONObject jsonObject, final JSCallback jsCallback) {
        //构造入参
        String groupID = "";
        if (jsonObject.containsKey("groupId")) {
            groupID = jsonObject.getString("groupId");
        }
        List userIdList = new ArrayList<>();
        JSONArray userIdListJSONArray = new JSONArray();
        if (jsonObject.containsKey("userIdList")) {
            userIdListJSONArray = jsonObject.getJSONArray("userIdList");
        }
        // IDs are copied unchanged into a raw List.
        for (Object userId : userIdListJSONArray) {
            userIdList.add(userId);
        }
        V2TIMManager.getGroupManager().inviteUserToGroup(groupID, userIdList, new V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupMemberOperationResult> v2TIMGroupMemberOperationResults) {
                JSONObject jsonObject = new JSONObject();
                try {
                    List<JSONObject> results = new ArrayList<>();
                    // Only each result's member ID is forwarded; the per-member result code is not
                    // included.
                    for (V2TIMGroupMemberOperationResult v2TIMGroupMemberOperationResult : v2TIMGroupMemberOperationResults) {
                        JSONObject member = new JSONObject();
                        member.put("userId", v2TIMGroupMemberOperationResult.getMemberID());
                        results.add(member);
                    }
                    jsonObject.put("code", 0);
                    jsonObject.put("errMsg", "");
                    jsonObject.put("results", results);
                    jsonObject.put("type", "inviteUserToGroup");
                    if (jsCallback != null) {
                        jsCallback.invokeAndKeepAlive(jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", errCode);
                jsonObject.put("errMsg", errMsg);
                jsonObject.put("type", "inviteUserToGroup");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(jsonObject);
                }
            }
        });
    }

    /**
     * 踢除群成员
     */
    public void kickGroupMember(JSONObject jsonObject, final JSCallback jsCallback) {
        //构造入参
        String groupID = "";
        if (jsonObject.containsKey("groupId")) {
            groupID = jsonObject.getString("groupId");
        }
        // reason defaults to an empty string.
        String reason = "";
        if (jsonObject.containsKey("reason")) {
            reason = jsonObject.getString("reason");
        }
        List userIdList = new ArrayList<>();
        JSONArray userIdListJSONArray = new JSONArray();
        if (jsonObject.containsKey("userIdList")) {
            userIdListJSONArray = jsonObject.getJSONArray("userIdList");
        }
        for (Object userId : userIdListJSONArray) {
            userIdList.add(userId);
        }
        V2TIMManager.getGroupManager().kickGroupMember(groupID, userIdList, reason, new V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupMemberOperationResult> v2TIMGroupMemberOperationResults) {
                JSONObject jsonObject = new JSONObject();
                try {
                    List<JSONObject> results = new ArrayList<>();
                    // As with invitations, only member IDs are returned.
                    for (V2TIMGroupMemberOperationResult v2TIMGroupMemberOperationResult : v2TIMGroupMemberOperationResults) {
                        JSONObject member = new JSONObject();
                        member.put("userId", v2TIMGroupMemberOperationResult.getMemberID());
                        results.add(member);
                    }
                    jsonObject.put("code", 0);
                    jsonObject.put("errMsg", "");
                    jsonObject.put("results", results);
                    jsonObject.put("type", "kickGroupMember");
                    if (jsCallback != null) {
                        jsCallback.invokeAndKeepAlive(jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", errCode);
                jsonObject.put("errMsg", errMsg);
                jsonObject.put("type", "kickGroupMember");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(jsonObject);
                }
            }
        });
    }

    /**
     * 设置群成员权限
     */
    public void setGroupMemberRole(JSONObject jsonObject, final JSCallback jsCallback) {
        //构造入参
        String groupID = "";
        if (jsonObject.containsKey("groupId")) {
            groupID = jsonObject.getString("groupId");
        }
        String userId = "";
        if (jsonObject.containsKey("userId")) {
            userId = jsonObject.getString("userId");
        }
        // role defaults to 0 and is passed to the SDK as its numeric role.
        int role = 0;
        if (jsonObject.containsKey("role")) {
            role = jsonObject.getIntValue("role");
        }

        V2TIMManager.getGroupManager().setGroupMemberRole(groupID, userId, role, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", 0);
                jsonObject.put("errMsg", "");
                jsonObject.put("type", "setGroupMemberRole");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(jsonObject);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", errCode);
                jsonObject.put("errMsg", errMsg);
                jsonObject.put("type", "setGroupMemberRole");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(jsonObject);
                }
            }
        });
    }

    /**
     * 转让群主
     */
    public void transferGroupOwner(JSONObject jsonObject, final JSCallback jsCallback) {
        //构造入参
        String groupID = "";
        if (jsonObject.containsKey("groupId")) {
            groupID = jsonObject.getString("groupId");
        }

        // An absent userId sends an empty string as the new owner.
        String userId = "";
        if (jsonObject.containsKey("userId")) {
            userId = jsonObject.getString("userId");
        }
        V2TIMManager.getGroupManager().transferGroupOwner(groupID, userId, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", 0);
                jsonObject.put("errMsg", "");
                jsonObject.put("type", "transferGroupOwner");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(jsonObject);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", errCode);
                jsonObject.put("errMsg", errMsg);
                jsonObject.put("type", "transferGroupOwner");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(jsonObject);
                }
            }
        });
    }

    /**
     * 获取入群请求未决列表
     */
    public void getGroupApplicationList(final JSCallback jsCallback) {
        V2TIMManager.getGroupManager().getGroupApplicationList(new V2TIMValueCallback<V2TIMGroupApplicationResult>() {
            @Override
            public void onSuccess(V2TIMGroupApplicationResult v2TIMGroupApplicationResult) {
                // The SDK's list replaces mApplicationGroupList before the reply is built. The
                // 'index' values sent to JS therefore match positions in this list until the next
                // successful fetch.
                mApplicationGroupList = v2TIMGroupApplicationResult.getGroupApplicationList();
                JSONObject jsonObject = new JSONObject();
                try {
                    List<JSONObject> groupApplicationList = new ArrayList<>();
                    int i = 0;
                    for (V2TIMGroupApplication v2TIMGroupApplication : v2TIMGroupApplicationResult.getGroupApplicationList()) {
                        JSONObject groupApplication = new JSONObject();
                        groupApplication.put("groupId", v2TIMGroupApplication.getGroupID());
                        groupApplication.put("fromUser", v2TIMGroupApplication.getFromUser());
                        groupApplication.put("fromUserName", v2TIMGroupApplication.getFromUserNickName());
                        groupApplication.put("fromUserAvatar", v2TIMGroupApplication.getFromUserFaceUrl());
                        groupApplication.put("toUser", v2TIMGroupApplication.getToUser());
                        groupApplication.put("addTime", v2TIMGroupApplication.getAddTime());
                        groupApplication.put("requestMsg", v2TIMGroupApplication.getRequestMsg());
                        groupApplication.put("handledMsg", v2TIMGroupApplication.getHandledMsg());
                        // The application type goes under the key 'getType'.
                        groupApplication.put("getType", v2TIMGroupApplication.getType());
                        groupApplication.put("handleStatus", v2TIMGroupApplication.getHandleStatus());
                        groupApplication.put("handleResult", v2TIMGroupApplication.getHandleResult());
                        // Post-increment: the first application gets index 0, the second 1, and so
                        // on.
                        groupApplication.put("index", i++);
                        groupApplicationList.add(groupApplication);
                    }
                    jsonObject.put("code", 0);
                    jsonObject.put("errMsg", "");
                    jsonObject.put("groupApplicationList", groupApplicationList);
                    jsonObject.put("type", "getGroupApplicationList");
                    if (jsCallback != null) {
                        jsCallback.invokeAndKeepAlive(jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", errCode);
                jsonObject.put("errMsg", errMsg);
                jsonObject.put("type", "getGroupApplicationList");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(jsonObject);
                }
            }
        });
    }

    /**
     * 同意入群申请
     */
    public void acceptGroupApplication(JSONObject jsonObject, final JSCallback jsCallback) {
        // index defaults to 0, so a call without 'index' acts on the first fetched application
        // when one exists.
        int index = 0;
        if (jsonObject.containsKey("index")) {
            index = jsonObject.getIntValue("index");
        }
        V2TIMGroupApplication application = new V2TIMGroupApplication();
        // Out-of-range or negative indexes fall back to a new empty V2TIMGroupApplication, and the
        // SDK's answer to it is passed on. With three fetched, index 2 picks the last, while index
        // 3 or -1 picks the empty one.
        if (index >= 0 && index < mApplicationGroupList.size()) {
            application = mApplicationGroupList.get(index);
        }

        String reason = "";
        if (jsonObject.containsKey("reason")) {
            reason = jsonObject.getString("reason");
        }
        V2TIMManager.getGroupManager().acceptGroupApplication(application, reason, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", 0);
                jsonObject.put("errMsg", "");
                jsonObject.put("type", "acceptGroupApplication");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(jsonObject);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", errCode);
                jsonObject.put("errMsg", errMsg);
                jsonObject.put("type", "acceptGroupApplication");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(jsonObject);
                }
            }
        });
    }

    public void refuseGroupApplication(JSONObject options, JSCallback jsCallback) {
        // Same rules as acceptGroupApplication: a missing index means 0 and a missing reason an
        // empty string.
        int index = options.containsKey("index") ? options.getIntValue("index") : 0;
        String reason = options.containsKey("reason") ? options.getString("reason") : "";
        V2TIMGroupApplication v2TIMGroupApplication = new V2TIMGroupApplication();
        // Out-of-range indexes leave the new empty application in place.
        if (index >= 0 && index < mApplicationGroupList.size()) {
            v2TIMGroupApplication = mApplicationGroupList.get(index);
        }
        V2TIMManager.getGroupManager().refuseGroupApplication(v2TIMGroupApplication, reason, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                JSONObject object = new JSONObject();
                object.put("code", code);
                object.put("errMsg", desc);
                object.put("type", "refuseGroupApplication");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(object);
                }
            }

            @Override
            public void onSuccess() {
                JSONObject object = new JSONObject();
                object.put("code", 0);
                object.put("errMsg", "");
                object.put("type", "refuseGroupApplication");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(object);
                }
            }
        });
    }

    public void setGroupApplicationRead(JSCallback jsCallback) {
        // Takes no options; only the SDK's outcome is reported.
        V2TIMManager.getGroupManager().setGroupApplicationRead(new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                JSONObject object = new JSONObject();
                object.put("code", code);
                object.put("errMsg", desc);
                object.put("type", "setGroupApplicationRead");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(object);
                }
            }

            @Override
            public void onSuccess() {
                JSONObject object = new JSONObject();
                object.put("code", 0);
                object.put("errMsg", "");
                object.put("type", "setGroupApplicationRead");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(object);
                }
            }
        });
    }

    /**
     * 获取会话列表
     */
    public void getConversationList(JSONObject options, JSCallback jsCallback) {
        // nextSeq and count default to 0 when absent.
        int nextSeq = options.containsKey("nextSeq") ? options.getIntValue("nextSeq") : 0;
        int count = options.containsKey("count") ? options.getIntValue("count") : 0;
        V2TIMManager.getConversationManager().getConversationList(nextSeq, count,
                new V2TIMValueCallback<V2TIMConversationResult>() {
                    @Override
                    public void onSuccess(V2TIMConversationResult v2TIMConversationResult) {
                        try {
                            JSONObject object = new JSONObject();
                            List<JSONObject> conversationList = new ArrayList<>();
                            for (V2TIMConversation conversation : v2TIMConversationResult.getConversationList()) {
                                JSONObject conversationObj = new JSONObject();
                                // showName, conversationId, recvOpt, unreadCount, userId and the
                                // draft fields are always put; groupId and avatar only when set.
                                conversationObj.put("showName", conversation.getShowName());
                                if (conversation.getGroupID() != null) {
                                    conversationObj.put("groupId", conversation.getGroupID());
                                }
                                if (conversation.getFaceUrl() != null) {
                                    conversationObj.put("avatar", conversation.getFaceUrl());
                                }
                                conversationObj.put("conversationId", conversation.getConversationID());
                                if (conversation.getLastMessage() != null) {
                                    // The last message is converted with convertMessageToObj, so
                                    // it has the same layout as history entries.
                                    JSONObject lastMessage = convertMessageToObj(conversation.getLastMessage());
                                    conversationObj.put("lastMessage", lastMessage);
                                }
                                conversationObj.put("recvOpt", conversation.getRecvOpt());
                                conversationObj.put("unreadCount", conversation.getUnreadCount());
                                conversationObj.put("userId", conversation.getUserID());
                                // The draft text is sent under the key 'drafText', spelled that
                                // way.
                                conversationObj.put("drafText", conversation.getDraftText());
                                conversationObj.put("draftTimestamp", conversation.getDraftTimestamp());
                                conversationObj.put("type", conversation.getType());
                                conversationList.add(conversationObj);
                            }
                            object.put("code", 0);
                            object.put("errMsg", "");
                            object.put("conversationList", conversationList);
                            // 'nextSeq' is the cursor for the next call.
                            object.put("nextSeq", v2TIMConversationResult.getNextSeq());
                            object.put("type", "getConversationList");
                            if (jsCallback != null) {
                                jsCallback.invokeAndKeepAlive(object);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }

                    }

                    @Override
                    public void onError(int code, String desc) {
                        JSONObject object = new JSONObject();
                        object.put("code", code);
                        object.put("errMsg", desc);
                        object.put("type", "getConversationList");
                        if (jsCallback != null) {
                            jsCallback.invokeAndKeepAlive(object);
                        }
                    }
                });
    }

    public void getConversation(JSONObject options, JSCallback jsCallback) {
        // An absent ID sends an empty string to the SDK.
        String conversationId = options.containsKey("conversationId") ? options.getString("conversationId") : "";
        V2TIMManager.getConversationManager().getConversation(conversationId, new V2TIMValueCallback<V2TIMConversation>() {
            @Override
            public void onSuccess(V2TIMConversation v2TIMConversation) {
                JSONObject object = new JSONObject();
                // A null conversation still gets a reply, carrying only the type and no
                // 'conversation' key.
                if (v2TIMConversation != null) {
                    JSONObject conversationObj = new JSONObject();
                    if (v2TIMConversation.getConversationID() != null) {
                        conversationObj.put("conversationId", v2TIMConversation.getConversationID());
                    }
                    conversationObj.put("type", v2TIMConversation.getType());
                    if (v2TIMConversation.getUserID() != null) {
                        conversationObj.put("userId", v2TIMConversation.getUserID());
                    }
                    if (v2TIMConversation.getGroupID() != null) {
                        conversationObj.put("groupId", v2TIMConversation.getGroupID());
                    }
                    if (v2TIMConversation.getShowName() != null) {
                        conversationObj.put("showName", v2TIMConversation.getShowName());
                    }
                    if (v2TIMConversation.getFaceUrl() != null) {
                        conversationObj.put("avatar", v2TIMConversation.getFaceUrl());
                    }
                    if (v2TIMConversation.getLastMessage() != null) {
                        JSONObject lastMessage = convertMessageToObj(v2TIMConversation.getLastMessage());
                        conversationObj.put("lastMessage", lastMessage);
                    }
                    conversationObj.put("unreadCount", v2TIMConversation.getUnreadCount());
                    object.put("conversation", conversationObj);
                }
                // This success reply carries no 'code' or 'errMsg', so JS tells it from a failure
                // by the missing 'code'.
                object.put("type", "getConversation");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(object);
                }
            }

            @Override
            public void onError(int code, String desc) {
                JSONObject object = new JSONObject();
                object.put("code", code);
                object.put("errMsg", desc);
                object.put("type", "getConversation");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(object);
                }
            }
        });
    }

    /**
     * Answers synchronously through the return value, not a callback. 'loginStatus' is the SDK's
     * own numeric status.
     */
    public JSONObject getLoginStatus() {
        int loginStatus = V2TIMManager.getInstance().getLoginStatus();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("loginStatus", loginStatus);
        jsonObject.put("type", "getLoginStatus");
        return jsonObject;
    }

    /**
     * 删除会话
     */
    public void deleteConversation(JSONObject options, JSCallback jsCallback) {
        // An absent ID sends an empty string.
        String conversationId = options.containsKey("conversationId") ? options.getString("conversationId") : "";
        V2TIMManager.getConversationManager().deleteConversation(conversationId, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                JSONObject object = new JSONObject();
                object.put("code", 0);
                object.put("errMsg", "");
                object.put("type", "deleteConversation");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(object);
                }
            }

            @Override
            public void onError(int code, String desc) {
                JSONObject object = new JSONObject();
                object.put("code", code);
                object.put("errMsg", desc);
                object.put("type", "deleteConversation");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(object);
                }
            }
        });

    }

    /**
     * 获取用户信息
     */
    public void getUsersInfo(JSONObject options, JSCallback jsCallback) {
        JSONArray defaultArr = new JSONArray();
        // Without 'userIdList' an empty array is read, and an empty ID list goes to the SDK.
        JSONArray userIdList =
                options.containsKey("userIdList") ? options.getJSONArray("userIdList") : defaultArr;
        List userIDList = new ArrayList<>();
        for (Object item : userIdList) {
            userIDList.add(item);
        }
        V2TIMManager.getInstance().getUsersInfo(userIDList, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            // 获取用户资料成功回调
            @Override
            public void onSuccess(final List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                try {
                    JSONObject object = new JSONObject();
                    List<JSONObject> userFullInfoList = new ArrayList<>();
                    for (V2TIMUserFullInfo fullInfo : v2TIMUserFullInfos) {
                        JSONObject userFullInfo = new JSONObject();
                        // The signature is sent here as 'signature', but as 'selfSignature' in the
                        // friend and self-info events.
                        userFullInfo.put("userName", fullInfo.getNickName());
                        userFullInfo.put("userAvatar", fullInfo.getFaceUrl());
                        userFullInfo.put("signature", fullInfo.getSelfSignature());
                        userFullInfo.put("userId", fullInfo.getUserID());
                        userFullInfo.put("gender", fullInfo.getGender());
                        userFullInfo.put("allowType", fullInfo.getAllowType());
                        userFullInfoList.add(userFullInfo);
                    }
                    object.put("code", 0);
                    object.put("errMsg", "");
                    object.put("members", userFullInfoList);
                    object.put("type", "getUsersInfo");
                    if (jsCallback != null) {
                        jsCallback.invokeAndKeepAlive(object);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // 获取用户资料失败回调
            @Override
            public void onError(int code, String desc) {
                JSONObject object = new JSONObject();
                object.put("code", code);
                object.put("errMsg", desc);
                object.put("type", "getUsersInfo");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(object);
                }

            }
        });
    }

    /**
     * 设置个人资料
     */
    public void setSelfProfile(final JSONObject options,final JSCallback jsCallback) {
        // Runs on the main thread. Once unInitialize has cleared the handler, neither the SDK nor
        // JS is called.
        runOnHandlerThread(new Runnable() {
            @Override
            public void run() {
                // Absent keys still set their field, to an empty string or 0. A call that gives
                // only 'gender' therefore also sends an empty nickname and avatar.
                String userName = options.containsKey("userName") ? options.getString("userName") : "";
                String userAvatar = options.containsKey("userAvatar") ? options.getString("userAvatar") : "";
                int gender = options.containsKey("gender") ? options.getInteger("gender") : 0;
                V2TIMUserFullInfo userInfo = new V2TIMUserFullInfo();
                userInfo.setNickname(userName);
                userInfo.setFaceUrl(userAvatar);
                userInfo.setGender(gender);
                V2TIMManager.getInstance().setSelfInfo(userInfo, new V2TIMCallback() {
                    // 资料修改失败回调
                    @Override
                    public void onError(int code, String desc) {
                        JSONObject object = new JSONObject();
                        object.put("code", code);
                        object.put("errMsg", desc);
                        object.put("type", "setSelfProfile");
                        if (jsCallback != null) {
                            jsCallback.invokeAndKeepAlive(object);
                        }
                    }

                    // 资料修改成功回调
                    @Override
                    public void onSuccess() {
                        // Success is logged at error level as well as sent to JS.
                        Log.e(TAG, "modifySelfProfile success");
                        JSONObject object = new JSONObject();
                        object.put("code", 0);
                        object.put("errMsg", "");
                        object.put("type", "setSelfProfile");
                        if (jsCallback != null) {
                            jsCallback.invokeAndKeepAlive(object);
                        }
                    }
                });
            }
        });
    }

    /**
     * 发送群聊文本消息
     */
    public void sendGroupTextMessage(JSONObject options, JSCallback jsCallback) {
        // Group send: the receiver argument is an empty string and groupId names the target.
        // priority defaults to 0 and onlineUserOnly to false.
        String textMsg = options.containsKey("textMsg") ? options.getString("textMsg") : "";
        String groupId = options.containsKey("groupId") ? options.getString("groupId") : "";
        int priority = options.containsKey("priority") ? options.getIntValue("priority") : 0;
        boolean onlineUserOnly = options.containsKey("onlineUserOnly") ?
                options.getBoolean("onlineUserOnly") : false;
        V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createTextMessage(textMsg);
        V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, "", groupId,
                priority, onlineUserOnly, null, new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onSuccess(V2TIMMessage message) {
                        if (jsCallback != null) {
                            JSONObject object = new JSONObject();
                            object.put("code", 0);
                            object.put("errMsg", "");
                            // msgId is read from the message created here, not from the callback's
                            // argument. Failures send an empty msgId.
                            object.put("msgId", v2TIMMessage.getMsgID());
                            object.put("type", "sendGroupTextMessage");
                            jsCallback.invokeAndKeepAlive(object);
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                        if (jsCallback != null) {
                            JSONObject object = new JSONObject();
                            object.put("code", code);
                            object.put("errMsg", desc);
                            object.put("msgId", "");
                            object.put("type", "sendGroupTextMessage");
                            jsCallback.invokeAndKeepAlive(object);
                        }

                    }

                    // Text sends ignore progress events, so JS gets only the final reply.
                    @Override
                    public void onProgress(int progress) {
                    }

                });
        mMessageList.add(v2TIMMessage);
    }

    public void sendGroupCustomMessage(JSONObject options, JSCallback jsCallback) {
        String customMsg = options.containsKey("customMsg") ? options.getString("customMsg") : "";
        // The string is encoded with the platform default charset; onRecvNewMessage decodes custom
        // data the same way.
        byte[] bytes = customMsg.getBytes();
        String groupId = options.containsKey("groupId") ? options.getString("groupId") : "";
        int priority = options.containsKey("priority") ? options.getIntValue("priority") : 0;
        boolean onlineUserOnly = options.containsKey("onlineUserOnly") ?
                options.getBoolean("onlineUserOnly") : false;
        V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createCustomMessage(bytes);
        V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, "", groupId,
                priority, onlineUserOnly, null, new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onSuccess(V2TIMMessage message) {
                        if (jsCallback != null) {
                            JSONObject object = new JSONObject();
                            object.put("code", 0);
                            object.put("errMsg", "");
                            // Same reply layout as sendGroupTextMessage, under its own type tag.
                            object.put("msgId", v2TIMMessage.getMsgID());
                            object.put("type", "sendGroupCustomMessage");
                            jsCallback.invokeAndKeepAlive(object);
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                        if (jsCallback != null) {
                            JSONObject object = new JSONObject();
                            object.put("code", code);
                            object.put("errMsg", desc);
                            object.put("msgId", "");
                            object.put("type", "sendGroupCustomMessage");
                            jsCallback.invokeAndKeepAlive(object);
                        }

                    }

                    @Override
                    public void onProgress(int progress) {
                    }

                });
        mMessageList.add(v2TIMMessage);
    }

    /**
     * 发送C2C单聊消息
     */
    public void sendC2CTextMessage(JSONObject options, JSCallback jsCallback) {
        // C2C send: userId names the peer and the group argument is an empty string.
        String textMsg = options.containsKey("textMsg") ? options.getString("textMsg") : "";
        String userId = options.containsKey("userId") ? options.getString("userId") : "";
        // Priority is read with getInteger here, while the group sends use getIntValue.
        int priority = options.containsKey("priority") ? options.getInteger("priority") : 0;
        boolean onlineUserOnly = options.containsKey("onlineUserOnly") ?
                options.getBoolean("onlineUserOnly") : false;
        V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createTextMessage(textMsg);
        V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, userId, "",
                priority, onlineUserOnly, null, new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onSuccess(V2TIMMessage message) {
                        if (jsCallback != null) {
                            JSONObject object = new JSONObject();
                            object.put("code", 0);
                            object.put("errMsg", "");
                            object.put("msgId", v2TIMMessage.getMsgID());
                            object.put("type", "sendC2CTextMessage");
                            jsCallback.invokeAndKeepAlive(object);
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                        if (jsCallback != null) {
                            JSONObject object = new JSONObject();
                            object.put("code", code);
                            object.put("errMsg", desc);
                            object.put("msgId", "");
                            object.put("type", "sendC2CTextMessage");
                            jsCallback.invokeAndKeepAlive(object);
                        }

                    }

                    @Override
                    public void onProgress(int progress) {
                    }

                });
        mMessageList.add(v2TIMMessage);
    }

    /**
     * 发送C2C单聊定制消息
     */
    public void sendC2CCustomMessage(JSONObject options, JSCallback jsCallback) {
        String customMsg = options.containsKey("customMsg") ? options.getString("customMsg") : "";
        // The bytes come from the platform default charset, as for group custom messages.
        byte[] bytes = customMsg.getBytes();
        String userId = options.containsKey("userId") ? options.getString("userId") : "";
        int priority = options.containsKey("priority") ? options.getInteger("priority") : 0;
        boolean onlineUserOnly = options.containsKey("onlineUserOnly") ?
                options.getBoolean("onlineUserOnly") : false;
        V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createCustomMessage(bytes);
        V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, userId, "",
                priority, onlineUserOnly, null, new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onSuccess(V2TIMMessage message) {
                        if (jsCallback != null) {
                            JSONObject object = new JSONObject();
                            object.put("code", 0);
                            object.put("errMsg", "");
                            object.put("msgId", v2TIMMessage.getMsgID());
                            object.put("type", "sendC2CCustomMessage");
                            jsCallback.invokeAndKeepAlive(object);
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                        if (jsCallback != null) {
                            JSONObject object = new JSONObject();
                            object.put("code", code);
                            object.put("errMsg", desc);
                            object.put("msgId", "");
                            object.put("type", "sendC2CCustomMessage");
                            jsCallback.invokeAndKeepAlive(object);
                        }

                    }

                    @Override
                    public void onProgress(int progress) {
                    }

                });
        mMessageList.add(v2TIMMessage);
    }

    /**
     * 发送表情消息（单聊或群聊）
     */
    public void sendFaceMessage(JSONObject options, JSCallback jsCallback) {
        // Face index and data default to 0 and an empty string, and the data is encoded with the
        // platform default charset.
        int faceIndex = options.containsKey("faceIndex") ? options.getInteger("faceIndex") : 0;
        String faceData = options.containsKey("faceData") ? options.getString("faceData") : "";
        String userId = options.containsKey("userId") ? options.getString("userId") : "";
        // userId and groupId both default to an empty string and both go to sendMessage, so the
        // caller sets whichever target applies.
        String groupId = options.containsKey("groupId") ? options.getString("groupId") : "";
        boolean onlineUserOnly = options.containsKey("onlineUserOnly") ?
                options.getBoolean("onlineUserOnly") : false;
        V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createFaceMessage(faceIndex,
                faceData.getBytes());
        // Priority is fixed at 0; no 'priority' option is read.
        V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, userId, groupId,
                0, onlineUserOnly, null, new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onSuccess(V2TIMMessage message) {
                        if (jsCallback != null) {
                            JSONObject object = new JSONObject();
                            object.put("code", 0);
                            object.put("errMsg", "");
                            object.put("msgId", v2TIMMessage.getMsgID());
                            object.put("type", "sendFaceMessage");
                            jsCallback.invokeAndKeepAlive(object);
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                        if (jsCallback != null) {
                            JSONObject object = new JSONObject();
                            object.put("code", code);
                            object.put("errMsg", desc);
                            object.put("msgId", "");
                            object.put("type", "sendFaceMessage");
                            jsCallback.invokeAndKeepAlive(object);
                        }
                    }

                    @Override
                    public void onProgress(int progress) {
                    }

                });
        mMessageList.add(v2TIMMessage);
    }

    /**
     * 创建一个群
     */
    public void createGroup(JSONObject options, JSCallback jsCallback) {
        // All three values default to an empty string.
        String groupType = options.containsKey("groupType") ? options.getString("groupType") : "";
        String groupId = options.containsKey("groupId") ? options.getString("groupId") : "";
        String groupName = options.containsKey("groupName") ? options.getString("groupName") : "";
        V2TIMManager.getInstance().createGroup(groupType, groupId, groupName, new
                V2TIMValueCallback<String>() {
                    @Override
                    public void onSuccess(String groupId) {
                        JSONObject object = new JSONObject();
                        object.put("code", 0);
                        object.put("errMsg", "");
                        // The reply's groupId is the one the SDK callback returns, not the one
                        // requested.
                        object.put("groupId", groupId);
                        object.put("type", "createGroup");
                        if (jsCallback != null) {
                            jsCallback.invokeAndKeepAlive(object);
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                        JSONObject object = new JSONObject();
                        object.put("code", code);
                        object.put("errMsg", desc);
                        object.put("type", "createGroup");
                        if (jsCallback != null) {
                            jsCallback.invokeAndKeepAlive(object);
                        }
                    }
                });
    }

    /**
     * 加入一个群
     */
    public void joinGroup(final JSONObject options, final JSCallback jsCallback) {
        runOnHandlerThread(new Runnable() {
            @Override
            public void run() {
                // Options are read inside the posted runnable, on the main thread when it runs.
                String groupId = options.containsKey("groupId") ? options.getString("groupId") : "";
                // The join message argument is null.
                V2TIMManager.getInstance().joinGroup(groupId, null, new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        JSONObject object = new JSONObject();
                        object.put("code", 0);
                        object.put("errMsg", "");
                        object.put("type", "joinGroup");
                        if (jsCallback != null) {
                            jsCallback.invokeAndKeepAlive(object);
                        }

                    }

                    @Override
                    public void onError(int code, String desc) {
                        JSONObject object = new JSONObject();
                        object.put("code", code);
                        object.put("errMsg", desc);
                        object.put("type", "joinGroup");
                        if (jsCallback != null) {
                            jsCallback.invokeAndKeepAlive(object);
                        }
                    }
                });
            }
        });
    }

    /**
     * 退出一个群
     */
    public void quitGroup(final JSONObject options, final JSCallback jsCallback) {
        runOnHandlerThread(new Runnable() {
            @Override
            public void run() {
                // Options are read on the main thread when the runnable runs. A cleared handler
                // means no quit and no reply.
                String groupId = options.containsKey("groupId") ? options.getString("groupId") : "";
                V2TIMManager.getInstance().quitGroup(groupId, new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        JSONObject object = new JSONObject();
                        object.put("code", 0);
                        object.put("errMsg", "");
                        object.put("type", "quitGroup");
                        if (jsCallback != null) {
                            jsCallback.invokeAndKeepAlive(object);
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                        JSONObject object = new JSONObject();
                        object.put("code", code);
                        object.put("errMsg", desc);
                        object.put("type", "quitGroup");
                        if (jsCallback != null) {
                            jsCallback.invokeAndKeepAlive(object);
                        }
                    }
                });
            }
        });
    }

    /**
     * Unlike destroyGroup, this runs at once, does not check mLoginSuccess and leaves the group ID
     * out of its reply, though both use the type 'deleteGroup'.
     */
    public void deleteGroup(JSONObject data, JSCallback callback) {
        String groupId = "";
        if (data.containsKey("groupId")) {
            groupId = data.getString("groupId");
        }
        V2TIMManager.getInstance().dismissGroup(groupId, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                JSONObject res = new JSONObject();
                res.put("code", code);
                res.put("errMsg", desc);
                res.put("type", "deleteGroup");
                if (callback != null) {
                    callback.invokeAndKeepAlive(res);
                }
            }

            @Override
            public void onSuccess() {
                JSONObject res = new JSONObject();
                res.put("code", 0);
                res.put("errMsg", "");
                res.put("type", "deleteGroup");
                if (callback != null) {
                    callback.invokeAndKeepAlive(res);
                }
            }
        });
    }

    public void setGroupMemberMuteTime(JSONObject data, JSCallback callback) {
        String groupId = "";
        if (data.containsKey("groupId")) {
            groupId = data.getString("groupId");
        }
        String userId = "";
        if (data.containsKey("userId")) {
            userId = data.getString("userId");
        }
        // Same SDK call and 'stime' key as muteGroupMember; only the reply type differs.
        int seconds = 0;
        if (data.containsKey("stime")) {
            seconds = data.getIntValue("stime");
        }
        V2TIMManager.getGroupManager().muteGroupMember(groupId, userId, seconds, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                JSONObject res = new JSONObject();
                res.put("code", code);
                res.put("errMsg", desc);
                res.put("type", "setGroupMemberMuteTime");
                if (callback != null) {
                    callback.invokeAndKeepAlive(res);
                }
            }

            @Override
            public void onSuccess() {
                JSONObject res = new JSONObject();
                res.put("code", 0);
                res.put("errMsg", "");
                res.put("type", "setGroupMemberMuteTime");
                if (callback != null) {
                    callback.invokeAndKeepAlive(res);
                }
            }
        });
    }

    public void sendImageMessage(JSONObject data, JSCallback callback) {
        String imagePath = "";
        if (data.containsKey("path")) {
            imagePath = data.getString("path");
        }
        // userId and groupId default to null here, not to empty strings as in the text senders.
        String userId = null;
        if (data.containsKey("userId")) {
            userId = data.getString("userId");
        }
        String groupId = null;
        if (data.containsKey("groupId")) {
            groupId = data.getString("groupId");
        }
        int priority = 0;
        if (data.containsKey("priority")) {
            priority = data.getIntValue("priority");
        }
        boolean onlineUserOnly = false;
        if (data.containsKey("onlineUserOnly")) {
            onlineUserOnly = data.getBoolean("onlineUserOnly");
        }
        // The image is created from a local file path, and an absent 'path' passes an empty
        // string.
        V2TIMMessage message = V2TIMManager.getMessageManager().createImageMessage(imagePath);
        V2TIMManager.getMessageManager().sendMessage(message, userId, groupId, priority, onlineUserOnly, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                JSONObject res = new JSONObject();
                res.put("code", code);
                res.put("errMsg", desc);
                res.put("msgId", "");
                res.put("type", "sendImageMessage");
                if (callback != null) {
                    callback.invokeAndKeepAlive(res);
                }
            }

            @Override
            public void onSuccess(V2TIMMessage sentMessage) {
                JSONObject res = new JSONObject();
                res.put("code", 0);
                res.put("errMsg", "");
                // msgId comes from the message created here.
                res.put("msgId", message.getMsgID());
                res.put("type", "sendImageMessage");
                if (callback != null) {
                    callback.invokeAndKeepAlive(res);
                }
            }

            @Override
            public void onProgress(int progress) {
                // Progress replies carry 'progress' and the type 'sendImageMessageProgress', a
                // different tag from the final reply's.
                JSONObject res = new JSONObject();
                res.put("progress", progress);
                res.put("type", "sendImageMessageProgress");
                if (callback != null) {
                    callback.invokeAndKeepAlive(res);
                }
            }
        });

        mMessageList.add(message);
    }

    public void sendSoundMessage(JSONObject data, JSCallback callback) {
        String soundPath = "";
        if (data.containsKey("path")) {
            soundPath = data.getString("path");
        }
        String userId = null;
        if (data.containsKey("userId")) {
            userId = data.getString("userId");
        }
        String groupId = null;
        if (data.containsKey("groupId")) {
            groupId = data.getString("groupId");
        }
        // duration defaults to 0 when absent.
        int duration = 0;
        if (data.containsKey("duration")) {
            duration = data.getIntValue("duration");
        }
        int priority = 0;
        if (data.containsKey("priority")) {
            priority = data.getIntValue("priority");
        }
        boolean onlineUserOnly = false;
        if (data.containsKey("onlineUserOnly")) {
            onlineUserOnly = data.getBoolean("onlineUserOnly");
        }
        V2TIMMessage message = V2TIMManager.getMessageManager().createSoundMessage(soundPath, duration);
        V2TIMManager.getMessageManager().sendMessage(message, userId, groupId, priority, onlineUserOnly, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                JSONObject res = new JSONObject();
                res.put("code", code);
                res.put("errMsg", desc);
                res.put("msgId", "");
                res.put("type", "sendSoundMessage");
                if (callback != null) {
                    callback.invokeAndKeepAlive(res);
                }
            }

            @Override
            public void onSuccess(V2TIMMessage sentMessage) {
                JSONObject res = new JSONObject();
                res.put("code", 0);
                res.put("errMsg", "");
                res.put("msgId", message.getMsgID());
                res.put("type", "sendSoundMessage");
                if (callback != null) {
                    callback.invokeAndKeepAlive(res);
                }
            }

            @Override
            public void onProgress(int progress) {
                // Progress replies use the tag 'sendSoundMessageProgress'.
                JSONObject res = new JSONObject();
                res.put("progress", progress);
                res.put("type", "sendSoundMessageProgress");
                if (callback != null) {
                    callback.invokeAndKeepAlive(res);
                }
            }
        });

        mMessageList.add(message);
    }

    public void sendVideoMessage(JSONObject data, JSCallback callback) {
        String videoFilePath = "";
        if (data.containsKey("path")) {
            videoFilePath = data.getString("path");
        }
        // 'type' here is the video format string for createVideoMessage. It shares its name with
        // the reply's 'type' key but is unrelated to it.
        String type = "";
        if (data.containsKey("type")) {
            type = data.getString("type");
        }
        // Path of the snapshot image, empty when absent.
        String snapshotPath = "";
        if (data.containsKey("snapshotPath")) {
            snapshotPath = data.getString("snapshotPath");
        }
        String userId = null;
        if (data.containsKey("userId")) {
            userId = data.getString("userId");
        }
        String groupId = null;
        if (data.containsKey("groupId")) {
            groupId = data.getString("groupId");
        }
        int duration = 0;
        if (data.containsKey("duration")) {
            duration = data.getIntValue("duration");
        }
        int priority = 0;
        if (data.containsKey("priority")) {
            priority = data.getIntValue("priority");
        }
        boolean onlineUserOnly = false;
        if (data.containsKey("onlineUserOnly")) {
            onlineUserOnly = data.getBoolean("onlineUserOnly");
        }
        V2TIMMessage message = V2TIMManager.getMessageManager().createVideoMessage(videoFilePath, type, duration, snapshotPath);
        V2TIMManager.getMessageManager().sendMessage(message, userId, groupId, priority, onlineUserOnly, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                JSONObject res = new JSONObject();
                res.put("code", code);
                res.put("errMsg", desc);
                res.put("msgId", "");
                res.put("type", "sendVideoMessage");
                if (callback != null) {
                    callback.invokeAndKeepAlive(res);
                }
            }

            @Override
            public void onSuccess(V2TIMMessage sentMessage) {
                JSONObject res = new JSONObject();
                res.put("code", 0);
                res.put("errMsg", "");
                res.put("msgId", message.getMsgID());
                res.put("type", "sendVideoMessage");
                if (callback != null) {
                    callback.invokeAndKeepAlive(res);
                }
            }

            @Override
            public void onProgress(int progress) {
                // Progress replies use the tag 'sendVideoMessageProgress'.
                JSONObject res = new JSONObject();
                res.put("progress", progress);
                res.put("type", "sendVideoMessageProgress");
                if (callback != null) {
                    callback.invokeAndKeepAlive(res);
                }
            }
        });

        mMessageList.add(message);
    }

    public void sendFileMessage(JSONObject data, JSCallback callback) {
        String filePath = "";
        if (data.containsKey("path")) {
            filePath = data.getString("path");
        }
        String userId = null;
        if (data.containsKey("userId")) {
            userId = data.getString("userId");
        }
        String groupId = null;
        if (data.containsKey("groupId")) {
            groupId = data.getString("groupId");
        }
        // fileName defaults to an empty string.
        String fileName = "";
        if (data.containsKey("fileName")) {
            fileName = data.getString("fileName");
        }
        int priority = 0;
        if (data.containsKey("priority")) {
            priority = data.getIntValue("priority");
        }
        boolean onlineUserOnly = false;
        if (data.containsKey("onlineUserOnly")) {
            onlineUserOnly = data.getBoolean("onlineUserOnly");
        }
        V2TIMMessage message = V2TIMManager.getMessageManager().createFileMessage(filePath, fileName);
        V2TIMManager.getMessageManager().sendMessage(message, userId, groupId, priority, onlineUserOnly, null, new V2TIMSendCallback<V2TIMMessage>() {

            @Override
            public void onError(int code, String desc) {
                JSONObject res = new JSONObject();
                res.put("code", code);
                res.put("errMsg", desc);
                res.put("msgId", "");
                res.put("type", "sendFileMessage");
                if (callback != null) {
                    callback.invokeAndKeepAlive(res);
                }
            }

            @Override
            public void onSuccess(V2TIMMessage sentMessage) {
                JSONObject res = new JSONObject();
                res.put("code", 0);
                res.put("errMsg", "");
                res.put("msgId", message.getMsgID());
                res.put("type", "sendFileMessage");
                if (callback != null) {
                    callback.invokeAndKeepAlive(res);
                }
            }

            @Override
            public void onProgress(int progress) {
                // Progress replies use the tag 'sendFileMessageProgress'.
                JSONObject res = new JSONObject();
                res.put("progress", progress);
                res.put("type", "sendFileMessageProgress");
                if (callback != null) {
                    callback.invokeAndKeepAlive(res);
                }
            }
        });

        mMessageList.add(message);
    }

    public void sendLocationMessage(JSONObject data, JSCallback callback) {
        // The description is read from 'des', while received location replies use 'desc'.
        String description = "";
        if (data.containsKey("des")) {
            description = data.getString("des");
        }
        // Coordinates pass through float, which keeps about seven significant digits. 116.397128
        // becomes roughly 116.39713, so the precision near 100 degrees is about 0.00001 degrees.
        float longitude = 0;
        if (data.containsKey("longitude")) {
            longitude = data.getFloatValue("longitude");
        }
        float latitude = 0;
        if (data.containsKey("latitude")) {
            latitude = data.getFloatValue("latitude");
        }
        String userId = null;
        if (data.containsKey("userId")) {
            userId = data.getString("userId");
        }
        String groupId = null;
        if (data.containsKey("groupId")) {
            groupId = data.getString("groupId");
        }
        int priority = 0;
        if (data.containsKey("priority")) {
            priority = data.getIntValue("priority");
        }
        boolean onlineUserOnly = false;
        if (data.containsKey("onlineUserOnly")) {
            onlineUserOnly = data.getBoolean("onlineUserOnly");
        }
        V2TIMMessage message = V2TIMManager.getMessageManager().createLocationMessage(description, longitude, latitude);
        V2TIMManager.getMessageManager().sendMessage(message, userId, groupId, priority, onlineUserOnly, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                JSONObject res = new JSONObject();
                res.put("code", code);
                res.put("errMsg", desc);
                res.put("msgId", "");
                res.put("type", "sendLocationMessage");
                if (callback != null) {
                    callback.invokeAndKeepAlive(res);
                }
            }

            @Override
            public void onSuccess(V2TIMMessage sentMessage) {
                JSONObject res = new JSONObject();
                res.put("code", 0);
                res.put("errMsg", "");
                res.put("msgId", message.getMsgID());
                res.put("type", "sendLocationMessage");
                if (callback != null) {
                    callback.invokeAndKeepAlive(res);
                }
            }

            @Override
            public void onProgress(int progress) {
                // Progress replies use the tag 'sendLocationMessageProgress'.
                JSONObject res = new JSONObject();
                res.put("progress", progress);
                res.put("type", "sendLocationMessageProgress");
                if (callback != null) {
                    callback.invokeAndKeepAlive(res);
                }
            }
        });

        mMessageList.add(message);
    }

    public void sendTextAtMessage(JSONObject data, JSCallback callback) {
        String textMsg = "";
        if (data.containsKey("textMsg")) {
            textMsg = data.getString("textMsg");
        }
        // 'userIdList' lists the users to mention, and its elements are copied unchanged into a
        // raw List.
        JSONArray jsonArray = new JSONArray();
        if (data.containsKey("userIdList")) {
            jsonArray = data.getJSONArray("userIdList");
        }
        List userIdList = new ArrayList<>();
        for (Object it : jsonArray) {
            userIdList.add(it);
        }
        String userId = null;
        if (data.containsKey("userId")) {
            userId = data.getString("userId");
        }
        String groupId = null;
        if (data.containsKey("groupId")) {
            groupId = data.getString("groupId");
        }
        int priority = 0;
        if (data.containsKey("priority")) {
            priority = data.getIntValue("priority");
        }
        boolean onlineUserOnly = false;
        if (data.containsKey("onlineUserOnly")) {
            onlineUserOnly = data.getBoolean("onlineUserOnly");
        }
        V2TIMMessage message = V2TIMManager.getMessageManager().createTextAtMessage(textMsg, userIdList);
        V2TIMManager.getMessageManager().sendMessage(message, userId, groupId, priority, onlineUserOnly, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                JSONObject res = new JSONObject();
                res.put("code", code);
                res.put("errMsg", desc);
                res.put("msgId", "");
                res.put("type", "sendTextAtMessage");
                if (callback != null) {
                    callback.invokeAndKeepAlive(res);
                }
            }

            @Override
            public void onSuccess(V2TIMMessage sentMessage) {
                JSONObject res = new JSONObject();
                res.put("code", 0);
                res.put("errMsg", "");
                res.put("msgId", message.getMsgID());
                res.put("type", "sendTextAtMessage");
                if (callback != null) {
                    callback.invokeAndKeepAlive(res);
                }
            }

            @Override
            public void onProgress(int progress) {
                // Progress replies keep the type 'sendTextAtMessage' and add 'progress', so JS
                // tells them from the final reply by the missing 'code'.
                JSONObject res = new JSONObject();
                res.put("progress", progress);
                res.put("type", "sendTextAtMessage");
                if (callback != null) {
                    callback.invokeAndKeepAlive(res);
                }
            }
        });

        mMessageList.add(message);
    }

    public void getJoinedGroupList(JSCallback callback) {
        V2TIMManager.getGroupManager().getJoinedGroupList(new V2TIMValueCallback<List<V2TIMGroupInfo>>() {
            @Override
            public void onError(int code, String desc) {
                JSONObject res = new JSONObject();
                res.put("code", code);
                res.put("errMsg", desc);
                res.put("type", "getJoinedGroupList");
                if (callback != null) {
                    callback.invokeAndKeepAlive(res);
                }
            }

            @Override
            public void onSuccess(List<V2TIMGroupInfo> v2TIMGroupInfos) {
                JSONObject json = new JSONObject();
                try {
                    List<JSONObject> jsonObjects = new ArrayList<>();
                    for (V2TIMGroupInfo v2TIMGroupInfo : v2TIMGroupInfos) {
                        JSONObject jo = new JSONObject();
                        // The four group fields are put even when null.
                        jo.put("groupId", v2TIMGroupInfo.getGroupID());
                        jo.put("groupName", v2TIMGroupInfo.getGroupName());
                        jo.put("groupType", v2TIMGroupInfo.getGroupType());
                        jo.put("groupAvatar", v2TIMGroupInfo.getFaceUrl());
                        jsonObjects.add(jo);
                    }
                    json.put("code", 0);
                    json.put("errMsg", "");
                    json.put("groupList", jsonObjects);
                    json.put("type", "getJoinedGroupList");
                    if (callback != null) {
                        callback.invokeAndKeepAlive(json);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void getFriendList(JSCallback callback) {
        V2TIMManager.getFriendshipManager().getFriendList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfo> v2TIMFriendInfos) {
                JSONObject json = new JSONObject();
                try {
                    List<JSONObject> jsonObjects = new ArrayList<>();
                    for (V2TIMFriendInfo v2TIMFriendInfo : v2TIMFriendInfos) {
                        JSONObject jo = new JSONObject();
                        // userId, friendRemark and friendGroups are always put, and 'userFullInfo'
                        // only when the SDK has a profile.
                        jo.put("userId", v2TIMFriendInfo.getUserID());
                        jo.put("friendRemark", v2TIMFriendInfo.getFriendRemark());
                        jo.put("friendGroups", v2TIMFriendInfo.getFriendGroups());
                        if (v2TIMFriendInfo.getUserProfile() != null) {
                            JSONObject userProfile = new JSONObject();
                            userProfile.put("userId", v2TIMFriendInfo.getUserProfile().getUserID());
                            userProfile.put("selfSignature", v2TIMFriendInfo.getUserProfile().getSelfSignature());
                            userProfile.put("allowType", v2TIMFriendInfo.getUserProfile().getAllowType());
                            userProfile.put("gender", v2TIMFriendInfo.getUserProfile().getGender());
                            // Unlike the friendship events, this profile includes nickname and
                            // avatar.
                            userProfile.put("userName", v2TIMFriendInfo.getUserProfile().getNickName());
                            userProfile.put("userAvatar", v2TIMFriendInfo.getUserProfile().getFaceUrl());
                            jo.put("userFullInfo", userProfile);
                        }
                        jsonObjects.add(jo);
                    }
                    json.put("code", 0);
                    json.put("errMsg", "");
                    json.put("friendList", jsonObjects);
                    json.put("type", "getFriendList");
                    if (callback != null) {
                        callback.invokeAndKeepAlive(json);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String desc) {
                JSONObject res = new JSONObject();
                res.put("code", code);
                res.put("errMsg", desc);
                res.put("type", "getFriendList");
                if (callback != null) {
                    callback.invokeAndKeepAlive(res);
                }
            }
        });
    }

    public void getFriendsInfo(JSONObject data, JSCallback callback) {
        JSONArray jsonArray = new JSONArray();
        if (data.containsKey("userIdList")) {
            jsonArray = data.getJSONArray("userIdList");
        }
        List userIdList = new ArrayList<>();
        for (Object it : jsonArray) {
            userIdList.add(it);
        }
        V2TIMManager.getFriendshipManager().getFriendsInfo(userIdList, new V2TIMValueCallback<List<V2TIMFriendInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfoResult> v2TIMFriendInfoResults) {
                JSONObject json = new JSONObject();
                try {
                    List<JSONObject> jsonObjects = new ArrayList<>();
                    for (V2TIMFriendInfoResult v2TIMFriendInfoResult : v2TIMFriendInfoResults) {
                        JSONObject jo = new JSONObject();
                        // Each entry has its own 'resultCode' and 'relation', so JS checks the
                        // entries one by one.
                        jo.put("resultCode", v2TIMFriendInfoResult.getResultCode());
                        jo.put("relation", v2TIMFriendInfoResult.getRelation());
                        if (v2TIMFriendInfoResult.getResultInfo() != null) {
                            jo.put("resultInfo", v2TIMFriendInfoResult.getResultInfo());
                        }
                        // 'friendInfo' is added only when present, and inside it optional fields
                        // are skipped when null.
                        if (v2TIMFriendInfoResult.getFriendInfo() != null) {
                            JSONObject friendInfo = new JSONObject();
                            if (v2TIMFriendInfoResult.getFriendInfo().getUserID() != null) {
                                friendInfo.put("userId", v2TIMFriendInfoResult.getFriendInfo().getUserID());
                            }
                            if (v2TIMFriendInfoResult.getFriendInfo().getFriendRemark() != null) {
                                friendInfo.put("friendRemark", v2TIMFriendInfoResult.getFriendInfo().getFriendRemark());
                            }

                            if (v2TIMFriendInfoResult.getFriendInfo().getUserProfile() != null) {
                                JSONObject userProfile = new JSONObject();
                                userProfile.put("allowType", v2TIMFriendInfoResult.getFriendInfo().getUserProfile().getAllowType());
                                userProfile.put("gender", v2TIMFriendInfoResult.getFriendInfo().getUserProfile().getGender());
                                if (v2TIMFriendInfoResult.getFriendInfo().getUserProfile().getSelfSignature() != null) {
                                    userProfile.put("selfSignature", v2TIMFriendInfoResult.getFriendInfo().getUserProfile().getSelfSignature());
                                }
                                friendInfo.put("userFullInfo", userProfile);
                            }

                            jo.put("friendInfo", friendInfo);
                        }
                        jsonObjects.add(jo);
                    }
                    json.put("code", 0);
                    json.put("errMsg", "");
                    json.put("friendList", jsonObjects);
                    json.put("type", "getFriendsInfo");
                    if (callback != null) {
                        callback.invokeAndKeepAlive(json);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String desc) {
                JSONObject res = new JSONObject();
                res.put("code", code);
                res.put("errMsg", desc);
                res.put("type", "getFriendsInfo");
                if (callback != null) {
                    callback.invokeAndKeepAlive(res);
                }
            }
        });
    }

    public void setFriendInfo(JSONObject data, JSCallback callback) {
        String userId = "";
        if (data.containsKey("userId")) {
            userId = data.getString("userId");
        }
        String friendRemark = "";
        if (data.containsKey("friendRemark")) {
            friendRemark = data.getString("friendRemark");
        }
        // Only user ID and remark are set, so an absent 'friendRemark' sends an empty remark.
        V2TIMFriendInfo v2TIMFriendInfo = new V2TIMFriendInfo();
        v2TIMFriendInfo.setUserID(userId);
        v2TIMFriendInfo.setFriendRemark(friendRemark);
        V2TIMManager.getFriendshipManager().setFriendInfo(v2TIMFriendInfo, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                JSONObject res = new JSONObject();
                res.put("code", 0);
                res.put("errMsg", "");
                res.put("type", "setFriendInfo");
                if (callback != null) {
                    callback.invokeAndKeepAlive(res);
                }
            }

            @Override
            public void onError(int code, String desc) {
                JSONObject res = new JSONObject();
                res.put("code", code);
                res.put("errMsg", desc);
                res.put("type", "setFriendInfo");
                if (callback != null) {
                    callback.invokeAndKeepAlive(res);
                }
            }
        });
    }

    /**************************** 关系链管理 ****************************/
    /**
     * 添加好友
     * @param options {addWording:'', friendRemark:'', userId:'', addSource:'', addType:0}
     * @param jsCallback
     */
    public void addFriend(JSONObject options, final JSCallback jsCallback) {
        // Every option defaults to an empty string or 0.
        String addWording = "";
        if (options.containsKey("addWording")){
            addWording = options.getString("addWording");
        }
        String friendRemark = "";
        if (options.containsKey("friendRemark")){
            friendRemark = options.getString("friendRemark");
        }
        String userId = "";
        if (options.containsKey("userId")){
            userId = options.getString("userId");
        }
        String addSource = "";
        if (options.containsKey("addSource")){
            addSource = options.getString("addSource");
        }
        int addType = 0;
        if (options.containsKey("addType")){
            addType = options.getIntValue("addType");
        }


        // The application is built around userId even when it is empty.
        V2TIMFriendAddApplication v2TIMFriendAddApplication = new V2TIMFriendAddApplication(userId);
        v2TIMFriendAddApplication.setAddWording(addWording);
        v2TIMFriendAddApplication.setFriendRemark(friendRemark);
        v2TIMFriendAddApplication.setAddSource(addSource);
        v2TIMFriendAddApplication.setAddType(addType);

        V2TIMManager.getFriendshipManager().addFriend(v2TIMFriendAddApplication, new V2TIMValueCallback<V2TIMFriendOperationResult>() {
            @Override
            public void onSuccess(V2TIMFriendOperationResult v2TIMFriendOperationResult) {
                // Only success is reported; the operation result's own code and info are not
                // forwarded.
                JSONObject retJson = new JSONObject();
                retJson.put("code", 0);
                retJson.put("errMsg", "");
                retJson.put("type", "addFriend");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(retJson);
                }
            }

            @Override
            public void onError(int code, String desc) {
                JSONObject retJson = new JSONObject();
                retJson.put("code", code);
                retJson.put("errMsg", desc);
                retJson.put("type", "addFriend");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(retJson);
                }
            }
        });
    }


    /**
     * 删除好友
     * @param options 删除参数 {userIdList:['接收方用户ID', '接收方用户ID'], deleteType: 0}
     * @param jsCallback
     */
    public void deleteFromFriendList(JSONObject options, final JSCallback jsCallback) {
        JSONArray userIdList = new JSONArray();
        if (options.containsKey("userIdList")){
            userIdList = options.getJSONArray("userIdList");
        }
        // deleteType defaults to 0.
        int deleteType = 0;
        if (options.containsKey("deleteType")){
            deleteType = options.getIntValue("deleteType");
        }

        List userIds = new ArrayList<>();
        for (Object o : userIdList) {
            userIds.add(o);
        }

        V2TIMManager.getFriendshipManager().deleteFromFriendList(userIds, deleteType, new V2TIMValueCallback<List<V2TIMFriendOperationResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendOperationResult> v2TIMFriendOperationResults) {
                JSONObject retJson = new JSONObject();
                try {
                    List<JSONObject> infos = new ArrayList<>();
                    for (V2TIMFriendOperationResult result: v2TIMFriendOperationResults) {
                        JSONObject info = new JSONObject();
                        info.put("userId", result.getUserID());
                        info.put("resultCode", result.getResultCode());
                        infos.add(info);
                    }

                    retJson.put("code", 0);
                    retJson.put("errMsg", "");
                    // Per-user results go under 'infos', each with userId and resultCode.
                    retJson.put("infos", infos);
                    retJson.put("type", "deleteFromFriendList");
                    if (jsCallback != null) {
                        jsCallback.invokeAndKeepAlive(retJson);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String desc) {
                JSONObject retJson = new JSONObject();
                retJson.put("code", code);
                retJson.put("errMsg", desc);
                retJson.put("type", "deleteFromFriendList");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(retJson);
                }

            }
        });
    }


    /**
     * 检查好友关系
     * @param options 用户信息 {userId:'', checkType:0}
     * @param jsCallback
     */
    public void checkFriend(JSONObject options, final JSCallback jsCallback) {
        String userId = "";
        if (options.containsKey("userId")){
            userId = options.getString("userId");
        }
        // checkType defaults to 0.
        int checkType = 0;
        if (options.containsKey("checkType")){
            checkType = options.getIntValue("checkType");
        }

        V2TIMManager.getFriendshipManager().checkFriend(userId, checkType, new V2TIMValueCallback<V2TIMFriendCheckResult>() {
            @Override
            public void onSuccess(V2TIMFriendCheckResult v2TIMFriendCheckResult) {
                JSONObject info = new JSONObject();
                info.put("code", 0);
                info.put("errMsg", "");
                // The check result's user ID, code and info sit at the top level, beside code 0.
                info.put("userId", v2TIMFriendCheckResult.getUserID());
                info.put("resultCode", v2TIMFriendCheckResult.getResultCode());
                info.put("resultInfo", v2TIMFriendCheckResult.getResultInfo());
                info.put("type", "checkFriend");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(info);
                }
            }

            @Override
            public void onError(int code, String desc) {
                JSONObject retJson = new JSONObject();
                retJson.put("code", code);
                retJson.put("errMsg", desc);
                retJson.put("type", "checkFriend");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(retJson);
                }
            }
        });
    }


    /**
     * Holds the applications from the last successful getFriendApplicationList call. The accept,
     * refuse and delete methods look up their userId here, so getFriendApplicationList must have
     * succeeded first; until then it is empty. Each later successful fetch replaces the whole list.
     */
    private List<V2TIMFriendApplication> mApplicationFriendList = new ArrayList<>();
    /**
     * 获取好友申请列表
     * @param jsCallback
     */
    public void getFriendApplicationList(final JSCallback jsCallback) {
        V2TIMManager.getFriendshipManager().getFriendApplicationList(new V2TIMValueCallback<V2TIMFriendApplicationResult>() {
            @Override
            public void onSuccess(V2TIMFriendApplicationResult v2TIMFriendApplicationResult) {
                JSONObject retJson = new JSONObject();
                try {
                    // The cache is replaced before conversion, so later accept, refuse and delete
                    // calls use this list even if building the reply fails.
                    mApplicationFriendList = v2TIMFriendApplicationResult.getFriendApplicationList();
                    List<JSONObject> friendList = new ArrayList<>();
                    for (V2TIMFriendApplication application: v2TIMFriendApplicationResult.getFriendApplicationList()) {
                        JSONObject friendJson = new JSONObject();
                        // Only userId, avatar, nickname and addSource are sent. addWording,
                        // present in onFriendApplicationListAdded, is not.
                        friendJson.put("userId", application.getUserID());
                        friendJson.put("userAvatar", application.getFaceUrl());
                        friendJson.put("userName", application.getNickname());
                        friendJson.put("addSource", application.getAddSource());
                        friendList.add(friendJson);
                    }

                    retJson.put("code",0);
                    retJson.put("errMsg","");
                    retJson.put("friendList", friendList);
                    retJson.put("type", "getFriendApplicationList");

                    if (jsCallback != null) {
                        jsCallback.invokeAndKeepAlive(retJson);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String desc) {
                JSONObject retJson = new JSONObject();
                retJson.put("code", code);
                retJson.put("errMsg", desc);
                retJson.put("type", "getFriendApplicationList");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(retJson);
                }
            }
        });
    }


    /**
     * 同意好友申请
     * @param options {userId:'', type:0}
     * @param jsCallback
     */
    public void acceptFriendApplication(JSONObject options, final JSCallback jsCallback) {
        // Finds the cached application whose user ID equals 'userId', and the first match wins.
        // Without 'userId', or with no match, a new empty V2TIMFriendApplication goes to the SDK
        // and its answer is passed on.
        String userId = "";
        V2TIMFriendApplication friendApplication = new V2TIMFriendApplication();

        if (options.containsKey("userId")){
            userId = options.getString("userId");
            for (V2TIMFriendApplication application: mApplicationFriendList) {
                if (application.getUserID().equals(userId)) {
                    friendApplication = application;
                    break;
                }
            }
        }

        // type defaults to 0 and is passed to the SDK as the accept type.
        int type = 0;
        if (options.containsKey("type")){
            type = options.getIntValue("type");
        }

        V2TIMManager.getFriendshipManager().acceptFriendApplication(friendApplication, type, new V2TIMValueCallback<V2TIMFriendOperationResult>() {
            @Override
            public void onSuccess(V2TIMFriendOperationResult v2TIMFriendOperationResult) {
                JSONObject retJson = new JSONObject();
                retJson.put("code", 0);
                retJson.put("errMsg", "");
                retJson.put("type", "acceptFriendApplication");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(retJson);
                }
            }

            @Override
            public void onError(int code, String desc) {
                JSONObject retJson = new JSONObject();
                retJson.put("code", code);
                retJson.put("errMsg", desc);
                retJson.put("type", "acceptFriendApplication");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(retJson);
                }
            }
        });

    }


    /**
     * 拒绝好友申请
     * @param options {userId:''}
     * @param jsCallback
     */
    public void refuseFriendApplication(JSONObject options, final JSCallback jsCallback) {
        // Same lookup as acceptFriendApplication, against the list cached by
        // getFriendApplicationList.
        String userId = "";
        V2TIMFriendApplication friendApplication = new V2TIMFriendApplication();

        if (options.containsKey("userId")){
            userId = options.getString("userId");
            for (V2TIMFriendApplication application: mApplicationFriendList) {
                if (application.getUserID().equals(userId)) {
                    friendApplication = application;
                    break;
                }
            }
        }

        V2TIMManager.getFriendshipManager().refuseFriendApplication(friendApplication, new V2TIMValueCallback<V2TIMFriendOperationResult>() {
            @Override
            public void onSuccess(V2TIMFriendOperationResult v2TIMFriendOperationResult) {
                JSONObject retJson = new JSONObject();
                retJson.put("code", 0);
                retJson.put("errMsg", "");
                retJson.put("type", "refuseFriendApplication");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(retJson);
                }
            }

            @Override
            public void onError(int code, String desc) {
                JSONObject retJson = new JSONObject();
                retJson.put("code", code);
                retJson.put("errMsg", desc);
                retJson.put("type", "refuseFriendApplication");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(retJson);
                }
            }
        });
    }


    /**
     * 删除好友申请
     * @param options {userId:''}
     * @param jsCallback
     */
    public void deleteFriendApplication(JSONObject options, final JSCallback jsCallback) {
        // Same lookup again: only applications from the last successful fetch can be named.
        String userId = "";
        V2TIMFriendApplication friendApplication = new V2TIMFriendApplication();

        if (options.containsKey("userId")){
            userId = options.getString("userId");
            for (V2TIMFriendApplication application: mApplicationFriendList) {
                if (application.getUserID().equals(userId)) {
                    friendApplication = application;
                    break;
                }
            }
        }

        V2TIMManager.getFriendshipManager().deleteFriendApplication(friendApplication, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                JSONObject retJson = new JSONObject();
                retJson.put("code", 0);
                retJson.put("errMsg", "");
                retJson.put("type", "deleteFriendApplication");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(retJson);
                }
            }

            @Override
            public void onError(int code, String desc) {
                JSONObject retJson = new JSONObject();
                retJson.put("code", code);
                retJson.put("errMsg", desc);
                retJson.put("type", "deleteFriendApplication");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(retJson);
                }
            }
        });
    }

    /**
     * 设置好友申请列表为已读
     * @param jsCallback
     */
    public void setFriendApplicationRead(final JSCallback jsCallback) {
        // Takes no options; only the SDK's outcome is reported.
        V2TIMManager.getFriendshipManager().setFriendApplicationRead(new V2TIMCallback() {
            @Override
            public void onSuccess() {
                JSONObject retJson = new JSONObject();
                retJson.put("code", 0);
                retJson.put("errMsg", "");
                retJson.put("type", "setFriendApplicationRead");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(retJson);
                }
            }

            @Override
            public void onError(int code, String desc) {
                JSONObject retJson = new JSONObject();
                retJson.put("code", code);
                retJson.put("errMsg", desc);
                retJson.put("type", "setFriendApplicationRead");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(retJson);
                }
            }
        });
    }

    /**
     * 拉黑好友
     * @param options {userIdList:['', '']}
     * @param jsCallback
     */
    public void addToBlackList(JSONObject options, final JSCallback jsCallback) {
        JSONArray userIdList = new JSONArray();
        if (options.containsKey("userIdList")){
            userIdList = options.getJSONArray("userIdList");
        }

        // IDs are copied unchanged into a raw List.
        List userIds = new ArrayList<>();
        for (Object o : userIdList) {
            userIds.add(o);
        }

        V2TIMManager.getFriendshipManager().addToBlackList(userIds, new V2TIMValueCallback<List<V2TIMFriendOperationResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendOperationResult> v2TIMFriendOperationResults) {
                JSONObject retJson = new JSONObject();
                try {
                    List<JSONObject> blackList = new ArrayList<>();
                    for (V2TIMFriendOperationResult result: v2TIMFriendOperationResults) {
                        JSONObject blackListJson = new JSONObject();
                        blackListJson.put("userId", result.getUserID());
                        blackListJson.put("resultCode", result.getResultCode());
                        // Each result carries userId, resultCode and resultInfo.
                        blackListJson.put("resultInfo", result.getResultInfo());
                        blackList.add(blackListJson);
                    }

                    retJson.put("code", 0);
                    retJson.put("errMsg", "");
                    retJson.put("blackList", blackList);
                    retJson.put("type", "addToBlackList");
                    if (jsCallback != null) {
                        jsCallback.invokeAndKeepAlive(retJson);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String desc) {
                JSONObject retJson = new JSONObject();
                retJson.put("code", code);
                retJson.put("errMsg", desc);
                retJson.put("type", "addToBlackList");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(retJson);
                }
            }
        });
    }


    /**
     * 获取黑名单列表
     * @param jsCallback
     */
    public void getBlackList(final JSCallback jsCallback) {
        V2TIMManager.getFriendshipManager().getBlackList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfo> v2TIMFriendInfos) {
                JSONObject retJson = new JSONObject();
                try {
                    List<JSONObject> blackList = new ArrayList<>();
                    for (V2TIMFriendInfo info: v2TIMFriendInfos) {
                        JSONObject infoJson = new JSONObject();
                        // Only userId and friendRemark are sent for each blacklisted user.
                        infoJson.put("userId", info.getUserID());
                        infoJson.put("friendRemark", info.getFriendRemark());
                        blackList.add(infoJson);
                    }

                    retJson.put("code", 0);
                    retJson.put("errMsg", "");
                    retJson.put("blackList", blackList);
                    retJson.put("type", "getBlackList");
                    if (jsCallback != null) {
                        jsCallback.invokeAndKeepAlive(retJson);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String desc) {
                JSONObject retJson = new JSONObject();
                retJson.put("code", code);
                retJson.put("errMsg", desc);
                retJson.put("type", "getBlackList");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(retJson);
                }

            }
        });
    }


    /**
     * 删除黑名单
     * @param options {userIdList:['', '']}
     * @param jsCallback
     */
    public void deleteFromBlackList(JSONObject options, final JSCallback jsCallback) {
        JSONArray userIdList = new JSONArray();
        if (options.containsKey("userIdList")){
            userIdList = options.getJSONArray("userIdList");
        }

        List userIds = new ArrayList<>();
        for (Object o : userIdList) {
            userIds.add(o);
        }

        V2TIMManager.getFriendshipManager().deleteFromBlackList(userIds, new V2TIMValueCallback<List<V2TIMFriendOperationResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendOperationResult> v2TIMFriendOperationResults) {
                JSONObject retJson = new JSONObject();
                try {
                    List<JSONObject> deleteList = new ArrayList<>();
                    for (V2TIMFriendOperationResult result: v2TIMFriendOperationResults) {
                        JSONObject deleteJson = new JSONObject();
                        deleteJson.put("userId", result.getUserID());
                        deleteJson.put("resultCode", result.getResultCode());
                        deleteJson.put("resultInfo", result.getResultInfo());
                        deleteList.add(deleteJson);
                    }
                    retJson.put("code", 0);
                    retJson.put("errMsg", "");
                    // Results go under 'deleteBlackList'.
                    retJson.put("deleteBlackList", deleteList);
                    retJson.put("type", "deleteFromBlackList");

                    if (jsCallback != null) {
                        jsCallback.invokeAndKeepAlive(retJson);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String desc) {
                JSONObject retJson = new JSONObject();
                retJson.put("code", code);
                retJson.put("errMsg", desc);
                retJson.put("type", "deleteFromBlackList");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(retJson);
                }
            }
        });
    }


    /**
     * 创建好友分组
     * @param options options {groupName:'', userIdList:['', '']}
     * @param jsCallback
     */
    public void createFriendGroup(JSONObject options, final JSCallback jsCallback) {
        String groupName = "";
        if (options.containsKey("groupName")){
            groupName = options.getString("groupName");
        }

        // 'userIdList' names the friends placed in the new group.
        JSONArray userIdList = new JSONArray();
        if (options.containsKey("userIdList")){
            userIdList = options.getJSONArray("userIdList");
        }

        List userIds = new ArrayList<>();
        for (Object o : userIdList) {
            userIds.add(o);
        }

        V2TIMManager.getFriendshipManager().createFriendGroup(groupName, userIds, new V2TIMValueCallback<List<V2TIMFriendOperationResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendOperationResult> v2TIMFriendOperationResults) {
                JSONObject retJson = new JSONObject();
                try {
                    List<JSONObject> friendList = new ArrayList<>();
                    // Each result carries userId, resultCode and resultInfo.
                    for (V2TIMFriendOperationResult result: v2TIMFriendOperationResults) {
                        JSONObject friendJson = new JSONObject();
                        friendJson.put("userId", result.getUserID());
                        friendJson.put("resultCode", result.getResultCode());
                        friendJson.put("resultInfo", result.getResultInfo());
                        friendList.add(friendJson);
                    }
                    retJson.put("code", 0);
                    retJson.put("errMsg", "");
                    retJson.put("friendList", friendList);
                    retJson.put("type", "createFriendGroup");
                    if (jsCallback != null) {
                        jsCallback.invokeAndKeepAlive(retJson);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String desc) {
                JSONObject retJson = new JSONObject();
                retJson.put("code", code);
                retJson.put("errMsg", desc);
                retJson.put("type", "createFriendGroup");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(retJson);
                }
            }
        });
    }


    /**
     * 获取好友分组列表
     * @param options {groupNameList:['', '']}
     * @param jsCallback
     */
    public void getFriendGroupList(JSONObject options, final JSCallback jsCallback) {
        // Without 'groupNameList', an empty list goes to the SDK.
        JSONArray groupNameList = new JSONArray();
        if (options.containsKey("groupNameList")){
            groupNameList = options.getJSONArray("groupNameList");
        }

        List groupNames = new ArrayList<>();
        for (Object o : groupNameList) {
            groupNames.add(o);
        }

        V2TIMManager.getFriendshipManager().getFriendGroups(groupNames, new V2TIMValueCallback<List<V2TIMFriendGroup>>() {
            @Override
            public void onSuccess(List<V2TIMFriendGroup> v2TIMFriendGroups) {
                JSONObject retJson = new JSONObject();
                try {
                    List<JSONObject> friendGroupList = new ArrayList<>();
                    for (V2TIMFriendGroup friendGroup: v2TIMFriendGroups) {
                        JSONObject infoJson = new JSONObject();
                        // Each group's friend count goes under 'userCount'; member IDs are not
                        // sent.
                        infoJson.put("groupName", friendGroup.getName());
                        infoJson.put("userCount", friendGroup.getFriendCount());
                        friendGroupList.add(infoJson);
                    }

                    retJson.put("code", 0);
                    retJson.put("errMsg", "");
                    retJson.put("friendGroupList", friendGroupList);
                    retJson.put("type", "getFriendGroupList");
                    if (jsCallback != null) {
                        jsCallback.invokeAndKeepAlive(retJson);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String desc) {
                JSONObject retJson = new JSONObject();
                retJson.put("code", code);
                retJson.put("errMsg", desc);
                retJson.put("type", "getFriendGroupList");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(retJson);
                }
            }
        });
    }


    /**
     * 删除好友分组
     * @param options {groupNameList:['', '']}
     * @param jsCallback
     */
    public void deleteFriendGroup(JSONObject options, final JSCallback jsCallback) {
        // Group names are copied unchanged into a raw List.
        JSONArray groupNameList = new JSONArray();
        if (options.containsKey("groupNameList")){
            groupNameList = options.getJSONArray("groupNameList");
        }

        List groupNames = new ArrayList<>();
        for (Object o : groupNameList) {
            groupNames.add(o);
        }

        V2TIMManager.getFriendshipManager().deleteFriendGroup(groupNames, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                JSONObject retJson = new JSONObject();
                retJson.put("code", 0);
                retJson.put("errMsg", "");
                retJson.put("type", "deleteFriendGroup");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(retJson);
                }
            }

            @Override
            public void onError(int code, String desc) {
                JSONObject retJson = new JSONObject();
                retJson.put("code", code);
                retJson.put("errMsg", desc);
                retJson.put("type", "deleteFriendGroup");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(retJson);
                }
            }
        });
    }


    /**
     * 修改好友分组
     * @param options {oldName:'', newName:''}
     * @param jsCallback
     */
    public void renameFriendGroup(JSONObject options, final JSCallback jsCallback) {
        // Both names default to an empty string.
        String oldName = "";
        if (options.containsKey("oldName")){
            oldName = options.getString("oldName");
        }
        String newName = "";
        if (options.containsKey("newName")){
            newName = options.getString("newName");
        }

        V2TIMManager.getFriendshipManager().renameFriendGroup(oldName, newName, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                JSONObject retJson = new JSONObject();
                retJson.put("code", 0);
                retJson.put("errMsg", "");
                retJson.put("type", "renameFriendGroup");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(retJson);
                }
            }

            @Override
            public void onError(int code, String desc) {
                JSONObject retJson = new JSONObject();
                retJson.put("code", code);
                retJson.put("errMsg", desc);
                retJson.put("type", "renameFriendGroup");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(retJson);
                }
            }
        });

    }

    public void addFriendsToFriendGroup(JSONObject params, final JSCallback callback) {
        String groupName = "";
        if (params.containsKey("groupName")) {
            groupName = params.getString("groupName");
        }
        JSONArray userIdArray = new JSONArray();
        if (params.containsKey("userIdList")) {
            userIdArray = params.getJSONArray("userIdList");
        }
        ArrayList userIds = new ArrayList();
        // The iterator copies each element unchanged, as the for-each loops do elsewhere.
        Iterator<Object> iterator = userIdArray.iterator();
        while (iterator.hasNext()) {
            userIds.add(iterator.next());
        }
        V2TIMManager.getFriendshipManager().addFriendsToFriendGroup(groupName, userIds, new V2TIMValueCallback<List<V2TIMFriendOperationResult>>() {
            @Override
            public void onError(int code, String errMsg) {
                JSONObject result = new JSONObject();
                result.put("code", code);
                result.put("errMsg", errMsg);
                result.put("type", "addFriendsToFriendGroup");
                if (callback != null) {
                    callback.invokeAndKeepAlive(result);
                }
            }

            @Override
            public void onSuccess(List<V2TIMFriendOperationResult> operationResults) {
                JSONObject result = new JSONObject();
                try {
                    ArrayList friendGroupList = new ArrayList();
                    // Only user IDs are returned; per-user result codes are not.
                    for (V2TIMFriendOperationResult operationResult : operationResults) {
                        JSONObject item = new JSONObject();
                        item.put("userId", operationResult.getUserID());
                        friendGroupList.add(item);
                    }
                    result.put("code", 0);
                    result.put("errMsg", "");
                    result.put("friendGroupList", friendGroupList);
                    result.put("type", "addFriendsToFriendGroup");
                    if (callback != null) {
                        callback.invokeAndKeepAlive(result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void deleteFriendsFromFriendGroup(JSONObject params, final JSCallback callback) {
        String groupName = "";
        if (params.containsKey("groupName")) {
            groupName = params.getString("groupName");
        }
        JSONArray userIdArray = new JSONArray();
        if (params.containsKey("userIdList")) {
            userIdArray = params.getJSONArray("userIdList");
        }
        ArrayList userIds = new ArrayList();
        Iterator<Object> iterator = userIdArray.iterator();
        while (iterator.hasNext()) {
            userIds.add(iterator.next());
        }
        V2TIMManager.getFriendshipManager().deleteFriendsFromFriendGroup(groupName, userIds, new V2TIMValueCallback<List<V2TIMFriendOperationResult>>() {
            @Override
            public void onError(int code, String errMsg) {
                JSONObject result = new JSONObject();
                result.put("code", code);
                result.put("errMsg", errMsg);
                result.put("type", "deleteFriendsFromFriendGroup");
                if (callback != null) {
                    callback.invokeAndKeepAlive(result);
                }
            }

            @Override
            public void onSuccess(List<V2TIMFriendOperationResult> operationResults) {
                JSONObject result = new JSONObject();
                try {
                    ArrayList friendGroupList = new ArrayList();
                    // Only user IDs are returned, as in addFriendsToFriendGroup.
                    for (V2TIMFriendOperationResult operationResult : operationResults) {
                        JSONObject item = new JSONObject();
                        item.put("userId", operationResult.getUserID());
                        friendGroupList.add(item);
                    }
                    result.put("code", 0);
                    result.put("errMsg", "");
                    result.put("friendGroupList", friendGroupList);
                    result.put("type", "deleteFriendsFromFriendGroup");
                    if (callback != null) {
                        callback.invokeAndKeepAlive(result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Paging example: a first call with msgId '' and count 20 clears the cache, leaves the anchor
     * null and caches every returned message, with the last one as the new anchor. Passing that
     * last msgId next finds it in the cache and continues from it. Leaving out 'msgId' reuses the
     * previous anchor, and an ID not in the cache leaves the anchor as it was.
     */
    public void getC2CHistoryMessageList(JSONObject params, final JSCallback callback) {
        String userId = params.containsKey("userId") ? params.getString("userId") : "";
        // count defaults to 0.
        int count = params.containsKey("count") ? params.getIntValue("count") : 0;
        // An empty msgId restarts paging; otherwise paging continues from the cached message with that id.
        if (params.containsKey("msgId")) {
            String msgId = params.getString("msgId");
            if (msgId.equals("")) {
                this.msgForC2CGet = null;
                this.mMessageForC2CList.clear();
            }
            // The search also runs right after a clear, when it finds nothing and the anchor stays
            // null.
            for (V2TIMMessage message : this.mMessageForC2CList) {
                if (message.getMsgID().equals(msgId)) {
                    this.msgForC2CGet = message;
                    break;
                }
            }
        }
        // The anchor is read from the field at call time, so a second call made before the first
        // answers uses the older anchor.
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(userId, count, this.msgForC2CGet, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onError(int code, String errMsg) {
                JSONObject result = new JSONObject();
                result.put("code", code);
                result.put("errMsg", errMsg);
                result.put("type", "getC2CHistoryMessageList");
                if (callback != null) {
                    callback.invokeAndKeepAlive(result);
                }
            }

            @Override
            public void onSuccess(List<V2TIMMessage> messages) {
                JSONObject result = new JSONObject();
                try {
                    ArrayList msgs = new ArrayList();
                    for (V2TIMMessage message : messages) {
                        msgs.add(IMAdvancedMessageMgr.this.convertMessageToObj(message));
                        // Every returned message is cached, so any of them, not only the last, can
                        // be named as the anchor later.
                        IMAdvancedMessageMgr.this.mMessageForC2CList.add(message);
                    }
                    // An empty page leaves the anchor unchanged, so repeating the call asks from
                    // the same point.
                    if (messages.size() != 0) {
                        // The last element becomes the anchor, taking the SDK's order as given.
                        IMAdvancedMessageMgr.this.msgForC2CGet = messages.get(messages.size() - 1);
                    }
                    result.put("code", 0);
                    result.put("errMsg", "");
                    result.put("msgs", msgs);
                    result.put("type", "getC2CHistoryMessageList");
                    if (callback != null) {
                        callback.invokeAndKeepAlive(result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Group version of getC2CHistoryMessageList, with its own cache and anchor, so C2C and group
     * paging do not disturb each other.
     */
    public void getGroupHistoryMessageList(JSONObject params, final JSCallback callback) {
        String groupId = params.containsKey("groupId") ? params.getString("groupId") : "";
        int count = params.containsKey("count") ? params.getIntValue("count") : 0;
        // An empty msgId restarts paging; otherwise paging continues from the cached message with that id.
        if (params.containsKey("msgId")) {
            String msgId = params.getString("msgId");
            if (msgId.equals("")) {
                this.msgForGroupGet = null;
                this.mMessageForGroupList.clear();
            }
            for (V2TIMMessage message : this.mMessageForGroupList) {
                if (message.getMsgID().equals(msgId)) {
                    this.msgForGroupGet = message;
                    break;
                }
            }
        }
        V2TIMManager.getMessageManager().getGroupHistoryMessageList(groupId, count, this.msgForGroupGet, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onError(int code, String errMsg) {
                JSONObject result = new JSONObject();
                result.put("code", code);
                result.put("errMsg", errMsg);
                result.put("type", "getGroupHistoryMessageList");
                if (callback != null) {
                    callback.invokeAndKeepAlive(result);
                }
            }

            @Override
            public void onSuccess(List<V2TIMMessage> messages) {
                JSONObject result = new JSONObject();
                try {
                    ArrayList msgs = new ArrayList();
                    for (V2TIMMessage message : messages) {
                        msgs.add(IMAdvancedMessageMgr.this.convertMessageToObj(message));
                        IMAdvancedMessageMgr.this.mMessageForGroupList.add(message);
                    }
                    if (messages.size() != 0) {
                        IMAdvancedMessageMgr.this.msgForGroupGet = messages.get(messages.size() - 1);
                    }
                    result.put("code", 0);
                    result.put("errMsg", "");
                    result.put("msgs", msgs);
                    result.put("type", "getGroupHistoryMessageList");
                    if (callback != null) {
                        callback.invokeAndKeepAlive(result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Turns a message into one object: the common fields, then one nested object for each element
     * getter that returns non-null. Unlike onRecvNewMessage, it never downloads anything. For
     * received messages the media paths name where a download would be saved, and that file may
     * not exist yet.
     */
    public JSONObject convertMessageToObj(V2TIMMessage message) {
        JSONObject result = new JSONObject();
        // userId and userName are put even when null; the avatar and sender only when set.
        result.put("userId", message.getUserID());
        result.put("userName", message.getNickName());
        if (message.getFaceUrl() != null) {
            result.put("userAvatar", message.getFaceUrl());
        }
        result.put("time", message.getTimestamp());
        result.put("isPeerRead", message.isPeerRead());
        result.put("msgId", message.getMsgID());
        result.put("isSelf", message.isSelf());
        result.put("status", message.getStatus());
        // 'elemType' is the SDK's numeric element type, so JS can pick which nested object to
        // read.
        result.put("elemType", message.getElemType());
        if (message.getSender() != null) {
            result.put("sender", message.getSender());
        }
        if (message.getTextElem() != null) {
            String text = message.getTextElem().getText();
            JSONObject textObj = new JSONObject();
            textObj.put("msg", text);
            result.put("textElem", textObj);
        }
        if (message.getCustomElem() != null) {
            // Decoded with the platform default charset, as in onRecvNewMessage.
            String customMsg = new String(message.getCustomElem().getData());
            JSONObject customObj = new JSONObject();
            customObj.put("customMsg", customMsg);
            result.put("customElem", customObj);
        }
        if (message.getImageElem() != null) {
            V2TIMImageElem imageElem = message.getImageElem();
            JSONObject imageObj = new JSONObject();
            // Only received images are listed, each with its local download path.
            List<V2TIMImageElem.V2TIMImage> imageList = !message.isSelf() ? imageElem.getImageList() : new ArrayList<>();
            ArrayList images = new ArrayList();
            // For sent images the list is empty, so 'imageList' is an empty array and only the
            // element's own 'path' describes the file.
            for (V2TIMImageElem.V2TIMImage image : imageList) {
                JSONObject imageItem = new JSONObject();
                String uuid = image.getUUID();
                int type = image.getType();
                int size = image.getSize();
                int width = image.getWidth();
                int height = image.getHeight();
                String imageDownloadDir = TUIKitConstants.sharedInstance().getIMAGE_DOWNLOAD_DIR();
                imageItem.put("uuid", uuid);
                imageItem.put("imageType", type);
                imageItem.put("size", size);
                imageItem.put("width", width);
                imageItem.put("height", height);
                // Same path rule as onRecvNewMessage: directory '/d/img/', user 'u1' and UUID
                // 'abc' give '/d/img/u1abc'.
                imageItem.put("path", imageDownloadDir + this.mSelfUserID + uuid);
                images.add(imageItem);
            }
            imageObj.put("imageList", images);
            // The element's own path is added only when the SDK has one.
            if (imageElem.getPath() != null) {
                imageObj.put("path", imageElem.getPath());
            }
            result.put("imageElem", imageObj);
        }
        if (message.getSoundElem() != null) {
            V2TIMSoundElem soundElem = message.getSoundElem();
            String soundUuid = soundElem.getUUID();
            int dataSize = soundElem.getDataSize();
            int duration = soundElem.getDuration();
            // Received sounds point into the recording download directory; sent ones use the
            // element's own path.
            String soundPath = !message.isSelf() ? TUIKitConstants.sharedInstance().getRECORD_DOWNLOAD_DIR() + this.mSelfUserID + soundUuid : soundElem.getPath();
            JSONObject soundObj = new JSONObject();
            soundObj.put("uuid", soundUuid);
            soundObj.put("size", dataSize);
            soundObj.put("duration", duration);
            soundObj.put("path", soundPath);
            result.put("soundElem", soundObj);
        }
        if (message.getVideoElem() != null) {
            V2TIMVideoElem videoElem = message.getVideoElem();
            String snapshotUUID = videoElem.getSnapshotUUID();
            int snapshotSize = videoElem.getSnapshotSize();
            int snapshotWidth = videoElem.getSnapshotWidth();
            int snapshotHeight = videoElem.getSnapshotHeight();
            String videoUUID = videoElem.getVideoUUID();
            int videoSize = videoElem.getVideoSize();
            int videoDuration = videoElem.getDuration();
            // Received videos point both files into the video download directory; sent ones use
            // the element's own paths.
            String snapshotPath = !message.isSelf() ? TUIKitConstants.sharedInstance().getVIDEO_DOWNLOAD_DIR() + this.mSelfUserID + snapshotUUID : videoElem.getSnapshotPath();
            String videoPath = !message.isSelf() ? TUIKitConstants.sharedInstance().getVIDEO_DOWNLOAD_DIR() + this.mSelfUserID + videoUUID : videoElem.getVideoPath();
            JSONObject videoObj = new JSONObject();
            // snapshotUUID is put only when non-null, while the other video keys are always put.
            if (snapshotUUID != null) {
                videoObj.put("snapshotUUID", snapshotUUID);
            }
            videoObj.put("snapshotSize", snapshotSize);
            videoObj.put("snapshotWidth", snapshotWidth);
            videoObj.put("snapshotHeight", snapshotHeight);
            videoObj.put("videoUUID", videoUUID);
            videoObj.put("size", videoSize);
            videoObj.put("duration", videoDuration);
            videoObj.put("path", videoPath);
            videoObj.put("snapshotPath", snapshotPath);
            result.put("videoElem", videoObj);
        }
        if (message.getFileElem() != null) {
            V2TIMFileElem fileElem = message.getFileElem();
            String fileUuid = fileElem.getUUID();
            String fileName = fileElem.getFileName();
            int fileSize = fileElem.getFileSize();
            // Same received-versus-sent choice as for sounds, using the file download directory.
            String filePath = !message.isSelf() ? TUIKitConstants.sharedInstance().getFILE_DOWNLOAD_DIR() + this.mSelfUserID + fileUuid : fileElem.getPath();
            JSONObject fileObj = new JSONObject();
            fileObj.put("uuid", fileUuid);
            // The file name key is 'filename', all lowercase.
            fileObj.put("filename", fileName);
            fileObj.put("size", fileSize);
            fileObj.put("path", filePath);
            result.put("fileElem", fileObj);
        }
        if (message.getLocationElem() != null) {
            V2TIMLocationElem locationElem = message.getLocationElem();
            String desc = locationElem.getDesc();
            double longitude = locationElem.getLongitude();
            double latitude = locationElem.getLatitude();
            JSONObject locationObj = new JSONObject();
            locationObj.put("desc", desc);
            locationObj.put("longitude", longitude);
            locationObj.put("latitude", latitude);
            result.put("locationElem", locationObj);
        }
        if (message.getFaceElem() != null) {
            V2TIMFaceElem faceElem = message.getFaceElem();
            int index = faceElem.getIndex();
            byte[] data = faceElem.getData();
            // faceData defaults to an empty string when the element has no data.
            String faceData = "";
            if (data != null) {
                faceData = new String(data);
            }
            JSONObject faceObj = new JSONObject();
            faceObj.put("faceIndex", index);
            faceObj.put("faceData", faceData);
            result.put("faceElem", faceObj);
        }
        if (message.getGroupTipsElem() != null) {
            V2TIMGroupTipsElem groupTipsElem = message.getGroupTipsElem();
            // Unlike onRecvNewMessage, the tips type is included here, as 'type' inside
            // 'groupTipsElem'.
            int tipsType = groupTipsElem.getType();
            V2TIMGroupMemberInfo opMember = groupTipsElem.getOpMember();
            List<V2TIMGroupMemberInfo> memberList = groupTipsElem.getMemberList();
            List<V2TIMGroupChangeInfo> groupChangeInfoList = groupTipsElem.getGroupChangeInfoList();
            List<V2TIMGroupMemberChangeInfo> memberChangeInfoList = groupTipsElem.getMemberChangeInfoList();
            int memberCount = groupTipsElem.getMemberCount();
            JSONObject tipsObj = new JSONObject();
            tipsObj.put("memberCount", memberCount);
            tipsObj.put("type", tipsType);
            // Operator fields use the same keys as in onRecvNewMessage, including lowercase
            // 'username'.
            if (opMember != null) {
                if (opMember.getUserID() != null) {
                    tipsObj.put("userId", opMember.getUserID());
                }
                if (opMember.getNickName() != null) {
                    tipsObj.put("username", opMember.getNickName());
                }
                if (opMember.getFriendRemark() != null) {
                    tipsObj.put("friendRemark", opMember.getFriendRemark());
                }
                if (opMember.getNameCard() != null) {
                    tipsObj.put("nameCard", opMember.getNameCard());
                }
                if (opMember.getFaceUrl() != null) {
                    tipsObj.put("userAvatar", opMember.getFaceUrl());
                }
            }
            if (memberList != null && memberList.size() > 0) {
                ArrayList members = new ArrayList();
                for (V2TIMGroupMemberInfo memberInfo : memberList) {
                    JSONObject memberObj = new JSONObject();
                    if (memberInfo.getUserID() != null) {
                        memberObj.put("userId", memberInfo.getUserID());
                    }
                    if (memberInfo.getNickName() != null) {
                        memberObj.put("userName", memberInfo.getNickName());
                    }
                    if (memberInfo.getFriendRemark() != null) {
                        memberObj.put("friendRemark", memberInfo.getFriendRemark());
                    }
                    if (memberInfo.getNameCard() != null) {
                        memberObj.put("nameCard", memberInfo.getNameCard());
                    }
                    if (memberInfo.getFaceUrl() != null) {
                        memberObj.put("userAvatar", memberInfo.getFaceUrl());
                    }
                    members.add(memberObj);
                }
                if (members.size() > 0) {
                    tipsObj.put("memberList", members);
                }
            }
            if (groupChangeInfoList != null && groupChangeInfoList.size() > 0) {
                ArrayList changes = new ArrayList();
                for (V2TIMGroupChangeInfo changeInfo : groupChangeInfoList) {
                    JSONObject changeObj = new JSONObject();
                    changeObj.put("changeType", changeInfo.getType());
                    if (changeInfo.getValue() != null) {
                        // Same mapping as in onRecvNewMessage: value under 'userName', key under
                        // 'friendRemark'.
                        changeObj.put("userName", changeInfo.getValue());
                    }
                    if (changeInfo.getKey() != null) {
                        changeObj.put("friendRemark", changeInfo.getKey());
                    }
                    changes.add(changeObj);
                }
                if (changes.size() > 0) {
                    tipsObj.put("groupChangeInfoList", changes);
                }
            }
            if (memberChangeInfoList != null && memberChangeInfoList.size() > 0) {
                ArrayList memberChanges = new ArrayList();
                for (V2TIMGroupMemberChangeInfo memberChangeInfo : memberChangeInfoList) {
                    JSONObject memberChangeObj = new JSONObject();
                    if (memberChangeInfo.getUserID() != null) {
                        memberChangeObj.put("userId", memberChangeInfo.getUserID());
                    }
                    memberChangeObj.put("muteTime", memberChangeInfo.getMuteTime());
                    memberChanges.add(memberChangeObj);
                }
                if (memberChanges.size() > 0) {
                    tipsObj.put("memberChangeInfoList", memberChanges);
                }
            }
            result.put("groupTipsElem", tipsObj);
        }
        // The object is returned, not sent; callers embed it in their own replies.
        return result;
    }

    /**
     * Looks the ID up only among messages sent through this object since initialize. An unknown ID
     * sends a new empty V2TIMMessage, and the SDK's answer to it reaches JS.
     */
    public void revokeMessage(JSONObject params, final JSCallback callback) {
        String msgId = "";
        if (params.containsKey("msgId")) {
            msgId = params.getString("msgId");
        }
        V2TIMMessage target = new V2TIMMessage();
        // The first match wins; msgId defaults to an empty string when absent.
        for (V2TIMMessage message : this.mMessageList) {
            if (message.getMsgID().equals(msgId)) {
                target = message;
                break;
            }
        }
        V2TIMManager.getMessageManager().revokeMessage(target, new V2TIMCallback() {
            @Override
            public void onError(int code, String errMsg) {
                JSONObject result = new JSONObject();
                result.put("code", code);
                result.put("errMsg", errMsg);
                result.put("type", "revokeMessage");
                if (callback != null) {
                    callback.invokeAndKeepAlive(result);
                }
            }

            @Override
            public void onSuccess() {
                JSONObject result = new JSONObject();
                result.put("code", 0);
                result.put("errMsg", "");
                result.put("type", "revokeMessage");
                if (callback != null) {
                    callback.invokeAndKeepAlive(result);
                }
            }
        });
    }

    public void markC2CMessageAsRead(JSONObject params, final JSCallback callback) {
        // An absent userId sends an empty string.
        String userId = params.containsKey("userId") ? params.getString("userId") : "";
        V2TIMManager.getMessageManager().markC2CMessageAsRead(userId, new V2TIMCallback() {
            @Override
            public void onError(int code, String errMsg) {
                JSONObject result = new JSONObject();
                result.put("code", code);
                result.put("errMsg", errMsg);
                result.put("type", "markC2CMessageAsRead");
                if (callback != null) {
                    callback.invokeAndKeepAlive(result);
                }
            }

            @Override
            public void onSuccess() {
                JSONObject result = new JSONObject();
                result.put("code", 0);
                result.put("errMsg", "");
                result.put("type", "markC2CMessageAsRead");
                if (callback != null) {
                    callback.invokeAndKeepAlive(result);
                }
            }
        });
    }

    public void markGroupMessageAsRead(JSONObject params, final JSCallback callback) {
        // An absent groupId sends an empty string.
        String groupId = params.containsKey("groupId") ? params.getString("groupId") : "";
        V2TIMManager.getMessageManager().markGroupMessageAsRead(groupId, new V2TIMCallback() {
            @Override
            public void onError(int code, String errMsg) {
                JSONObject result = new JSONObject();
                result.put("code", code);
                result.put("errMsg", errMsg);
                result.put("type", "markGroupMessageAsRead");
                if (callback != null) {
                    callback.invokeAndKeepAlive(result);
                }
            }

            @Override
            public void onSuccess() {
                JSONObject result = new JSONObject();
                result.put("code", 0);
                result.put("errMsg", "");
                result.put("type", "markGroupMessageAsRead");
                if (callback != null) {
                    callback.invokeAndKeepAlive(result);
                }
            }
        });
    }

    /**
     * 收到 C2C 已读回执的回调，此处不做处理
     */
    @Override
    public void onRecvC2CReadReceipt(List<V2TIMMessageReceipt> receiptList) {
    }

    /**
     * 从本地存储中删除消息
     */
    public void deleteMessageFromLocalStorage(JSONObject params, final JSCallback jsCallback) {
        String msgId = "";
        if (params.containsKey("msgId")) {
            msgId = params.getString("msgId");
        }
        //需要删除的消息，找不到时使用空消息
        V2TIMMessage v2TIMMessage = new V2TIMMessage();
        // Same lookup as revokeMessage: only messages sent through this object can be named, never
        // received or history messages.
        for (V2TIMMessage msg : mMessageList) {
            if (msg.getMsgID().equals(msgId)) {
                v2TIMMessage = msg;
                break;
            }
        }
        //从本地存储中删除消息
        V2TIMManager.getMessageManager().deleteMessageFromLocalStorage(v2TIMMessage, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                JSONObject data = new JSONObject();
                data.put("code", code);
                data.put("errMsg", desc);
                data.put("type", "deleteMessageFromLocalStorage");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(data);
                }
            }

            @Override
            public void onSuccess() {
                JSONObject data = new JSONObject();
                data.put("code", 0);
                data.put("errMsg", "");
                data.put("type", "deleteMessageFromLocalStorage");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(data);
                }
            }
        });
    }


    /**
     * 向本地存储插入一条群文本消息
     */
    public void insertGroupMessageToLocalStorage(JSONObject params, final JSCallback jsCallback) {
        String textMsg = "";
        if (params.containsKey("textMsg")) {
            textMsg = params.getString("textMsg");
        }
        String groupId = "";
        if (params.containsKey("groupId")) {
            groupId = params.getString("groupId");
        }
        String sender = "";
        // The sender is read from the 'userId' key.
        if (params.containsKey("userId")) {
            sender = params.getString("userId");
        }

        //需要插入的文本消息
        V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createTextMessage(textMsg);

        //插入到本地存储
        V2TIMManager.getMessageManager().insertGroupMessageToLocalStorage(v2TIMMessage, groupId, sender, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                // The reply does not include the stored message or its ID.
                JSONObject data = new JSONObject();
                data.put("code", 0);
                data.put("errMsg", "");
                data.put("type", "insertGroupMessageToLocalStorage");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(data);
                }
            }

            @Override
            public void onError(int code, String desc) {
                JSONObject data = new JSONObject();
                data.put("code", code);
                data.put("errMsg", desc);
                data.put("type", "insertGroupMessageToLocalStorage");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(data);
                }
            }
        });
    }

    /**
     * 创建带有初始群成员的群
     * 1. 群类型groupType
     * 2. 群ID
     * 3. 群名称
     * 4. 群介绍
     * 5. 群公告
     * 6. 群头像
     * 7. 群成员列表 [{"userId":"XXX","role":"XXX"},{"userId":"XXX","role":"XXX"}]
     *
     * 创建成功的群ID通过回调返回
     */
    public void createGroupWithMemberList(JSONObject params, final JSCallback jsCallback) {
        //群类型
        String groupType = "";
        if (params.containsKey("groupType")) {
            groupType = params.getString("groupType");
        }

        //群id
        String groupId = "";
        if (params.containsKey("groupId")) {
            groupId = params.getString("groupId");
        }

        //群名称
        String groupName = "";
        if (params.containsKey("groupName")) {
            groupName = params.getString("groupName");
        }

        //群介绍
        String introduction = "";
        if (params.containsKey("introduction")) {
            introduction = params.getString("introduction");
        }

        //群头像
        String groupAvatar = "";
        if (params.containsKey("groupAvatar")) {
            groupAvatar = params.getString("groupAvatar");
        }

        //群公告
        String notification = "";
        if (params.containsKey("notification")) {
            notification = params.getString("notification");
        }

        // Every group field is set, so absent keys become empty strings rather than unset values,
        // unlike in setGroupInfo.
        V2TIMGroupInfo groupInfo = new V2TIMGroupInfo();
        groupInfo.setGroupID(groupId);
        groupInfo.setGroupType(groupType);
        groupInfo.setGroupName(groupName);
        groupInfo.setIntroduction(introduction);
        groupInfo.setFaceUrl(groupAvatar);
        groupInfo.setNotification(notification);

        JSONArray memberList = new JSONArray();
        if (params.containsKey("memberList")) {
            memberList = params.getJSONArray("memberList");
        }
        List<V2TIMCreateGroupMemberInfo> v2TIMCreateGroupMemberInfos = new ArrayList<>();
        // Members are read by index. Each entry sets userId and role only when present, so an
        // entry with neither still adds a member with default values.
        for (int i = 0; i < memberList.size(); i++) {
            V2TIMCreateGroupMemberInfo v2TIMCreateGroupMemberInfo = new V2TIMCreateGroupMemberInfo();
            JSONObject memberJson = memberList.getJSONObject(i);
            if (memberJson.containsKey("userId")) {
                v2TIMCreateGroupMemberInfo.setUserID(memberJson.getString("userId"));
            }
            if (memberJson.containsKey("role")) {
                // role is read with getInteger and passed to the SDK as its numeric role.
                v2TIMCreateGroupMemberInfo.setRole(memberJson.getInteger("role"));
            }
            v2TIMCreateGroupMemberInfos.add(v2TIMCreateGroupMemberInfo);
        }
        //根据群资料和成员列表创建
        V2TIMManager.getGroupManager().createGroup(groupInfo, v2TIMCreateGroupMemberInfos, new V2TIMValueCallback<String>() {
            @Override
            public void onSuccess(String groupId) {
                JSONObject data = new JSONObject();
                data.put("code", 0);
                data.put("errMsg", "");
                // The groupId in the reply is the one from the SDK callback.
                data.put("groupId", groupId);
                data.put("type", "createGroupWithMemberList");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(data);
                }
            }

            @Override
            public void onError(int code, String desc) {
                JSONObject data = new JSONObject();
                data.put("code", code);
                data.put("errMsg", desc);
                data.put("type", "createGroupWithMemberList");
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(data);
                }
            }
        });
    }
}
