// Stand-in for the IM SDK's V2TIMGroupManager (the IM SDK works through native libraries and the
// vendor's cloud, neither usable here; see IMServer). V2TIMManager's group calls come here too.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

/**
 * Runs group operations against state kept in the in-process IMServer maps of groups and accounts.
 * Each call first resolves the logged-in account with server.me, and most then use groupOf to
 * check the group and the caller's role, refusing anyone whose role value is below the one
 * required. Every failure is reported through the callback. On success a call changes the group's
 * members, applications or fields and answers the callback, mostly before it sends listener events
 * through tell and a group-tips message through tips to the members. Joining a Public group files
 * an application instead, which the group's managers list, accept or refuse through handle.
 */
public class V2TIMGroupManager {
    static final int MEMBER = V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER;
    static final int ADMIN = V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN;
    static final int OWNER = V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_SUPER;
    /** Members in one page of getGroupMemberList. */
    static final int MEMBER_PAGE = 100;
    static final List<String> TYPES = Arrays.asList("Work", "Public", "Meeting", "AVChatRoom");

    private final IMServer server = IMServer.get();
    private long lastGroupId;

    // ---- checks shared by the calls ----

    /** The group, when the logged-in user is in it with at least the role; else the callback gets an error. */
    private IMServer.Group groupOf(IMServer.Account me, String groupID, int role, Object callback) {
        IMServer.Group group = server.group(groupID, callback);
        if (group == null) {
            return null;
        }
        IMServer.Member member = group.members.get(me.userID);
        if (member == null) {
            IMServer.error(callback, IMServer.ERR_NOT_GROUP_MEMBER, me.userID + " is not a member of " + groupID);
            return null;
        }
        if (member.role < role) {
            IMServer.error(callback, IMServer.ERR_PERMISSION_DENIED, "only the "
                    + (role == OWNER ? "owner" : "owner or an admin") + " of " + groupID + " may do this");
            return null;
        }
        return group;
    }

    /** The member of the group; for anyone else the callback gets an error. */
    private IMServer.Member memberOf(IMServer.Group group, String userID, Object callback) {
        IMServer.Member member = userID == null ? null : group.members.get(userID);
        if (member == null) {
            IMServer.error(callback, IMServer.ERR_NOT_GROUP_MEMBER, userID + " is not a member of " + group.groupID);
        }
        return member;
    }

    // ---- what members are told ----

    V2TIMGroupMemberFullInfo info(IMServer.Group group, String userID) {
        IMServer.Account account = server.accounts.get(userID);
        IMServer.Member member = group.members.get(userID);
        V2TIMGroupMemberFullInfo info = new V2TIMGroupMemberFullInfo();
        info.userID = userID;
        info.nickName = account.nickName;
        info.faceUrl = account.faceUrl;
        info.nameCard = member == null ? null : member.nameCard;
        return info;
    }

    private List<V2TIMGroupMemberInfo> infos(IMServer.Group group, List<String> userIDs) {
        List<V2TIMGroupMemberInfo> infos = new ArrayList<>();
        for (String userID : userIDs) {
            infos.add(info(group, userID));
        }
        return infos;
    }

    /** Hands a group listener event to each of the users. */
    private void tell(Collection<String> userIDs, Consumer<V2TIMGroupListener> event) {
        for (String userID : new ArrayList<>(userIDs)) {
            server.notice(userID, client -> {
                if (client.groupListener != null) {
                    event.accept(client.groupListener);
                }
            });
        }
    }

    /** Adds a group-tips message to the group's history, a notice for each of the receivers. */
    private void tips(IMServer.Group group, int type, String opUser, List<String> members,
                      List<V2TIMGroupChangeInfo> changes, List<V2TIMGroupMemberChangeInfo> memberChanges,
                      Collection<String> receivers) {
        V2TIMGroupTipsElem elem = new V2TIMGroupTipsElem();
        elem.groupID = group.groupID;
        elem.type = type;
        elem.opMember = info(group, opUser);
        elem.memberList = infos(group, members);
        elem.groupChangeInfoList = changes;
        elem.memberChangeInfoList = memberChanges;
        elem.memberCount = group.members.size();
        IMServer.Account op = server.accounts.get(opUser);
        V2TIMMessage message = new V2TIMMessage();
        message.msgID = server.newId();
        message.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_GROUP_TIPS;
        message.groupTipsElem = elem;
        message.sender = opUser;
        message.nickName = op.nickName;
        message.faceUrl = op.faceUrl;
        message.groupID = group.groupID;
        message.timestamp = IMServer.now();
        message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
        server.deliver(message, new ArrayList<>(receivers), false);
    }

    private void addMember(IMServer.Group group, String userID, int role) {
        group.members.put(userID, new IMServer.Member(userID, role));
        server.conversation(server.accounts.get(userID), null, group.groupID);
    }

    /** A new member: onMemberEnter to all members and a join tips message. */
    private void entered(IMServer.Group group, String userID) {
        List<V2TIMGroupMemberInfo> entered = infos(group, Collections.singletonList(userID));
        tell(group.members.keySet(), listener -> listener.onMemberEnter(group.groupID, entered));
        tips(group, 1, userID, Collections.singletonList(userID), new ArrayList<>(), new ArrayList<>(),
                group.members.keySet());
    }

    // ---- creating, joining and leaving (V2TIMManager hands these on) ----

    public void createGroup(V2TIMGroupInfo info, List<V2TIMCreateGroupMemberInfo> memberList, V2TIMValueCallback<String> callback) {
        IMServer.Account me = server.me(callback);
        if (me == null) {
            return;
        }
        if (!TYPES.contains(info.groupType)) {
            callback.onError(IMServer.ERR_INVALID_PARAMETERS, "no such group type: " + info.groupType
                    + " (Work, Public, Meeting or AVChatRoom)");
            return;
        }
        String groupID = info.groupID;
        if (groupID == null || groupID.isEmpty()) {
            do {
                groupID = "group-" + (++lastGroupId);
            } while (server.groups.containsKey(groupID));
        } else if (server.groups.containsKey(groupID)) {
            callback.onError(IMServer.ERR_GROUP_ID_IN_USE, "the group id is in use: " + groupID);
            return;
        }
        if (memberList != null) {
            for (V2TIMCreateGroupMemberInfo member : memberList) {
                if (server.account(member.userID, callback) == null) {
                    return;
                }
            }
        }
        IMServer.Group group = new IMServer.Group(groupID, info.groupType);
        group.groupName = info.groupName;
        group.faceUrl = info.faceUrl;
        group.introduction = info.introduction;
        group.notification = info.notification;
        group.owner = me.userID;
        server.groups.put(groupID, group);
        addMember(group, me.userID, OWNER);
        if (memberList != null) {
            for (V2TIMCreateGroupMemberInfo member : memberList) {
                if (!group.members.containsKey(member.userID)) {
                    addMember(group, member.userID, member.role == ADMIN ? ADMIN : MEMBER);
                }
            }
        }
        // The callback runs here, inside the call, before the group-created event is sent; the
        // real SDK answers asynchronously once its cloud replies.
        callback.onSuccess(groupID);
        String created = groupID;
        tell(Collections.singletonList(me.userID), listener -> listener.onGroupCreated(created));
    }

    /** Work groups take invitations only; Public ones make an application; the others join at once. */
    void joinGroup(String groupID, String message, V2TIMCallback callback) {
        IMServer.Account me = server.me(callback);
        IMServer.Group group = me == null ? null : server.group(groupID, callback);
        if (group == null) {
            return;
        }
        if (group.members.containsKey(me.userID)) {
            callback.onError(IMServer.ERR_ALREADY_MEMBER, me.userID + " is already a member of " + groupID);
        } else if ("Work".equals(group.groupType)) {
            callback.onError(IMServer.ERR_PERMISSION_DENIED, groupID + " is a Work group: members join by invitation only");
        } else if ("Public".equals(group.groupType)) {
            V2TIMGroupApplication application = new V2TIMGroupApplication();
            application.groupID = groupID;
            application.fromUser = me.userID;
            application.fromUserNickName = me.nickName;
            application.fromUserFaceUrl = me.faceUrl;
            application.toUser = group.owner;
            application.addTime = IMServer.now();
            application.requestMsg = message;
            group.applications.add(application);
            V2TIMGroupMemberInfo applicant = info(group, me.userID);
            for (String manager : group.managers()) {
                server.accounts.get(manager).unreadGroupApplications++;
            }
            tell(group.managers(), listener -> listener.onReceiveJoinApplication(groupID, applicant, message));
            callback.onError(IMServer.ERR_WAITING_APPROVAL, "the application to join " + groupID
                    + " waits for the approval of its owner or an admin");
        } else {
            addMember(group, me.userID, MEMBER);
            callback.onSuccess();
            entered(group, me.userID);
        }
    }

    /** The owner cannot quit: it dismisses the group or transfers it first. */
    void quitGroup(String groupID, V2TIMCallback callback) {
        IMServer.Account me = server.me(callback);
        IMServer.Group group = me == null ? null : groupOf(me, groupID, MEMBER, callback);
        if (group == null) {
            return;
        }
        if (me.userID.equals(group.owner)) {
            callback.onError(IMServer.ERR_PERMISSION_DENIED, "the owner cannot quit " + groupID);
            return;
        }
        List<String> before = new ArrayList<>(group.members.keySet());
        V2TIMGroupMemberInfo left = info(group, me.userID);
        group.members.remove(me.userID);
        callback.onSuccess();
        tell(Collections.singletonList(me.userID), listener -> listener.onQuitFromGroup(groupID));
        tell(group.members.keySet(), listener -> listener.onMemberLeave(groupID, left));
        tips(group, 3, me.userID, Collections.singletonList(me.userID), new ArrayList<>(), new ArrayList<>(), before);
    }

    void dismissGroup(String groupID, V2TIMCallback callback) {
        IMServer.Account me = server.me(callback);
        IMServer.Group group = me == null ? null : groupOf(me, groupID, OWNER, callback);
        if (group == null) {
            return;
        }
        V2TIMGroupMemberInfo op = info(group, me.userID);
        server.groups.remove(groupID);
        callback.onSuccess();
        tell(group.members.keySet(), listener -> listener.onGroupDismissed(groupID, op));
    }

    // ---- group information ----

    private V2TIMGroupInfo describe(IMServer.Group group) {
        V2TIMGroupInfo info = new V2TIMGroupInfo();
        info.groupID = group.groupID;
        info.groupType = group.groupType;
        info.groupName = group.groupName;
        info.faceUrl = group.faceUrl;
        info.introduction = group.introduction;
        info.notification = group.notification;
        info.owner = group.owner;
        return info;
    }

    public void getJoinedGroupList(V2TIMValueCallback<List<V2TIMGroupInfo>> callback) {
        IMServer.Account me = server.me(callback);
        if (me == null) {
            return;
        }
        List<V2TIMGroupInfo> joined = new ArrayList<>();
        for (IMServer.Group group : server.groups.values()) {
            if (group.members.containsKey(me.userID)) {
                joined.add(describe(group));
            }
        }
        callback.onSuccess(joined);
    }

    /** One result per id; an unknown id gets a non-zero code and an info holding only its id. */
    public void getGroupsInfo(List<String> groupIDList, V2TIMValueCallback<List<V2TIMGroupInfoResult>> callback) {
        if (server.me(callback) == null) {
            return;
        }
        List<V2TIMGroupInfoResult> results = new ArrayList<>();
        for (String groupID : groupIDList) {
            V2TIMGroupInfoResult result = new V2TIMGroupInfoResult();
            IMServer.Group group = server.groups.get(groupID);
            if (group == null) {
                result.resultCode = IMServer.ERR_GROUP_NOT_FOUND;
                result.resultMessage = "no such group: " + groupID;
                result.groupInfo = new V2TIMGroupInfo();
                result.groupInfo.groupID = groupID;
            } else {
                result.resultMessage = "";
                result.groupInfo = describe(group);
            }
            results.add(result);
        }
        callback.onSuccess(results);
    }

    /** Tells every member of the changes, with a group-tips message of type 7 (group info). */
    private void changed(IMServer.Group group, String opUser, List<V2TIMGroupChangeInfo> changes) {
        tell(group.members.keySet(), listener -> listener.onGroupInfoChanged(group.groupID, changes));
        tips(group, 7, opUser, new ArrayList<>(), changes, new ArrayList<>(), group.members.keySet());
    }

    /** Sets the fields that the info gives; owner or admin only. */
    public void setGroupInfo(V2TIMGroupInfo info, V2TIMCallback callback) {
        IMServer.Account me = server.me(callback);
        IMServer.Group group = me == null ? null : groupOf(me, info.groupID, ADMIN, callback);
        if (group == null) {
            return;
        }
        List<V2TIMGroupChangeInfo> changes = new ArrayList<>();
        if (info.groupName != null) {
            group.groupName = info.groupName;
            changes.add(new V2TIMGroupChangeInfo(1, "groupName", info.groupName));
        }
        if (info.introduction != null) {
            group.introduction = info.introduction;
            changes.add(new V2TIMGroupChangeInfo(2, "introduction", info.introduction));
        }
        if (info.notification != null) {
            group.notification = info.notification;
            changes.add(new V2TIMGroupChangeInfo(3, "notification", info.notification));
        }
        if (info.faceUrl != null) {
            group.faceUrl = info.faceUrl;
            changes.add(new V2TIMGroupChangeInfo(4, "faceUrl", info.faceUrl));
        }
        callback.onSuccess();
        if (!changes.isEmpty()) {
            changed(group, me.userID, changes);
        }
    }

    /** 0 receive, 1 not receive, 2 receive without notice; kept on the member's conversation. */
    public void setReceiveMessageOpt(String groupID, int opt, V2TIMCallback callback) {
        IMServer.Account me = server.me(callback);
        IMServer.Group group = me == null ? null : groupOf(me, groupID, MEMBER, callback);
        if (group == null) {
            return;
        }
        if (opt < 0 || opt > 2) {
            callback.onError(IMServer.ERR_INVALID_PARAMETERS, "the receive option is 0, 1 or 2, not " + opt);
            return;
        }
        server.conversation(me, null, groupID).recvOpt = opt;
        callback.onSuccess();
    }

    // ---- members ----

    /** filter 0 all, 1 owner, 2 admins, 4 common members; nextSeq is where the page starts, 0 when done. */
    public void getGroupMemberList(String groupID, int filter, long nextSeq, V2TIMValueCallback<V2TIMGroupMemberInfoResult> callback) {
        IMServer.Account me = server.me(callback);
        IMServer.Group group = me == null ? null : groupOf(me, groupID, MEMBER, callback);
        if (group == null) {
            return;
        }
        List<String> matching = new ArrayList<>();
        for (IMServer.Member member : group.members.values()) {
            if (filter == 0 || filter == 1 && member.role == OWNER || filter == 2 && member.role == ADMIN
                    || filter == 4 && member.role == MEMBER) {
                matching.add(member.userID);
            }
        }
        int from = (int) Math.min(Math.max(nextSeq, 0), matching.size());
        int to = Math.min(from + MEMBER_PAGE, matching.size());
        V2TIMGroupMemberInfoResult result = new V2TIMGroupMemberInfoResult();
        result.memberInfoList = new ArrayList<>();
        for (String userID : matching.subList(from, to)) {
            result.memberInfoList.add(info(group, userID));
        }
        result.nextSeq = to < matching.size() ? to : 0;
        callback.onSuccess(result);
    }

    public void getGroupMembersInfo(String groupID, List<String> memberList, V2TIMValueCallback<List<V2TIMGroupMemberFullInfo>> callback) {
        IMServer.Account me = server.me(callback);
        IMServer.Group group = me == null ? null : groupOf(me, groupID, MEMBER, callback);
        if (group == null) {
            return;
        }
        List<V2TIMGroupMemberFullInfo> infos = new ArrayList<>();
        for (String userID : memberList) {
            if (memberOf(group, userID, callback) == null) {
                return;
            }
            infos.add(info(group, userID));
        }
        callback.onSuccess(infos);
    }

    /** Sets the name card: one's own, or anyone's as owner or admin. */
    public void setGroupMemberInfo(String groupID, V2TIMGroupMemberFullInfo info, V2TIMCallback callback) {
        IMServer.Account me = server.me(callback);
        boolean own = me != null && me.userID.equals(info.userID);
        IMServer.Group group = me == null ? null : groupOf(me, groupID, own ? MEMBER : ADMIN, callback);
        IMServer.Member member = group == null ? null : memberOf(group, info.userID, callback);
        if (member == null) {
            return;
        }
        member.nameCard = info.nameCard;
        callback.onSuccess();
    }

    /** Mutes for the seconds given (0 lifts it); owner or admin only. */
    public void muteGroupMember(String groupID, String userID, int seconds, V2TIMCallback callback) {
        IMServer.Account me = server.me(callback);
        IMServer.Group group = me == null ? null : groupOf(me, groupID, ADMIN, callback);
        IMServer.Member member = group == null ? null : memberOf(group, userID, callback);
        if (member == null) {
            return;
        }
        member.muteUntil = seconds > 0 ? IMServer.now() + seconds : 0;
        callback.onSuccess();
        List<V2TIMGroupMemberChangeInfo> changes = new ArrayList<>();
        changes.add(new V2TIMGroupMemberChangeInfo(userID, seconds));
        tell(group.members.keySet(), listener -> listener.onMemberInfoChanged(groupID, changes));
        tips(group, 8, me.userID, Collections.singletonList(userID), new ArrayList<>(), changes, group.members.keySet());
    }

    /** In a Work group any member may invite, elsewhere the owner or an admin; a result per id. */
    public void inviteUserToGroup(String groupID, List<String> userList, V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>> callback) {
        IMServer.Account me = server.me(callback);
        IMServer.Group group = me == null ? null : server.group(groupID, callback);
        if (group == null || groupOf(me, groupID, "Work".equals(group.groupType) ? MEMBER : ADMIN, callback) == null) {
            return;
        }
        List<V2TIMGroupMemberOperationResult> results = new ArrayList<>();
        List<String> invited = new ArrayList<>();
        for (String userID : userList) {
            V2TIMGroupMemberOperationResult result = new V2TIMGroupMemberOperationResult();
            result.memberID = userID;
            if (server.accounts.containsKey(userID) && !group.members.containsKey(userID)) {
                addMember(group, userID, MEMBER);
                invited.add(userID);
                result.result = 1;
            }
            results.add(result);
        }
        callback.onSuccess(results);
        if (!invited.isEmpty()) {
            V2TIMGroupMemberInfo op = info(group, me.userID);
            List<V2TIMGroupMemberInfo> members = infos(group, invited);
            tell(group.members.keySet(), listener -> listener.onMemberInvited(groupID, op, members));
            tips(group, 2, me.userID, invited, new ArrayList<>(), new ArrayList<>(), group.members.keySet());
        }
    }

    /** Owner or admin; never the owner; a result per id. */
    public void kickGroupMember(String groupID, List<String> memberList, String reason, V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>> callback) {
        IMServer.Account me = server.me(callback);
        IMServer.Group group = me == null ? null : groupOf(me, groupID, ADMIN, callback);
        if (group == null) {
            return;
        }
        List<String> before = new ArrayList<>(group.members.keySet());
        List<V2TIMGroupMemberOperationResult> results = new ArrayList<>();
        List<String> kicked = new ArrayList<>();
        List<V2TIMGroupMemberInfo> kickedInfos = new ArrayList<>();
        for (String userID : memberList) {
            V2TIMGroupMemberOperationResult result = new V2TIMGroupMemberOperationResult();
            result.memberID = userID;
            if (group.members.containsKey(userID) && !userID.equals(group.owner)) {
                kickedInfos.add(info(group, userID));
                group.members.remove(userID);
                kicked.add(userID);
                result.result = 1;
            }
            results.add(result);
        }
        callback.onSuccess(results);
        if (!kicked.isEmpty()) {
            V2TIMGroupMemberInfo op = info(group, me.userID);
            tell(before, listener -> listener.onMemberKicked(groupID, op, kickedInfos));
            tips(group, 4, me.userID, kicked, new ArrayList<>(), new ArrayList<>(), before);
        }
    }

    /** Owner only: 300 makes an admin, 200 a common member again. */
    public void setGroupMemberRole(String groupID, String userID, int role, V2TIMCallback callback) {
        IMServer.Account me = server.me(callback);
        IMServer.Group group = me == null ? null : groupOf(me, groupID, OWNER, callback);
        IMServer.Member member = group == null ? null : memberOf(group, userID, callback);
        if (member == null) {
            return;
        }
        if (role != ADMIN && role != MEMBER || member.role == OWNER) {
            callback.onError(IMServer.ERR_INVALID_PARAMETERS, "the role is 300 (admin) or 200 (member), and the owner's stays");
            return;
        }
        member.role = role;
        callback.onSuccess();
        V2TIMGroupMemberInfo op = info(group, me.userID);
        List<V2TIMGroupMemberInfo> members = infos(group, Collections.singletonList(userID));
        tell(group.members.keySet(), role == ADMIN ? listener -> listener.onGrantAdministrator(groupID, op, members)
                : listener -> listener.onRevokeAdministrator(groupID, op, members));
        tips(group, role == ADMIN ? 5 : 6, me.userID, Collections.singletonList(userID), new ArrayList<>(),
                new ArrayList<>(), group.members.keySet());
    }

    /** Owner only; the old owner becomes a common member. */
    public void transferGroupOwner(String groupID, String userID, V2TIMCallback callback) {
        IMServer.Account me = server.me(callback);
        IMServer.Group group = me == null ? null : groupOf(me, groupID, OWNER, callback);
        IMServer.Member member = group == null ? null : memberOf(group, userID, callback);
        if (member == null) {
            return;
        }
        group.members.get(me.userID).role = MEMBER;
        member.role = OWNER;
        group.owner = userID;
        callback.onSuccess();
        changed(group, me.userID, Collections.singletonList(new V2TIMGroupChangeInfo(5, "owner", userID)));
    }

    // ---- join applications ----

    /** The applications to the groups that the user manages, as that user sees them. */
    public void getGroupApplicationList(V2TIMValueCallback<V2TIMGroupApplicationResult> callback) {
        IMServer.Account me = server.me(callback);
        if (me == null) {
            return;
        }
        V2TIMGroupApplicationResult result = new V2TIMGroupApplicationResult();
        result.unreadCount = me.unreadGroupApplications;
        result.groupApplicationList = new ArrayList<>();
        for (IMServer.Group group : server.groups.values()) {
            if (!group.managers().contains(me.userID)) {
                continue;
            }
            for (V2TIMGroupApplication kept : group.applications) {
                V2TIMGroupApplication application = kept.copy();
                application.handleStatus = kept.handledBy == null ? 0 : kept.handledBy.equals(me.userID) ? 2 : 1;
                result.groupApplicationList.add(application);
            }
        }
        callback.onSuccess(result);
    }

    /** The kept, unhandled application, when the user manages its group; else the callback gets an error. */
    private V2TIMGroupApplication pending(IMServer.Account me, V2TIMGroupApplication application, Object callback) {
        IMServer.Group group = groupOf(me, application.groupID, ADMIN, callback);
        if (group == null) {
            return null;
        }
        for (V2TIMGroupApplication kept : group.applications) {
            if (kept.fromUser.equals(application.fromUser) && kept.addTime == application.addTime && kept.handledBy == null) {
                return kept;
            }
        }
        IMServer.error(callback, IMServer.ERR_INVALID_PARAMETERS, "no unhandled application of "
                + application.fromUser + " to " + application.groupID);
        return null;
    }

    private void handle(V2TIMGroupApplication application, String reason, boolean agree, V2TIMCallback callback) {
        IMServer.Account me = server.me(callback);
        V2TIMGroupApplication kept = me == null ? null : pending(me, application, callback);
        if (kept == null) {
            return;
        }
        IMServer.Group group = server.groups.get(kept.groupID);
        kept.handledBy = me.userID;
        kept.handledMsg = reason;
        kept.handleResult = agree ? 1 : 0;
        boolean joins = agree && !group.members.containsKey(kept.fromUser);
        if (joins) {
            addMember(group, kept.fromUser, MEMBER);
        }
        callback.onSuccess();
        V2TIMGroupMemberInfo op = info(group, me.userID);
        tell(Collections.singletonList(kept.fromUser), listener -> listener.onApplicationProcessed(group.groupID, op, agree, reason));
        if (joins) {
            entered(group, kept.fromUser);
        }
    }

    public void acceptGroupApplication(V2TIMGroupApplication application, String reason, V2TIMCallback callback) {
        handle(application, reason, true, callback);
    }

    public void refuseGroupApplication(V2TIMGroupApplication application, String reason, V2TIMCallback callback) {
        handle(application, reason, false, callback);
    }

    public void setGroupApplicationRead(V2TIMCallback callback) {
        IMServer.Account me = server.me(callback);
        if (me != null) {
            me.unreadGroupApplications = 0;
            callback.onSuccess();
        }
    }
}
