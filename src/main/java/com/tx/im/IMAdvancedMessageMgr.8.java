package com.tx.im;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMFaceElem;
import com.tencent.imsdk.v2.V2TIMFileElem;
import com.tencent.imsdk.v2.V2TIMFriendOperationResult;
import com.tencent.imsdk.v2.V2TIMGroupChangeInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberChangeInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupTipsElem;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMLocationElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSoundElem;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.imsdk.v2.V2TIMVideoElem;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Bridges Weex JS calls to the V2TIM message and friendship managers. Each public call answers
 * through invokeAndKeepAlive with a JSON object carrying "code", "errMsg" and a "type" naming the
 * call, so one kept-alive JS callback can serve repeated replies. Success always reports code 0
 * and an empty errMsg.
 */
public class IMAdvancedMessageMgr extends V2TIMAdvancedMsgListener {
    /**
     * Every message returned by getC2CHistoryMessageList is appended here, so a later msgId can be
     * turned back into a V2TIMMessage anchor. It is cleared only when an empty msgId is passed.
     */
    private List<V2TIMMessage> mMessageForC2CList;
    private List<V2TIMMessage> mMessageForGroupList;
    /**
     * Lookup source for revokeMessage. Nothing in this class adds to it, so revocation can only
     * find messages that other code has placed here.
     */
    private List<V2TIMMessage> mMessageList;
    /**
     * Inserted between the download directory and the uuid when local paths are built for received
     * media. A null value would be concatenated as the text "null".
     */
    private String mSelfUserID;
    /**
     * Anchor for the next C2C history page. Null asks the SDK for the newest messages; after each
     * non-empty page it holds that page's last message.
     */
    private V2TIMMessage msgForC2CGet;
    private V2TIMMessage msgForGroupGet;

    /**
     * A missing groupName becomes "" and a missing userIdList becomes an empty list; both are
     * handed to the SDK unchanged, so any rejection arrives through onError. List entries are
     * copied as they are, without any check that they are strings.
     */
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
                // Reports only the user id of each operation result. Per-user result codes are
                // dropped, so a partial failure still reaches JS with code 0.
                JSONObject result = new JSONObject();
                try {
                    ArrayList friendGroupList = new ArrayList();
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

    /**
     * Mirrors addFriendsToFriendGroup, with the same defaults and the same reply shape under a
     * different "type".
     */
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
     * Pages backwards through one-to-one history. Send msgId "" to start from the newest message.
     * A non-empty msgId that matches a cached message resumes from that message. An unknown msgId,
     * or no msgId at all, leaves the current anchor as it is, so the call simply continues from
     * the last page fetched. count defaults to 0 when it is absent.
     */
    public void getC2CHistoryMessageList(JSONObject params, final JSCallback callback) {
        String userId = params.containsKey("userId") ? params.getString("userId") : "";
        int count = params.containsKey("count") ? params.getIntValue("count") : 0;
        // An empty msgId restarts paging; otherwise paging continues from the cached message with that id.
        if (params.containsKey("msgId")) {
            String msgId = params.getString("msgId");
            // The reset comes before the search, so after a reset the cache is empty and the
            // anchor stays null.
            if (msgId.equals("")) {
                this.msgForC2CGet = null;
                this.mMessageForC2CList.clear();
            }
            Iterator<V2TIMMessage> iterator = this.mMessageForC2CList.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                V2TIMMessage message = iterator.next();
                // Matching by msgId only finds messages delivered by an earlier page of this same
                // session, because the cache holds nothing else.
                if (message.getMsgID().equals(msgId)) {
                    this.msgForC2CGet = message;
                    break;
                }
            }
        }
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
                        // Caching happens alongside conversion, so every message the JS side
                        // receives can later be named as a paging anchor.
                        IMAdvancedMessageMgr.this.mMessageForC2CList.add(message);
                    }
                    // An empty page leaves the anchor untouched. Repeating the call therefore asks
                    // for the same range again instead of resetting to the newest messages.
                    if (messages.size() != 0) {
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
     * Group counterpart of getC2CHistoryMessageList. It keeps its own anchor and cache, so paging
     * a group never disturbs one-to-one paging.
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
            Iterator<V2TIMMessage> iterator = this.mMessageForGroupList.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                V2TIMMessage message = iterator.next();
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
     * Flattens a message into the JSON shape the JS side expects. Each element type the message
     * carries gets its own sub-object, and optional string fields are omitted when null rather
     * than sent as null.
     */
    public JSONObject convertMessageToObj(V2TIMMessage message) {
        JSONObject result = new JSONObject();
        result.put("userId", message.getUserID());
        result.put("userName", message.getNickName());
        if (message.getFaceUrl() != null) {
            result.put("userAvatar", message.getFaceUrl());
        }
        result.put("time", Long.valueOf(message.getTimestamp()));
        result.put("isPeerRead", Boolean.valueOf(message.isPeerRead()));
        result.put("msgId", message.getMsgID());
        result.put("isSelf", Boolean.valueOf(message.isSelf()));
        result.put("status", Integer.valueOf(message.getStatus()));
        result.put("elemType", Integer.valueOf(message.getElemType()));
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
            // The byte-to-text conversion uses the platform default charset.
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
            for (V2TIMImageElem.V2TIMImage image : imageList) {
                JSONObject imageItem = new JSONObject();
                String uuid = image.getUUID();
                int type = image.getType();
                int size = image.getSize();
                int width = image.getWidth();
                int height = image.getHeight();
                String imageDownloadDir = TUIKitConstants.sharedInstance().getIMAGE_DOWNLOAD_DIR();
                imageItem.put("uuid", uuid);
                imageItem.put("imageType", Integer.valueOf(type));
                imageItem.put("size", Integer.valueOf(size));
                imageItem.put("width", Integer.valueOf(width));
                imageItem.put("height", Integer.valueOf(height));
                // The expected download location is built as directory + self user id + uuid, with
                // no separator added. For example, a directory "/d/", user "u1" and uuid "abc"
                // give "/d/u1abc". Download code must write to exactly the same name.
                imageItem.put("path", imageDownloadDir + this.mSelfUserID + uuid);
                images.add(imageItem);
            }
            imageObj.put("imageList", images);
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
            // Received audio points to the expected download location; audio sent by this user
            // uses the path stored in the element.
            String soundPath = !message.isSelf() ? TUIKitConstants.sharedInstance().getRECORD_DOWNLOAD_DIR() + this.mSelfUserID + soundUuid : soundElem.getPath();
            JSONObject soundObj = new JSONObject();
            soundObj.put("uuid", soundUuid);
            soundObj.put("size", Integer.valueOf(dataSize));
            soundObj.put("duration", Integer.valueOf(duration));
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
            // The snapshot and the video both live in the video download directory and differ only
            // by their uuid.
            String snapshotPath = !message.isSelf() ? TUIKitConstants.sharedInstance().getVIDEO_DOWNLOAD_DIR() + this.mSelfUserID + snapshotUUID : videoElem.getSnapshotPath();
            String videoPath = !message.isSelf() ? TUIKitConstants.sharedInstance().getVIDEO_DOWNLOAD_DIR() + this.mSelfUserID + videoUUID : videoElem.getVideoPath();
            JSONObject videoObj = new JSONObject();
            // Only the snapshot uuid is guarded against null; videoUUID is written even when it is
            // null.
            if (snapshotUUID != null) {
                videoObj.put("snapshotUUID", snapshotUUID);
            }
            videoObj.put("snapshotSize", Integer.valueOf(snapshotSize));
            videoObj.put("snapshotWidth", Integer.valueOf(snapshotWidth));
            videoObj.put("snapshotHeight", Integer.valueOf(snapshotHeight));
            videoObj.put("videoUUID", videoUUID);
            videoObj.put("size", Integer.valueOf(videoSize));
            videoObj.put("duration", Integer.valueOf(videoDuration));
            videoObj.put("path", videoPath);
            videoObj.put("snapshotPath", snapshotPath);
            result.put("videoElem", videoObj);
        }
        if (message.getFileElem() != null) {
            V2TIMFileElem fileElem = message.getFileElem();
            String fileUuid = fileElem.getUUID();
            String fileName = fileElem.getFileName();
            int fileSize = fileElem.getFileSize();
            String filePath = !message.isSelf() ? TUIKitConstants.sharedInstance().getFILE_DOWNLOAD_DIR() + this.mSelfUserID + fileUuid : fileElem.getPath();
            JSONObject fileObj = new JSONObject();
            fileObj.put("uuid", fileUuid);
            fileObj.put("filename", fileName);
            fileObj.put("size", Integer.valueOf(fileSize));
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
            locationObj.put("longitude", Double.valueOf(longitude));
            locationObj.put("latitude", Double.valueOf(latitude));
            result.put("locationElem", locationObj);
        }
        if (message.getFaceElem() != null) {
            V2TIMFaceElem faceElem = message.getFaceElem();
            int index = faceElem.getIndex();
            byte[] data = faceElem.getData();
            String faceData = "";
            if (data != null) {
                // With no data bytes, faceData is sent as an empty string, so the key is always
                // present.
                faceData = new String(data);
            }
            JSONObject faceObj = new JSONObject();
            faceObj.put("faceIndex", Integer.valueOf(index));
            faceObj.put("faceData", faceData);
            result.put("faceElem", faceObj);
        }
        if (message.getGroupTipsElem() != null) {
            V2TIMGroupTipsElem groupTipsElem = message.getGroupTipsElem();
            groupTipsElem.getGroupID();
            int tipsType = groupTipsElem.getType();
            V2TIMGroupMemberInfo opMember = groupTipsElem.getOpMember();
            List<V2TIMGroupMemberInfo> memberList = groupTipsElem.getMemberList();
            List<V2TIMGroupChangeInfo> groupChangeInfoList = groupTipsElem.getGroupChangeInfoList();
            List<V2TIMGroupMemberChangeInfo> memberChangeInfoList = groupTipsElem.getMemberChangeInfoList();
            // memberCount and type are always written; the remaining tip fields appear only when
            // the SDK supplies them.
            int memberCount = groupTipsElem.getMemberCount();
            JSONObject tipsObj = new JSONObject();
            tipsObj.put("memberCount", Integer.valueOf(memberCount));
            tipsObj.put("type", Integer.valueOf(tipsType));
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
            // Empty or null lists are left out entirely rather than sent as empty arrays.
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
                    changeObj.put("changeType", Integer.valueOf(changeInfo.getType()));
                    if (changeInfo.getValue() != null) {
                        // The change value is sent under "userName" and the key under
                        // "friendRemark", whatever kind of change it is. The JS side must read
                        // them according to changeType.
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
                    // muteTime is always sent, even for entries whose user id is absent.
                    memberChangeObj.put("muteTime", Long.valueOf(memberChangeInfo.getMuteTime()));
                    memberChanges.add(memberChangeObj);
                }
                if (memberChanges.size() > 0) {
                    tipsObj.put("memberChangeInfoList", memberChanges);
                }
            }
            result.put("groupTipsElem", tipsObj);
        }
        return result;
    }

    /**
     * Looks up the message by msgId in mMessageList. When nothing matches, or msgId is absent, a
     * freshly created empty V2TIMMessage is passed to the SDK, and the outcome is reported through
     * onError or onSuccess as the SDK decides.
     */
    public void revokeMessage(JSONObject params, final JSCallback callback) {
        String msgId = "";
        if (params.containsKey("msgId")) {
            msgId = params.getString("msgId");
        }
        V2TIMMessage target = new V2TIMMessage();
        Iterator<V2TIMMessage> iterator = this.mMessageList.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            V2TIMMessage message = iterator.next();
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

    /**
     * Marks the whole one-to-one conversation with userId as read. A missing userId is sent to the
     * SDK as "".
     */
    public void markC2CMessageAsRead(JSONObject params, final JSCallback callback) {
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

    /**
     * Marks the whole group conversation as read. A missing groupId is sent to the SDK as "".
     */
    public void markGroupMessageAsRead(JSONObject params, final JSCallback callback) {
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
}
