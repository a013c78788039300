// Stand-in for the IM SDK's V2TIMFriendGroup (the IM SDK works through native libraries and the vendor's cloud, neither usable
// here; see IMServer).
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMFriendGroup {
    String name;
    List<String> friendIDList;

    public String getName() {
        return name;
    }

    public long getFriendCount() {
        return friendIDList.size();
    }
}
