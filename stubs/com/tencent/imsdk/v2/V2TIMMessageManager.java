// Stand-in for the IM SDK's V2TIMMessageManager (the IM SDK works through native libraries and the vendor's
// cloud, neither usable here; see IMServer).
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMMessageManager {
    private final IMServer server = IMServer.get();
    final List<V2TIMAdvancedMsgListener> listeners = new java.util.ArrayList<>();

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.remove(listener);
    }

    public V2TIMMessage createTextMessage(String text) {
        IMServer.error(text, IMServer.ERR_NOT_SUPPORTED, "messages are not supported yet");
        return null;
    }

    public V2TIMMessage createTextAtMessage(String text, List<String> atUserList) {
        IMServer.error(atUserList, IMServer.ERR_NOT_SUPPORTED, "messages are not supported yet");
        return null;
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        IMServer.error(data, IMServer.ERR_NOT_SUPPORTED, "messages are not supported yet");
        return null;
    }

    public V2TIMMessage createImageMessage(String imagePath) {
        IMServer.error(imagePath, IMServer.ERR_NOT_SUPPORTED, "messages are not supported yet");
        return null;
    }

    public V2TIMMessage createSoundMessage(String soundPath, int duration) {
        IMServer.error(duration, IMServer.ERR_NOT_SUPPORTED, "messages are not supported yet");
        return null;
    }

    public V2TIMMessage createVideoMessage(String videoFilePath, String type, int duration, String snapshotPath) {
        IMServer.error(snapshotPath, IMServer.ERR_NOT_SUPPORTED, "messages are not supported yet");
        return null;
    }

    public V2TIMMessage createFileMessage(String filePath, String fileName) {
        IMServer.error(fileName, IMServer.ERR_NOT_SUPPORTED, "messages are not supported yet");
        return null;
    }

    public V2TIMMessage createLocationMessage(String desc, double longitude, double latitude) {
        IMServer.error(latitude, IMServer.ERR_NOT_SUPPORTED, "messages are not supported yet");
        return null;
    }

    public V2TIMMessage createFaceMessage(int index, byte[] data) {
        IMServer.error(data, IMServer.ERR_NOT_SUPPORTED, "messages are not supported yet");
        return null;
    }

    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority, boolean onlineUserOnly, Object offlinePushInfo, V2TIMSendCallback<V2TIMMessage> callback) {
        IMServer.error(callback, IMServer.ERR_NOT_SUPPORTED, "messages are not supported yet");
        return null;
    }

    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        IMServer.error(callback, IMServer.ERR_NOT_SUPPORTED, "messages are not supported yet");
    }

    public void getGroupHistoryMessageList(String groupID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        IMServer.error(callback, IMServer.ERR_NOT_SUPPORTED, "messages are not supported yet");
    }

    public void revokeMessage(V2TIMMessage msg, V2TIMCallback callback) {
        IMServer.error(callback, IMServer.ERR_NOT_SUPPORTED, "messages are not supported yet");
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        IMServer.error(callback, IMServer.ERR_NOT_SUPPORTED, "messages are not supported yet");
    }

    public void markGroupMessageAsRead(String groupID, V2TIMCallback callback) {
        IMServer.error(callback, IMServer.ERR_NOT_SUPPORTED, "messages are not supported yet");
    }

    public void deleteMessageFromLocalStorage(V2TIMMessage msg, V2TIMCallback callback) {
        IMServer.error(callback, IMServer.ERR_NOT_SUPPORTED, "messages are not supported yet");
    }

    public void insertGroupMessageToLocalStorage(V2TIMMessage msg, String groupID, String sender, V2TIMValueCallback<V2TIMMessage> callback) {
        IMServer.error(callback, IMServer.ERR_NOT_SUPPORTED, "messages are not supported yet");
    }
}
