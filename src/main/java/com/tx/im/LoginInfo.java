package com.tx.im;

/**
 * The account that TencentIM logs in with.
 */
public class LoginInfo {
    /**
     * A long here, though the test UserSig signer takes an int app id.
     */
    public long sdkAppID;
    public String userID;
    public String userName;
    public String userAvatar;
    public String userSig;
}
