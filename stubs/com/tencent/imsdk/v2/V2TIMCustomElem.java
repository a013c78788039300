// Stand-in for the IM SDK's V2TIMCustomElem (the IM SDK works through native libraries and the vendor's cloud, neither usable
// here; see IMServer).
package com.tencent.imsdk.v2;

public class V2TIMCustomElem extends V2TIMElem {
    byte[] data;

    public byte[] getData() {
        return data;
    }
}
