// Stand-in for the Weex SDK's JSCallback (the Weex SDK is not served): the host hands one to each
// @JSMethod call, and the module answers the script through it.
package com.taobao.weex.bridge;

public interface JSCallback {
    /**
     * Weex's JSCallback also has invoke, which this stub leaves out.
     */
    void invokeAndKeepAlive(Object data);
}
