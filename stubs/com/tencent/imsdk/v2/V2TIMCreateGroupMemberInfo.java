// Stand-in for the IM SDK's V2TIMCreateGroupMemberInfo (the IM SDK works through native libraries and the vendor's cloud, neither usable
// here; see IMServer).
package com.tencent.imsdk.v2;

public class V2TIMCreateGroupMemberInfo {
    String userID;
    int role = 200;

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setRole(int role) {
        this.role = role;
    }
}
