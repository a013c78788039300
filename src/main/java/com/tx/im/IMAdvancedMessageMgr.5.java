package com.tx.im;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMGroupApplication;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import java.util.ArrayList;
import java.util.List;

/**
 * Bridges the IM SDK to Weex. Every result goes back as a JSON object whose "type" names the call,
 * so one JS callback can tell its replies apart.
 */
public class IMAdvancedMessageMgr extends V2TIMAdvancedMsgListener {
    /**
     * The log tag is the simple name of IMMessageMgr, not of this class, so these log lines are
     * filed under that name.
     */
    private static final String TAG = IMMessageMgr.class.getSimpleName();

    /**
     * Messages created by the send methods are appended here right after sendMessage is called,
     * before and whatever the send outcome.
     */
    private List<V2TIMMessage> mMessageList;

    /**
     * Group applications are addressed by their position in this list. refuseGroupApplication
     * reads it by index, so it must be filled before that call.
     */
    private List<V2TIMGroupApplication> mApplicationGroupList;

    /**
     * Refuses the application at options.index, with options.reason, which defaults to "".
     */
    public void refuseGroupApplication(JSONObject options, JSCallback jsCallback) {
        // A missing "index" means 0, the first application in the list.
        int index = options.containsKey("index") ? options.getIntValue("index") : 0;
        String reason = options.containsKey("reason") ? options.getString("reason") : "";
        // If the index is negative or past the end, a new empty application object is passed to
        // the SDK instead of a listed one.
        V2TIMGroupApplication v2TIMGroupApplication = new V2TIMGroupApplication();
        // The bounds check stops get() from throwing, for example when the index is 5 and the list
        // holds 3 entries.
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
                    // invokeAndKeepAlive keeps the Weex callback usable after this call, so the
                    // same JS function can receive later replies.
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

    /**
     * Marks all group applications as read. Its reply has the same shape as the other plain
     * success or error replies.
     */
    public void setGroupApplicationRead(JSCallback jsCallback) {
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
        // A nextSeq of 0 starts from the first page. The nextSeq in the reply is what the caller
        // passes to fetch the next page.
        int nextSeq = options.containsKey("nextSeq") ? options.getIntValue("nextSeq") : 0;
        // A missing "count" sends 0 to the SDK as the page size.
        int count = options.containsKey("count") ? options.getIntValue("count") : 0;
        V2TIMManager.getConversationManager().getConversationList(nextSeq, count,
                new V2TIMValueCallback<V2TIMConversationResult>() {
                    @Override
                    public void onSuccess(V2TIMConversationResult v2TIMConversationResult) {
                        try {
                            JSONObject object = new JSONObject();
                            List<JSONObject> conversationList = new ArrayList<>();
                            // Each conversation is flattened into a JSON object. groupId and
                            // avatar are left out when null, not written as null.
                            for (V2TIMConversation conversation : v2TIMConversationResult.getConversationList()) {
                                JSONObject conversationObj = new JSONObject();
                                conversationObj.put("showName", conversation.getShowName());
                                if (conversation.getGroupID() != null) {
                                    conversationObj.put("groupId", conversation.getGroupID());
                                }
                                if (conversation.getFaceUrl() != null) {
                                    conversationObj.put("avatar", conversation.getFaceUrl());
                                }
                                conversationObj.put("conversationId", conversation.getConversationID());
                                if (conversation.getLastMessage() != null) {
                                    // The last message goes through the same converter used by
                                    // getConversation, so both replies use one message shape.
                                    JSONObject lastMessage = convertMessageToObj(conversation.getLastMessage());
                                    conversationObj.put("lastMessage", lastMessage);
                                }
                                conversationObj.put("recvOpt", conversation.getRecvOpt());
                                conversationObj.put("unreadCount", conversation.getUnreadCount());
                                conversationObj.put("userId", conversation.getUserID());
                                // The key is written as "drafText". JS readers must use that exact
                                // key.
                                conversationObj.put("drafText", conversation.getDraftText());
                                conversationObj.put("draftTimestamp", conversation.getDraftTimestamp());
                                conversationObj.put("type", conversation.getType());
                                conversationList.add(conversationObj);
                            }
                            object.put("code", 0);
                            object.put("errMsg", "");
                            object.put("conversationList", conversationList);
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

    /**
     * Looks up one conversation by options.conversationId, which defaults to "".
     */
    public void getConversation(JSONObject options, JSCallback jsCallback) {
        String conversationId = options.containsKey("conversationId") ? options.getString("conversationId") : "";
        V2TIMManager.getConversationManager().getConversation(conversationId, new V2TIMValueCallback<V2TIMConversation>() {
            @Override
            public void onSuccess(V2TIMConversation v2TIMConversation) {
                // The success reply carries no "code" or "errMsg", unlike the other success
                // replies. Callers tell success from error by "conversation" or "code".
                JSONObject object = new JSONObject();
                // A null conversation gives a reply holding only "type", with no "conversation"
                // key.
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
     * Answers synchronously with the SDK's current login status number, and no "code".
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
        String conversationId = options.containsKey("conversationId") ? options.getString("conversationId") : "";
        // The conversation ID is passed to the SDK unchanged. A missing key sends "".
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
        // A missing "userIdList" gives an empty list, which is still passed on to the SDK.
        JSONArray defaultArr = new JSONArray();
        JSONArray userIdList =
                options.containsKey("userIdList") ? options.getJSONArray("userIdList") : defaultArr;
        // The list is raw. Each JSON array item is copied as it is, so callers must send user IDs
        // as strings.
        List v2TIMUserFullInfoList = new ArrayList<>();
        for (Object item : userIdList) {
            v2TIMUserFullInfoList.add(item);
        }
        V2TIMManager.getInstance().getUsersInfo(v2TIMUserFullInfoList, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            // 获取用户资料成功回调
            @Override
            public void onSuccess(final List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                try {
                    JSONObject object = new JSONObject();
                    List<JSONObject> userFullInfoList = new ArrayList<>();
                    // Nickname, avatar and signature are renamed to userName, userAvatar and
                    // signature in the reply. The list goes out under "members".
                    for (V2TIMUserFullInfo fullInfo : v2TIMUserFullInfos) {
                        JSONObject userFullInfo = new JSONObject();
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
        runOnHandlerThread(new Runnable() {
            @Override
            public void run() {
                // Every field is always set on the profile. An omitted userName or userAvatar is
                // sent as "", and an omitted gender is sent as 0.
                String userName = options.containsKey("userName") ? options.getString("userName") : "";
                String userAvatar = options.containsKey("userAvatar") ? options.getString("userAvatar") : "";
                // getInteger returns a boxed Integer. If "gender" is present but null, unboxing it
                // into this int throws.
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
                        // Logged at error level, even though this is the success path.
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
        // Group send: the receiver userId passed to sendMessage is "". A missing "groupId" sends
        // "".
        String textMsg = options.containsKey("textMsg") ? options.getString("textMsg") : "";
        String groupId = options.containsKey("groupId") ? options.getString("groupId") : "";
        // getIntValue turns a missing or null priority into 0, the default priority passed to the
        // SDK.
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
                            // message parameter. Both refer to the message that was sent.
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
                            // On error the reply still carries "msgId", as "", so both replies
                            // have the same keys.
                            object.put("msgId", "");
                            object.put("type", "sendGroupTextMessage");
                            jsCallback.invokeAndKeepAlive(object);
                        }

                    }

                    @Override
                    public void onProgress(int progress) {
                    }

                });
        // Added after sendMessage returns, which does not wait for the send to finish. So the list
        // can hold messages that later fail.
        mMessageList.add(v2TIMMessage);
    }

    public void sendGroupCustomMessage(JSONObject options, JSCallback jsCallback) {
        String customMsg = options.containsKey("customMsg") ? options.getString("customMsg") : "";
        // getBytes() uses the platform default charset, which is UTF-8 on Android. The receiver
        // must decode the payload the same way.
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
        String textMsg = options.containsKey("textMsg") ? options.getString("textMsg") : "";
        String userId = options.containsKey("userId") ? options.getString("userId") : "";
        // Unlike the group methods, this uses getInteger. So a "priority" key holding null unboxes
        // and throws, instead of becoming 0.
        int priority = options.containsKey("priority") ? options.getInteger("priority") : 0;
        boolean onlineUserOnly = options.containsKey("onlineUserOnly") ?
                options.getBoolean("onlineUserOnly") : false;
        V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createTextMessage(textMsg);
        // One-to-one send: the groupId passed to sendMessage is "".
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
        // The custom payload is a string, sent as its bytes. A missing key sends an empty byte
        // array.
        String customMsg = options.containsKey("customMsg") ? options.getString("customMsg") : "";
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
        // Sends to whichever of userId or groupId is given. Both default to "", so the caller
        // should set exactly one.
        int faceIndex = options.containsKey("faceIndex") ? options.getInteger("faceIndex") : 0;
        String faceData = options.containsKey("faceData") ? options.getString("faceData") : "";
        String userId = options.containsKey("userId") ? options.getString("userId") : "";
        String groupId = options.containsKey("groupId") ? options.getString("groupId") : "";
        boolean onlineUserOnly = options.containsKey("onlineUserOnly") ?
                options.getBoolean("onlineUserOnly") : false;
        // faceData is sent as bytes beside faceIndex. A missing "faceData" sends an empty array.
        V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createFaceMessage(faceIndex,
                faceData.getBytes());
        // Face messages always go out with priority 0. Any "priority" option is not read.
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
        // All three values default to "" and are passed to the SDK unchanged.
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
                String groupId = options.containsKey("groupId") ? options.getString("groupId") : "";
                // Joins with a null request message.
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

}
