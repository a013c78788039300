// Stand-in for the IM SDK's V2TIMFriendApplication (the IM SDK works through native libraries and the vendor's cloud, neither usable
// here; see IMServer).
package com.tencent.imsdk.v2;

public class V2TIMFriendApplication implements Cloneable {
    String userID;
    String nickname;
    String faceUrl;
    String addWording;
    String addSource;
    int type;
    /** Kept by the server: the applicant's remark for the target, set on the friend when accepted. */
    String friendRemark;
    /** Kept by the server: a come-in application that the user has not marked read. */
    boolean unread;

    /** A copy to hand to the caller, so that the server's own record stays as it is. */
    V2TIMFriendApplication copy() {
        try {
            return (V2TIMFriendApplication) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public String getUserID() {
        return userID;
    }

    public String getNickname() {
        return nickname;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getAddWording() {
        return addWording;
    }

    public String getAddSource() {
        return addSource;
    }

    public int getType() {
        return type;
    }
}
