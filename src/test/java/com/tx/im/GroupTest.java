/*
 * Exercises the group features of TencentIM against the shared IM server. Each test logs accounts
 * in and out through the base class and calls one TencentIM method at a time with JSON params. It
 * then checks the code, fields and events of each reply. Account and group ids carry a per-test
 * prefix because the server, the accounts and the listeners outlive a test. Events meant for a
 * logged-out user are delivered when that user next logs in, so tests call listen() before the
 * login whose events they check.
 */
package com.tx.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.imsdk.TIMUserProfile;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class GroupTest extends IMTestBase {

    /** Makes the accounts, then the owner creates the group with the others as members. */
    String createGroup(String owner, String type, String groupId, String... members) {
        // Logging a member in creates its account; createGroupWithMemberList refuses an unknown
        // userId, as the grp-cwm-never case shows.
        for (String member : members) {
            login(member);
        }
        // The owner logs in last because the logged-in user is the one who creates the group, and
        // it stays logged in when this helper returns.
        login(owner);
        JSONArray memberList = new JSONArray();
        for (String member : members) {
            // Every member gets role 200, which is the role that member-list filter 4 returns in
            // createGroupWithMemberListSetsRolesAndInfo.
            memberList.add(json("{userId: '" + member + "', role: 200}"));
        }
        JSONObject params = json("{groupType: '" + type + "', groupId: '" + groupId + "', groupName: 'Name of " + groupId + "'}");
        params.put("memberList", memberList);
        JSONObject reply = call("createGroupWithMemberList", r -> im().createGroupWithMemberList(params, r));
        // The whole reply is the failure message, so a refused creation shows its errMsg in the
        // test output.
        assertEquals(reply.toJSONString(), 0, reply.getIntValue("code"));
        return reply.getString("groupId");
    }

    /**
     * Reads one getGroupMemberList call and keeps the userIds in server order, ignoring nextSeq,
     * so for a large group only the first page is seen. The assertions show what each filter
     * returns: 0 gives every member including the owner, 1 the owner, 2 the role 300 members and 4
     * the role 200 members.
     */
    List<String> memberIds(String groupId, int filter) {
        JSONObject reply = call("getGroupMemberList", r -> im().getGroupMemberList(
                json("{groupId: '" + groupId + "', filter: " + filter + "}"), r));
        List<String> ids = new ArrayList<>();
        for (Object member : reply.getJSONArray("members")) {
            ids.add(((JSONObject) member).getString("userId"));
        }
        return ids;
    }

    @Test
    public void createGroupGivesAnIdToAnEmptyOneAndRefusesAUsedOne() {
        Replies events = loginListening("grp-create-a");
        // An empty groupId makes the server pick one; the creator's own onGroupCreated event
        // carries the same id under the key groupID.
        JSONObject reply = call("createGroup", r -> im().createGroup(json("{groupType: 'Meeting', groupId: '', groupName: 'room'}"), r));
        assertEquals(0, reply.getIntValue("code"));
        String groupId = reply.getString("groupId");
        assertFalse(groupId.isEmpty());
        assertEquals(groupId, events.last("onGroupCreated").getString("groupID"));
        // Creating again with the id just assigned is refused, and errMsg names that id.
        reply = call("createGroup", r -> im().createGroup(json("{groupType: 'Meeting', groupId: '" + groupId + "', groupName: 'again'}"), r));
        assertNotEquals(0, reply.getIntValue("code"));
        assertTrue(reply.getString("errMsg").contains(groupId));
    }

    @Test
    public void createGroupWithMemberListSetsRolesAndInfo() {
        // b and c must exist before they can be listed as members; a logs in last and so becomes
        // the owner.
        login("grp-cwm-b");
        login("grp-cwm-c");
        login("grp-cwm-a");
        JSONObject params = json("{groupType: 'Work', groupId: 'grp-cwm', groupName: 'Team', introduction: 'intro',"
                + " notification: 'notice', groupAvatar: 'http://a/t.png',"
                + " memberList: [{userId: 'grp-cwm-b', role: 300}, {userId: 'grp-cwm-c', role: 200}]}");
        JSONObject reply = call("createGroupWithMemberList", r -> im().createGroupWithMemberList(params, r));
        assertEquals(0, reply.getIntValue("code"));
        assertEquals("grp-cwm", reply.getString("groupId"));
        JSONObject info = call("getGroupsInfo", r -> im().getGroupsInfo(json("{groupIdList: ['grp-cwm']}"), r))
                .getJSONArray("groupInfoList").getJSONObject(0);
        assertEquals("Team", info.getString("groupName"));
        assertEquals("intro", info.getString("introduction"));
        assertEquals("notice", info.getString("notification"));
        assertEquals("http://a/t.png", info.getString("groupAvatar"));
        assertEquals("grp-cwm-a", info.getString("owner"));
        // b was given role 300 and c role 200; each filter returns exactly one of them and neither
        // returns the owner.
        assertEquals(List.of("grp-cwm-b"), memberIds("grp-cwm", 2));
        assertEquals(List.of("grp-cwm-c"), memberIds("grp-cwm", 4));

        // A member that never logged in has no account, so the whole creation fails and errMsg
        // names the unknown id.
        JSONObject unknownMember = call("createGroupWithMemberList", r -> im().createGroupWithMemberList(
                json("{groupType: 'Work', groupId: 'grp-cwm2', memberList: [{userId: 'grp-cwm-never'}]}"), r));
        assertNotEquals(0, unknownMember.getIntValue("code"));
        assertTrue(unknownMember.getString("errMsg").contains("grp-cwm-never"));
    }

    @Test
    public void joinGroupFollowsTheGroupType() {
        // createGroup leaves grp-join-a logged in, so it also owns the Public and Work groups made
        // next.
        createGroup("grp-join-a", "Meeting", "grp-join-meeting");
        call("createGroup", r -> im().createGroup(json("{groupType: 'Public', groupId: 'grp-join-public'}"), r));
        call("createGroup", r -> im().createGroup(json("{groupType: 'Work', groupId: 'grp-join-work'}"), r));
        // b tries each group type: Meeting admits at once and fires onGroupMemberEnter, Public
        // answers with an error about approval, and Work with one about invitation.
        Replies events = loginListening("grp-join-b");
        assertEquals(0, call("joinGroup", r -> im().joinGroup(json("{groupId: 'grp-join-meeting'}"), r)).getIntValue("code"));
        JSONObject entered = events.last("onGroupMemberEnter");
        assertEquals("grp-join-b", entered.getString("userId"));
        assertEquals("grp-join-meeting", entered.getString("groupId"));

        JSONObject waiting = call("joinGroup", r -> im().joinGroup(json("{groupId: 'grp-join-public'}"), r));
        assertNotEquals(0, waiting.getIntValue("code"));
        assertTrue(waiting.getString("errMsg").contains("approval"));
        JSONObject refused = call("joinGroup", r -> im().joinGroup(json("{groupId: 'grp-join-work'}"), r));
        assertNotEquals(0, refused.getIntValue("code"));
        assertTrue(refused.getString("errMsg").contains("invitation"));
    }

    @Test
    public void groupApplicationsAreAcceptedOrRefusedByIndex() {
        // b and c are made before a so that a ends up logged in and owns the Public group.
        login("grp-app-b");
        login("grp-app-c");
        login("grp-app-a");
        call("createGroup", r -> im().createGroup(json("{groupType: 'Public', groupId: 'grp-app'}"), r));
        // b and c apply in turn. Being Public, the group leaves each request pending; only the
        // accepted applicant appears in the member list later.
        login("grp-app-b");
        call("joinGroup", r -> im().joinGroup(json("{groupId: 'grp-app', reason: 'me'}"), r));
        login("grp-app-c");
        call("joinGroup", r -> im().joinGroup(json("{groupId: 'grp-app'}"), r));
        // The listener is set before a logs back in, so both applications made while a was logged
        // out arrive as onReceiveJoinApplication events.
        Replies ownerEvents = listen();
        login("grp-app-a");
        assertEquals(2, ownerEvents.of("onReceiveJoinApplication").size());
        // A new IMAdvancedMessageMgr that has not called getGroupApplicationList fails on index 0.
        // im() succeeds on the same index after fetching the list, so an index counts into the
        // last fetched list.
        IMAdvancedMessageMgr unfetched = new IMAdvancedMessageMgr(context());
        assertNotEquals(0, call("acceptGroupApplication", r -> unfetched.acceptGroupApplication(json("{index: 0}"), r)).getIntValue("code"));
        assertNotEquals(0, call("refuseGroupApplication", r -> unfetched.refuseGroupApplication(json("{index: 0}"), r)).getIntValue("code"));

        // Entries come in application order, with b's at index 0 and handleStatus 0 before anyone
        // acts.
        JSONArray list = call("getGroupApplicationList", r -> im().getGroupApplicationList(r)).getJSONArray("groupApplicationList");
        assertEquals(2, list.size());
        assertEquals("grp-app-b", list.getJSONObject(0).getString("fromUser"));
        assertEquals(0, list.getJSONObject(0).getIntValue("handleStatus"));
        // Index 0 (b) is accepted and index 1 (c) refused with the reason 'full', which c later
        // receives as opReason.
        assertEquals(0, call("acceptGroupApplication", r -> im().acceptGroupApplication(json("{index: 0}"), r)).getIntValue("code"));
        assertEquals(0, call("refuseGroupApplication", r -> im().refuseGroupApplication(json("{index: 1, reason: 'full'}"), r)).getIntValue("code"));
        assertEquals(0, call("setGroupApplicationRead", r -> im().setGroupApplicationRead(r)).getIntValue("code"));
        // After refetching, the refused entry has handleStatus 2 and handleResult 0, and the
        // accepted one handleResult 1; b is now a member and c is not.
        list = call("getGroupApplicationList", r -> im().getGroupApplicationList(r)).getJSONArray("groupApplicationList");
        assertEquals(2, list.getJSONObject(1).getIntValue("handleStatus"));
        assertEquals(0, list.getJSONObject(1).getIntValue("handleResult"));
        assertEquals(1, list.getJSONObject(0).getIntValue("handleResult"));
        assertEquals(List.of("grp-app-a", "grp-app-b"), memberIds("grp-app", 0));
        // Index 1 has already been refused, so handling it a second time fails.
        assertNotEquals(0, call("acceptGroupApplication", r -> im().acceptGroupApplication(json("{index: 1}"), r)).getIntValue("code"));

        // c was logged out when refused, so onApplicationProcessed reaches it at login, carrying
        // isAgreeJoin false, the reason and the operator a.
        Replies applicantEvents = listen();
        login("grp-app-c");
        JSONObject processed = applicantEvents.last("onApplicationProcessed");
        assertFalse(processed.getBooleanValue("isAgreeJoin"));
        assertEquals("full", processed.getString("opReason"));
        assertEquals("grp-app-a", processed.getJSONObject("opUser").getString("userId"));
    }

    @Test
    public void quitGroupLetsMembersLeaveButNotTheOwner() {
        // createGroup leaves the owner logged in, so this first quit is the owner's and is
        // refused.
        createGroup("grp-quit-a", "Work", "grp-quit", "grp-quit-b");
        assertNotEquals(0, call("quitGroup", r -> im().quitGroup(json("{groupId: 'grp-quit'}"), r)).getIntValue("code"));
        // b's quit succeeds, and b's own onQuitFromGroup event names the group under groupID; the
        // owner is then the sole member.
        Replies events = loginListening("grp-quit-b");
        assertEquals(0, call("quitGroup", r -> im().quitGroup(json("{groupId: 'grp-quit'}"), r)).getIntValue("code"));
        assertEquals("grp-quit", events.last("onQuitFromGroup").getString("groupID"));
        login("grp-quit-a");
        assertEquals(List.of("grp-quit-a"), memberIds("grp-quit", 0));
    }

    @Test
    public void deleteGroupAndDestroyGroupAreForTheOwnerOnly() {
        createGroup("grp-del-a", "Work", "grp-del", "grp-del-b");
        // a, still logged in, makes a second Work group and invites b, so b belongs to both
        // groups.
        call("createGroup", r -> im().createGroup(json("{groupType: 'Work', groupId: 'grp-del2'}"), r));
        call("inviteUserToGroup", r -> im().inviteUserToGroup(json("{groupId: 'grp-del2', userIdList: ['grp-del-b']}"), r));
        login("grp-del-b");
        // b is a member but not the owner, so deleteGroup fails for it.
        assertNotEquals(0, call("deleteGroup", r -> im().deleteGroup(json("{groupId: 'grp-del'}"), r)).getIntValue("code"));
        login("grp-del-a");
        assertEquals(0, call("deleteGroup", r -> im().deleteGroup(json("{groupId: 'grp-del'}"), r)).getIntValue("code"));
        // destroyGroup on the inner mIMMessageMgr replies under the type deleteGroup, which is the
        // type passed to call, and echoes the groupId.
        JSONObject destroyed = call("deleteGroup", r -> im().mIMMessageMgr.destroyGroup("grp-del2", r));
        assertEquals(0, destroyed.getIntValue("code"));
        assertEquals("grp-del2", destroyed.getString("groupId"));
        // b was logged out for both removals, so both onGroupDestroyed events arrive at its login,
        // after which its joined list is empty.
        Replies events = listen();
        login("grp-del-b");
        assertEquals(2, events.of("onGroupDestroyed").size());
        assertEquals(0, call("getJoinedGroupList", r -> im().getJoinedGroupList(r)).getJSONArray("groupList").size());
    }

    @Test
    public void groupInfoJoinedListAndReceiveOption() {
        createGroup("grp-info-a", "Work", "grp-info", "grp-info-b");
        // listen() comes after createGroup while the owner is logged in, so the owner's rename
        // reaches this callback at once.
        Replies events = listen();
        JSONObject set = call("setGroupInfo", r -> im().setGroupInfo(json("{groupId: 'grp-info', groupName: 'Renamed'}"), r));
        assertEquals(0, set.getIntValue("code"));
        JSONObject change = events.last("onGroupInfoChanged").getJSONArray("changeInfoList").getJSONObject(0);
        assertEquals("groupName", change.getString("key"));
        assertEquals("Renamed", change.getString("value"));
        // The change entry names the key and the new value, and the test expects type 1 for a name
        // change.
        assertEquals(1, change.getIntValue("type"));

        // getGroupsInfo answers per id: the unknown id gets its own non-zero code inside the list
        // while the known id still succeeds.
        JSONArray infos = call("getGroupsInfo", r -> im().getGroupsInfo(json("{groupIdList: ['grp-info', 'grp-info-none']}"), r))
                .getJSONArray("groupInfoList");
        assertEquals(0, infos.getJSONObject(0).getIntValue("code"));
        assertEquals("Renamed", infos.getJSONObject(0).getString("groupName"));
        assertNotEquals(0, infos.getJSONObject(1).getIntValue("code"));

        // As a plain member, b sees the group in its joined list with its type but cannot rename
        // it; it can still set its own receive option.
        login("grp-info-b");
        JSONArray joined = call("getJoinedGroupList", r -> im().getJoinedGroupList(r)).getJSONArray("groupList");
        assertEquals("grp-info", joined.getJSONObject(0).getString("groupId"));
        assertEquals("Work", joined.getJSONObject(0).getString("groupType"));
        assertNotEquals(0, call("setGroupInfo", r -> im().setGroupInfo(json("{groupId: 'grp-info', groupName: 'Mine'}"), r)).getIntValue("code"));
        assertEquals(0, call("setReceiveMessageOpt", r -> im().setReceiveMessageOpt(json("{groupId: 'grp-info', opt: 2}"), r)).getIntValue("code"));
        // A group's conversation id is 'group_' plus the groupId, and its showName follows the
        // group's new name.
        JSONObject conversation = call("getConversation", r -> im().getConversation(json("{conversationId: 'group_grp-info'}"), r))
                .getJSONObject("conversation");
        assertEquals("Renamed", conversation.getString("showName"));
        // The receive option opt 2 shows as recvOpt 2; the loop checks only this group's entry
        // among the first 50 conversations.
        for (Object item : call("getConversationList", r -> im().getConversationList(json("{count: 50}"), r)).getJSONArray("conversationList")) {
            if ("group_grp-info".equals(((JSONObject) item).getString("conversationId"))) {
                assertEquals(2, ((JSONObject) item).getIntValue("recvOpt"));
            }
        }
    }

    @Test
    public void memberListFiltersPagesAndMemberInfo() {
        // 101 members plus the owner make 102 members, which fill a first page of 100 and leave 2
        // for the second page.
        String[] others = new String[101];
        for (int i = 0; i < others.length; i++) {
            others[i] = "grp-page-" + i;
        }
        createGroup("grp-page-owner", "Work", "grp-page", others);
        // Making grp-page-0 role 300 leaves 100 members with role 200. That is why filter 4 counts
        // 100 and filter 2 lists only grp-page-0.
        call("setGroupMemberRole", r -> im().setGroupMemberRole(json("{groupId: 'grp-page', userId: 'grp-page-0', role: 300}"), r));
        assertEquals(List.of("grp-page-owner"), memberIds("grp-page", 1));
        assertEquals(List.of("grp-page-0"), memberIds("grp-page", 2));
        assertEquals(100, memberIds("grp-page", 4).size());
        JSONObject first = call("getGroupMemberList", r -> im().getGroupMemberList(json("{groupId: 'grp-page', filter: 0}"), r));
        assertEquals(100, first.getJSONArray("members").size());
        // A non-zero nextSeq means more members follow; passing it back gives the rest, and the
        // last page returns nextSeq 0.
        int nextSeq = first.getIntValue("nextSeq");
        assertNotEquals(0, nextSeq);
        JSONObject second = call("getGroupMemberList", r -> im().getGroupMemberList(
                json("{groupId: 'grp-page', filter: 0, nextSeq: " + nextSeq + "}"), r));
        assertEquals(2, second.getJSONArray("members").size());
        // Members keep creation order with the owner first, so the second page holds grp-page-99
        // and grp-page-100.
        assertEquals("grp-page-100", second.getJSONArray("members").getJSONObject(1).getString("userId"));
        assertEquals(0, second.getIntValue("nextSeq"));

        // getGroupMembersInfo answers in the order asked, and a single unknown id makes the whole
        // call fail.
        JSONArray infos = call("getGroupMembersInfo", r -> im().getGroupMembersInfo(
                json("{groupId: 'grp-page', memberList: ['grp-page-5', 'grp-page-6']}"), r)).getJSONArray("members");
        assertEquals("grp-page-6", infos.getJSONObject(1).getString("userId"));
        assertNotEquals(0, call("getGroupMembersInfo", r -> im().getGroupMembersInfo(
                json("{groupId: 'grp-page', memberList: ['grp-page-none']}"), r)).getIntValue("code"));

        // grp-page-7 may set its own name card but not grp-page-8's.
        login("grp-page-7");
        assertEquals(0, call("setGroupMemberInfo", r -> im().setGroupMemberInfo(
                json("{groupId: 'grp-page', userId: 'grp-page-7', nameCard: 'Seven'}"), r)).getIntValue("code"));
        assertNotEquals(0, call("setGroupMemberInfo", r -> im().setGroupMemberInfo(
                json("{groupId: 'grp-page', userId: 'grp-page-8', nameCard: 'Eight'}"), r)).getIntValue("code"));
        // grp-page-extra logs in first so its account exists; the name card then appears in the
        // opUser of onMemberInvited when grp-page-7 invites it.
        Replies events = listen();
        login("grp-page-extra");
        login("grp-page-7");
        call("inviteUserToGroup", r -> im().inviteUserToGroup(json("{groupId: 'grp-page', userIdList: ['grp-page-extra']}"), r));
        assertEquals("Seven", events.last("onMemberInvited").getJSONObject("opUser").getString("nameCard"));
    }

    @Test
    public void mutedMembersCannotSpeakUntilTheMuteIsLifted() {
        createGroup("grp-mute-a", "Work", "grp-mute", "grp-mute-b");
        Replies events = listen();
        // The owner mutes b for stime 600; onMemberInfoChanged reports the same 600 back as
        // muteTime.
        assertEquals(0, call("muteGroupMember", r -> im().muteGroupMember(json("{groupId: 'grp-mute', userId: 'grp-mute-b', stime: 600}"), r)).getIntValue("code"));
        JSONObject change = events.last("onMemberInfoChanged").getJSONArray("changeInfoList").getJSONObject(0);
        assertEquals("grp-mute-b", change.getString("userId"));
        assertEquals(600, change.getIntValue("muteTime"));
        // While muted, b's group message is refused with an errMsg about being muted, and b may
        // not change the owner's mute time.
        login("grp-mute-b");
        JSONObject refused = call("sendGroupTextMessage", r -> im().sendGroupTextMessage(json("{groupId: 'grp-mute', textMsg: 'x'}"), r));
        assertNotEquals(0, refused.getIntValue("code"));
        assertTrue(refused.getString("errMsg").contains("muted"));
        assertNotEquals(0, call("setGroupMemberMuteTime", r -> im().setGroupMemberMuteTime(
                json("{groupId: 'grp-mute', userId: 'grp-mute-a', stime: 60}"), r)).getIntValue("code"));
        // The owner lifts the mute by setting stime 0, after which b's message goes through.
        login("grp-mute-a");
        assertEquals(0, call("setGroupMemberMuteTime", r -> im().setGroupMemberMuteTime(
                json("{groupId: 'grp-mute', userId: 'grp-mute-b', stime: 0}"), r)).getIntValue("code"));
        login("grp-mute-b");
        assertEquals(0, call("sendGroupTextMessage", r -> im().sendGroupTextMessage(json("{groupId: 'grp-mute', textMsg: 'x'}"), r)).getIntValue("code"));
    }

    @Test
    public void inviteKickRolesAndTransfer() {
        // c is made first; createGroup then leaves a logged in as owner of a Meeting group that
        // holds b.
        login("grp-ops-c");
        createGroup("grp-ops-a", "Meeting", "grp-ops", "grp-ops-b");
        Replies events = listen();
        // The invite reply lists one result per invited id, and onMemberInvited lists the new
        // members.
        JSONObject invited = call("inviteUserToGroup", r -> im().inviteUserToGroup(json("{groupId: 'grp-ops', userIdList: ['grp-ops-c']}"), r));
        assertEquals("grp-ops-c", invited.getJSONArray("results").getJSONObject(0).getString("userId"));
        assertEquals("grp-ops-c", events.last("onMemberInvited").getJSONArray("memberList").getJSONObject(0).getString("userId"));

        // Role 300 fires onGrantAdministrator and role 200 onRevokeAdministrator; b ends with role
        // 300 so that it can kick.
        call("setGroupMemberRole", r -> im().setGroupMemberRole(json("{groupId: 'grp-ops', userId: 'grp-ops-b', role: 300}"), r));
        assertEquals("grp-ops-b", events.last("onGrantAdministrator").getJSONArray("memberList").getJSONObject(0).getString("userId"));
        call("setGroupMemberRole", r -> im().setGroupMemberRole(json("{groupId: 'grp-ops', userId: 'grp-ops-b', role: 200}"), r));
        assertNotNull(events.last("onRevokeAdministrator"));
        call("setGroupMemberRole", r -> im().setGroupMemberRole(json("{groupId: 'grp-ops', userId: 'grp-ops-b', role: 300}"), r));

        login("grp-ops-b");
        Replies adminEvents = listen();
        // b kicks c and the owner a in one call. The code is still 0, but onMemberKicked lists
        // only c, so the owner stays in the group.
        JSONObject kicked = call("kickGroupMember", r -> im().kickGroupMember(json("{groupId: 'grp-ops', userIdList: ['grp-ops-c', 'grp-ops-a']}"), r));
        assertEquals(0, kicked.getIntValue("code"));
        JSONArray kickedList = adminEvents.last("onMemberKicked").getJSONArray("memberList");
        assertEquals(1, kickedList.size());
        assertEquals("grp-ops-c", kickedList.getJSONObject(0).getString("userId"));
        // b has role 300 but still cannot transfer ownership.
        assertNotEquals(0, call("transferGroupOwner", r -> im().transferGroupOwner(json("{groupId: 'grp-ops', userId: 'grp-ops-b'}"), r)).getIntValue("code"));

        login("grp-ops-a");
        // a is still a member; after the transfer, filter 1 gives b as owner and a moves to the
        // role 200 list.
        assertEquals(List.of("grp-ops-a", "grp-ops-b"), memberIds("grp-ops", 0));
        assertEquals(0, call("transferGroupOwner", r -> im().transferGroupOwner(json("{groupId: 'grp-ops', userId: 'grp-ops-b'}"), r)).getIntValue("code"));
        assertEquals(List.of("grp-ops-b"), memberIds("grp-ops", 1));
        assertEquals(List.of("grp-ops-a"), memberIds("grp-ops", 4));
    }

    @Test
    public void groupEventsGoToTheGroupListenerElseToOnIMMessageAndToNeitherAfterRemoval() {
        createGroup("grp-route-a", "Work", "grp-route", "grp-route-b");
        // listen() clears earlier listeners and registers the onIMMessage fallback; the group
        // listener set after it takes group events away from the fallback.
        Replies fallback = listen();
        Replies groupEvents = new Replies();
        im().setGroupListener(groupEvents);
        call("setGroupInfo", r -> im().setGroupInfo(json("{groupId: 'grp-route', introduction: 'one'}"), r));
        assertNotNull(groupEvents.last("onGroupInfoChanged"));
        assertNull(fallback.last("onGroupInfoChanged"));

        // A second listen() removes the group listener, so the next change reaches only the new
        // fallback.
        Replies onlyFallback = listen();
        call("setGroupInfo", r -> im().setGroupInfo(json("{groupId: 'grp-route', introduction: 'two'}"), r));
        assertNotNull(onlyFallback.last("onGroupInfoChanged"));

        // removeGroupListener, called after the fallback was registered, stops group events
        // reaching either callback, so each count stays at 1.
        im().removeGroupListener();
        call("setGroupInfo", r -> im().setGroupInfo(json("{groupId: 'grp-route', introduction: 'three'}"), r));
        assertEquals(1, onlyFallback.of("onGroupInfoChanged").size());
        assertEquals(1, groupEvents.of("onGroupInfoChanged").size());
    }

    @Test
    public void getGroupMembersGivesTheProfilesOfTheFirstMembers() {
        createGroup("grp-legacy-a", "Work", "grp-legacy", "grp-legacy-b", "grp-legacy-c");
        List<TIMUserProfile> profiles = new ArrayList<>();
        // getGroupMembers takes a count and a TIMValueCallBack; into collects the profiles and
        // throws on onError. This call bypasses call, so idle() runs the main looper to deliver
        // the result, which is the owner followed by the first member.
        im().mIMMessageMgr.getGroupMembers("grp-legacy", 2, into(profiles));
        idle();
        assertEquals(2, profiles.size());
        assertEquals("grp-legacy-a", profiles.get(0).getIdentifier());
        assertEquals("grp-legacy-b", profiles.get(1).getIdentifier());
    }

    @Test
    public void groupTipsMessagesShowInHistoryAndReachTheMembers() {
        // c is made first so it can be invited. The group is a Meeting, so c can later join
        // without approval.
        login("grp-tips-c");
        createGroup("grp-tips-a", "Meeting", "grp-tips", "grp-tips-b");
        // Each of the six owner operations below produces one group tips event, which reaches the
        // fallback while a is still logged in.
        Replies events = listen();
        call("setGroupMemberRole", r -> im().setGroupMemberRole(json("{groupId: 'grp-tips', userId: 'grp-tips-b', role: 300}"), r));
        call("setGroupMemberRole", r -> im().setGroupMemberRole(json("{groupId: 'grp-tips', userId: 'grp-tips-b', role: 200}"), r));
        call("setGroupInfo", r -> im().setGroupInfo(json("{groupId: 'grp-tips', notification: 'hello'}"), r));
        call("muteGroupMember", r -> im().muteGroupMember(json("{groupId: 'grp-tips', userId: 'grp-tips-b', stime: 30}"), r));
        call("inviteUserToGroup", r -> im().inviteUserToGroup(json("{groupId: 'grp-tips', userIdList: ['grp-tips-c']}"), r));
        call("kickGroupMember", r -> im().kickGroupMember(json("{groupId: 'grp-tips', userIdList: ['grp-tips-c']}"), r));
        assertEquals(6, events.of("V2TIM_ELEM_TYPE_GROUP_TIPS").size());
        // c joins and quits while a is logged out. Those two tips reach a at its next login, so
        // they are counted against seen, which also covers anything c's own session added.
        login("grp-tips-c");
        call("joinGroup", r -> im().joinGroup(json("{groupId: 'grp-tips'}"), r));
        call("quitGroup", r -> im().quitGroup(json("{groupId: 'grp-tips'}"), r));
        int seen = events.of("V2TIM_ELEM_TYPE_GROUP_TIPS").size();
        login("grp-tips-a");
        assertEquals(seen + 2, events.of("V2TIM_ELEM_TYPE_GROUP_TIPS").size());
        // History is newest first and holds one tips message per operation, eight in all, each
        // with the elemType the test expects for tips.
        JSONArray msgs = call("getGroupHistoryMessageList", r -> im().getGroupHistoryMessageList(
                json("{groupId: 'grp-tips', count: 20, msgId: ''}"), r)).getJSONArray("msgs");
        // The expected tip types are listed newest first: the quit, the join, the kick, the
        // invite, the mute, the info change and the two role changes.
        int[] types = {3, 1, 4, 2, 8, 7, 6, 5};
        assertEquals(types.length, msgs.size());
        for (int i = 0; i < types.length; i++) {
            assertEquals(9, msgs.getJSONObject(i).getIntValue("elemType"));
            assertEquals(types[i], msgs.getJSONObject(i).getJSONObject("groupTipsElem").getIntValue("type"));
        }
        // Index 4 is the mute, whose member change carries the 30 passed as stime.
        JSONObject mute = msgs.getJSONObject(4).getJSONObject("groupTipsElem");
        assertEquals(30, mute.getJSONArray("memberChangeInfoList").getJSONObject(0).getIntValue("muteTime"));
    }
}
