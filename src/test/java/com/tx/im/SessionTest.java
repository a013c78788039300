/*
 * Exercises the IM module's session calls: logging in with a signature or with a key, logging out,
 * the login status, and user profiles read through both the JSON calls and the older profile API.
 * Each test uses call(...) to run one module call and returns the JSON reply that call hands to
 * its callback, then compares it with getLoginStatus. All tests share one in-memory server per
 * process, so accounts and pending events outlive a test, and each test uses its own user ids so
 * they don't collide.
 */
package com.tx.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.imsdk.TIMUserProfile;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class SessionTest extends IMTestBase {

    @Test
    public void loginWithSigAndFilePathMakesTheDownloadFolders() throws Exception {
        // A fresh temporary folder, so the download folders that login makes are checked in an
        // empty place.
        File dir = Files.createTempDirectory("im").toFile();
        // Starts logged out so that this login is a fresh one.
        im().logout(null);
        JSONObject data = json("{sdkAppID: " + APP_ID + ", userId: 'session-a', userSig: 'sig'}");
        // The path ends in a slash; the image folder is this path plus "image/download/", so
        // /tmp/im1/app/ becomes /tmp/im1/app/image/download/.
        data.put("filePath", dir.getPath() + "/app/");
        JSONObject reply = call("loginTxIm", r -> im().login(data, context(), r));
        assertEquals(0, reply.getIntValue("code"));
        assertEquals(dir.getPath() + "/app/image/download/", TUIKitConstants.sharedInstance().getIMAGE_DOWNLOAD_DIR());
        for (String kind : new String[]{"image", "record", "video", "file"}) {
            assertTrue(kind, new File(dir, "app/" + kind + "/download").isDirectory());
        }
    }

    @Test
    public void loginWithoutSigMakesOneFromTheKey() {
        im().logout(null);
        // No userSig is given, only sdkAppKey, and the login is still expected to answer code 0
        // and reach status 1.
        JSONObject data = json("{sdkAppID: " + APP_ID + ", sdkAppKey: 'secret-key', userId: 'session-b'}");
        JSONObject reply = call("loginTxIm", r -> im().login(data, context(), r));
        assertEquals(0, reply.getIntValue("code"));
        assertEquals(1, im().getLoginStatus().getIntValue("loginStatus"));
    }

    @Test
    public void loginWithoutAppIdAnswersNothingAndStaysLoggedOut() {
        // Logs in first so that the logout leaves status 3, whatever earlier tests left behind.
        login("session-c");
        im().logout(null);
        Replies replies = new Replies();
        // A bare Replies collector is passed instead of call(...), since no answer is expected;
        // idle() then lets queued work run before the check.
        im().login(json("{userId: 'session-c', userSig: 'sig'}"), context(), replies);
        idle();
        assertTrue(replies.all.isEmpty());
        assertEquals(3, im().getLoginStatus().getIntValue("loginStatus"));
    }

    @Test
    public void logoutAnswersAndLogsOut() {
        login("session-d");
        assertEquals(1, im().getLoginStatus().getIntValue("loginStatus"));
        JSONObject reply = call("logout", r -> im().logout(r));
        assertEquals(0, reply.getIntValue("code"));
        assertEquals(3, im().getLoginStatus().getIntValue("loginStatus"));
        assertEquals("getLoginStatus", im().getLoginStatus().getString("type"));
    }

    @Test
    public void getUsersInfoGivesProfilesAndFailsForUnknownIds() {
        // Logging each user in once makes its account on the server; session-f stays the logged-in
        // user.
        login("session-e");
        login("session-f");
        JSONObject reply = call("getUsersInfo", r -> im().getUsersInfo(json("{userIdList: ['session-e', 'session-f']}"), r));
        assertEquals(0, reply.getIntValue("code"));
        JSONArray members = reply.getJSONArray("members");
        assertEquals("session-e", members.getJSONObject(0).getString("userId"));
        assertEquals("session-f", members.getJSONObject(1).getString("userId"));
        // allowType is 1 for every account on the server.
        assertEquals(1, members.getJSONObject(1).getIntValue("allowType"));

        // One unknown id fails the whole call: the error names that id and no members come back.
        reply = call("getUsersInfo", r -> im().getUsersInfo(json("{userIdList: ['session-e', 'session-never']}"), r));
        assertTrue(reply.getIntValue("code") != 0);
        assertTrue(reply.getString("errMsg").contains("session-never"));
        assertNull(reply.get("members"));
    }

    @Test
    public void setSelfProfileShowsInUsersInfoAndTellsTheListener() {
        // The events collector lets the profile-change notice be looked up by name.
        Replies events = loginListening("session-g");
        JSONObject reply = call("setSelfProfile", r -> im().setSelfProfile(
                json("{userName: 'Gina', userAvatar: 'http://a/g.png', gender: 2}"), r));
        assertEquals(0, reply.getIntValue("code"));
        JSONObject updated = events.last("onSelfInfoUpdated");
        assertNotNull(updated);
        assertEquals(2, updated.getIntValue("gender"));

        JSONObject member = call("getUsersInfo", r -> im().getUsersInfo(json("{userIdList: ['session-g']}"), r))
                .getJSONArray("members").getJSONObject(0);
        assertEquals("Gina", member.getString("userName"));
        assertEquals("http://a/g.png", member.getString("userAvatar"));
        assertEquals(2, member.getIntValue("gender"));
    }

    @Test
    public void getUserProfileReadsTheLegacyApi() {
        login("session-h");
        // setSelfProfile changes the logged-in user, so the nickname goes to session-h before
        // session-i logs in.
        call("setSelfProfile", r -> im().setSelfProfile(json("{userName: 'Hal'}"), r));
        login("session-i");
        List<TIMUserProfile> profiles = new ArrayList<>();
        // Profiles come back in the order of the ids asked for.
        im().mIMMessageMgr.getUserProfile(new ArrayList<>(Arrays.asList("session-h", "session-i")), into(profiles));
        assertEquals(2, profiles.size());
        assertEquals("session-h", profiles.get(0).getIdentifier());
        assertEquals("Hal", profiles.get(0).getNickName());
        assertEquals("session-i", profiles.get(1).getIdentifier());
    }

    @Test
    public void unInitializeLogsOutAndStopsReceivingMessages() {
        im().logout(null);
        IMAdvancedMessageMgr manager = new IMAdvancedMessageMgr(context());
        Replies replies = new Replies();
        // initialize logs in on its own and answers loginTxIm on the same collector, as checked
        // just below.
        manager.initialize("session-j", "sig", APP_ID, 0, replies);
        // Registering the collector as a message listener lets the last check show it hears
        // nothing after unInitialize.
        manager.addAdvancedMsgListener(replies);
        assertEquals(0, replies.last("loginTxIm").getIntValue("code"));
        assertEquals(1, manager.getLoginStatus().getIntValue("loginStatus"));
        manager.unInitialize();
        assertEquals(3, manager.getLoginStatus().getIntValue("loginStatus"));

        login("session-k");
        // session-j is logged out, so the server holds the message until session-j next logs in.
        call("sendC2CTextMessage", r -> im().sendC2CTextMessage(json("{userId: 'session-j', textMsg: 'hello'}"), r));
        // The listener must be in place before the next login, because the held message is handed
        // over during that login.
        Replies events = listen();
        login("session-j");
        assertEquals("hello", events.last("V2TIM_ELEM_TYPE_TEXT").getString("msg"));
        // The manager's old listener got nothing, so unInitialize took it off.
        assertNull(replies.last("V2TIM_ELEM_TYPE_TEXT"));
    }
}
