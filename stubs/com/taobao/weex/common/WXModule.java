// Stand-in for the Weex SDK's WXModule (the Weex SDK is not served): the base class of a module
// that the Weex host loads; the host sets mWXSDKInstance before it calls the module.
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

public abstract class WXModule {
    public WXSDKInstance mWXSDKInstance;
}
