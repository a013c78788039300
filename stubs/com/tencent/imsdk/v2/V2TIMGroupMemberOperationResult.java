// Stand-in for the IM SDK's V2TIMGroupMemberOperationResult (the IM SDK works through native libraries and the vendor's cloud, neither usable
// here; see IMServer).
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberOperationResult {
    String memberID;
    /** 1 done, 0 failed. */
    int result;

    public String getMemberID() {
        return memberID;
    }
}
