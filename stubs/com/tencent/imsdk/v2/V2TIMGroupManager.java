// Stand-in for the IM SDK's V2TIMGroupManager (the IM SDK works through native libraries and the vendor's
// cloud, neither usable here; see IMServer).
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMGroupManager {
    private final IMServer server = IMServer.get();

    public void createGroup(V2TIMGroupInfo info, List<V2TIMCreateGroupMemberInfo> memberList, V2TIMValueCallback<String> callback) {
        IMServer.error(callback, IMServer.ERR_NOT_SUPPORTED, "groups are not supported yet");
    }

    public void getJoinedGroupList(V2TIMValueCallback<List<V2TIMGroupInfo>> callback) {
        IMServer.error(callback, IMServer.ERR_NOT_SUPPORTED, "groups are not supported yet");
    }

    public void getGroupsInfo(List<String> groupIDList, V2TIMValueCallback<List<V2TIMGroupInfoResult>> callback) {
        IMServer.error(callback, IMServer.ERR_NOT_SUPPORTED, "groups are not supported yet");
    }

    public void setGroupInfo(V2TIMGroupInfo info, V2TIMCallback callback) {
        IMServer.error(callback, IMServer.ERR_NOT_SUPPORTED, "groups are not supported yet");
    }

    public void setReceiveMessageOpt(String groupID, int opt, V2TIMCallback callback) {
        IMServer.error(callback, IMServer.ERR_NOT_SUPPORTED, "groups are not supported yet");
    }

    public void getGroupMemberList(String groupID, int filter, long nextSeq, V2TIMValueCallback<V2TIMGroupMemberInfoResult> callback) {
        IMServer.error(callback, IMServer.ERR_NOT_SUPPORTED, "groups are not supported yet");
    }

    public void getGroupMembersInfo(String groupID, List<String> memberList, V2TIMValueCallback<List<V2TIMGroupMemberFullInfo>> callback) {
        IMServer.error(callback, IMServer.ERR_NOT_SUPPORTED, "groups are not supported yet");
    }

    public void setGroupMemberInfo(String groupID, V2TIMGroupMemberFullInfo info, V2TIMCallback callback) {
        IMServer.error(callback, IMServer.ERR_NOT_SUPPORTED, "groups are not supported yet");
    }

    public void muteGroupMember(String groupID, String userID, int seconds, V2TIMCallback callback) {
        IMServer.error(callback, IMServer.ERR_NOT_SUPPORTED, "groups are not supported yet");
    }

    public void inviteUserToGroup(String groupID, List<String> userList, V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>> callback) {
        IMServer.error(callback, IMServer.ERR_NOT_SUPPORTED, "groups are not supported yet");
    }

    public void kickGroupMember(String groupID, List<String> memberList, String reason, V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>> callback) {
        IMServer.error(callback, IMServer.ERR_NOT_SUPPORTED, "groups are not supported yet");
    }

    public void setGroupMemberRole(String groupID, String userID, int role, V2TIMCallback callback) {
        IMServer.error(callback, IMServer.ERR_NOT_SUPPORTED, "groups are not supported yet");
    }

    public void transferGroupOwner(String groupID, String userID, V2TIMCallback callback) {
        IMServer.error(callback, IMServer.ERR_NOT_SUPPORTED, "groups are not supported yet");
    }

    public void getGroupApplicationList(V2TIMValueCallback<V2TIMGroupApplicationResult> callback) {
        IMServer.error(callback, IMServer.ERR_NOT_SUPPORTED, "groups are not supported yet");
    }

    public void acceptGroupApplication(V2TIMGroupApplication application, String reason, V2TIMCallback callback) {
        IMServer.error(callback, IMServer.ERR_NOT_SUPPORTED, "groups are not supported yet");
    }

    public void refuseGroupApplication(V2TIMGroupApplication application, String reason, V2TIMCallback callback) {
        IMServer.error(callback, IMServer.ERR_NOT_SUPPORTED, "groups are not supported yet");
    }

    public void setGroupApplicationRead(V2TIMCallback callback) {
        IMServer.error(callback, IMServer.ERR_NOT_SUPPORTED, "groups are not supported yet");
    }
}
