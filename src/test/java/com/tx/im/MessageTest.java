/*
 * Exercises the messaging side of TencentIM against the shared IM server. It covers one-to-one and
 * group sends of each message kind, history paging, revoking, read marks, local deletes and
 * inserts, conversations and listener routing. Messages sent to a logged-out user are delivered at
 * that user's next login. Tests therefore register a callback with listen() before the receiver
 * logs in, then read its events. Ids carry a per-test prefix because accounts, groups and
 * listeners outlive a test.
 */
package com.tx.im;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import javax.imageio.ImageIO;
import org.junit.Test;

public class MessageTest extends IMTestBase {

    /** The sender sends (code 0, a msgId); returns the receiver's events, delivered at its next login. */
    Replies sendAndReceive(String from, String to, String type, Call send) {
        // The receiver logs in first only to create its account; the sender then logs in, so the
        // receiver is logged out when the message is sent.
        login(to);
        login(from);
        JSONObject reply = call(type, send);
        // The whole reply is the failure message, so a refused send shows its errMsg.
        assertEquals(reply.toJSONString(), 0, reply.getIntValue("code"));
        assertFalse(reply.getString("msgId").isEmpty());
        // listen() comes before the receiver's login so that the queued message arrives on the
        // returned callback.
        Replies events = listen();
        login(to);
        return events;
    }

    /**
     * msgId names where a page starts. The tests pass '' to start at the newest message, while
     * leaving msgId out continues after the previous page, as
     * c2cHistoryPagesNewestFirstAndRestartsOnAnEmptyMsgId shows.
     */
    JSONObject history(String userId, int count, String msgId) {
        return call("getC2CHistoryMessageList", r -> im().getC2CHistoryMessageList(
                json("{userId: '" + userId + "', count: " + count + ", msgId: '" + msgId + "'}"), r));
    }

    /**
     * nextSeq 0 starts at the first page, and a later page uses the nextSeq of the previous reply;
     * a count of 0 is refused.
     */
    JSONObject conversations(int nextSeq, int count) {
        return call("getConversationList", r -> im().getConversationList(
                json("{nextSeq: " + nextSeq + ", count: " + count + "}"), r));
    }

    @Test
    public void sendC2CTextMessageReachesTheReceiverAtItsNextLogin() {
        login("msg-text-b");
        login("msg-text-a");
        // The sender's profile name set here comes back as userName on the receiver's event.
        call("setSelfProfile", r -> im().setSelfProfile(json("{userName: 'Ann'}"), r));
        Replies events = sendAndReceive("msg-text-a", "msg-text-b", "sendC2CTextMessage",
                r -> im().sendC2CTextMessage(json("{userId: 'msg-text-b', textMsg: 'hi'}"), r));
        JSONObject event = events.last("V2TIM_ELEM_TYPE_TEXT");
        assertEquals("hi", event.getString("msg"));
        assertEquals("msg-text-a", event.getString("sender"));
        assertEquals("msg-text-a", event.getString("userId"));
        assertEquals("Ann", event.getString("userName"));
        // time is in seconds, so it is compared with the clock divided by 1000, allowing up to a
        // minute of difference.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - event.getLongValue("time")) < 60);
        // isSelf is false because the event is read on the receiver's side.
        assertFalse(event.getBooleanValue("isSelf"));
    }

    @Test
    public void sendC2CCustomMessageCarriesTheData() {
        Replies events = sendAndReceive("msg-custom-a", "msg-custom-b", "sendC2CCustomMessage",
                r -> im().sendC2CCustomMessage(json("{userId: 'msg-custom-b', customMsg: '{\"k\":1}'}"), r));
        JSONObject event = events.last("V2TIM_ELEM_TYPE_CUSTOM");
        assertEquals("{\"k\":1}", event.getString("customMsg"));
        assertEquals("msg-custom-a", event.getString("sender"));
    }

    @Test
    public void sendLocationMessageAnswersUnderItsOwnType() {
        // The field des in the request comes back as desc in the receiver's location event.
        Replies events = sendAndReceive("msg-loc-a", "msg-loc-b", "sendLocationMessage",
                r -> im().sendLocationMessage(json("{userId: 'msg-loc-b', des: 'harbour', longitude: 114.5, latitude: 22.25}"), r));
        JSONObject event = events.last("V2TIM_ELEM_TYPE_LOCATION");
        assertEquals("harbour", event.getString("desc"));
        assertEquals(114.5, event.getDoubleValue("longitude"), 1e-6);
        assertEquals(22.25, event.getDoubleValue("latitude"), 1e-6);
    }

    @Test
    public void sendFaceMessageCarriesIndexAndData() {
        Replies events = sendAndReceive("msg-face-a", "msg-face-b", "sendFaceMessage",
                r -> im().sendFaceMessage(json("{userId: 'msg-face-b', faceIndex: 7, faceData: 'smile'}"), r));
        JSONObject event = events.last("V2TIM_ELEM_TYPE_FACE");
        assertEquals(7, event.getIntValue("faceIndex"));
        assertEquals("smile", event.getString("faceData"));
    }

    @Test
    public void mediaMessagesAreDownloadedByTheReceiverWithTheSameBytes() throws Exception {
        // An 8 by 5 PNG serves as both the image and the video snapshot, and a few known bytes
        // fill the sound, video and text files so the downloads can be compared byte for byte.
        File dir = Files.createTempDirectory("media").toFile();
        File image = new File(dir, "photo.png");
        ImageIO.write(new BufferedImage(8, 5, BufferedImage.TYPE_INT_RGB), "png", image);
        File sound = new File(dir, "voice.aac");
        Files.write(sound.toPath(), new byte[]{1, 2, 3, 4});
        File video = new File(dir, "clip.mp4");
        Files.write(video.toPath(), new byte[]{5, 6, 7, 8, 9});
        File file = new File(dir, "notes.txt");
        Files.write(file.toPath(), "notes".getBytes("UTF-8"));
        login("msg-media-b");
        login("msg-media-a");
        // The four sends share one callback and are not wrapped by call. No idle() runs before the
        // checks, so their replies must already be on the callback when the send methods return.
        Replies sent = new Replies();
        im().sendImageMessage(json("{userId: 'msg-media-b', path: '" + image + "'}"), sent);
        im().sendSoundMessage(json("{userId: 'msg-media-b', path: '" + sound + "', duration: 3}"), sent);
        im().sendVideoMessage(json("{userId: 'msg-media-b', path: '" + video + "', type: 'mp4', duration: 4, snapshotPath: '" + image + "'}"), sent);
        im().sendFileMessage(json("{userId: 'msg-media-b', path: '" + file + "', fileName: 'notes.txt'}"), sent);
        // For each kind, the last progress reply reads 100 and comes before the final reply, whose
        // code is 0.
        for (String type : new String[]{"sendImageMessage", "sendSoundMessage", "sendVideoMessage", "sendFileMessage"}) {
            assertEquals(type, 100, sent.last(type + "Progress").getIntValue("progress"));
            assertTrue(sent.all.indexOf(sent.last(type + "Progress")) < sent.all.indexOf(sent.last(type)));
            assertEquals(type, 0, sent.last(type).getIntValue("code"));
        }
        Replies events = listen();
        login("msg-media-b");
        // The receiver gets one download event per file, and the video gives two: one for its
        // snapshot and one for the clip. Each downloaded path contains the receiver's id and holds
        // the same bytes as the file sent.
        String[][] expected = {{"V2TIM_ELEM_TYPE_IMAGE", image.getPath()}, {"V2TIM_ELEM_TYPE_SOUND", sound.getPath()},
                {"V2TIM_ELEM_TYPE_VIDEO_SNAPSHOT", image.getPath()}, {"V2TIM_ELEM_TYPE_VIDEO", video.getPath()},
                {"V2TIM_ELEM_TYPE_FILE", file.getPath()}};
        for (String[] pair : expected) {
            JSONObject done = events.last(pair[0]);
            assertTrue(pair[0], done.getString("path").contains("msg-media-b"));
            assertArrayEquals(pair[0], Files.readAllBytes(new File(pair[1]).toPath()),
                    Files.readAllBytes(new File(done.getString("path")).toPath()));
        }
        JSONObject imageDone = events.last("V2TIM_ELEM_TYPE_IMAGE");
        // The image event also carries the PNG's 8 by 5 size, and the sound event the duration of
        // 3 given when sending.
        assertEquals(8, imageDone.getIntValue("width"));
        assertEquals(5, imageDone.getIntValue("height"));
        assertEquals(3, events.last("V2TIM_ELEM_TYPE_SOUND").getIntValue("duration"));
        // Another image event sits right before the one read above, so the image gives at least
        // two events of that type.
        assertEquals("V2TIM_ELEM_TYPE_IMAGE", events.all.get(events.all.indexOf(imageDone) - 1).getString("type"));
    }

    @Test
    public void messageErrorsNameTheCause() throws Exception {
        login("msg-err-b");
        login("msg-err-a");
        // An unknown receiver fails with an errMsg naming it and an empty msgId.
        JSONObject reply = call("sendC2CTextMessage", r -> im().sendC2CTextMessage(json("{userId: 'msg-err-never', textMsg: 'x'}"), r));
        assertNotEquals(0, reply.getIntValue("code"));
        assertTrue(reply.getString("errMsg").contains("msg-err-never"));
        assertEquals("", reply.getString("msgId"));

        // A missing image file fails, and errMsg names its path.
        reply = call("sendImageMessage", r -> im().sendImageMessage(json("{userId: 'msg-err-b', path: '/no/such/image.png'}"), r));
        assertNotEquals(0, reply.getIntValue("code"));
        assertTrue(reply.getString("errMsg").contains("/no/such/image.png"));

        reply = call("revokeMessage", r -> im().revokeMessage(json("{msgId: 'msg-unknown'}"), r));
        assertNotEquals(0, reply.getIntValue("code"));

        // A history request without count fails, with an errMsg that mentions count.
        reply = call("getC2CHistoryMessageList", r -> im().getC2CHistoryMessageList(json("{userId: 'msg-err-b'}"), r));
        assertNotEquals(0, reply.getIntValue("code"));
        assertTrue(reply.getString("errMsg").contains("count"));
    }

    @Test
    public void revokingAnotherUsersMessageFails() {
        login("msg-rev2-b");
        login("msg-rev2-a");
        call("sendC2CTextMessage", r -> im().sendC2CTextMessage(json("{userId: 'msg-rev2-b', textMsg: 'mine'}"), r));
        login("msg-rev2-b");
        // Logged in as b, the test takes the newest message from a. b's revoke of it fails, and
        // the message keeps status 2, the value a freshly sent message shows.
        String theirs = history("msg-rev2-a", 1, "").getJSONArray("msgs").getJSONObject(0).getString("msgId");
        JSONObject reply = call("revokeMessage", r -> im().revokeMessage(json("{msgId: '" + theirs + "'}"), r));
        assertNotEquals(0, reply.getIntValue("code"));
        assertEquals(2, history("msg-rev2-a", 1, "").getJSONArray("msgs").getJSONObject(0).getIntValue("status"));
    }

    @Test
    public void messageEventsGoToTheAdvancedListenerElseToOnIMMessageAndToNeitherAfterRemoval() {
        login("msg-route-b");
        // b registers the fallback and then an advanced listener, so the message b receives at its
        // next login goes to the advanced listener only.
        Replies fallback = listen();
        Replies advanced = new Replies();
        im().addAdvancedMsgListener(advanced);
        login("msg-route-a");
        call("sendC2CTextMessage", r -> im().sendC2CTextMessage(json("{userId: 'msg-route-b', textMsg: 'one'}"), r));
        login("msg-route-b");
        assertEquals("one", advanced.last("V2TIM_ELEM_TYPE_TEXT").getString("msg"));
        assertTrue(fallback.of("V2TIM_ELEM_TYPE_TEXT").isEmpty());

        // listen() removes the advanced listener, so the second message reaches only the new
        // fallback.
        Replies onlyFallback = listen();
        login("msg-route-a");
        call("sendC2CTextMessage", r -> im().sendC2CTextMessage(json("{userId: 'msg-route-b', textMsg: 'two'}"), r));
        login("msg-route-b");
        assertEquals("two", onlyFallback.last("V2TIM_ELEM_TYPE_TEXT").getString("msg"));

        // removeAdvancedMsgListener, called after the fallback was registered, stops the third
        // message reaching either callback, so both counts stay at 1.
        im().removeAdvancedMsgListener();
        login("msg-route-a");
        call("sendC2CTextMessage", r -> im().sendC2CTextMessage(json("{userId: 'msg-route-b', textMsg: 'three'}"), r));
        login("msg-route-b");
        assertEquals(1, onlyFallback.of("V2TIM_ELEM_TYPE_TEXT").size());
        assertEquals(1, advanced.of("V2TIM_ELEM_TYPE_TEXT").size());
    }

    @Test
    public void c2cHistoryPagesNewestFirstAndRestartsOnAnEmptyMsgId() {
        login("msg-hist-b");
        login("msg-hist-a");
        for (int i = 1; i <= 5; i++) {
            // text is a fresh effectively final variable each round because the lambda below
            // captures it.
            String text = "m" + i;
            call("sendC2CTextMessage", r -> im().sendC2CTextMessage(json("{userId: 'msg-hist-b', textMsg: '" + text + "'}"), r));
        }
        // An empty msgId starts at the newest message: m5, then m4. The caller sent them, so
        // isSelf is true, and their status is 2.
        JSONObject page = history("msg-hist-b", 2, "");
        assertEquals(0, page.getIntValue("code"));
        JSONArray msgs = page.getJSONArray("msgs");
        assertEquals("m5", msgs.getJSONObject(0).getJSONObject("textElem").getString("msg"));
        assertEquals("m4", msgs.getJSONObject(1).getJSONObject("textElem").getString("msg"));
        assertTrue(msgs.getJSONObject(0).getBooleanValue("isSelf"));
        assertEquals(2, msgs.getJSONObject(0).getIntValue("status"));
        // Without msgId the next page continues after m4 with m3 and m2, while another empty msgId
        // starts over at m5.
        JSONObject next = call("getC2CHistoryMessageList", r -> im().getC2CHistoryMessageList(
                json("{userId: 'msg-hist-b', count: 2}"), r));
        assertEquals("m3", next.getJSONArray("msgs").getJSONObject(0).getJSONObject("textElem").getString("msg"));
        assertEquals("m2", next.getJSONArray("msgs").getJSONObject(1).getJSONObject("textElem").getString("msg"));
        assertEquals("m5", history("msg-hist-b", 1, "").getJSONArray("msgs").getJSONObject(0)
                .getJSONObject("textElem").getString("msg"));
    }

    @Test
    public void revokeMessageMarksItRevokedForTheReceiver() {
        login("msg-rev-b");
        login("msg-rev-a");
        JSONObject sent = call("sendC2CTextMessage", r -> im().sendC2CTextMessage(json("{userId: 'msg-rev-b', textMsg: 'oops'}"), r));
        // The sender revokes its own message. b gets onRecvMessageRevoked with that msgId at
        // login, and b's history shows the message with status 6.
        JSONObject reply = call("revokeMessage", r -> im().revokeMessage(json("{msgId: '" + sent.getString("msgId") + "'}"), r));
        assertEquals(0, reply.getIntValue("code"));
        Replies events = listen();
        login("msg-rev-b");
        assertEquals(sent.getString("msgId"), events.last("onRecvMessageRevoked").getString("msgId"));
        assertEquals(6, history("msg-rev-a", 1, "").getJSONArray("msgs").getJSONObject(0).getIntValue("status"));
    }

    @Test
    public void markC2CMessageAsReadClearsUnreadAndShowsPeerRead() {
        login("msg-read-b");
        login("msg-read-a");
        call("sendC2CTextMessage", r -> im().sendC2CTextMessage(json("{userId: 'msg-read-b', textMsg: 'read me'}"), r));
        // Before b reads it, the sender's copy shows isPeerRead false.
        assertFalse(history("msg-read-b", 1, "").getJSONArray("msgs").getJSONObject(0).getBooleanValue("isPeerRead"));
        login("msg-read-b");
        // A one-to-one conversation id is 'c2c_' plus the peer's id; b has the one unread message
        // from a.
        JSONObject conversation = call("getConversation", r -> im().getConversation(json("{conversationId: 'c2c_msg-read-a'}"), r))
                .getJSONObject("conversation");
        assertEquals(1, conversation.getIntValue("unreadCount"));
        assertEquals(0, call("markC2CMessageAsRead", r -> im().markC2CMessageAsRead(json("{userId: 'msg-read-a'}"), r)).getIntValue("code"));
        // The loop checks only a's entry among b's first 100 conversations.
        for (Object item : conversations(0, 100).getJSONArray("conversationList")) {
            if ("c2c_msg-read-a".equals(((JSONObject) item).getString("conversationId"))) {
                assertEquals(0, ((JSONObject) item).getIntValue("unreadCount"));
            }
        }
        // After b marks the message read, a's copy shows isPeerRead true.
        login("msg-read-a");
        assertTrue(history("msg-read-b", 1, "").getJSONArray("msgs").getJSONObject(0).getBooleanValue("isPeerRead"));
    }

    @Test
    public void deleteMessageFromLocalStorageTouchesOnlyThatUsersHistory() {
        login("msg-del-b");
        login("msg-del-a");
        call("sendC2CTextMessage", r -> im().sendC2CTextMessage(json("{userId: 'msg-del-b', textMsg: 'keep'}"), r));
        JSONObject sent = call("sendC2CTextMessage", r -> im().sendC2CTextMessage(json("{userId: 'msg-del-b', textMsg: 'drop'}"), r));
        // Deleting 'drop' from a's local storage leaves only 'keep' in a's history, while b still
        // holds both messages.
        JSONObject reply = call("deleteMessageFromLocalStorage", r -> im().deleteMessageFromLocalStorage(
                json("{msgId: '" + sent.getString("msgId") + "'}"), r));
        assertEquals(0, reply.getIntValue("code"));
        JSONArray mine = history("msg-del-b", 10, "").getJSONArray("msgs");
        assertEquals(1, mine.size());
        assertEquals("keep", mine.getJSONObject(0).getJSONObject("textElem").getString("msg"));
        login("msg-del-b");
        assertEquals(2, history("msg-del-a", 10, "").getJSONArray("msgs").size());
    }

    @Test
    public void conversationsListShowAndDelete() {
        login("msg-conv-b");
        // b sets a profile name and c does not. The showName of c's conversation is therefore its
        // user id, while b's conversation shows the name.
        call("setSelfProfile", r -> im().setSelfProfile(json("{userName: 'Bea'}"), r));
        login("msg-conv-c");
        login("msg-conv-a");
        call("sendC2CTextMessage", r -> im().sendC2CTextMessage(json("{userId: 'msg-conv-b', textMsg: 'to b'}"), r));
        call("sendC2CTextMessage", r -> im().sendC2CTextMessage(json("{userId: 'msg-conv-c', textMsg: 'to c'}"), r));
        // Conversations come newest first, one per page: c, whom a wrote last, then b through the
        // returned nextSeq. The test expects type 1 for this one-to-one conversation.
        JSONObject first = conversations(0, 1);
        assertEquals(0, first.getIntValue("code"));
        JSONObject newest = first.getJSONArray("conversationList").getJSONObject(0);
        assertEquals("c2c_msg-conv-c", newest.getString("conversationId"));
        assertEquals("msg-conv-c", newest.getString("showName"));
        assertEquals("to c", newest.getJSONObject("lastMessage").getJSONObject("textElem").getString("msg"));
        assertEquals(1, newest.getIntValue("type"));
        JSONObject second = conversations(first.getIntValue("nextSeq"), 1).getJSONArray("conversationList").getJSONObject(0);
        assertEquals("c2c_msg-conv-b", second.getString("conversationId"));
        assertEquals("Bea", second.getString("showName"));

        login("msg-conv-b");
        JSONObject conversation = call("getConversation", r -> im().getConversation(json("{conversationId: 'c2c_msg-conv-a'}"), r))
                .getJSONObject("conversation");
        assertEquals(1, conversation.getIntValue("unreadCount"));
        assertEquals("msg-conv-a", conversation.getString("userId"));
        // Deleting the conversation makes getConversation fail and leaves b's history with a
        // empty.
        assertEquals(0, call("deleteConversation", r -> im().deleteConversation(json("{conversationId: 'c2c_msg-conv-a'}"), r)).getIntValue("code"));
        JSONObject gone = call("getConversation", r -> im().getConversation(json("{conversationId: 'c2c_msg-conv-a'}"), r));
        assertNotEquals(0, gone.getIntValue("code"));
        assertEquals(0, history("msg-conv-a", 10, "").getJSONArray("msgs").size());
        assertNotEquals(0, conversations(0, 0).getIntValue("code"));
    }

    /** The owner makes a Work group of the members; every account is made first. */
    void group(String groupId, String owner, String... members) {
        // Members log in first so their accounts exist; the owner logs in last, creates the Work
        // group and stays logged in. The member entries carry no role.
        for (String member : members) {
            login(member);
        }
        login(owner);
        JSONArray memberList = new JSONArray();
        for (String member : members) {
            memberList.add(json("{userId: '" + member + "'}"));
        }
        JSONObject params = json("{groupType: 'Work', groupId: '" + groupId + "', groupName: '" + groupId + "'}");
        params.put("memberList", memberList);
        assertEquals(0, call("createGroupWithMemberList", r -> im().createGroupWithMemberList(params, r)).getIntValue("code"));
    }

    @Test
    public void groupMessagesReachEachOtherMember() {
        group("msg-grp", "msg-grp-a", "msg-grp-b", "msg-grp-c");
        // The four group sends share one callback, and no idle() runs before the checks, so each
        // reply must already be there.
        Replies sent = new Replies();
        im().sendGroupTextMessage(json("{groupId: 'msg-grp', textMsg: 'all'}"), sent);
        im().sendGroupCustomMessage(json("{groupId: 'msg-grp', customMsg: 'data'}"), sent);
        im().sendLocationMessage(json("{groupId: 'msg-grp', des: 'here', longitude: 1, latitude: 2}"), sent);
        im().sendFaceMessage(json("{groupId: 'msg-grp', faceIndex: 3}"), sent);
        for (String type : new String[]{"sendGroupTextMessage", "sendGroupCustomMessage", "sendLocationMessage", "sendFaceMessage"}) {
            assertEquals(type, 0, sent.last(type).getIntValue("code"));
        }
        // Each member gets a fresh fallback before logging in and receives all four messages, with
        // the groupId on the text event; the callback registered while a was logged in ends with
        // no text event.
        Replies sender = listen();
        for (String member : new String[]{"msg-grp-b", "msg-grp-c"}) {
            Replies events = listen();
            login(member);
            assertEquals("all", events.last("V2TIM_ELEM_TYPE_TEXT").getString("msg"));
            assertEquals("msg-grp", events.last("V2TIM_ELEM_TYPE_TEXT").getString("groupId"));
            assertEquals("data", events.last("V2TIM_ELEM_TYPE_CUSTOM").getString("customMsg"));
            assertEquals("here", events.last("V2TIM_ELEM_TYPE_LOCATION").getString("desc"));
            assertEquals(3, events.last("V2TIM_ELEM_TYPE_FACE").getIntValue("faceIndex"));
        }
        assertTrue(sender.of("V2TIM_ELEM_TYPE_TEXT").isEmpty());
    }

    @Test
    public void sendTextAtMessageCarriesTheMentionedUsers() {
        group("msg-at", "msg-at-a", "msg-at-b");
        // userIdList names the mentioned members, and the receiver gets them back as
        // groupAtUserList.
        JSONObject reply = call("sendTextAtMessage", r -> im().sendTextAtMessage(
                json("{groupId: 'msg-at', textMsg: '@b look', userIdList: ['msg-at-b']}"), r));
        assertEquals(0, reply.getIntValue("code"));
        Replies events = listen();
        login("msg-at-b");
        JSONObject event = events.last("V2TIM_ELEM_TYPE_TEXT");
        assertEquals("@b look", event.getString("msg"));
        assertEquals("msg-at-b", event.getJSONArray("groupAtUserList").getString(0));
    }

    @Test
    public void groupHistoryReadMarksAndLocalInserts() {
        group("msg-ghist", "msg-ghist-a", "msg-ghist-b");
        for (int i = 1; i <= 3; i++) {
            String text = "g" + i;
            call("sendGroupTextMessage", r -> im().sendGroupTextMessage(json("{groupId: 'msg-ghist', textMsg: '" + text + "'}"), r));
        }
        // b reads the three messages a sent. An empty msgId starts at g3 and g2, and leaving msgId
        // out continues with the single remaining g1.
        login("msg-ghist-b");
        JSONObject page = call("getGroupHistoryMessageList", r -> im().getGroupHistoryMessageList(
                json("{groupId: 'msg-ghist', count: 2, msgId: ''}"), r));
        assertEquals("g3", page.getJSONArray("msgs").getJSONObject(0).getJSONObject("textElem").getString("msg"));
        assertEquals("g2", page.getJSONArray("msgs").getJSONObject(1).getJSONObject("textElem").getString("msg"));
        JSONObject next = call("getGroupHistoryMessageList", r -> im().getGroupHistoryMessageList(
                json("{groupId: 'msg-ghist', count: 2}"), r));
        assertEquals(1, next.getJSONArray("msgs").size());
        assertEquals("g1", next.getJSONArray("msgs").getJSONObject(0).getJSONObject("textElem").getString("msg"));

        JSONObject conversation = call("getConversation", r -> im().getConversation(json("{conversationId: 'group_msg-ghist'}"), r))
                .getJSONObject("conversation");
        // Reading history does not clear the unread count: all three stay unread for b until
        // markGroupMessageAsRead.
        assertEquals(3, conversation.getIntValue("unreadCount"));
        assertEquals(0, call("markGroupMessageAsRead", r -> im().markGroupMessageAsRead(json("{groupId: 'msg-ghist'}"), r)).getIntValue("code"));
        assertEquals(0, call("getConversation", r -> im().getConversation(json("{conversationId: 'group_msg-ghist'}"), r))
                .getJSONObject("conversation").getIntValue("unreadCount"));

        // The inserted message appears newest in b's history with sender a and status 5, while a's
        // newest message is still g3.
        assertEquals(0, call("insertGroupMessageToLocalStorage", r -> im().insertGroupMessageToLocalStorage(
                json("{groupId: 'msg-ghist', userId: 'msg-ghist-a', textMsg: 'local'}"), r)).getIntValue("code"));
        JSONObject inserted = call("getGroupHistoryMessageList", r -> im().getGroupHistoryMessageList(
                json("{groupId: 'msg-ghist', count: 1, msgId: ''}"), r)).getJSONArray("msgs").getJSONObject(0);
        assertEquals("local", inserted.getJSONObject("textElem").getString("msg"));
        assertEquals("msg-ghist-a", inserted.getString("sender"));
        assertEquals(5, inserted.getIntValue("status"));
        login("msg-ghist-a");
        assertEquals("g3", call("getGroupHistoryMessageList", r -> im().getGroupHistoryMessageList(
                json("{groupId: 'msg-ghist', count: 1, msgId: ''}"), r)).getJSONArray("msgs").getJSONObject(0)
                .getJSONObject("textElem").getString("msg"));
    }

    @Test
    public void aNonMemberCannotSendToAGroup() {
        group("msg-nonmember", "msg-nonmember-a");
        // x is logged in but never joined the group, so its send fails with an errMsg saying it is
        // not a member.
        login("msg-nonmember-x");
        JSONObject reply = call("sendGroupTextMessage", r -> im().sendGroupTextMessage(json("{groupId: 'msg-nonmember', textMsg: 'x'}"), r));
        assertNotEquals(0, reply.getIntValue("code"));
        assertTrue(reply.getString("errMsg").contains("not a member"));
    }
}
