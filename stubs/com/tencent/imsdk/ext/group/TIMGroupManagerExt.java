// Stand-in for the IM SDK's older-API TIMGroupManagerExt, reading the same IMServer as the V2 API
// (the IM SDK works through native libraries and the vendor's cloud, neither usable here).
package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import java.util.ArrayList;
import java.util.List;

public class TIMGroupManagerExt {
    private static final TIMGroupManagerExt INSTANCE = new TIMGroupManagerExt();

    public static TIMGroupManagerExt getInstance() {
        return INSTANCE;
    }

    /** Every member of the group, page by page. */
    public void getGroupMembers(String groupId, TIMValueCallBack<List<TIMGroupMemberInfo>> callback) {
        getGroupMembers(groupId, 0, new ArrayList<>(), callback);
    }

    private void getGroupMembers(String groupId, long nextSeq, List<TIMGroupMemberInfo> members,
                                 TIMValueCallBack<List<TIMGroupMemberInfo>> callback) {
        V2TIMManager.getGroupManager().getGroupMemberList(groupId, 0, nextSeq, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult result) {
                for (V2TIMGroupMemberFullInfo info : result.getMemberInfoList()) {
                    members.add(new TIMGroupMemberInfo(info.getUserID()));
                }
                if (result.getNextSeq() == 0) {
                    callback.onSuccess(members);
                } else {
                    getGroupMembers(groupId, result.getNextSeq(), members, callback);
                }
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError(code, desc);
            }
        });
    }
}
