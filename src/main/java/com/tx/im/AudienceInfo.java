package com.tx.im;

/**
 * A group member who entered or left, as told to the script side.
 */
public class AudienceInfo {
    /**
     * Public fields with no checks; any left unset stay null.
     */
    public String userID;
    public String userName;
    public String userAvatar;
}
