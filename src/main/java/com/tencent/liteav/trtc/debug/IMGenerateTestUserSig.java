package com.tencent.liteav.trtc.debug;

import com.tencentyun.TLSSigAPIv2;

/**
 * Makes a UserSig on the device from the app's secret key, for tests and debugging: a release app
 * gets its UserSig from its own server, since the key must not ship with the app.
 */
public class IMGenerateTestUserSig {

    /**
     * @param userId     the user the signature is for
     * @param sdkAppId   the app id the key belongs to
     * @param secretKey  the app's secret key
     * @param expireTime seconds the signature stays valid
     */
    public static String genTestUserSig(String userId, int sdkAppId, String secretKey, int expireTime) {
        // A new signer is built on every call, so nothing about the key is kept between calls.
        return new TLSSigAPIv2(sdkAppId, secretKey).genUserSig(userId, expireTime);
    }
}
