// Stand-in for the IM SDK's V2TIMFriendshipManager (the IM SDK works through native libraries and the vendor's
// cloud, neither usable here; see IMServer).
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

/**
 * Callbacks here run on the caller's thread before the method returns, whereas the SDK answers
 * later, once its native layer or server replies; listener events likewise fire during the call
 * that causes them.
 */
public class V2TIMFriendshipManager {
    static final int ERR_NOT_FRIEND = 30001;
    static final int ERR_ALREADY_FRIEND = 30002;
    static final int ERR_APPLICATION_NOT_FOUND = 30003;
    static final int ERR_NOT_IN_BLACK_LIST = 30004;
    static final int ERR_FRIEND_GROUP_NOT_FOUND = 30005;
    static final int ERR_FRIEND_GROUP_EXISTS = 30006;

    /** What checkFriend answers in resultInfo for relations 0 to 3. */
    private static final String[] RELATIONS = {"none", "in my list", "in their list", "both ways"};

    private final IMServer server = IMServer.get();
    V2TIMFriendshipListener listener;

    public void setFriendListener(V2TIMFriendshipListener listener) {
        this.listener = listener;
    }

    /** Tells the user's friendship listener of an event, now or at its next login (see IMServer.notice). */
    private void tell(String userID, Consumer<V2TIMFriendshipListener> event) {
        server.notice(userID, client -> {
            V2TIMFriendshipListener listener = client.getFriendshipManager().listener;
            if (listener != null) {
                event.accept(listener);
            }
        });
    }

    /** The user as the account sees it: remark and friend groups when it is a friend, and its profile. */
    private V2TIMFriendInfo info(IMServer.Account me, String userID) {
        V2TIMFriendInfo info = new V2TIMFriendInfo();
        info.userID = userID;
        IMServer.Friend friend = me.friends.get(userID);
        if (friend != null) {
            info.friendRemark = friend.remark;
            info.friendGroups = new ArrayList<>(friend.groups);
        }
        IMServer.Account account = server.accounts.get(userID);
        info.userProfile = account == null ? null : account.profile();
        return info;
    }

    private List<V2TIMFriendInfo> infos(IMServer.Account me, Collection<String> userIDs) {
        List<V2TIMFriendInfo> infos = new ArrayList<>();
        for (String userID : userIDs) {
            infos.add(info(me, userID));
        }
        return infos;
    }

    /** 0 none, 1 the user is in my list, 2 I am in theirs, 3 both. */
    private static int relation(IMServer.Account me, IMServer.Account other) {
        return (me.friends.containsKey(other.userID) ? 1 : 0) | (other.friends.containsKey(me.userID) ? 2 : 0);
    }

    private static V2TIMFriendOperationResult result(String userID, int code, String info) {
        V2TIMFriendOperationResult result = new V2TIMFriendOperationResult();
        result.userID = userID;
        result.resultCode = code;
        result.resultInfo = info;
        return result;
    }

    /** The per-id failure for an id that is not in the account's friend list. */
    private V2TIMFriendOperationResult notFriend(String userID) {
        return server.accounts.containsKey(userID) ? result(userID, ERR_NOT_FRIEND, "not a friend: " + userID)
                : result(userID, IMServer.ERR_USER_NOT_FOUND, "no such user: " + userID);
    }

    public void getFriendList(V2TIMValueCallback<List<V2TIMFriendInfo>> callback) {
        IMServer.Account me = server.me(callback);
        if (me == null) {
            return;
        }
        callback.onSuccess(infos(me, me.friends.keySet()));
    }

    /** One result per id; an id that never logged in gets a non-zero resultCode. */
    public void getFriendsInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendInfoResult>> callback) {
        IMServer.Account me = server.me(callback);
        if (me == null) {
            return;
        }
        List<V2TIMFriendInfoResult> results = new ArrayList<>();
        for (String userID : userIDList) {
            V2TIMFriendInfoResult result = new V2TIMFriendInfoResult();
            IMServer.Account other = server.accounts.get(userID);
            if (other == null) {
                result.resultCode = IMServer.ERR_USER_NOT_FOUND;
                result.resultInfo = "no such user: " + userID;
                result.friendInfo = new V2TIMFriendInfo();
                result.friendInfo.userID = userID;
            } else {
                result.relation = relation(me, other);
                result.friendInfo = info(me, userID);
            }
            results.add(result);
        }
        callback.onSuccess(results);
    }

    /** Sets the remark of a friend. */
    public void setFriendInfo(V2TIMFriendInfo info, V2TIMCallback callback) {
        IMServer.Account me = server.me(callback);
        if (me == null) {
            return;
        }
        IMServer.Friend friend = me.friends.get(info.userID);
        if (friend == null) {
            V2TIMFriendOperationResult failed = notFriend(info.userID);
            callback.onError(failed.resultCode, failed.resultInfo);
            return;
        }
        friend.remark = info.friendRemark;
        V2TIMFriendInfo changed = info(me, friend.userID);
        callback.onSuccess();
        tell(me.userID, listener -> listener.onFriendInfoChanged(Collections.singletonList(changed)));
    }

    /** The kept application from or to the user in the account's list, or null. */
    private static V2TIMFriendApplication application(IMServer.Account account, String userID, int type) {
        for (V2TIMFriendApplication kept : account.friendApplications) {
            if (kept.userID.equals(userID) && kept.type == type) {
                return kept;
            }
        }
        return null;
    }

    private static V2TIMFriendApplication application(IMServer.Account other, int type, V2TIMFriendAddApplication add) {
        V2TIMFriendApplication application = new V2TIMFriendApplication();
        application.userID = other.userID;
        application.nickname = other.nickName;
        application.faceUrl = other.faceUrl;
        application.addWording = add.addWording;
        application.addSource = add.addSource;
        application.friendRemark = add.friendRemark;
        application.type = type;
        application.unread = type == 1;
        return application;
    }

    /**
     * Every account needs confirmation (allowType 1), so this makes an application: come in (1) for
     * the target and send out (2) for the applicant, replacing an earlier one between them.
     */
    public void addFriend(V2TIMFriendAddApplication application, V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        // The target's allowType is never read here, so every add becomes an application, whereas
        // the SDK adds at once for a target that lets anyone add and refuses for one that lets no
        // one add; the application's addType is also ignored, though the SDK uses it to choose a
        // one-way or two-way add.
        IMServer.Account me = server.me(callback);
        IMServer.Account target = me == null ? null : server.account(application.userID, callback);
        if (target == null) {
            return;
        }
        if (target == me) {
            callback.onError(IMServer.ERR_INVALID_PARAMETERS, "cannot add oneself as a friend");
            return;
        }
        if (target.blackList.contains(me.userID)) {
            callback.onError(IMServer.ERR_IN_BLACK_LIST, target.userID + " has black-listed " + me.userID);
            return;
        }
        if (me.friends.containsKey(target.userID)) {
            callback.onError(ERR_ALREADY_FRIEND, target.userID + " is already in the friend list");
            return;
        }
        V2TIMFriendApplication in = application(me, 1, application);
        V2TIMFriendApplication out = application(target, 2, application);
        target.friendApplications.remove(application(target, me.userID, 1));
        target.friendApplications.add(in);
        me.friendApplications.remove(application(me, target.userID, 2));
        me.friendApplications.add(out);
        callback.onSuccess(result(target.userID, 0, "application sent"));
        V2TIMFriendApplication inView = in.copy();
        V2TIMFriendApplication outView = out.copy();
        tell(target.userID, listener -> listener.onFriendApplicationListAdded(Collections.singletonList(inView)));
        tell(me.userID, listener -> listener.onFriendApplicationListAdded(Collections.singletonList(outView)));
    }

    /** deleteType 2 removes both ways, any other only from the caller's list; one result per id. */
    public void deleteFromFriendList(List<String> userIDList, int deleteType, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        IMServer.Account me = server.me(callback);
        if (me == null) {
            return;
        }
        List<V2TIMFriendOperationResult> results = new ArrayList<>();
        List<String> removed = new ArrayList<>();
        List<String> removedFrom = new ArrayList<>();
        for (String userID : userIDList) {
            IMServer.Account other = server.accounts.get(userID);
            boolean both = deleteType == 2;
            if (other == null || (both ? relation(me, other) == 0 : !me.friends.containsKey(userID))) {
                results.add(notFriend(userID));
                continue;
            }
            if (me.friends.remove(userID) != null) {
                removed.add(userID);
            }
            if (both && other.friends.remove(me.userID) != null) {
                removedFrom.add(userID);
            }
            results.add(result(userID, 0, "deleted"));
        }
        callback.onSuccess(results);
        if (!removed.isEmpty()) {
            tell(me.userID, listener -> listener.onFriendListDeleted(removed));
        }
        for (String userID : removedFrom) {
            tell(userID, listener -> listener.onFriendListDeleted(Collections.singletonList(me.userID)));
        }
    }

    /**
     * resultCode is the relation: checkType 1 checks one way (0 or 1), any other both ways (0 to 3);
     * resultInfo names it.
     */
    public void checkFriend(String userID, int checkType, V2TIMValueCallback<V2TIMFriendCheckResult> callback) {
        IMServer.Account me = server.me(callback);
        IMServer.Account other = me == null ? null : server.account(userID, callback);
        if (other == null) {
            return;
        }
        V2TIMFriendCheckResult result = new V2TIMFriendCheckResult();
        result.userID = userID;
        result.resultCode = relation(me, other) & (checkType == 1 ? 1 : 3);
        result.resultInfo = RELATIONS[result.resultCode];
        callback.onSuccess(result);
    }

    public void getFriendApplicationList(V2TIMValueCallback<V2TIMFriendApplicationResult> callback) {
        IMServer.Account me = server.me(callback);
        if (me == null) {
            return;
        }
        V2TIMFriendApplicationResult result = new V2TIMFriendApplicationResult();
        result.friendApplicationList = new ArrayList<>();
        for (V2TIMFriendApplication kept : me.friendApplications) {
            result.friendApplicationList.add(kept.copy());
            result.unreadCount += kept.unread ? 1 : 0;
        }
        callback.onSuccess(result);
    }

    /**
     * The come-in application of the given one's user in the caller's list, taken off both sides'
     * lists; null, with an error, when there is none.
     */
    private V2TIMFriendApplication takeComeIn(IMServer.Account me, V2TIMFriendApplication application, Object callback) {
        V2TIMFriendApplication kept = application.userID == null ? null : application(me, application.userID, 1);
        if (kept == null) {
            IMServer.error(callback, ERR_APPLICATION_NOT_FOUND, "no friend application from " + application.userID);
            return null;
        }
        IMServer.Account applicant = server.accounts.get(kept.userID);
        me.friendApplications.remove(kept);
        applicant.friendApplications.remove(application(applicant, me.userID, 2));
        return kept;
    }

    /** Tells both sides that the application between them left their lists. */
    private void tellTaken(IMServer.Account me, String applicant) {
        tell(me.userID, listener -> listener.onFriendApplicationListDeleted(Collections.singletonList(applicant)));
        tell(applicant, listener -> listener.onFriendApplicationListDeleted(Collections.singletonList(me.userID)));
    }

    /** responseType 0 puts the caller in the applicant's friend list, 1 also the applicant in the caller's. */
    public void acceptFriendApplication(V2TIMFriendApplication application, int responseType, V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        IMServer.Account me = server.me(callback);
        if (me == null) {
            return;
        }
        if (responseType != 0 && responseType != 1) {
            callback.onError(IMServer.ERR_INVALID_PARAMETERS, "responseType must be 0 (agree) or 1 (agree and add)");
            return;
        }
        V2TIMFriendApplication kept = takeComeIn(me, application, callback);
        if (kept == null) {
            return;
        }
        IMServer.Account applicant = server.accounts.get(kept.userID);
        boolean toApplicant = !applicant.friends.containsKey(me.userID);
        if (toApplicant) {
            IMServer.Friend friend = new IMServer.Friend(me.userID);
            friend.remark = kept.friendRemark;
            applicant.friends.put(me.userID, friend);
        }
        boolean toMe = responseType == 1 && !me.friends.containsKey(applicant.userID);
        if (toMe) {
            me.friends.put(applicant.userID, new IMServer.Friend(applicant.userID));
        }
        callback.onSuccess(result(applicant.userID, 0, "accepted"));
        tellTaken(me, applicant.userID);
        if (toApplicant) {
            V2TIMFriendInfo added = info(applicant, me.userID);
            tell(applicant.userID, listener -> listener.onFriendListAdded(Collections.singletonList(added)));
        }
        if (toMe) {
            V2TIMFriendInfo added = info(me, applicant.userID);
            tell(me.userID, listener -> listener.onFriendListAdded(Collections.singletonList(added)));
        }
    }

    public void refuseFriendApplication(V2TIMFriendApplication application, V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        IMServer.Account me = server.me(callback);
        V2TIMFriendApplication kept = me == null ? null : takeComeIn(me, application, callback);
        if (kept != null) {
            callback.onSuccess(result(kept.userID, 0, "refused"));
            tellTaken(me, kept.userID);
        }
    }

    /** Takes the application off the caller's list only. */
    public void deleteFriendApplication(V2TIMFriendApplication application, V2TIMCallback callback) {
        IMServer.Account me = server.me(callback);
        if (me == null) {
            return;
        }
        V2TIMFriendApplication kept = application.userID == null ? null : application(me, application.userID, application.type);
        if (kept == null) {
            callback.onError(ERR_APPLICATION_NOT_FOUND, "no such friend application: " + application.userID);
            return;
        }
        me.friendApplications.remove(kept);
        callback.onSuccess();
        tell(me.userID, listener -> listener.onFriendApplicationListDeleted(Collections.singletonList(kept.userID)));
    }

    public void setFriendApplicationRead(V2TIMCallback callback) {
        IMServer.Account me = server.me(callback);
        if (me == null) {
            return;
        }
        for (V2TIMFriendApplication kept : me.friendApplications) {
            kept.unread = false;
        }
        callback.onSuccess();
        tell(me.userID, V2TIMFriendshipListener::onFriendApplicationListRead);
    }

    public void addToBlackList(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        IMServer.Account me = server.me(callback);
        if (me == null) {
            return;
        }
        List<V2TIMFriendOperationResult> results = new ArrayList<>();
        List<V2TIMFriendInfo> added = new ArrayList<>();
        for (String userID : userIDList) {
            if (!server.accounts.containsKey(userID)) {
                results.add(result(userID, IMServer.ERR_USER_NOT_FOUND, "no such user: " + userID));
            } else if (userID.equals(me.userID)) {
                results.add(result(userID, IMServer.ERR_INVALID_PARAMETERS, "cannot black-list oneself"));
            } else {
                if (me.blackList.add(userID)) {
                    added.add(info(me, userID));
                }
                results.add(result(userID, 0, "black-listed"));
            }
        }
        callback.onSuccess(results);
        if (!added.isEmpty()) {
            tell(me.userID, listener -> listener.onBlackListAdd(added));
        }
    }

    public void getBlackList(V2TIMValueCallback<List<V2TIMFriendInfo>> callback) {
        IMServer.Account me = server.me(callback);
        if (me == null) {
            return;
        }
        callback.onSuccess(infos(me, me.blackList));
    }

    public void deleteFromBlackList(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        IMServer.Account me = server.me(callback);
        if (me == null) {
            return;
        }
        List<V2TIMFriendOperationResult> results = new ArrayList<>();
        List<String> removed = new ArrayList<>();
        for (String userID : userIDList) {
            if (me.blackList.remove(userID)) {
                removed.add(userID);
                results.add(result(userID, 0, "taken off the black list"));
            } else if (!server.accounts.containsKey(userID)) {
                results.add(result(userID, IMServer.ERR_USER_NOT_FOUND, "no such user: " + userID));
            } else {
                results.add(result(userID, ERR_NOT_IN_BLACK_LIST, "not in the black list: " + userID));
            }
        }
        callback.onSuccess(results);
        if (!removed.isEmpty()) {
            tell(me.userID, listener -> listener.onBlackListDeleted(removed));
        }
    }

    /** Puts each friend of the ids in the friend group; a non-friend gets a non-zero resultCode. */
    private List<V2TIMFriendOperationResult> group(IMServer.Account me, String groupName, List<String> userIDList) {
        List<V2TIMFriendOperationResult> results = new ArrayList<>();
        for (String userID : userIDList) {
            IMServer.Friend friend = me.friends.get(userID);
            if (friend == null) {
                results.add(notFriend(userID));
            } else {
                friend.groups.add(groupName);
                results.add(result(userID, 0, "in " + groupName));
            }
        }
        return results;
    }

    /** True when the account has the friend group; else the callback gets an error. */
    private static boolean hasGroup(IMServer.Account me, String groupName, Object callback) {
        if (!me.friendGroups.contains(groupName)) {
            IMServer.error(callback, ERR_FRIEND_GROUP_NOT_FOUND, "no such friend group: " + groupName);
            return false;
        }
        return true;
    }

    /** True when the name may name a new friend group; else the callback gets an error. */
    private static boolean newGroupName(IMServer.Account me, String groupName, Object callback) {
        if (groupName == null || groupName.isEmpty()) {
            IMServer.error(callback, IMServer.ERR_INVALID_PARAMETERS, "the friend group name must not be empty");
            return false;
        }
        if (me.friendGroups.contains(groupName)) {
            IMServer.error(callback, ERR_FRIEND_GROUP_EXISTS, "the friend group already exists: " + groupName);
            return false;
        }
        return true;
    }

    public void createFriendGroup(String groupName, List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        IMServer.Account me = server.me(callback);
        if (me != null && newGroupName(me, groupName, callback)) {
            me.friendGroups.add(groupName);
            callback.onSuccess(group(me, groupName, userIDList));
        }
    }

    /** The named friend groups, or all of them when the list is empty. */
    public void getFriendGroups(List<String> groupNameList, V2TIMValueCallback<List<V2TIMFriendGroup>> callback) {
        IMServer.Account me = server.me(callback);
        if (me == null) {
            return;
        }
        List<V2TIMFriendGroup> groups = new ArrayList<>();
        for (String groupName : groupNameList.isEmpty() ? me.friendGroups : groupNameList) {
            if (!hasGroup(me, groupName, callback)) {
                return;
            }
            V2TIMFriendGroup group = new V2TIMFriendGroup();
            group.name = groupName;
            group.friendIDList = new ArrayList<>();
            for (IMServer.Friend friend : me.friends.values()) {
                if (friend.groups.contains(groupName)) {
                    group.friendIDList.add(friend.userID);
                }
            }
            groups.add(group);
        }
        callback.onSuccess(groups);
    }

    public void deleteFriendGroup(List<String> groupNameList, V2TIMCallback callback) {
        IMServer.Account me = server.me(callback);
        if (me == null) {
            return;
        }
        for (String groupName : groupNameList) {
            if (!hasGroup(me, groupName, callback)) {
                return;
            }
        }
        me.friendGroups.removeAll(groupNameList);
        for (IMServer.Friend friend : me.friends.values()) {
            friend.groups.removeAll(groupNameList);
        }
        callback.onSuccess();
    }

    /** Renames the group in place, keeping its position among the account's and each friend's groups. */
    public void renameFriendGroup(String oldName, String newName, V2TIMCallback callback) {
        IMServer.Account me = server.me(callback);
        if (me == null || !hasGroup(me, oldName, callback) || !newGroupName(me, newName, callback)) {
            return;
        }
        rename(me.friendGroups, oldName, newName);
        for (IMServer.Friend friend : me.friends.values()) {
            rename(friend.groups, oldName, newName);
        }
        callback.onSuccess();
    }

    private static void rename(Set<String> names, String oldName, String newName) {
        if (names.contains(oldName)) {
            List<String> renamed = new ArrayList<>(names);
            renamed.set(renamed.indexOf(oldName), newName);
            names.clear();
            names.addAll(renamed);
        }
    }

    public void addFriendsToFriendGroup(String groupName, List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        IMServer.Account me = server.me(callback);
        if (me != null && hasGroup(me, groupName, callback)) {
            callback.onSuccess(group(me, groupName, userIDList));
        }
    }

    public void deleteFriendsFromFriendGroup(String groupName, List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        IMServer.Account me = server.me(callback);
        if (me == null || !hasGroup(me, groupName, callback)) {
            return;
        }
        List<V2TIMFriendOperationResult> results = new ArrayList<>();
        for (String userID : userIDList) {
            IMServer.Friend friend = me.friends.get(userID);
            if (friend == null) {
                results.add(notFriend(userID));
            } else {
                friend.groups.remove(groupName);
                results.add(result(userID, 0, "not in " + groupName));
            }
        }
        callback.onSuccess(results);
    }
}
