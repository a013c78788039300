package com.tx.im;

import android.content.Context;
import android.os.Handler;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMFriendApplication;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMFriendshipListener;
import com.tencent.imsdk.v2.V2TIMGroupApplication;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import java.util.ArrayList;
import java.util.List;

public class IMAdvancedMessageMgr extends V2TIMAdvancedMsgListener {

    private Context mContext;
    private Handler mHandler;
    private static boolean mConnectSuccess = false;
    private V2TIMSDKConfig mTIMSdkConfig;
    private String mSelfUserID;
    private String mSelfUserSig;
    private String mGroupID = null;
    private boolean mLoginSuccess = false;

    /**
     * The tag is taken from IMMessageMgr, so log lines from this class show under that name.
     */
    private static final String TAG = IMMessageMgr.class.getSimpleName();
    private JSCallback mJsCallBack;
    //传出IMMessage信息
    private List<V2TIMMessage> mMessageForC2CList;
    private List<V2TIMMessage> mMessageForGroupList;

    //给群队列
    private List<V2TIMMessage> mMessageList;
    private V2TIMMessage msgForGroupGet;
    private V2TIMMessage msgForC2CGet;

    private long mLastEnterAudienceTimeMS = 0;
    private long mLastExitAudienceTimeMS = 0;
    /**
     * Minimum gap in milliseconds, 2000 meaning two seconds, between audience refreshes measured
     * against the two timestamps above.
     */
    private static final int REFRESH_AUDIENCE_INTERVAL_MS = 2000;

    private JSCallback messageCallback;
    private JSCallback friendCallback;
    private JSCallback groupCallback;

    //IMFriendMgr
    private List<V2TIMFriendApplication> mApplicationFriendList;
    //IMGroupMgr
    private List<V2TIMGroupApplication> mApplicationGroupList;

    public IMAdvancedMessageMgr(Context context){
        // Keeping the application context means this manager does not hold on to an Activity that
        // is passed in.
        mContext = context.getApplicationContext();
        // Handler bound to the main looper, so anything posted through it runs on the UI thread.
        mHandler = new Handler(mContext.getMainLooper());
    }

    /**
     * Registers this object for messages and installs the group and friend listeners, with one
     * callback as the fallback for all three event kinds. Calling it again replaces the friendship
     * listener, because setFriendListener keeps a single listener.
     */
    public void onIMMessage(JSCallback jsCallback) {
        V2TIMManager.getMessageManager().addAdvancedMsgListener(this);
        setGroupListenerAction();
        setFriendListenerAction();
        mJsCallBack = jsCallback;
    }

    //消息监听
    public  void addAdvancedMsgListener(JSCallback jsCallBack) {
        messageCallback = jsCallBack;
        V2TIMManager.getMessageManager().addAdvancedMsgListener(this);
    }

    //群列表监听
    public void setGroupListener(JSCallback jsCallBack) {
        groupCallback = jsCallBack;
        setGroupListenerAction();
    }

    //好友列表监听
    public  void setFriendListener(JSCallback jsCallBack) {
        friendCallback = jsCallBack;
        setFriendListenerAction();
    }

    //消息监听
    public void removeAdvancedMsgListener() {
        messageCallback = null;
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(this);
    }

    //群列表监听移除
    public  void removeGroupListener() {
        groupCallback = null;
        // Passing null clears the group listener for the whole SDK, including one installed by
        // onIMMessage, not just the callback set here.
        V2TIMManager.getInstance().setGroupListener(null);
    }

    //好友列表监听移除
    public  void removeFriendListener() {
        friendCallback = null;
        // Passing null clears the friendship listener for the whole SDK, so mJsCallBack also stops
        // getting friend events until a listener is installed again.
        V2TIMManager.getFriendshipManager().setFriendListener(null);
    }

    /**
     * Routes message events to the callback set by addAdvancedMsgListener; when that is null
     * (never set, or cleared by removeAdvancedMsgListener) it falls back to the callback from
     * onIMMessage, and if both are null the event is dropped.
     */
    public void messageCallFunc(JSONObject jsonObject) {
        if (messageCallback != null) {
            messageCallback.invokeAndKeepAlive(jsonObject);
        }else if(mJsCallBack != null) {
            mJsCallBack.invokeAndKeepAlive(jsonObject);
        }
    }

    /**
     * Same fallback rule as messageCallFunc, but for group events: groupCallback first, then
     * mJsCallBack, otherwise nothing is sent.
     */
    public void groupCallFunc(JSONObject jsonObject) {
        if (groupCallback != null) {
            groupCallback.invokeAndKeepAlive(jsonObject);
        }else if(mJsCallBack != null) {
            mJsCallBack.invokeAndKeepAlive(jsonObject);
        }
    }

    /**
     * Same fallback rule for friend events: friendCallback first, then mJsCallBack; after
     * removeFriendListener clears friendCallback, events still reach mJsCallBack while a
     * friendship listener remains registered.
     */
    public void friendCallFunc(JSONObject jsonObject) {
        if (friendCallback != null) {
            friendCallback.invokeAndKeepAlive(jsonObject);
        }else if(mJsCallBack != null) {
            mJsCallBack.invokeAndKeepAlive(jsonObject);
        }
    }

    /**
     * Each call installs a fresh anonymous listener that replaces any previous one, so repeated
     * calls do not duplicate events.
     */
    public void setFriendListenerAction() {
        V2TIMManager.getFriendshipManager().setFriendListener(new V2TIMFriendshipListener() {
            @Override
            public void onFriendApplicationListAdded(List<V2TIMFriendApplication> applicationList) {
                //此时收到了未读的好友申请推送
                JSONObject jsonObject = new JSONObject();
                List<JSONObject> dataList = new ArrayList<>();
                // An empty list still produces an event with an empty "applicationList"; entries
                // keep only fields the SDK returned as non-null, so JS must treat every key as
                // optional.
                for (V2TIMFriendApplication application:applicationList) {
                    JSONObject jsonObject1 = new JSONObject();
                    if(application.getUserID() != null)jsonObject1.put("userId",application.getUserID());
                    if(application.getNickname() != null)jsonObject1.put("userName",application.getNickname());
                    if(application.getAddSource() != null)jsonObject1.put("addSource",application.getAddSource());
                    if(application.getAddWording() != null)jsonObject1.put("addWording",application.getAddWording());
                    if(application.getFaceUrl() != null)jsonObject1.put("userAvatar",application.getFaceUrl());
                    dataList.add(jsonObject1);
                }
                jsonObject.put("applicationList",dataList);
                jsonObject.put("type","onFriendApplicationListAdded");
                friendCallFunc(jsonObject);
                //加好友申请
            }

            @Override
            public void onFriendApplicationListDeleted(List<String> userIDList) {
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
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type","onFriendApplicationListRead");
                friendCallFunc(jsonObject);
            }

            @Override
            public void onFriendListAdded(List<V2TIMFriendInfo> infoList) {
                JSONObject jsonObject = new JSONObject();
                List<JSONObject> dataList = new ArrayList<>();
                for (V2TIMFriendInfo info:infoList) {
                    JSONObject jsonObject1 = new JSONObject();
                    if(info.getUserID() != null)jsonObject1.put("userId",info.getUserID());
                    if(info.getFriendGroups() != null)jsonObject1.put("friendGroups",info.getFriendGroups());
                    if(info.getFriendRemark() != null)jsonObject1.put("friendRemark",info.getFriendRemark());
                    // Profile fields are copied without null checks, so "selfSignature" may be
                    // missing from the JSON when the SDK returns null for it.
                    if(info.getUserProfile() != null) {
                        JSONObject jsonObject2 = new JSONObject();
                        jsonObject2.put("gender",info.getUserProfile().getGender());
                        jsonObject2.put("selfSignature",info.getUserProfile().getSelfSignature());
                        jsonObject2.put("allowType",info.getUserProfile().getAllowType());
                        jsonObject1.put("userFullInfo",jsonObject2);
                    }
                    dataList.add(jsonObject1);
                }
                jsonObject.put("infoList",dataList);
                jsonObject.put("type","onFriendListAdded");

                friendCallFunc(jsonObject);

            }

            @Override
            public void onFriendListDeleted(List<String> userIDList) {//删除好友
                JSONObject jsonObject = new JSONObject();
                // The key here is "userIDList", while onFriendApplicationListDeleted uses
                // "userIdList"; JS code reading both events must use each spelling.
                jsonObject.put("userIDList",userIDList);
                jsonObject.put("type","onFriendListDeleted");
                friendCallFunc(jsonObject);
            }

            @Override
            public void onBlackListAdd(List<V2TIMFriendInfo> infoList) {//加入黑名单
                JSONObject jsonObject = new JSONObject();
                List<JSONObject> dataList = new ArrayList<>();
                for (V2TIMFriendInfo info:infoList) {
                    JSONObject jsonObject1 = new JSONObject();
                    if(info.getUserID() != null)jsonObject1.put("userId",info.getUserID());
                    if(info.getFriendGroups() != null)jsonObject1.put("friendGroups",info.getFriendGroups());
                    if(info.getFriendRemark() != null)jsonObject1.put("friendRemark",info.getFriendRemark());
                    if(info.getUserProfile() != null) {
                        JSONObject jsonObject2 = new JSONObject();
                        jsonObject2.put("gender",info.getUserProfile().getGender());
                        jsonObject2.put("selfSignature",info.getUserProfile().getSelfSignature());
                        jsonObject2.put("allowType",info.getUserProfile().getAllowType());
                        jsonObject1.put("userFullInfo",jsonObject2);
                    }
                    dataList.add(jsonObject1);
                }
                jsonObject.put("infoList",dataList);
                // The type sent to JS is "onBlackListAdded" although the SDK method is
                // onBlackListAdd, so JS handlers must match this string, not the method name.
                jsonObject.put("type","onBlackListAdded");
                friendCallFunc(jsonObject);
            }

            @Override
            public void onBlackListDeleted(List<String> userIDList) {//删除黑名单
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("userIDList",userIDList);
                jsonObject.put("type","onBlackListDeleted");
                friendCallFunc(jsonObject);
            }

            @Override
            public void onFriendInfoChanged(List<V2TIMFriendInfo> infoList) {//好友信息改变
                JSONObject jsonObject = new JSONObject();
                List<JSONObject> dataList = new ArrayList<>();
                for (V2TIMFriendInfo info:infoList) {
                    JSONObject jsonObject1 = new JSONObject();
                    if(info.getUserID() != null)jsonObject1.put("userId",info.getUserID());
                    if(info.getFriendGroups() != null)jsonObject1.put("friendGroups",info.getFriendGroups());
                    if(info.getFriendRemark() != null)jsonObject1.put("friendRemark",info.getFriendRemark());
                    if(info.getUserProfile() != null) {
                        JSONObject jsonObject2 = new JSONObject();
                        jsonObject2.put("gender",info.getUserProfile().getGender());
                        jsonObject2.put("selfSignature",info.getUserProfile().getSelfSignature());
                        jsonObject2.put("allowType",info.getUserProfile().getAllowType());
                        jsonObject1.put("userFullInfo",jsonObject2);
                    }
                    dataList.add(jsonObject1);
                }
                jsonObject.put("infoList",dataList);
                jsonObject.put("type","onFriendInfoChanged");
                friendCallFunc(jsonObject);
            }
        });
    }


}
