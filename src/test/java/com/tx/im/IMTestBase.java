package com.tx.im;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import java.util.ArrayList;
import java.util.List;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * TencentIM and the IM server are process-wide: each test uses its own user and group ids.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class IMTestBase {
    static final int APP_ID = 1400000001;

    /** Records every reply and event that the script side would get. */
    static class Replies implements JSCallback {
        /**
         * In arrival order; tests compare positions in it to check that one event came before
         * another.
         */
        final List<JSONObject> all = new ArrayList<>();

        @Override
        public void invokeAndKeepAlive(Object data) {
            all.add((JSONObject) data);
        }

        List<JSONObject> of(String type) {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject reply : all) {
                // Replies without a type never match.
                if (type.equals(reply.getString("type"))) {
                    found.add(reply);
                }
            }
            return found;
        }

        /** The newest reply of the type, or null. */
        JSONObject last(String type) {
            List<JSONObject> found = of(type);
            return found.isEmpty() ? null : found.get(found.size() - 1);
        }
    }

    Context context() {
        return RuntimeEnvironment.getApplication();
    }

    TencentIM im() {
        return TencentIM.sharedInstance(context());
    }

    /**
     * Runs what is queued on the main looper, so callbacks posted there have arrived before the
     * test asserts.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A legacy-API callback that adds the profiles it gets to {@code profiles} and fails the test on an error. */
    static TIMValueCallBack<List<TIMUserProfile>> into(List<TIMUserProfile> profiles) {
        return new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int code, String desc) {
                throw new AssertionError(desc);
            }

            @Override
            public void onSuccess(List<TIMUserProfile> result) {
                profiles.addAll(result);
            }
        };
    }

    static JSONObject json(String text) {
        return JSONObject.parseObject(text);
    }

    /** Logs the user in (replacing whoever is logged in) and checks the reply. */
    Replies login(String userId) {
        // Logs out first so every login starts from no current user.
        im().logout(null);
        Replies replies = new Replies();
        JSONObject data = new JSONObject();
        data.put("sdkAppID", APP_ID);
        data.put("userId", userId);
        // The signature is derived from the id, e.g. sig-grp-a for grp-a.
        data.put("userSig", "sig-" + userId);
        im().login(data, context(), replies);
        idle();
        // With no loginTxIm reply, last() gives null and the test fails here.
        assertEquals(0, replies.last("loginTxIm").getIntValue("code"));
        return replies;
    }

    /**
     * Clears the callbacks that earlier tests set and makes a new one the fallback for all events:
     * listeners are process-wide.
     */
    Replies listen() {
        im().removeAdvancedMsgListener();
        im().removeGroupListener();
        im().removeFriendListener();
        Replies events = new Replies();
        // Registered after the removals; a later removeGroupListener or removeAdvancedMsgListener
        // stops those events reaching this callback too.
        im().onIMMessage(events);
        return events;
    }

    /** Logs the user in and makes a callback the fallback for all its events. */
    Replies loginListening(String userId) {
        login(userId);
        return listen();
    }

    /** Calls one TencentIM method and returns the reply of its type. */
    JSONObject call(String type, Call call) {
        // A fresh Replies per call, so last(type) sees only this call's reply, or null if none of
        // that type came.
        Replies replies = new Replies();
        call.run(replies);
        idle();
        return replies.last(type);
    }

    interface Call {
        void run(Replies replies);
    }
}
