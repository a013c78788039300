// Stand-in for the IM SDK's V2TIMGroupApplicationResult (the IM SDK works through native libraries and the vendor's cloud, neither usable
// here; see IMServer).
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMGroupApplicationResult {
    /**
     * No getter here, unlike the SDK's getUnreadCount.
     */
    int unreadCount;
    List<V2TIMGroupApplication> groupApplicationList;

    public List<V2TIMGroupApplication> getGroupApplicationList() {
        return groupApplicationList;
    }
}
