// Stand-in for the IM SDK's V2TIMMessageReceipt (the IM SDK works through native libraries and the vendor's cloud, neither usable
// here; see IMServer).
package com.tencent.imsdk.v2;

/**
 * Empty here; the SDK's receipt tells who read a message and when.
 */
public class V2TIMMessageReceipt {
}
