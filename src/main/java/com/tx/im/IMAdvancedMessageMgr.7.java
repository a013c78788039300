package com.tx.im;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMFriendAddApplication;
import com.tencent.imsdk.v2.V2TIMFriendApplication;
import com.tencent.imsdk.v2.V2TIMFriendApplicationResult;
import com.tencent.imsdk.v2.V2TIMFriendCheckResult;
import com.tencent.imsdk.v2.V2TIMFriendGroup;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMFriendOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import java.util.ArrayList;
import java.util.List;

/**
 * Bridges the IM SDK's friendship calls to script callbacks. Every reply is a JSON object with
 * "code" (0 on success, the SDK error code on failure), "errMsg" and "type", which names the
 * method. The script side can then route all replies through one kept-alive callback.
 */
public class IMAdvancedMessageMgr extends V2TIMAdvancedMsgListener {
    /**************************** 关系链管理 ****************************/
    /**
     * 添加好友
     * @param options {addWording:'', friendRemark:'', userId:'', addSource:'', addType:0}
     * @param jsCallback
     */
    public void addFriend(JSONObject options, final JSCallback jsCallback) {
        // Every field defaults to an empty string or 0 when its key is missing. A present key with
        // a null value passes null on instead, because getString returns null for it.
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
            // getIntValue returns 0 for a null value, so a missing key and a null value both give
            // addType 0.
            addType = options.getIntValue("addType");
        }


        V2TIMFriendAddApplication v2TIMFriendAddApplication = new V2TIMFriendAddApplication(userId);
        v2TIMFriendAddApplication.setAddWording(addWording);
        v2TIMFriendAddApplication.setFriendRemark(friendRemark);
        v2TIMFriendAddApplication.setAddSource(addSource);
        v2TIMFriendAddApplication.setAddType(addType);

        // Only the overall outcome is reported. The operation result object from the SDK is not
        // forwarded to the script side.
        V2TIMManager.getFriendshipManager().addFriend(v2TIMFriendAddApplication, new V2TIMValueCallback<V2TIMFriendOperationResult>() {
            @Override
            public void onSuccess(V2TIMFriendOperationResult v2TIMFriendOperationResult) {
                JSONObject retJson = new JSONObject();
                retJson.put("code", 0);
                retJson.put("errMsg", "");
                retJson.put("type", "addFriend");
                if (jsCallback != null) {
                    // invokeAndKeepAlive keeps the callback usable, so the same script function
                    // can receive later replies too. A null callback simply drops the result.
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
        // Starts as an empty array so a missing key sends an empty list rather than null. A key
        // that is present with a null value still yields null from getJSONArray.
        JSONArray userIdList = new JSONArray();
        if (options.containsKey("userIdList")){
            userIdList = options.getJSONArray("userIdList");
        }
        int deleteType = 0;
        if (options.containsKey("deleteType")){
            deleteType = options.getIntValue("deleteType");
        }

        // The raw list takes every element of the JSON array as it is, with no type check or
        // conversion. The SDK expects user id strings, so the script side must send strings. An
        // absent key gives an empty list.
        List user = new ArrayList<>();
        for (Object o : userIdList) {
            user.add(o);
        }

        V2TIMManager.getFriendshipManager().deleteFromFriendList(user, deleteType, new V2TIMValueCallback<List<V2TIMFriendOperationResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendOperationResult> v2TIMFriendOperationResults) {
                JSONObject retJson = new JSONObject();
                try {
                    List<JSONObject> infos = new ArrayList<>();
                    // Gives one entry per user id the SDK reports on, each with its own
                    // resultCode, so a call can succeed overall while single users fail.
                    for (V2TIMFriendOperationResult result: v2TIMFriendOperationResults) {
                        JSONObject info = new JSONObject();
                        info.put("userId", result.getUserID());
                        info.put("resultCode", result.getResultCode());
                        infos.add(info);
                    }

                    retJson.put("code", 0);
                    retJson.put("errMsg", "");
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
        int checkType = 0;
        if (options.containsKey("checkType")){
            checkType = options.getIntValue("checkType");
        }

        V2TIMManager.getFriendshipManager().checkFriend(userId, checkType, new V2TIMValueCallback<V2TIMFriendCheckResult>() {
            @Override
            public void onSuccess(V2TIMFriendCheckResult v2TIMFriendCheckResult) {
                // The reply carries the SDK's per-user resultCode and resultInfo, which give the
                // relationship found.
                JSONObject info = new JSONObject();
                // On success "code" is an empty string here, while the error path sends the
                // numeric SDK code. Script code should not rely on a numeric 0 from this method.
                info.put("code", "");
                info.put("errMsg", "");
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
     * succeeded first. Each later successful fetch replaces the whole list.
     */
    private List<V2TIMFriendApplication> mApplicationFriendList;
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
                    // The cached list is replaced before the JSON is built, so accept, refuse and
                    // delete see the new entries even if the reply to the script side is never
                    // sent.
                    mApplicationFriendList = v2TIMFriendApplicationResult.getFriendApplicationList();
                    List<JSONObject> friendList = new ArrayList<>();
                    // Each application is turned into id, avatar url, nickname and add source.
                    // Only these fields reach the script side, and userId is the key later passed
                    // back to accept, refuse or delete.
                    for (V2TIMFriendApplication friend: v2TIMFriendApplicationResult.getFriendApplicationList()) {
                        JSONObject friendJson = new JSONObject();
                        friendJson.put("userId", friend.getUserID());
                        friendJson.put("userAvatar", friend.getFaceUrl());
                        friendJson.put("userName", friend.getNickname());
                        friendJson.put("addSource", friend.getAddSource());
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
        String userId = "";
        // Stays a fresh, empty application unless the lookup below finds a cached entry with the
        // same userId.
        V2TIMFriendApplication friendApplication = new V2TIMFriendApplication();

        if (options.containsKey("userId")){
            userId = options.getString("userId");
            // Matches on userId against the cached applications and takes the first hit. If no
            // entry matches, or the options have no userId, the empty application made above is
            // sent to the SDK unchanged.
            for (V2TIMFriendApplication friend: mApplicationFriendList) {
                // The cached application's userId is the receiver of equals, so the id passed in
                // from the script side may be null without failing here.
                if (friend.getUserID().equals(userId)) {
                    friendApplication = friend;
                    break;
                }
            }
        }

        // Missing type defaults to 0 and is passed to the SDK as it is.
        int type = 0;
        if (options.containsKey("type")){
            type = options.getIntValue("type");
        }

        // The SDK needs the application object it returned earlier, not just a user id. That is
        // why the cached list is used rather than building an application from userId.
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
        String userId = "";
        // Stays a fresh, empty application unless the lookup below finds a cached entry with the
        // same userId.
        V2TIMFriendApplication friendApplication = new V2TIMFriendApplication();

        if (options.containsKey("userId")){
            userId = options.getString("userId");
            // Same lookup as in acceptFriendApplication, and it relies on the same cache filled by
            // getFriendApplicationList.
            for (V2TIMFriendApplication friend: mApplicationFriendList) {
                if (friend.getUserID().equals(userId)) {
                    friendApplication = friend;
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
        String userId = "";
        // Stays a fresh, empty application unless the lookup below finds a cached entry with the
        // same userId.
        V2TIMFriendApplication friendApplication = new V2TIMFriendApplication();

        if (options.containsKey("userId")){
            userId = options.getString("userId");
            // Same lookup as in acceptFriendApplication, and it relies on the same cache filled by
            // getFriendApplicationList.
            for (V2TIMFriendApplication friend: mApplicationFriendList) {
                if (friend.getUserID().equals(userId)) {
                    friendApplication = friend;
                    break;
                }
            }
        }

        // Uses the plain V2TIMCallback, so success carries no result object and only code 0 is
        // returned.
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
        // Marks the whole application list as read. It takes no options and does not touch the
        // cached list.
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

        List user = new ArrayList<>();
        for (Object o : userIdList) {
            user.add(o);
        }

        V2TIMManager.getFriendshipManager().addToBlackList(user, new V2TIMValueCallback<List<V2TIMFriendOperationResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendOperationResult> v2TIMFriendOperationResults) {
                JSONObject retJson = new JSONObject();
                try {
                    List<JSONObject> blackList = new ArrayList<>();
                    // Unlike deleteFromFriendList, each entry here also carries resultInfo next to
                    // resultCode.
                    for (V2TIMFriendOperationResult result: v2TIMFriendOperationResults) {
                        JSONObject blackListJson = new JSONObject();
                        blackListJson.put("userId", result.getUserID());
                        blackListJson.put("resultCode", result.getResultCode());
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
                    // Only userId and friendRemark are exported for each blacklisted user.
                    for (V2TIMFriendInfo info: v2TIMFriendInfos) {
                        JSONObject infoJson = new JSONObject();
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

        List user = new ArrayList<>();
        for (Object o : userIdList) {
            user.add(o);
        }

        V2TIMManager.getFriendshipManager().deleteFromBlackList(user, new V2TIMValueCallback<List<V2TIMFriendOperationResult>>() {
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
                    // The list key is "deleteBlackList", not "blackList", so script code must read
                    // it by this name.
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

        JSONArray userIdList = new JSONArray();
        if (options.containsKey("userIdList")){
            userIdList = options.getJSONArray("userIdList");
        }

        List user = new ArrayList<>();
        for (Object o : userIdList) {
            user.add(o);
        }

        // The group is created with the given members in one call. The per-user results show which
        // members could not be added.
        V2TIMManager.getFriendshipManager().createFriendGroup(groupName, user, new V2TIMValueCallback<List<V2TIMFriendOperationResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendOperationResult> v2TIMFriendOperationResults) {
                JSONObject retJson = new JSONObject();
                try {
                    List<JSONObject> friendList = new ArrayList<>();
                    for (V2TIMFriendOperationResult result: v2TIMFriendOperationResults) {
                        JSONObject friendJson = new JSONObject();
                        friendJson.put("userId", result.getUserID());
                        friendJson.put("resultCode", result.getResultCode());
                        friendJson.put("resultInfo", result.getResultInfo());
                        friendList.add(friendJson);
                    }
                    retJson.put("code", 0);
                    retJson.put("errMsg", "");
                    // The key is "friendList" even though it holds the per-user results of the
                    // group creation.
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
        JSONArray groupNameList = new JSONArray();
        if (options.containsKey("groupNameList")){
            groupNameList = options.getJSONArray("groupNameList");
        }

        // An empty name list is passed to the SDK as it is. What the SDK returns for it is up to
        // the SDK.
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
                    for (V2TIMFriendGroup groupInfo: v2TIMFriendGroups) {
                        JSONObject infoJson = new JSONObject();
                        infoJson.put("groupName", groupInfo.getName());
                        // The group's friend count is exported under the key "userCount".
                        infoJson.put("userCount", groupInfo.getFriendCount());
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
        JSONArray groupNameList = new JSONArray();
        if (options.containsKey("groupNameList")){
            groupNameList = options.getJSONArray("groupNameList");
        }

        List groupNames = new ArrayList<>();
        for (Object o : groupNameList) {
            groupNames.add(o);
        }

        // Deletes every group named in the list in one call, and the reply has no per-group
        // results.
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
        String oldName = "";
        if (options.containsKey("oldName")){
            oldName = options.getString("oldName");
        }
        String newName = "";
        if (options.containsKey("newName")){
            newName = options.getString("newName");
        }

        // Both names default to an empty string when missing. The SDK decides whether empty names
        // are rejected.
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


}
