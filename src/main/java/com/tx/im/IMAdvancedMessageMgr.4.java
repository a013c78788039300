package com.tx.im;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupApplication;
import com.tencent.imsdk.v2.V2TIMGroupApplicationResult;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import java.util.ArrayList;
import java.util.FormatFlagsConversionMismatchException;
import java.util.List;

/**
 * This class bridges script-side requests to the group manager. Every reply carries a "type" field
 * naming the operation, so a single kept-alive callback can tell the replies apart.
 */
public class IMAdvancedMessageMgr extends V2TIMAdvancedMsgListener {
    /**
     * This tag is used for every log line this class writes.
     */
    private static final String TAG = IMMessageMgr.class.getSimpleName();

    private boolean mLoginSuccess = false;
    private String mSelfUserID;
    private String mSelfUserSig;

    private List<V2TIMGroupApplication> mApplicationGroupList;

    /**
     * Login is refused locally when either the user ID or the signature has not been set. In that
     * case the SDK is never called and a non-null callback receives -1 straight away.
     */
    private void login(V2TIMCallback callback) {
        if (null == mSelfUserID || null == mSelfUserSig) {
            if (null != callback) {
                callback.onError(-1, "没有 UserId");
            }
            return;
        }
        Log.i(TAG, "start login: userId = " + mSelfUserID);
        // The start time is recorded just before the SDK login call is made.
        long startLoginTime = System.currentTimeMillis();
        V2TIMManager.getInstance().login(mSelfUserID, mSelfUserSig, callback);
    }

    /**
     * 腾讯IMSDK退出登录
     */
    public void logout(final JSCallback jsCallback) {
        // Logout is attempted only after a successful login has been recorded. Otherwise the
        // method returns without invoking jsCallback at all, so the caller gets no reply.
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
                    // invokeAndKeepAlive keeps the script callback registered, so the same
                    // callback can receive later replies as well.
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

    /**
     * This formats and logs at error level. A mismatch between a format flag and its conversion is
     * caught and printed instead of being thrown to the caller.
     */
    private void printDebugLog(String content, Object... formatArgs) {
        try {
            String debugContent = String.format(content, formatArgs);
            Log.e(TAG, debugContent);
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
        JSONArray groupIDListJSONArray = new JSONArray();
        // A missing "groupIdList" leaves an empty array, so the SDK is asked for zero groups
        // rather than receiving null.
        if (jsonObject.containsKey("groupIdList")) {
            groupIDListJSONArray = jsonObject.getJSONArray("groupIdList");
        }
        // Elements are copied as they are, with no check that each one is a string.
        for (Object groupId : groupIDListJSONArray) {
            groupIDList.add(groupId);
        }

        V2TIMManager.getGroupManager().getGroupsInfo(groupIDList, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                JSONObject jsonObject = new JSONObject();
                try {
                    List<JSONObject> groupInfoList = new ArrayList<>();
                    for (V2TIMGroupInfoResult v2TIMGroupInfoResult : v2TIMGroupInfoResults) {
                        JSONObject groupInfo = new JSONObject();
                        groupInfo.put("code", v2TIMGroupInfoResult.getResultCode());
                        // Only non-null group fields are added, so the script side must treat any
                        // of these keys as optional.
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
                        // "code" and "msg" come from each individual result, so one entry can
                        // report a failure while the overall call still succeeded. The overall
                        // reply carries no top-level "code".
                        groupInfo.put("msg", v2TIMGroupInfoResult.getResultMessage());
                        groupInfoList.add(groupInfo);
                    }
                    jsonObject.put("groupInfoList", groupInfoList);
                    jsonObject.put("type", "getGroupsInfo");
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
        // An absent "groupId" sends an empty string to the SDK. The same empty-string default
        // applies to every string parameter read in this class.
        if (jsonObject.containsKey("groupId")) {
            groupID = jsonObject.getString("groupId");
        }
        // A missing "opt" is passed as 0. The meaning of each value is defined by the SDK.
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
        if (jsonObject.containsKey("groupId")) {
            groupID = jsonObject.getString("groupId");
        }
        // "filter" and "nextSeq" both default to 0. A "nextSeq" of 0 starts from the beginning of
        // the member list.
        int filter = 0;
        if (jsonObject.containsKey("filter")) {
            filter = jsonObject.getIntValue("filter");
        }
        int nextSeq = 0;
        if (jsonObject.containsKey("nextSeq")) {
            nextSeq = jsonObject.getIntValue("nextSeq");
        }
        V2TIMManager.getGroupManager().getGroupMemberList(groupID, filter, nextSeq, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                JSONObject jsonObject = new JSONObject();
                try {
                    List<JSONObject> members = new ArrayList<>();
                    for (V2TIMGroupMemberFullInfo v2TIMGroupMemberFullInfo : v2TIMGroupMemberInfoResult.getMemberInfoList()) {
                        JSONObject member = new JSONObject();
                        // The nickname is returned under "userName" and the face URL under
                        // "userAvatar". The script side sees these renamed keys.
                        member.put("userId", v2TIMGroupMemberFullInfo.getUserID());
                        member.put("userName", v2TIMGroupMemberFullInfo.getNickName());
                        member.put("userAvatar", v2TIMGroupMemberFullInfo.getFaceUrl());
                        members.add(member);
                    }
                    jsonObject.put("code", 0);
                    jsonObject.put("errMsg", "");
                    // Send this "nextSeq" back in the next request to fetch the following page.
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
        // A missing "memberList" yields an empty list, so no members are requested.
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
        String userId = "";
        if (jsonObject.containsKey("userId")) {
            userId = jsonObject.getString("userId");
        }
        String nameCard = "";
        if (jsonObject.containsKey("nameCard")) {
            nameCard = jsonObject.getString("nameCard");
        }
        // Only the user ID and name card are set on the member info. Missing keys send empty
        // strings rather than leaving the fields unset.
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
        // "stime" defaults to 0 and is passed unchanged as the mute duration. Its unit and the
        // effect of 0 are defined by the SDK.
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
        // A missing "userIdList" produces an empty invite list.
        List userIdList = new ArrayList<>();
        JSONArray userIdListJSONArray = new JSONArray();
        if (jsonObject.containsKey("userIdList")) {
            userIdListJSONArray = jsonObject.getJSONArray("userIdList");
        }
        for (Object userId : userIdListJSONArray) {
            userIdList.add(userId);
        }
        V2TIMManager.getGroupManager().inviteUserToGroup(groupID, userIdList, new V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupMemberOperationResult> v2TIMGroupMemberOperationResults) {
                JSONObject jsonObject = new JSONObject();
                try {
                    List<JSONObject> results = new ArrayList<>();
                    for (V2TIMGroupMemberOperationResult v2TIMGroupMemberOperationResult : v2TIMGroupMemberOperationResults) {
                        JSONObject member = new JSONObject();
                        // Only each member ID is returned. Each result's per-member status is not
                        // copied into the reply.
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
        // The reason defaults to an empty string when absent.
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
                    for (V2TIMGroupMemberOperationResult v2TIMGroupMemberOperationResult : v2TIMGroupMemberOperationResults) {
                        JSONObject member = new JSONObject();
                        // As with invitations, only the member IDs of the results are reported
                        // back.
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
        // A missing "role" is passed as 0. Which roles the values map to is defined by the SDK.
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

        // An absent "userId" sends an empty string as the new owner.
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
        // This takes no input. Calling it refreshes the cached list that the accept call depends
        // on.
        V2TIMManager.getGroupManager().getGroupApplicationList(new V2TIMValueCallback<V2TIMGroupApplicationResult>() {
            @Override
            public void onSuccess(V2TIMGroupApplicationResult v2TIMGroupApplicationResult) {
                // This caches the SDK's application list so that acceptGroupApplication can
                // resolve the "index" the script side sends back. Every successful call replaces
                // the cache, so earlier indices refer to the new list from then on.
                mApplicationGroupList = v2TIMGroupApplicationResult.getGroupApplicationList();
                JSONObject jsonObject = new JSONObject();
                try {
                    List<JSONObject> groupApplicationList = new ArrayList<>();
                    int i = 0;
                    for (V2TIMGroupApplication V2TIMGroupApplication : v2TIMGroupApplicationResult.getGroupApplicationList()) {
                        JSONObject groupApplication = new JSONObject();
                        groupApplication.put("groupId", V2TIMGroupApplication.getGroupID());
                        groupApplication.put("fromUser", V2TIMGroupApplication.getFromUser());
                        groupApplication.put("fromUserName", V2TIMGroupApplication.getFromUserNickName());
                        groupApplication.put("fromUserAvatar", V2TIMGroupApplication.getFromUserFaceUrl());
                        groupApplication.put("toUser", V2TIMGroupApplication.getToUser());
                        groupApplication.put("addTime", V2TIMGroupApplication.getAddTime());
                        groupApplication.put("requestMsg", V2TIMGroupApplication.getRequestMsg());
                        groupApplication.put("handledMsg", V2TIMGroupApplication.getHandledMsg());
                        // The key is "getType", not "type", because "type" is already used on the
                        // outer object to name the operation.
                        groupApplication.put("getType", V2TIMGroupApplication.getType());
                        groupApplication.put("handleStatus", V2TIMGroupApplication.getHandleStatus());
                        groupApplication.put("handleResult", V2TIMGroupApplication.getHandleResult());
                        // The index counts from 0 in the same order as the cached list, so "index"
                        // 2 here identifies mApplicationGroupList.get(2). Reordering or filtering
                        // entries in this loop would break that correspondence.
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
        // The index must be the "index" value reported by the most recent getGroupApplicationList
        // reply, because it is looked up positionally in the list cached from that reply. A
        // missing "index" key defaults to 0, which selects the first cached application.
        int index = 0;
        if (jsonObject.containsKey("index")) {
            index = jsonObject.getIntValue("index");
        }
        V2TIMGroupApplication application = new V2TIMGroupApplication();
        // An index outside the cached list (negative, or equal to or beyond its size) keeps the
        // freshly constructed empty application. The SDK call is still made, and whatever it
        // reports comes back through the callbacks below.
        if (index >= 0 && index < mApplicationGroupList.size()) {
            application = mApplicationGroupList.get(index);
        }

        // The reason is forwarded to the SDK together with the resolved application.
        String reason = "";
        if (jsonObject.containsKey("reason")) {
            reason = jsonObject.getString("reason");
        }
        // The outcome is reported with "type" set to "acceptGroupApplication". Which application
        // was accepted is not echoed back in the reply.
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
}
