package com.tx.im;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMCreateGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageReceipt;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import java.util.ArrayList;
import java.util.List;

/**
 * 高级消息管理器
 */
public class IMAdvancedMessageMgr extends V2TIMAdvancedMsgListener {
    /**
     * Only deleteMessageFromLocalStorage reads this list. A message can be deleted only if its id
     * appears here.
     */
    private List<V2TIMMessage> mMessageList;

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
        // A missing msgId leaves the id empty, and the lookup below then uses that empty id.
        String msgId = "";
        if (params.containsKey("msgId")) {
            msgId = params.getString("msgId");
        }
        //需要删除的消息，找不到时使用空消息
        V2TIMMessage v2TIMMessage = new V2TIMMessage();
        for (V2TIMMessage msg : mMessageList) {
            // The first match wins, so later entries with the same id are ignored.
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
                    // invokeAndKeepAlive keeps the JS callback usable, so the same function can
                    // receive later results. The "type" field tells JS which operation answered.
                    jsCallback.invokeAndKeepAlive(data);
                }
            }

            @Override
            public void onSuccess() {
                JSONObject data = new JSONObject();
                // Success uses the same shape as onError, with code 0 and an empty errMsg, so JS
                // can branch on code alone.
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
        // Any missing key becomes an empty string that is passed straight to the SDK. Nothing is
        // checked here, so the SDK reports invalid input through onError.
        String textMsg = "";
        if (params.containsKey("textMsg")) {
            textMsg = params.getString("textMsg");
        }
        String groupId = "";
        if (params.containsKey("groupId")) {
            groupId = params.getString("groupId");
        }
        String sender = "";
        if (params.containsKey("userId")) {
            sender = params.getString("userId");
        }

        //需要插入的文本消息
        V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createTextMessage(textMsg);

        //插入到本地存储
        V2TIMManager.getMessageManager().insertGroupMessageToLocalStorage(v2TIMMessage, groupId, sender, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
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

        // Every field is set even when its value is the empty default, so empty strings reach the
        // SDK rather than unset fields.
        V2TIMGroupInfo groupInfo = new V2TIMGroupInfo();
        groupInfo.setGroupID(groupId);
        groupInfo.setGroupType(groupType);
        groupInfo.setGroupName(groupName);
        groupInfo.setIntroduction(introduction);
        groupInfo.setFaceUrl(groupAvatar);
        groupInfo.setNotification(notification);

        // Without memberList the loop does not run, and the group is created with an empty initial
        // member list.
        JSONArray memberList = new JSONArray();
        if (params.containsKey("memberList")) {
            memberList = params.getJSONArray("memberList");
        }
        List<V2TIMCreateGroupMemberInfo> v2TIMCreateGroupMemberInfos = new ArrayList<>();
        for (int i = 0; i < memberList.size(); i++) {
            V2TIMCreateGroupMemberInfo v2TIMCreateGroupMemberInfo = new V2TIMCreateGroupMemberInfo();
            // Each array element must be a JSON object with optional userId and role keys.
            JSONObject object = memberList.getJSONObject(i);
            if (object.containsKey("userId")) {
                v2TIMCreateGroupMemberInfo.setUserID(object.getString("userId"));
            }
            if (object.containsKey("role")) {
                // Role is read as an integer, so JS must send a numeric role value.
                v2TIMCreateGroupMemberInfo.setRole(object.getInteger("role"));
            }
            // A member is added even when userId or role is absent, keeping the SDK defaults for
            // those fields.
            v2TIMCreateGroupMemberInfos.add(v2TIMCreateGroupMemberInfo);
        }
        //根据群资料和成员列表创建
        V2TIMManager.getGroupManager().createGroup(groupInfo, v2TIMCreateGroupMemberInfos, new V2TIMValueCallback<String>() {
            @Override
            public void onSuccess(String groupId) {
                JSONObject data = new JSONObject();
                data.put("code", 0);
                data.put("errMsg", "");
                // This reports the ID the SDK passes back, not the local groupId requested from
                // params.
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
