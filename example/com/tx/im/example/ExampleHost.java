/*
 * Drives the module the way a Weex page would, inside a Robolectric test. Each non-blank line of
 * the calls file that does not start with # is split into a method name and an optional JSON
 * argument. The name is matched by reflection to a @JSMethod of TencentIMModule, and that method
 * is invoked. Both direct return values and callback replies are printed. The main looper is
 * drained after every line, so posted work finishes before the next call.
 */
package com.tx.im.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.tx.im.TencentIMModule;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Does the Weex host's part: loads the module on a page and runs the script calls in the file named
 * by -Dcalls, one per line, "method {json}", printing each reply as "method -> reply".
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    @Test
    public void run() throws Exception {
        TencentIMModule module = new TencentIMModule();
        // The module gets its Android context through this instance, so it must be set before the
        // first call.
        module.mWXSDKInstance = new WXSDKInstance(RuntimeEnvironment.getApplication());
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "example/calls.txt")),
                StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            int space = line.indexOf(' ');
            String name = space < 0 ? line : line.substring(0, space);
            // Only the first space splits the line. For example, "login {userID: 'a'}" gives the
            // name "login" and the parsed object. A bare name gets an empty object.
            JSONObject data = space < 0 ? new JSONObject() : JSONObject.parseObject(line.substring(space + 1));
            Object returned = invoke(module, name, data);
            if (returned != null) {
                System.out.println(name + " -> " + returned);
            }
            // Runs the tasks posted to the main looper, so replies delivered there print before
            // the next line is read.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Object invoke(TencentIMModule module, String name, JSONObject data) throws Exception {
        for (Method method : TencentIMModule.class.getMethods()) {
            if (method.getName().equals(name) && method.isAnnotationPresent(JSMethod.class)) {
                Class<?>[] types = method.getParameterTypes();
                Object[] args = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    // Each JSCallback parameter gets a printer, and every other parameter gets the
                    // same parsed JSON. This fits the module's (JSONObject, JSCallback),
                    // (JSCallback) and no-argument shapes.
                    args[i] = types[i] == JSCallback.class
                            ? (JSCallback) reply -> System.out.println(name + " -> " + reply) : data;
                }
                return method.invoke(module, args);
            }
        }
        // Only public annotated methods match, so a misspelt name stops the whole run here.
        throw new IllegalArgumentException("no @JSMethod named " + name);
    }
}
