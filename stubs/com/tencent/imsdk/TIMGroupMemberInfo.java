// Stand-in for the IM SDK's older-API TIMGroupMemberInfo (the IM SDK works through native
// libraries and the vendor's cloud, neither usable here; see v2/IMServer).
package com.tencent.imsdk;

public class TIMGroupMemberInfo {
    private final String user;

    public TIMGroupMemberInfo(String user) {
        this.user = user;
    }

    public String getUser() {
        return user;
    }
}
