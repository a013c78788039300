// Stand-in for the IM SDK's V2TIMMessageManager (the IM SDK works through native libraries and the
// vendor's cloud, neither usable here; see IMServer).
package com.tencent.imsdk.v2;

import android.graphics.BitmapFactory;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds messages in memory and runs them against the in-process IMServer. The create methods
 * stamp an id and a sending status. sendMessage checks the account, target, black list and mute,
 * stores media, then delivers the message. The history, revoke, read and delete calls work on the
 * caller's own conversations there. The callbacks given to these methods are called directly
 * inside each method, unlike the SDK, which answers later once its cloud replies.
 */
public class V2TIMMessageManager {
    private final IMServer server = IMServer.get();
    final List<V2TIMAdvancedMsgListener> listeners = new ArrayList<>();

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.remove(listener);
    }

    private V2TIMMessage create(int elemType) {
        V2TIMMessage message = new V2TIMMessage();
        message.msgID = server.newId();
        message.elemType = elemType;
        message.status = V2TIMMessage.V2TIM_MSG_STATUS_SENDING;
        return message;
    }

    public V2TIMMessage createTextMessage(String text) {
        V2TIMMessage message = create(V2TIMMessage.V2TIM_ELEM_TYPE_TEXT);
        message.textElem = new V2TIMTextElem();
        message.textElem.text = text;
        return message;
    }

    public V2TIMMessage createTextAtMessage(String text, List<String> atUserList) {
        V2TIMMessage message = createTextMessage(text);
        message.groupAtUserList = new ArrayList<>(atUserList);
        return message;
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        V2TIMMessage message = create(V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM);
        message.customElem = new V2TIMCustomElem();
        message.customElem.data = data;
        return message;
    }

    public V2TIMMessage createImageMessage(String imagePath) {
        V2TIMMessage message = create(V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE);
        message.imageElem = new V2TIMImageElem();
        message.imageElem.path = imagePath;
        return message;
    }

    public V2TIMMessage createSoundMessage(String soundPath, int duration) {
        V2TIMMessage message = create(V2TIMMessage.V2TIM_ELEM_TYPE_SOUND);
        message.soundElem = new V2TIMSoundElem();
        message.soundElem.path = soundPath;
        message.soundElem.duration = duration;
        return message;
    }

    public V2TIMMessage createVideoMessage(String videoFilePath, String type, int duration, String snapshotPath) {
        V2TIMMessage message = create(V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO);
        message.videoElem = new V2TIMVideoElem();
        message.videoElem.videoPath = videoFilePath;
        message.videoElem.videoType = type;
        message.videoElem.duration = duration;
        message.videoElem.snapshotPath = snapshotPath;
        return message;
    }

    public V2TIMMessage createFileMessage(String filePath, String fileName) {
        V2TIMMessage message = create(V2TIMMessage.V2TIM_ELEM_TYPE_FILE);
        message.fileElem = new V2TIMFileElem();
        message.fileElem.path = filePath;
        message.fileElem.fileName = fileName;
        return message;
    }

    public V2TIMMessage createLocationMessage(String desc, double longitude, double latitude) {
        V2TIMMessage message = create(V2TIMMessage.V2TIM_ELEM_TYPE_LOCATION);
        message.locationElem = new V2TIMLocationElem();
        message.locationElem.desc = desc;
        message.locationElem.longitude = longitude;
        message.locationElem.latitude = latitude;
        return message;
    }

    public V2TIMMessage createFaceMessage(int index, byte[] data) {
        V2TIMMessage message = create(V2TIMMessage.V2TIM_ELEM_TYPE_FACE);
        message.faceElem = new V2TIMFaceElem();
        message.faceElem.index = index;
        message.faceElem.data = data;
        return message;
    }

    /** A message that createXxxMessage made; for a blank one the callback gets an error. */
    private boolean made(V2TIMMessage message, Object callback) {
        if (message == null || message.msgID == null || message.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_NONE) {
            IMServer.error(callback, IMServer.ERR_INVALID_PARAMETERS, "the message is blank: make it with a create method");
            return false;
        }
        return true;
    }

    /** The picture's width and height, read without decoding it. */
    private static BitmapFactory.Options bounds(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        return bounds;
    }

    /** Keeps the message's media files on the server; false, with an error, when one is missing. */
    private boolean upload(V2TIMMessage message, V2TIMSendCallback<V2TIMMessage> callback) throws IOException {
        String missing = null;
        if (message.imageElem != null) {
            V2TIMImageElem elem = message.imageElem;
            String uuid = server.upload(elem.path);
            if (uuid == null) {
                missing = elem.path;
            } else {
                BitmapFactory.Options bounds = bounds(elem.path);
                V2TIMImageElem.V2TIMImage image = new V2TIMImageElem.V2TIMImage();
                image.uuid = uuid;
                image.size = server.media.get(uuid).length;
                image.width = bounds.outWidth;
                image.height = bounds.outHeight;
                elem.imageList.clear();
                elem.imageList.add(image);
            }
        } else if (message.soundElem != null) {
            V2TIMSoundElem elem = message.soundElem;
            elem.uuid = server.upload(elem.path);
            if (elem.uuid == null) {
                missing = elem.path;
            } else {
                elem.dataSize = server.media.get(elem.uuid).length;
            }
        } else if (message.videoElem != null) {
            V2TIMVideoElem elem = message.videoElem;
            elem.videoUUID = server.upload(elem.videoPath);
            elem.snapshotUUID = server.upload(elem.snapshotPath);
            if (elem.videoUUID == null) {
                missing = elem.videoPath;
            } else if (elem.snapshotUUID == null) {
                missing = elem.snapshotPath;
            } else {
                elem.videoSize = server.media.get(elem.videoUUID).length;
                elem.snapshotSize = server.media.get(elem.snapshotUUID).length;
                BitmapFactory.Options bounds = bounds(elem.snapshotPath);
                elem.snapshotWidth = bounds.outWidth;
                elem.snapshotHeight = bounds.outHeight;
            }
        } else if (message.fileElem != null) {
            V2TIMFileElem elem = message.fileElem;
            elem.uuid = server.upload(elem.path);
            if (elem.uuid == null) {
                missing = elem.path;
            } else {
                elem.fileSize = server.media.get(elem.uuid).length;
            }
        } else {
            return true;
        }
        if (missing != null) {
            callback.onError(IMServer.ERR_FILE_NOT_FOUND, "no such file: " + missing);
            return false;
        }
        // Progress is reported once, at 100, after every file is stored; the SDK reports it in
        // steps while the upload runs.
        callback.onProgress(100);
        return true;
    }

    /**
     * Sends to exactly one of a user or a group; returns the message id. The offline push info is
     * not used: there are no devices to push to.
     */
    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority,
                              boolean onlineUserOnly, Object offlinePushInfo, V2TIMSendCallback<V2TIMMessage> callback) {
        IMServer.Account me = server.me(callback);
        if (me == null || !made(message, callback)) {
            return null;
        }
        boolean toUser = receiver != null && !receiver.isEmpty();
        boolean toGroup = groupID != null && !groupID.isEmpty();
        if (toUser == toGroup) {
            callback.onError(IMServer.ERR_INVALID_PARAMETERS, "give exactly one of a receiver and a group id");
            return null;
        }
        List<String> receivers = new ArrayList<>();
        if (toUser) {
            IMServer.Account peer = server.account(receiver, callback);
            if (peer == null) {
                return null;
            }
            if (peer.blackList.contains(me.userID)) {
                callback.onError(IMServer.ERR_IN_BLACK_LIST, receiver + " has black-listed " + me.userID);
                return null;
            }
            receivers.add(receiver);
        } else {
            IMServer.Group group = server.group(groupID, callback);
            if (group == null) {
                return null;
            }
            IMServer.Member self = group.members.get(me.userID);
            if (self == null) {
                callback.onError(IMServer.ERR_NOT_GROUP_MEMBER, me.userID + " is not a member of " + groupID);
                return null;
            }
            if (self.muteUntil > IMServer.now()) {
                callback.onError(IMServer.ERR_MUTED, me.userID + " is muted in " + groupID);
                return null;
            }
            receivers.addAll(group.members.keySet());
            receivers.remove(me.userID);
        }
        try {
            if (!upload(message, callback)) {
                return null;
            }
        } catch (IOException e) {
            callback.onError(IMServer.ERR_FILE_NOT_FOUND, "cannot read the file: " + e.getMessage());
            return null;
        }
        message.sender = me.userID;
        message.nickName = me.nickName;
        message.faceUrl = me.faceUrl;
        message.userID = toUser ? receiver : null;
        message.groupID = toGroup ? groupID : null;
        message.timestamp = IMServer.now();
        message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
        // With onlineUserOnly set, this stub delivers to no receiver yet still reports success,
        // while the SDK delivers such a message to the receivers that are online and leaves it out
        // of their history.
        if (!onlineUserOnly) {
            server.deliver(message, receivers, true);
        }
        callback.onSuccess(message);
        return message.msgID;
    }

    /** The user's view of the history, newest first, older than lastMsg, at most count. */
    private void history(IMServer.Account me, IMServer.Conversation conversation, int count, V2TIMMessage lastMsg,
                         V2TIMValueCallback<List<V2TIMMessage>> callback) {
        if (count <= 0) {
            callback.onError(IMServer.ERR_INVALID_PARAMETERS, "count must be more than 0");
            return;
        }
        List<IMServer.Entry> entries = conversation == null ? new ArrayList<>() : conversation.history;
        int end = entries.size();
        if (lastMsg != null) {
            IMServer.Entry anchor = conversation == null ? null : conversation.find(lastMsg.msgID);
            if (anchor == null) {
                callback.onError(IMServer.ERR_MESSAGE_NOT_FOUND, "no such message in this history: " + lastMsg.msgID);
                return;
            }
            end = entries.indexOf(anchor);
        }
        List<V2TIMMessage> page = new ArrayList<>();
        for (int i = end - 1; i >= 0 && page.size() < count; i--) {
            if (!entries.get(i).deleted) {
                page.add(IMServer.view(entries.get(i), me.userID));
            }
        }
        callback.onSuccess(page);
    }

    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        IMServer.Account me = server.me(callback);
        if (me != null && server.account(userID, callback) != null) {
            history(me, me.conversations.get("c2c_" + userID), count, lastMsg, callback);
        }
    }

    public void getGroupHistoryMessageList(String groupID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        IMServer.Account me = server.me(callback);
        if (me != null && server.group(groupID, callback) != null) {
            history(me, me.conversations.get("group_" + groupID), count, lastMsg, callback);
        }
    }

    /** The entry of the message in the user's own view; for an unknown one the callback gets an error. */
    private IMServer.Entry find(IMServer.Account me, V2TIMMessage msg, Object callback) {
        if (!made(msg, callback)) {
            return null;
        }
        for (IMServer.Conversation conversation : me.conversations.values()) {
            IMServer.Entry entry = conversation.find(msg.msgID);
            if (entry != null) {
                return entry;
            }
        }
        IMServer.error(callback, IMServer.ERR_MESSAGE_NOT_FOUND, "no such message: " + msg.msgID);
        return null;
    }

    public void revokeMessage(V2TIMMessage msg, V2TIMCallback callback) {
        IMServer.Account me = server.me(callback);
        IMServer.Entry entry = me == null ? null : find(me, msg, callback);
        if (entry == null) {
            return;
        }
        V2TIMMessage kept = entry.message;
        if (!me.userID.equals(kept.sender)) {
            callback.onError(IMServer.ERR_REVOKE_NOT_ALLOWED, "only the sender may revoke a message");
            return;
        }
        if (IMServer.now() - kept.timestamp > IMServer.REVOKE_SECONDS) {
            callback.onError(IMServer.ERR_REVOKE_NOT_ALLOWED, "a message may be revoked only within "
                    + IMServer.REVOKE_SECONDS + " seconds");
            return;
        }
        kept.status = V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED;
        List<String> receivers = new ArrayList<>();
        if (kept.groupID != null) {
            IMServer.Group group = server.groups.get(kept.groupID);
            if (group != null) {
                receivers.addAll(group.members.keySet());
            }
        } else {
            receivers.add(kept.userID);
        }
        receivers.remove(me.userID);
        callback.onSuccess();
        for (String userID : receivers) {
            server.notice(userID, client -> {
                for (V2TIMAdvancedMsgListener listener : new ArrayList<>(client.getMessageManager().listeners)) {
                    listener.onRecvMessageRevoked(kept.msgID);
                }
            });
        }
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        IMServer.Account me = server.me(callback);
        if (me == null || server.account(userID, callback) == null) {
            return;
        }
        IMServer.Conversation conversation = me.conversations.get("c2c_" + userID);
        if (conversation != null) {
            conversation.unreadCount = 0;
            for (IMServer.Entry entry : conversation.history) {
                if (userID.equals(entry.message.sender)) {
                    entry.message.peerRead = true;
                }
            }
        }
        callback.onSuccess();
    }

    public void markGroupMessageAsRead(String groupID, V2TIMCallback callback) {
        IMServer.Account me = server.me(callback);
        if (me == null || server.group(groupID, callback) == null) {
            return;
        }
        IMServer.Conversation conversation = me.conversations.get("group_" + groupID);
        if (conversation != null) {
            conversation.unreadCount = 0;
        }
        callback.onSuccess();
    }

    public void deleteMessageFromLocalStorage(V2TIMMessage msg, V2TIMCallback callback) {
        IMServer.Account me = server.me(callback);
        IMServer.Entry entry = me == null ? null : find(me, msg, callback);
        if (entry != null) {
            entry.deleted = true;
            callback.onSuccess();
        }
    }

    public void insertGroupMessageToLocalStorage(V2TIMMessage msg, String groupID, String sender, V2TIMValueCallback<V2TIMMessage> callback) {
        IMServer.Account me = server.me(callback);
        if (me == null || !made(msg, callback) || server.group(groupID, callback) == null) {
            return;
        }
        IMServer.Account from = server.account(sender, callback);
        if (from == null) {
            return;
        }
        msg.sender = sender;
        msg.nickName = from.nickName;
        msg.faceUrl = from.faceUrl;
        msg.groupID = groupID;
        msg.timestamp = IMServer.now();
        msg.status = V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_IMPORTED;
        server.register(msg);
        IMServer.Conversation conversation = server.keep(msg, me.userID);
        callback.onSuccess(IMServer.view(conversation.last(), me.userID));
    }
}
