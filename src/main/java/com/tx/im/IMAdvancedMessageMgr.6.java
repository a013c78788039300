package com.tx.im;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMFriendInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import java.util.ArrayList;
import java.util.List;

/**
 * Bridges Weex calls to the IM SDK. Each method reads optional keys from the request, calls the
 * SDK, and reports back through the JS callback as a JSON object with "code" (0 on success),
 * "errMsg" and a "type" tag naming the operation.
 */
public class IMAdvancedMessageMgr extends V2TIMAdvancedMsgListener {
    /**
     * Every send method appends the message it created here, whether or not the send succeeds.
     */
    private List<V2TIMMessage> mMessageList;

    public void deleteGroup(JSONObject data, JSCallback callback) {
        String groupId = "";
        if (data.containsKey("groupId")) {
            groupId = data.getString("groupId");
        }
        // An absent "groupId" is passed to the SDK as an empty string, not null, so the SDK
        // decides how to reject it.
        V2TIMManager.getInstance().dismissGroup(groupId, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                JSONObject res = new JSONObject();
                res.put("code", code);
                res.put("errMsg", desc);
                res.put("type", "deleteGroup");
                if (callback != null) {
                    // invokeAndKeepAlive leaves the callback usable, so the same JS function can
                    // receive several results over time.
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
        int seconds = 0;
        // The JS side sends the mute duration under "stime". It is in seconds and defaults to 0
        // when the key is absent.
        if (data.containsKey("stime")) {
            seconds = data.getIntValue("stime");
        }
        // The SDK receives the duration exactly as given; this code does no range check.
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

    /**
     * Sends an image from the local path in "path". "userId" and "groupId" stay null when absent,
     * so the caller picks the receiver by supplying one of them.
     */
    public void sendImageMessage(JSONObject data, JSCallback callback) {
        String imagePath = "";
        if (data.containsKey("path")) {
            imagePath = data.getString("path");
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
            // getIntValue yields 0 both when the key holds null and when it is absent, so priority
            // 0 is the default either way.
            priority = data.getIntValue("priority");
        }
        boolean onlineUserOnly = false;
        if (data.containsKey("onlineUserOnly")) {
            onlineUserOnly = data.getBoolean("onlineUserOnly");
        }
        // The message is created before sending so that its ID can be read later in onSuccess.
        V2TIMMessage message = V2TIMManager.getMessageManager().createImageMessage(imagePath);
        // The offline push info argument is always null, so no custom push payload is attached.
        V2TIMManager.getMessageManager().sendMessage(message, userId, groupId, priority, onlineUserOnly, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                JSONObject res = new JSONObject();
                res.put("code", code);
                res.put("errMsg", desc);
                // On failure msgId is an empty string rather than absent, so JS can read the field
                // without a presence check.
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
                // The ID comes from the message created above, not from the sentMessage parameter.
                // The anonymous class can read it because the local is effectively final.
                res.put("msgId", message.getMsgID());
                res.put("type", "sendImageMessage");
                if (callback != null) {
                    callback.invokeAndKeepAlive(res);
                }
            }

            @Override
            public void onProgress(int progress) {
                JSONObject res = new JSONObject();
                res.put("progress", progress);
                res.put("type", "sendImageMessageProgress");
                if (callback != null) {
                    callback.invokeAndKeepAlive(res);
                }
            }
        });

        // This runs right after sendMessage returns, so the message is stored even if the SDK
        // reports an error later.
        mMessageList.add(message);
    }

    /**
     * Sends a voice message. "duration" is passed to the SDK as given and defaults to 0 when
     * absent.
     */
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

    /**
     * Sends a video. "type" and "snapshotPath" default to empty strings. The SDK receives the
     * path, type, duration and snapshot path in that order.
     */
    public void sendVideoMessage(JSONObject data, JSCallback callback) {
        String videoFilePath = "";
        if (data.containsKey("path")) {
            videoFilePath = data.getString("path");
        }
        String type = "";
        if (data.containsKey("type")) {
            type = data.getString("type");
        }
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

    /**
     * Sends a file. "fileName" is the display name handed to the SDK alongside the local path.
     */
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

    /**
     * The description is read from the key "des", not "desc".
     */
    public void sendLocationMessage(JSONObject data, JSCallback callback) {
        String desc = "";
        if (data.containsKey("des")) {
            desc = data.getString("des");
        }
        float longitude = 0;
        if (data.containsKey("longitude")) {
            // Coordinates are read as float and default to 0 when absent, so a missing key sends
            // the point (0, 0).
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
        V2TIMMessage message = V2TIMManager.getMessageManager().createLocationMessage(desc, longitude, latitude);
        V2TIMManager.getMessageManager().sendMessage(message, userId, groupId, priority, onlineUserOnly, null, new V2TIMSendCallback<V2TIMMessage>() {
            // The parameter desc shadows the local description above. Inside this callback, desc
            // is the SDK error text.
            @Override
            public void onError(int code, String desc) {
                JSONObject res = new JSONObject();
                res.put("code", code);
                res.put("errMsg", desc);
                res.put("msgId", "");
                // The result here is tagged "sendFileMessage", so JS handlers that switch on
                // "type" see location results under that tag.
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

    public void sendTextAtMessage(JSONObject data, JSCallback callback) {
        String textMsg = "";
        if (data.containsKey("textMsg")) {
            textMsg = data.getString("textMsg");
        }
        // An empty array stands in when "userIdList" is absent, so the loop below runs zero times
        // and no one is mentioned.
        JSONArray jsonArray = new JSONArray();
        if (data.containsKey("userIdList")) {
            jsonArray = data.getJSONArray("userIdList");
        }
        // The raw list copies elements as they are; entries that are not strings are passed
        // through unconverted.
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
                JSONObject res = new JSONObject();
                res.put("progress", progress);
                // Progress events here reuse the result type "sendTextAtMessage" instead of a
                // separate progress type, so JS must tell them apart by the presence of
                // "progress".
                res.put("type", "sendTextAtMessage");
                if (callback != null) {
                    callback.invokeAndKeepAlive(res);
                }
            }
        });

        mMessageList.add(message);
    }

    /**
     * Takes no request data and lists every group the current user has joined.
     */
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
                // If building the JSON throws, the exception is only printed and the callback is
                // never invoked for this request.
                try {
                    List<JSONObject> jsonObjects = new ArrayList<>();
                    for (V2TIMGroupInfo v2TIMGroupInfo : v2TIMGroupInfos) {
                        JSONObject jo = new JSONObject();
                        jo.put("groupId", v2TIMGroupInfo.getGroupID());
                        jo.put("groupName", v2TIMGroupInfo.getGroupName());
                        jo.put("groupType", v2TIMGroupInfo.getGroupType());
                        // The SDK face URL is exposed to JS as "groupAvatar".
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

    /**
     * Lists all friends. Nested profile fields are renamed for JS: nick name becomes "userName"
     * and face URL becomes "userAvatar".
     */
    public void getFriendList(JSCallback callback) {
        V2TIMManager.getFriendshipManager().getFriendList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfo> v2TIMFriendInfos) {
                JSONObject json = new JSONObject();
                try {
                    List<JSONObject> jsonObjects = new ArrayList<>();
                    for (V2TIMFriendInfo v2TIMFriendInfo : v2TIMFriendInfos) {
                        JSONObject jo = new JSONObject();
                        jo.put("userId", v2TIMFriendInfo.getUserID());
                        jo.put("friendRemark", v2TIMFriendInfo.getFriendRemark());
                        jo.put("friendGroups", v2TIMFriendInfo.getFriendGroups());
                        // When a friend has no profile, "userFullInfo" is left out entirely rather
                        // than sent as null.
                        if (v2TIMFriendInfo.getUserProfile() != null) {
                            JSONObject userProfile = new JSONObject();
                            userProfile.put("userId", v2TIMFriendInfo.getUserProfile().getUserID());
                            userProfile.put("selfSignature", v2TIMFriendInfo.getUserProfile().getSelfSignature());
                            userProfile.put("allowType", v2TIMFriendInfo.getUserProfile().getAllowType());
                            userProfile.put("gender", v2TIMFriendInfo.getUserProfile().getGender());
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

    /**
     * Looks up friend relations for the IDs in "userIdList". A missing list sends an empty list to
     * the SDK.
     */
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
                        // There is one result per requested ID. The per-user "resultCode" can
                        // signal failure even though the overall "code" is 0.
                        jo.put("resultCode", v2TIMFriendInfoResult.getResultCode());
                        jo.put("relation", v2TIMFriendInfoResult.getRelation());
                        // Null string fields are skipped throughout this result, so JS must treat
                        // absent keys as "unknown" rather than expect nulls.
                        if (v2TIMFriendInfoResult.getResultInfo() != null) {
                            jo.put("resultInfo", v2TIMFriendInfoResult.getResultInfo());
                        }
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

    /**
     * Only the remark is set here. The other V2TIMFriendInfo fields keep the defaults of a new
     * instance.
     */
    public void setFriendInfo(JSONObject data, JSCallback callback) {
        String userId = "";
        if (data.containsKey("userId")) {
            userId = data.getString("userId");
        }
        String friendRemark = "";
        // A missing "friendRemark" sends an empty string, which is passed to the SDK as the new
        // remark value.
        if (data.containsKey("friendRemark")) {
            friendRemark = data.getString("friendRemark");
        }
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
}
