/*
 * Exercises the friendship half of the bridge end to end. Each test logs several users in and out
 * in turn on the shared TencentIM from IMTestBase. It calls the bridge through call, which returns
 * the reply handed to the callback r. It then checks both that reply and what the other user sees
 * after logging in as them. Targets are logged in once before anyone adds them, while friend-never
 * never is, and the tests expect that id to be rejected. Each test uses its own user letters, so
 * friends and applications do not leak between tests. Events are collected by Replies callbacks.
 */
package com.tx.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;

public class FriendshipTest extends IMTestBase {

    /** Logs in as from and asks to add to; extra is more JSON fields, starting with a comma. */
    private JSONObject addFriend(String from, String to, String extra) {
        login(from);
        // extra is spliced in raw, so it must start with a comma to keep the JSON valid. For
        // example, ", friendRemark: 'Bee'" gives {userId: 'friend-b3', friendRemark: 'Bee'}.
        return call("addFriend", r -> im().addFriend(json("{userId: '" + to + "'" + extra + "}"), r));
    }

    /** Logs in as the target, fetches its applications (the bridge looks them up there) and accepts one. */
    private JSONObject accept(String target, String applicant, int type) {
        login(target);
        // The result is unused. The fetch is still needed, because a manager that never fetched
        // fails to accept, as a test below checks.
        applications();
        return call("acceptFriendApplication", r -> im().acceptFriendApplication(
                json("{userId: '" + applicant + "', type: " + type + "}"), r));
    }

    /** Makes the two friends both ways; b stays logged in. */
    private void befriend(String a, String b) {
        // b logs in first so it is a known id before a adds it.
        login(b);
        addFriend(a, b, "");
        // Type 1 accepts both ways, so afterwards each user lists the other.
        assertEquals(0, accept(b, a, 1).getIntValue("code"));
    }

    private JSONArray applications() {
        return call("getFriendApplicationList", r -> im().getFriendApplicationList(r)).getJSONArray("friendList");
    }

    private JSONArray friends() {
        return call("getFriendList", r -> im().getFriendList(r)).getJSONArray("friendList");
    }

    private static List<Object> values(JSONArray list, String key) {
        List<Object> values = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // Keeps reply order, and records null for an entry without the key, so whole lists can
            // be compared.
            values.add(list.getJSONObject(i).get(key));
        }
        return values;
    }

    private static void assertFails(JSONObject reply, String named) {
        assertNotEquals(0, reply.getIntValue("code"));
        // The errMsg itself doubles as the assertion's failure text.
        assertTrue(reply.getString("errMsg"), reply.getString("errMsg").contains(named));
    }

    @Test
    public void addFriendMakesAnApplicationOnBothSidesAndFailsForUnknownIdsOneselfAndLoggedOut() {
        login("friend-a2");
        JSONObject reply = addFriend("friend-a1", "friend-a2", ", addWording: 'hi', addSource: 'search'");
        assertEquals(0, reply.getIntValue("code"));
        // The sender's own list now holds the outgoing application to friend-a2, so an application
        // exists on both sides.
        assertEquals(Collections.singletonList("friend-a2"), values(applications(), "userId"));

        login("friend-a2");
        JSONArray received = applications();
        assertEquals(Collections.singletonList("friend-a1"), values(received, "userId"));
        assertEquals("search", received.getJSONObject(0).getString("addSource"));

        assertFails(call("addFriend", r -> im().addFriend(json("{userId: 'friend-never'}"), r)), "friend-never");
        // Still logged in as friend-a2, so this adds oneself.
        assertFails(call("addFriend", r -> im().addFriend(json("{userId: 'friend-a2'}"), r)), "oneself");
        // A null callback is accepted by logout.
        im().logout(null);
        assertFails(call("addFriend", r -> im().addFriend(json("{userId: 'friend-a1'}"), r)), "not logged in");
    }

    @Test
    public void acceptWithZeroAddsTheAccepterToTheApplicantAndWithOneBothWays() {
        login("friend-b2");
        login("friend-b3");
        // The remark given while applying later shows as friend-b1's remark for friend-b3.
        addFriend("friend-b1", "friend-b3", ", friendRemark: 'Bee'");
        addFriend("friend-b2", "friend-b3", "");
        login("friend-b3");
        // A separate manager that never fetched the list rejects the accept with an error naming
        // "application".
        IMAdvancedMessageMgr unfetched = new IMAdvancedMessageMgr(context());
        assertFails(call("acceptFriendApplication", r -> unfetched.acceptFriendApplication(
                json("{userId: 'friend-b1', type: 0}"), r)), "application");
        assertEquals(0, accept("friend-b3", "friend-b1", 0).getIntValue("code"));
        assertEquals(0, call("acceptFriendApplication", r -> im().acceptFriendApplication(
                json("{userId: 'friend-b2', type: 1}"), r)).getIntValue("code"));
        // Only friend-b2, accepted with type 1, is in friend-b3's list. friend-b1, accepted with
        // type 0, is not.
        assertEquals(Collections.singletonList("friend-b2"), values(friends(), "userId"));
        assertTrue(applications().isEmpty());
        assertFails(call("acceptFriendApplication", r -> im().acceptFriendApplication(
                json("{userId: 'friend-nobody', type: 0}"), r)), "application");

        Replies events = new Replies();
        // Registered after both accepts, so the onFriendListAdded checked below is reported once
        // friend-b1 logs in.
        im().onIMMessage(events);
        login("friend-b1");
        JSONObject added = events.last("onFriendListAdded").getJSONArray("infoList").getJSONObject(0);
        assertEquals("friend-b3", added.getString("userId"));
        JSONArray friends = friends();
        assertEquals(Collections.singletonList("friend-b3"), values(friends, "userId"));
        assertEquals("Bee", friends.getJSONObject(0).getString("friendRemark"));
        assertTrue(applications().isEmpty());
        login("friend-b2");
        assertEquals(Collections.singletonList("friend-b3"), values(friends(), "userId"));
    }

    @Test
    public void refuseAndDeleteTakeApplicationsAwayAndSetReadTellsTheListener() {
        login("friend-c2");
        login("friend-c3");
        addFriend("friend-c1", "friend-c3", "");
        addFriend("friend-c2", "friend-c3", "");
        Replies events = loginListening("friend-c3");
        assertEquals(2, applications().size());
        assertEquals(0, call("refuseFriendApplication", r -> im().refuseFriendApplication(
                json("{userId: 'friend-c1'}"), r)).getIntValue("code"));
        assertEquals(0, call("deleteFriendApplication", r -> im().deleteFriendApplication(
                json("{userId: 'friend-c2'}"), r)).getIntValue("code"));
        assertTrue(applications().isEmpty());
        // Both the refuse and the delete emit onFriendApplicationListDeleted, which gives two
        // events.
        assertEquals(2, events.of("onFriendApplicationListDeleted").size());
        assertEquals(0, call("setFriendApplicationRead", r -> im().setFriendApplicationRead(r)).getIntValue("code"));
        assertNotNull(events.last("onFriendApplicationListRead"));
        assertTrue(friends().isEmpty());

        login("friend-c1");
        assertTrue(applications().isEmpty());
        assertTrue(friends().isEmpty());
        login("friend-c2");
        // friend-c1's outgoing application vanished because it was refused. friend-c2's remains
        // because it was only deleted on friend-c3's side.
        assertEquals(Collections.singletonList("friend-c3"), values(applications(), "userId"));
    }

    @Test
    public void friendListAndFriendsInfoGiveRemarkGroupsProfileAndRelation() {
        login("friend-d3");
        login("friend-d2");
        call("setSelfProfile", r -> im().setSelfProfile(json("{userName: 'Dee'}"), r));
        addFriend("friend-d1", "friend-d2", ", friendRemark: 'my Dee'");
        accept("friend-d2", "friend-d1", 0);
        login("friend-d1");
        call("createFriendGroup", r -> im().createFriendGroup(json("{groupName: 'work', userIdList: ['friend-d2']}"), r));

        JSONObject friend = friends().getJSONObject(0);
        assertEquals("friend-d2", friend.getString("userId"));
        assertEquals("my Dee", friend.getString("friendRemark"));
        assertEquals(Collections.singletonList("work"), friend.getJSONArray("friendGroups"));
        assertEquals("Dee", friend.getJSONObject("userFullInfo").getString("userName"));
        assertEquals(1, friend.getJSONObject("userFullInfo").getIntValue("allowType"));

        JSONArray infos = call("getFriendsInfo", r -> im().getFriendsInfo(
                json("{userIdList: ['friend-d2', 'friend-d3', 'friend-never']}"), r)).getJSONArray("friendList");
        // From friend-d1's view: friend-d2 is 1 (accepted with type 0, so in friend-d1's list
        // only), friend-d3 is a known stranger at 0, and friend-never is 0 with an error
        // resultCode.
        assertEquals(Arrays.asList(1, 0, 0), values(infos, "relation"));
        assertEquals(0, infos.getJSONObject(1).getIntValue("resultCode"));
        assertNotEquals(0, infos.getJSONObject(2).getIntValue("resultCode"));
        assertEquals("my Dee", infos.getJSONObject(0).getJSONObject("friendInfo").getString("friendRemark"));

        login("friend-d2");
        infos = call("getFriendsInfo", r -> im().getFriendsInfo(json("{userIdList: ['friend-d1']}"), r))
                .getJSONArray("friendList");
        // Seen from friend-d2, the same one-way link reads 2.
        assertEquals(2, infos.getJSONObject(0).getIntValue("relation"));
    }

    @Test
    public void setFriendInfoSetsTheRemarkTellsTheListenerAndFailsForANonFriend() {
        login("friend-e3");
        befriend("friend-e1", "friend-e2");
        Replies events = loginListening("friend-e1");
        JSONObject reply = call("setFriendInfo", r -> im().setFriendInfo(
                json("{userId: 'friend-e2', friendRemark: 'Eve'}"), r));
        assertEquals(0, reply.getIntValue("code"));
        assertEquals("Eve", friends().getJSONObject(0).getString("friendRemark"));
        JSONObject changed = events.last("onFriendInfoChanged").getJSONArray("infoList").getJSONObject(0);
        assertEquals("Eve", changed.getString("friendRemark"));

        assertFails(call("setFriendInfo", r -> im().setFriendInfo(
                json("{userId: 'friend-e3', friendRemark: 'x'}"), r)), "friend-e3");
    }

    @Test
    public void checkFriendAnswersTheRelation() {
        login("friend-f5");
        login("friend-f3");
        befriend("friend-f1", "friend-f2");
        addFriend("friend-f1", "friend-f3", "");
        accept("friend-f3", "friend-f1", 0);
        login("friend-f1");
        addFriend("friend-f4", "friend-f1", "");
        accept("friend-f1", "friend-f4", 0);

        String[] users = {"friend-f5", "friend-f3", "friend-f4", "friend-f2"};
        // The loop index is the expected resultCode. friend-f5 has no link (0). friend-f3 is only
        // in friend-f1's list (1). friend-f1 is only in friend-f4's list (2). friend-f2 is mutual
        // (3).
        for (int relation = 0; relation < 4; relation++) {
            String user = users[relation];
            JSONObject reply = call("checkFriend", r -> im().checkFriend(json("{userId: '" + user + "', checkType: 2}"), r));
            // assertEquals(Object, Object) is used here, so code must be stored as an Integer; a
            // Long 0 would fail.
            assertEquals(0, reply.get("code"));
            assertEquals(user, relation, reply.getIntValue("resultCode"));
            assertNotNull(reply.getString("resultInfo"));
        }
        assertEquals(1, call("checkFriend", r -> im().checkFriend(
                json("{userId: 'friend-f2', checkType: 1}"), r)).getIntValue("resultCode"));
        // No checkType is given, and the unknown id still fails with its name in errMsg.
        assertFails(call("checkFriend", r -> im().checkFriend(json("{userId: 'friend-never'}"), r)), "friend-never");
    }

    @Test
    public void deleteFromFriendListRemovesOneWayOrBothAndTellsTheListener() {
        befriend("friend-g1", "friend-g2");
        befriend("friend-g1", "friend-g3");
        Replies events = loginListening("friend-g1");
        JSONArray infos = call("deleteFromFriendList", r -> im().deleteFromFriendList(
                json("{userIdList: ['friend-g2', 'friend-never'], deleteType: 1}"), r)).getJSONArray("infos");
        // Each id gets its own result: friend-g2 succeeds, and friend-never fails without failing
        // the call.
        assertEquals(0, infos.getJSONObject(0).getIntValue("resultCode"));
        assertNotEquals(0, infos.getJSONObject(1).getIntValue("resultCode"));
        assertEquals(0, call("deleteFromFriendList", r -> im().deleteFromFriendList(
                json("{userIdList: ['friend-g3'], deleteType: 2}"), r)).getIntValue("code"));
        assertTrue(friends().isEmpty());
        // The last event names only friend-g3, so each delete reports its own ids.
        assertEquals(Collections.singletonList("friend-g3"),
                events.last("onFriendListDeleted").getJSONArray("userIDList"));

        login("friend-g2");
        // deleteType 1 removed friend-g2 from friend-g1's list only, while deleteType 2 emptied
        // friend-g3's list too.
        assertEquals(Collections.singletonList("friend-g1"), values(friends(), "userId"));
        login("friend-g3");
        assertTrue(friends().isEmpty());
    }

    @Test
    public void blackListAddsListsAndDeletesAndStopsAddingAndMessaging() {
        login("friend-h2");
        Replies events = loginListening("friend-h1");
        JSONArray added = call("addToBlackList", r -> im().addToBlackList(
                json("{userIdList: ['friend-h2', 'friend-never']}"), r)).getJSONArray("blackList");
        assertEquals(0, added.getJSONObject(0).getIntValue("resultCode"));
        assertNotEquals(0, added.getJSONObject(1).getIntValue("resultCode"));
        assertEquals(Collections.singletonList("friend-h2"),
                values(call("getBlackList", r -> im().getBlackList(r)).getJSONArray("blackList"), "userId"));
        assertEquals("friend-h2", events.last("onBlackListAdded").getJSONArray("infoList").getJSONObject(0).getString("userId"));

        // addFriend logs in as friend-h2, so both of these failures run as the blocked user.
        assertFails(addFriend("friend-h2", "friend-h1", ""), "black");
        assertFails(call("sendC2CTextMessage", r -> im().sendC2CTextMessage(
                json("{userId: 'friend-h1', textMsg: 'hi'}"), r)), "black");

        // Logs back in as friend-h1 with a new collector, since the previous calls ran as
        // friend-h2.
        events = loginListening("friend-h1");
        JSONArray deleted = call("deleteFromBlackList", r -> im().deleteFromBlackList(
                json("{userIdList: ['friend-h2']}"), r)).getJSONArray("deleteBlackList");
        assertEquals(0, deleted.getJSONObject(0).getIntValue("resultCode"));
        assertTrue(call("getBlackList", r -> im().getBlackList(r)).getJSONArray("blackList").isEmpty());
        assertEquals(Collections.singletonList("friend-h2"), events.last("onBlackListDeleted").getJSONArray("userIDList"));
        // With the block lifted, the same add now succeeds.
        assertEquals(0, addFriend("friend-h2", "friend-h1", "").getIntValue("code"));
    }

    @Test
    public void createFriendGroupTakesFriendsOnlyAndGetFriendGroupListCountsThem() {
        login("friend-k3");
        befriend("friend-k2", "friend-k1");
        JSONArray results = call("createFriendGroup", r -> im().createFriendGroup(
                json("{groupName: 'team', userIdList: ['friend-k2', 'friend-k3']}"), r)).getJSONArray("friendList");
        assertEquals(0, results.getJSONObject(0).getIntValue("resultCode"));
        // friend-k3 is not friend-k1's friend, so only that entry fails while the group is still
        // made.
        assertNotEquals(0, results.getJSONObject(1).getIntValue("resultCode"));
        // A group with no members is allowed, and it later counts 0.
        call("createFriendGroup", r -> im().createFriendGroup(json("{groupName: 'none'}"), r));
        assertFails(call("createFriendGroup", r -> im().createFriendGroup(json("{groupName: 'team'}"), r)), "team");
        assertFails(call("createFriendGroup", r -> im().createFriendGroup(json("{groupName: ''}"), r)), "empty");

        JSONArray groups = call("getFriendGroupList", r -> im().getFriendGroupList(json("{groupNameList: []}"), r))
                .getJSONArray("friendGroupList");
        assertEquals(Arrays.asList("team", "none"), values(groups, "groupName"));
        // userCount comes back as Long, so the expected values must be longs for list equality.
        assertEquals(Arrays.asList(1L, 0L), values(groups, "userCount"));
    }

    @Test
    public void friendGroupsAreRenamedFilledEmptiedAndDeleted() {
        befriend("friend-m2", "friend-m1");
        call("createFriendGroup", r -> im().createFriendGroup(json("{groupName: 'a', userIdList: ['friend-m2']}"), r));
        call("createFriendGroup", r -> im().createFriendGroup(json("{groupName: 'b'}"), r));
        assertEquals(0, call("renameFriendGroup", r -> im().renameFriendGroup(
                json("{oldName: 'a', newName: 'c'}"), r)).getIntValue("code"));
        assertEquals(0, call("addFriendsToFriendGroup", r -> im().addFriendsToFriendGroup(
                json("{groupName: 'b', userIdList: ['friend-m2']}"), r)).getIntValue("code"));
        // The rename keeps membership: friend-m2 is in 'c' (formerly 'a') and in 'b'.
        assertEquals(Arrays.asList("c", "b"), friends().getJSONObject(0).getJSONArray("friendGroups"));

        assertEquals(0, call("deleteFriendsFromFriendGroup", r -> im().deleteFriendsFromFriendGroup(
                json("{groupName: 'c', userIdList: ['friend-m2']}"), r)).getIntValue("code"));
        assertEquals(0, call("deleteFriendGroup", r -> im().deleteFriendGroup(
                json("{groupNameList: ['b']}"), r)).getIntValue("code"));
        JSONArray groups = call("getFriendGroupList", r -> im().getFriendGroupList(json("{groupNameList: ['c']}"), r))
                .getJSONArray("friendGroupList");
        assertEquals(Collections.singletonList("c"), values(groups, "groupName"));
        // Emptying 'c' leaves it listed with a count of 0, and the name filter returns only 'c'.
        assertEquals(Collections.singletonList(0L), values(groups, "userCount"));
        assertTrue(friends().getJSONObject(0).getJSONArray("friendGroups").isEmpty());
    }

    @Test
    public void friendEventsGoToTheFriendListenerWhenSetElseToOnIMMessageAndToNeitherAfterRemoval() {
        login("friend-l2");
        Replies fallback = loginListening("friend-l1");
        Replies friendEvents = new Replies();
        call("addToBlackList", r -> im().addToBlackList(json("{userIdList: ['friend-l2']}"), r));
        // With no friend listener, friend events reach the onIMMessage callback that
        // loginListening registered.
        assertNotNull(fallback.last("onBlackListAdded"));

        im().setFriendListener(friendEvents);
        call("deleteFromBlackList", r -> im().deleteFromBlackList(json("{userIdList: ['friend-l2']}"), r));
        assertNotNull(friendEvents.last("onBlackListDeleted"));
        // While a friend listener is set, the fallback no longer receives friend events.
        assertNull(fallback.last("onBlackListDeleted"));

        im().removeFriendListener();
        call("addToBlackList", r -> im().addToBlackList(json("{userIdList: ['friend-l2']}"), r));
        // After removal, the new add reaches neither callback, so the fallback still has only the
        // first event.
        assertEquals(1, fallback.of("onBlackListAdded").size());
        assertTrue(friendEvents.of("onBlackListAdded").isEmpty());
    }
}
