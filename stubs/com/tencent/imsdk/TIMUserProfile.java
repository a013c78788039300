// Stand-in for the IM SDK's older-API TIMUserProfile (the IM SDK works through native libraries
// and the vendor's cloud, neither usable here; see v2/IMServer).
package com.tencent.imsdk;

public class TIMUserProfile {
    private final String identifier;
    private final String nickName;

    TIMUserProfile(String identifier, String nickName) {
        this.identifier = identifier;
        this.nickName = nickName;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return nickName;
    }
}
