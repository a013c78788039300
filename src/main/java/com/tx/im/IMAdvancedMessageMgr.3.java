package com.tx.im;

import com.alibaba.fastjson.JSONObject;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMDownloadCallback;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMFaceElem;
import com.tencent.imsdk.v2.V2TIMFileElem;
import com.tencent.imsdk.v2.V2TIMGroupChangeInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberChangeInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupTipsElem;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMLocationElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSoundElem;
import com.tencent.imsdk.v2.V2TIMTextElem;
import com.tencent.imsdk.v2.V2TIMVideoElem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IMAdvancedMessageMgr extends V2TIMAdvancedMsgListener {

    private String mSelfUserID;//登录的用户id

    /**
     * This looks up the profiles of the first maxSize members of a group. The member list is
     * fetched on the handler thread, then the profiles are requested with the collected IDs. On a
     * member-list error, cb is not called.
     */
    public void getGroupMembers(final String groupId, final int maxSize, final TIMValueCallBack<List<TIMUserProfile>> cb) {
        runOnHandlerThread(new Runnable() {
            @Override
            public void run() {
                TIMGroupManagerExt.getInstance().getGroupMembers(groupId, new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
                    @Override
                    public void onError(int i, String s) {

                    }

                    @Override
                    public void onSuccess(List<TIMGroupMemberInfo> timGroupMemberInfos) {
                        ArrayList<String> userIdList = new ArrayList<>();
                        // The members are taken in the order returned. With a maxSize of zero or
                        // less, an empty ID list is passed on for the profile request.
                        int count = 0;
                        for (TIMGroupMemberInfo info : timGroupMemberInfos) {
                            if (count >= maxSize) {
                                break;
                            }
                            userIdList.add(info.getUser());
                            count++;
                        }

                        // The same cb receives the profile result, so the caller gets profiles
                        // rather than member info.
                        TIMFriendshipManager.getInstance().getUsersProfile(userIdList, false, cb);
                    }
                });
            }
        });
    }

    /**
     * The profiles are requested without forcing a refresh from the server, since the second
     * argument is false.
     */
    public void getUserProfile(ArrayList<String> userIds, TIMValueCallBack<List<TIMUserProfile>> cb) {
        TIMFriendshipManager.getInstance().getUsersProfile(userIds, false, cb);
    }

    //============================IMSDK Call_back回调============================//
    //收到新消息。（在群组会话中收到群成员发送的新消息，也会收到这个接口的回调。）
    // 消息类型，类型不同消息体中的内容就不同，用户根据类型来区分消息的内容。
    // 1：文本消息
    // 2：自定义消息
    // 3：图片消息
    // 4：语音消息
    // 5：视频消息
    // 6：文件消息
    // 7：地理位置消息
    // 8：表情消息
    // 9：群组Tips消息
    @Override
    public void onRecvNewMessage(V2TIMMessage msg) {

        // These common fields are copied into every event built for this message. A null sender,
        // user, group, nick or avatar is left out rather than stored as null.
        final JSONObject shareJson = new JSONObject();
        if (null != msg.getSender()) {
            shareJson.put("sender", msg.getSender());
        }
        if (null != msg.getUserID()) {
            shareJson.put("userId", msg.getUserID());
        }
        if (null != msg.getGroupID()) {
            shareJson.put("groupId", msg.getGroupID());
        }
        if (null != msg.getNickName()) {
            shareJson.put("userName", msg.getNickName());
        }
        if (null != msg.getFaceUrl()) {
            shareJson.put("userAvatar", msg.getFaceUrl());
        }
        // The at-user list is added only when it is non-empty.
        if (msg.getGroupAtUserList().size() > 0) {
            shareJson.put("groupAtUserList", msg.getGroupAtUserList());
        }
        // The time and isSelf fields are always present.
        shareJson.put("time", msg.getTimestamp());
        shareJson.put("isSelf", msg.isSelf());


        // Exactly one branch runs, chosen by element type. For any type not listed here, no event
        // is emitted.
        int currentType = msg.getElemType();
        //第1步判断消息类型-文本消息
        if (currentType == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
            V2TIMTextElem v2TIMTextElem = msg.getTextElem();
            String msgText = v2TIMTextElem.getText();
            final JSONObject msgJson = new JSONObject();
            //消息文本
            if (null != msgText) {
                msgJson.put("msg", msgText);
            }
            /** 消息类型 */
            // 文本消息
            msgJson.put("type", "V2TIM_ELEM_TYPE_TEXT");
            //合并公共消息字段
            for (Map.Entry entry : shareJson.entrySet()) {
                msgJson.put(entry.getKey().toString(), entry.getValue());
            }
            messageCallFunc(msgJson);
        }
        //第2步判断消息类型-自定义消息
        else if (currentType == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            V2TIMCustomElem customElem = msg.getCustomElem();
            byte[] data = customElem.getData();
            String customMsgText = null;
            if (null != data) {
                // The bytes are decoded with the platform default charset. When the data is null,
                // "customMsg" is left out entirely.
                customMsgText = new String(data);
            }
            final JSONObject msgJson = new JSONObject();
            /** 消息类型 */
            // 自定义消息
            msgJson.put("type", "V2TIM_ELEM_TYPE_CUSTOM");
            //自定义消息
            if (null != customMsgText) {
                msgJson.put("customMsg", customMsgText);
            }
            for (Map.Entry entry : shareJson.entrySet()) {
                msgJson.put(entry.getKey().toString(), entry.getValue());
            }
            messageCallFunc(msgJson);
        }
        //第3步判断消息类型-图片消息
        else if (currentType == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE) {
            V2TIMImageElem v2TIMImageElem = msg.getImageElem();
            List<V2TIMImageElem.V2TIMImage> v2TIMImageList = v2TIMImageElem.getImageList();
            // Each entry in the image list is handled on its own, so one image message can emit
            // several event streams, all typed V2TIM_ELEM_TYPE_IMAGE. Only the success and
            // already-present events carry uuid and imageType to tell them apart. Progress and
            // error events carry neither.
            for (V2TIMImageElem.V2TIMImage info : v2TIMImageList) {
                String uuid = info.getUUID();
                int imageType = info.getType();
                int imageSize = info.getSize();
                int imageWidth = info.getWidth();
                int imageHeight = info.getHeight();
                // The path is the download directory, then mSelfUserID, then the image UUID,
                // joined with no separator. For example, "/img/" + "u1" + "abc" gives
                // "/img/u1abc". The same scheme is used for sound, video and file, so an existing
                // file at this path counts as already downloaded and no download starts.
                final String path = TUIKitConstants.sharedInstance().getIMAGE_DOWNLOAD_DIR() + mSelfUserID + uuid;
                File imageFile = new File(path);
                // When the file already exists, exactly one event with path and size details is
                // emitted synchronously, with no progress events. Otherwise events arrive later
                // through the download callback.
                if (!imageFile.exists()) {
                    /**
                     * 下载图片消息
                     *
                     * @param mImagePath    图片的保存路径。
                     * @param mDownloadCallback     下载结果回调。
                     */

                    info.downloadImage(path, new V2TIMDownloadCallback() {
                        //下载进度
                        @Override
                        public void onProgress(V2TIMElem.V2ProgressInfo progressInfo) {
                            // The type-specific fields are written first and the common fields are
                            // merged afterwards. A common key therefore replaces a type field with
                            // the same name.
                            final JSONObject msgJson = new JSONObject();
                            /** 文件当前大小*/
                            msgJson.put("curSize", progressInfo.getCurrentSize());
                            /** 文件总大小*/
                            msgJson.put("totalSize", progressInfo.getTotalSize());
                            /** 消息类型 */
                            //图片消息
                            msgJson.put("type", "V2TIM_ELEM_TYPE_IMAGE");
                            //合并公共消息字段
                            for (Map.Entry entry : shareJson.entrySet()) {
                                msgJson.put(entry.getKey().toString(), entry.getValue());
                            }
                            messageCallFunc(msgJson);
                        }

                        //下载失败
                        @Override
                        public void onError(int code, String desc) {
                            // 错误码 code 和错误描述 desc，可用于定位请求失败原因
                            final JSONObject msgJson = new JSONObject();
                            /** 错误码*/
                            msgJson.put("code", code);
                            /** 错误信息*/
                            msgJson.put("errMsg", desc);
                            /** 消息类型 */
                            //图片消息
                            msgJson.put("type", "V2TIM_ELEM_TYPE_IMAGE");
                            //合并公共消息字段
                            for (Map.Entry entry : shareJson.entrySet()) {
                                msgJson.put(entry.getKey().toString(), entry.getValue());
                            }
                            messageCallFunc(msgJson);
                        }

                        //下载成功
                        @Override
                        public void onSuccess() {
                            final JSONObject msgJson = new JSONObject();
                            //图片类型
                            msgJson.put("imageType", imageType);
                            //文件路径
                            msgJson.put("path", path);
                            //文件uuid
                            msgJson.put("uuid", uuid);
                            //文件size
                            msgJson.put("size", imageSize);
                            //图片的宽度
                            msgJson.put("width", imageWidth);
                            //图片的高度
                            msgJson.put("height", imageHeight);
                            /** 消息类型 */
                            //图片消息
                            msgJson.put("type", "V2TIM_ELEM_TYPE_IMAGE");
                            //合并公共消息字段
                            for (Map.Entry entry : shareJson.entrySet()) {
                                msgJson.put(entry.getKey().toString(), entry.getValue());
                            }
                            messageCallFunc(msgJson);
                        }
                    });
                } else {
                    final JSONObject msgJson = new JSONObject();
                    //图片类型
                    msgJson.put("imageType", imageType);
                    //文件路径
                    msgJson.put("path", path);
                    //文件uuid
                    msgJson.put("uuid", uuid);
                    //文件size
                    msgJson.put("size", imageSize);
                    //图片的宽度
                    msgJson.put("width", imageWidth);
                    //图片的高度
                    msgJson.put("height", imageHeight);
                    /** 消息类型 */
                    //图片消息
                    msgJson.put("type", "V2TIM_ELEM_TYPE_IMAGE");
                    //合并公共消息字段
                    for (Map.Entry entry : shareJson.entrySet()) {
                        msgJson.put(entry.getKey().toString(), entry.getValue());
                    }
                    messageCallFunc(msgJson);
                }
            }
        }
        //第4步判断消息类型-语音消息
        else if (currentType == V2TIMMessage.V2TIM_ELEM_TYPE_SOUND) {
            V2TIMSoundElem v2TIMSoundElem = msg.getSoundElem();
            final String uuid = v2TIMSoundElem.getUUID();
            final int dataSize = v2TIMSoundElem.getDataSize();
            final int duration = v2TIMSoundElem.getDuration();
            // The sound path is the record download directory plus mSelfUserID plus the sound
            // UUID, with no separator. A file already present at that path skips the download.
            final String path = TUIKitConstants.sharedInstance().getRECORD_DOWNLOAD_DIR() + mSelfUserID + uuid;
            File soundFile = new File(path);
            // When the file is missing, the outcome is reported asynchronously through the
            // callback below. When it is present, it is reported immediately in the else branch.
            if (!soundFile.exists()) {
                /**
                 * 音频文件下载
                 * @param path 下载后语音的保存路径
                 * @param cb   下载语音成功或失败后的回调
                 */
                v2TIMSoundElem.downloadSound(path, new V2TIMDownloadCallback() {
                    //下载进度
                    @Override
                    public void onProgress(V2TIMElem.V2ProgressInfo progressInfo) {
                        final JSONObject msgJson = new JSONObject();
                        /** 语音文件当前大小*/
                        msgJson.put("curSize", progressInfo.getCurrentSize());
                        /** 语音文件总大小*/
                        msgJson.put("totalSize", progressInfo.getTotalSize());
                        /** 消息类型 */
                        //语音消息
                        msgJson.put("type", "V2TIM_ELEM_TYPE_SOUND");
                        //合并公共消息字段
                        for (Map.Entry entry : shareJson.entrySet()) {
                            msgJson.put(entry.getKey().toString(), entry.getValue());
                        }
                        messageCallFunc(msgJson);
                    }

                    //下载失败
                    @Override
                    public void onError(int code, String desc) {
                        final JSONObject msgJson = new JSONObject();
                        /** 错误码*/
                        msgJson.put("code", code);
                        /** 错误信息*/
                        msgJson.put("errMsg", desc);
                        /** 消息类型 */
                        //语音消息
                        msgJson.put("type", "V2TIM_ELEM_TYPE_SOUND");
                        //合并公共消息字段
                        for (Map.Entry entry : shareJson.entrySet()) {
                            msgJson.put(entry.getKey().toString(), entry.getValue());
                        }
                        messageCallFunc(msgJson);
                    }

                    //下载成功
                    @Override
                    public void onSuccess() {
                        final JSONObject msgJson = new JSONObject();
                        //语音文件路径
                        msgJson.put("path", path);
                        //语音uuid
                        msgJson.put("uuid", uuid);
                        //语音文件size
                        msgJson.put("size", dataSize);
                        //语音duration
                        msgJson.put("duration", duration);
                        /** 消息类型 */
                        //语音消息
                        msgJson.put("type", "V2TIM_ELEM_TYPE_SOUND");
                        //合并公共消息字段
                        for (Map.Entry entry : shareJson.entrySet()) {
                            msgJson.put(entry.getKey().toString(), entry.getValue());
                        }
                        messageCallFunc(msgJson);
                    }
                });
            } else {
                final JSONObject msgJson = new JSONObject();
                //语音文件路径
                msgJson.put("path", path);
                //语音uuid
                msgJson.put("uuid", uuid);
                //语音文件size
                msgJson.put("size", dataSize);
                //语音duration
                msgJson.put("duration", duration);
                /** 消息类型 */
                //语音消息
                msgJson.put("type", "V2TIM_ELEM_TYPE_SOUND");
                //合并公共消息字段
                for (Map.Entry entry : shareJson.entrySet()) {
                    msgJson.put(entry.getKey().toString(), entry.getValue());
                }
                messageCallFunc(msgJson);
            }
        }
        //第5步判断消息类型-视频消息
        else if (currentType == V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO) {
            V2TIMVideoElem v2TIMVideoElem = msg.getVideoElem();

            //视频截图相关信息
            String snapshotUUID = v2TIMVideoElem.getSnapshotUUID();
            final int snapshotSize = v2TIMVideoElem.getSnapshotSize();
            final int snapshotWidth = v2TIMVideoElem.getSnapshotWidth();
            final int snapshotHeight = v2TIMVideoElem.getSnapshotHeight();
            // The snapshot and the video share the video download directory and differ only by
            // UUID. The two are checked and downloaded independently below.
            final String snapshotPath = TUIKitConstants.sharedInstance().getVIDEO_DOWNLOAD_DIR() + mSelfUserID + snapshotUUID;
            File snapshotFile = new File(snapshotPath);
            // Snapshot events use their own type, V2TIM_ELEM_TYPE_VIDEO_SNAPSHOT. This lets
            // consumers separate them from the video download events that follow in this same
            // branch.
            if (!snapshotFile.exists()) {
                /**
                 * 下载视频截图
                 * @param path 下载的视频截图保存路径
                 * @param cb   下载视频截图的成功或失败的回调
                 */
                v2TIMVideoElem.downloadSnapshot(snapshotPath, new V2TIMDownloadCallback() {
                    //下载进度
                    @Override
                    public void onProgress(V2TIMElem.V2ProgressInfo progressInfo) {
                        final JSONObject msgJson = new JSONObject();
                        /** 视频截图当前大小*/
                        msgJson.put("curSize", progressInfo.getCurrentSize());
                        /** 视频截图总大小*/
                        msgJson.put("totalSize", progressInfo.getTotalSize());
                        /** 消息类型 */
                        //视频截图下载
                        msgJson.put("type", "V2TIM_ELEM_TYPE_VIDEO_SNAPSHOT");
                        //合并公共消息字段
                        for (Map.Entry entry : shareJson.entrySet()) {
                            msgJson.put(entry.getKey().toString(), entry.getValue());
                        }
                        messageCallFunc(msgJson);
                    }

                    //下载失败
                    @Override
                    public void onError(int code, String desc) {
                        final JSONObject msgJson = new JSONObject();
                        /** 错误码*/
                        msgJson.put("code", code);
                        /** 错误信息*/
                        msgJson.put("errMsg", desc);
                        /** 消息类型 */
                        //视频截图下载
                        msgJson.put("type", "V2TIM_ELEM_TYPE_VIDEO_SNAPSHOT");
                        //合并公共消息字段
                        for (Map.Entry entry : shareJson.entrySet()) {
                            msgJson.put(entry.getKey().toString(), entry.getValue());
                        }
                        messageCallFunc(msgJson);
                    }

                    //下载成功
                    @Override
                    public void onSuccess() {
                        final JSONObject msgJson = new JSONObject();
                        //视频截图路径
                        msgJson.put("path", snapshotPath);
                        //视频截图uuid
                        msgJson.put("uuid", snapshotUUID);
                        //视频截图size
                        msgJson.put("size", snapshotSize);
                        //视频截图width
                        msgJson.put("width", snapshotWidth);
                        //视频截图height
                        msgJson.put("height", snapshotHeight);
                        /** 消息类型 */
                        //视频截图下载
                        msgJson.put("type", "V2TIM_ELEM_TYPE_VIDEO_SNAPSHOT");
                        //合并公共消息字段
                        for (Map.Entry entry : shareJson.entrySet()) {
                            msgJson.put(entry.getKey().toString(), entry.getValue());
                        }
                        messageCallFunc(msgJson);
                    }
                });
            } else {
                final JSONObject msgJson = new JSONObject();
                //视频截图路径
                msgJson.put("path", snapshotPath);
                //视频截图uuid
                msgJson.put("uuid", snapshotUUID);
                //视频截图size
                msgJson.put("size", snapshotSize);
                //视频截图width
                msgJson.put("width", snapshotWidth);
                //视频截图height
                msgJson.put("height", snapshotHeight);
                /** 消息类型 */
                //视频截图下载
                msgJson.put("type", "V2TIM_ELEM_TYPE_VIDEO_SNAPSHOT");
                //合并公共消息字段
                for (Map.Entry entry : shareJson.entrySet()) {
                    msgJson.put(entry.getKey().toString(), entry.getValue());
                }
                messageCallFunc(msgJson);
            }


            //视频相关信息
            String videoUUID = v2TIMVideoElem.getVideoUUID();
            final int videoSize = v2TIMVideoElem.getVideoSize();
            final int duration = v2TIMVideoElem.getDuration();
            // The path is the video download directory plus mSelfUserID plus videoUUID, with no
            // separator.
            final String videoPath = TUIKitConstants.sharedInstance().getVIDEO_DOWNLOAD_DIR() + mSelfUserID + videoUUID;
            File videoFile = new File(videoPath);
            if (!videoFile.exists()) {
                /**
                 * 下载视频
                 * @param path 下载的视频保存路径
                 * @param cb   下载视频的成功或失败的回调
                 */
                v2TIMVideoElem.downloadVideo(videoPath, new V2TIMDownloadCallback() {
                    //下载进度
                    @Override
                    public void onProgress(V2TIMElem.V2ProgressInfo progressInfo) {
                        final JSONObject msgJson = new JSONObject();
                        /** 视频当前大小*/
                        msgJson.put("curSize", progressInfo.getCurrentSize());
                        /** 视频总大小*/
                        msgJson.put("totalSize", progressInfo.getTotalSize());
                        /** 消息类型 */
                        //视频下载
                        msgJson.put("type", "V2TIM_ELEM_TYPE_VIDEO");
                        //合并公共消息字段
                        for (Map.Entry entry : shareJson.entrySet()) {
                            msgJson.put(entry.getKey().toString(), entry.getValue());
                        }
                        messageCallFunc(msgJson);
                    }

                    //下载失败
                    @Override
                    public void onError(int code, String desc) {
                        final JSONObject msgJson = new JSONObject();
                        /** 错误码*/
                        msgJson.put("code", code);
                        /** 错误信息*/
                        msgJson.put("errMsg", desc);
                        /** 消息类型 */
                        //视频下载
                        msgJson.put("type", "V2TIM_ELEM_TYPE_VIDEO");
                        //合并公共消息字段
                        for (Map.Entry entry : shareJson.entrySet()) {
                            msgJson.put(entry.getKey().toString(), entry.getValue());
                        }
                        messageCallFunc(msgJson);
                    }

                    //下载成功
                    @Override
                    public void onSuccess() {
                        final JSONObject msgJson = new JSONObject();
                        //视频路径
                        msgJson.put("path", videoPath);
                        //视频uuid
                        msgJson.put("uuid", videoUUID);
                        //视频duration
                        msgJson.put("duration", duration);
                        //视频size
                        msgJson.put("size", videoSize);
                        /** 消息类型 */
                        //视频下载
                        msgJson.put("type", "V2TIM_ELEM_TYPE_VIDEO");
                        //合并公共消息字段
                        for (Map.Entry entry : shareJson.entrySet()) {
                            msgJson.put(entry.getKey().toString(), entry.getValue());
                        }
                        messageCallFunc(msgJson);
                    }
                });
            } else {
                final JSONObject msgJson = new JSONObject();
                //视频路径
                msgJson.put("path", videoPath);
                //视频uuid
                msgJson.put("uuid", videoUUID);
                //视频duration
                msgJson.put("duration", duration);
                //视频size
                msgJson.put("size", videoSize);
                /** 消息类型 */
                //视频下载
                msgJson.put("type", "V2TIM_ELEM_TYPE_VIDEO");
                //合并公共消息字段
                for (Map.Entry entry : shareJson.entrySet()) {
                    msgJson.put(entry.getKey().toString(), entry.getValue());
                }
                messageCallFunc(msgJson);
            }
        }
        //第6步判断消息类型-文件下载
        else if (currentType == V2TIMMessage.V2TIM_ELEM_TYPE_FILE) {
            V2TIMFileElem v2TIMFileElem = msg.getFileElem();
            final String uuid = v2TIMFileElem.getUUID();
            v2TIMFileElem.getFileName();
            final int fileSize = v2TIMFileElem.getFileSize();
            // The path is the file download directory plus mSelfUserID plus the file UUID. The
            // original file name plays no part in the saved path.
            final String path = TUIKitConstants.sharedInstance().getFILE_DOWNLOAD_DIR() + mSelfUserID + uuid;
            File fileFile = new File(path);
            if (!fileFile.exists()) {
                /**
                 * 下载文件
                 * @param path 文件的保存路径。
                 * @param cb   下载结果回调。
                 */
                v2TIMFileElem.downloadFile(path, new V2TIMDownloadCallback() {
                    //下载进度
                    @Override
                    public void onProgress(V2TIMElem.V2ProgressInfo progressInfo) {
                        final JSONObject msgJson = new JSONObject();
                        /** 文件当前大小*/
                        msgJson.put("curSize", progressInfo.getCurrentSize());
                        /** 文件总大小*/
                        msgJson.put("totalSize", progressInfo.getTotalSize());
                        /** 消息类型 */
                        //文件下载
                        msgJson.put("type", "V2TIM_ELEM_TYPE_FILE");
                        //合并公共消息字段
                        for (Map.Entry entry : shareJson.entrySet()) {
                            msgJson.put(entry.getKey().toString(), entry.getValue());
                        }
                        messageCallFunc(msgJson);
                    }

                    //下载失败
                    @Override
                    public void onError(int code, String desc) {
                        final JSONObject msgJson = new JSONObject();
                        /** 错误码*/
                        msgJson.put("code", code);
                        /** 错误信息*/
                        msgJson.put("errMsg", desc);
                        /** 消息类型 */
                        //文件下载
                        msgJson.put("type", "V2TIM_ELEM_TYPE_FILE");
                        //合并公共消息字段
                        for (Map.Entry entry : shareJson.entrySet()) {
                            msgJson.put(entry.getKey().toString(), entry.getValue());
                        }
                        messageCallFunc(msgJson);
                    }

                    //下载成功
                    @Override
                    public void onSuccess() {
                        final JSONObject msgJson = new JSONObject();
                        //文件路径
                        msgJson.put("path", path);
                        //文件uuid
                        msgJson.put("uuid", uuid);
                        //文件size
                        msgJson.put("size", fileSize);
                        /** 消息类型 */
                        //文件下载
                        msgJson.put("type", "V2TIM_ELEM_TYPE_FILE");
                        //合并公共消息字段
                        for (Map.Entry entry : shareJson.entrySet()) {
                            msgJson.put(entry.getKey().toString(), entry.getValue());
                        }
                        messageCallFunc(msgJson);
                    }
                });
            } else {
                final JSONObject msgJson = new JSONObject();
                //文件路径
                msgJson.put("path", path);
                //文件uuid
                msgJson.put("uuid", uuid);
                //文件size
                msgJson.put("size", fileSize);
                /** 消息类型 */
                //文件下载
                msgJson.put("type", "V2TIM_ELEM_TYPE_FILE");
                //合并公共消息字段
                for (Map.Entry entry : shareJson.entrySet()) {
                    msgJson.put(entry.getKey().toString(), entry.getValue());
                }
                messageCallFunc(msgJson);
            }
        }
        //第7步判断消息类型-地理位置消息
        else if (currentType == V2TIMMessage.V2TIM_ELEM_TYPE_LOCATION) {
            V2TIMLocationElem v2TIMLocationElem = msg.getLocationElem();
            String locationDescription = v2TIMLocationElem.getDesc();
            double longitude = v2TIMLocationElem.getLongitude();
            double latitude = v2TIMLocationElem.getLatitude();
            final JSONObject msgJson = new JSONObject();
            /** 位置信息的描述*/
            msgJson.put("desc", locationDescription);
            /** 位置信息的经度*/
            msgJson.put("longitude", longitude);
            /** 位置信息的纬度*/
            msgJson.put("latitude", latitude);
            /** 消息类型 */
            //地理位置消息
            msgJson.put("type", "V2TIM_ELEM_TYPE_LOCATION");
            //合并公共消息字段
            for (Map.Entry entry : shareJson.entrySet()) {
                msgJson.put(entry.getKey().toString(), entry.getValue());
            }
            messageCallFunc(msgJson);
        }
        //第8步判断消息类型-表情消息
        else if (currentType == V2TIMMessage.V2TIM_ELEM_TYPE_FACE) {
            V2TIMFaceElem v2TIMFaceElem = msg.getFaceElem();
            int index = v2TIMFaceElem.getIndex();
            byte[] faceData = v2TIMFaceElem.getData();
            // Unlike custom data, missing face data gives an empty "faceData" string, so the key
            // is always present.
            String faceDataText = "";
            if (null != faceData) {
                faceDataText = new String(faceData);
            }
            final JSONObject msgJson = new JSONObject();
            /** 表情索引*/
            msgJson.put("faceIndex", index);
            /** 自定义表情二进制数据*/
            msgJson.put("faceData", faceDataText);
            /** 消息类型 */
            //表情消息
            msgJson.put("type", "V2TIM_ELEM_TYPE_FACE");
            //合并公共消息字段
            for (Map.Entry entry : shareJson.entrySet()) {
                msgJson.put(entry.getKey().toString(), entry.getValue());
            }
            messageCallFunc(msgJson);
        }
        //第9步判断消息类型-群组消息
        else if (currentType == V2TIMMessage.V2TIM_ELEM_TYPE_GROUP_TIPS) {
            V2TIMGroupTipsElem v2TIMGroupTipsElem = msg.getGroupTipsElem();
            String groupID = v2TIMGroupTipsElem.getGroupID();
            int currentV2TIMGroupTipType = v2TIMGroupTipsElem.getType();

            V2TIMGroupMemberInfo v2TIMGroupMemberInfo = v2TIMGroupTipsElem.getOpMember();

            List<V2TIMGroupMemberInfo> groupMemberInfoList = v2TIMGroupTipsElem.getMemberList();
            List<V2TIMGroupChangeInfo> groupChangeInfoList = v2TIMGroupTipsElem.getGroupChangeInfoList();
            List<V2TIMGroupMemberChangeInfo> groupMemberChangeInfoList = v2TIMGroupTipsElem.getMemberChangeInfoList();
            // memberCount is always written, even when the member lists are empty.
            int memberCount = v2TIMGroupTipsElem.getMemberCount();

            final JSONObject msgJson = new JSONObject();
            msgJson.put("memberCount", memberCount);
            /** 消息类型 */
            //群组Tips消息
            msgJson.put("type", "V2TIM_ELEM_TYPE_GROUP_TIPS");
            //合并公共消息字段
            for (Map.Entry entry : shareJson.entrySet()) {
                msgJson.put(entry.getKey().toString(), entry.getValue());
            }

            // The operator fields are added only when an operator member is present. Each field is
            // also skipped when its own value is null.
            if (null != v2TIMGroupMemberInfo) {
                //用户id
                if (null != v2TIMGroupMemberInfo.getUserID()) {
                    msgJson.put("userId", v2TIMGroupMemberInfo.getUserID());
                }
                //用户名字
                if (null != v2TIMGroupMemberInfo.getNickName()) {
                    msgJson.put("username", v2TIMGroupMemberInfo.getNickName());
                }
                //用户备注名字
                if (null != v2TIMGroupMemberInfo.getFriendRemark()) {
                    msgJson.put("friendRemark", v2TIMGroupMemberInfo.getFriendRemark());
                }
                //群名片
                if (null != v2TIMGroupMemberInfo.getNameCard()) {
                    msgJson.put("nameCard", v2TIMGroupMemberInfo.getNameCard());
                }
                //用户头像链接地址
                if (null != v2TIMGroupMemberInfo.getFaceUrl()) {
                    msgJson.put("userAvatar", v2TIMGroupMemberInfo.getFaceUrl());
                }
            }

            // A member entry is built even when all its fields are null, so an entry can be an
            // empty object. "memberList" is added only when the source list is non-empty.
            if (null != groupMemberInfoList && groupMemberInfoList.size() > 0) {
                List<JSONObject> newArrayList = new ArrayList<JSONObject>();
                for (V2TIMGroupMemberInfo info : groupMemberInfoList) {
                    JSONObject grouphMemberJsonObject = new JSONObject();
                    //用户id
                    if (null != info.getUserID()) {
                        grouphMemberJsonObject.put("userId", info.getUserID());
                    }
                    //用户名字
                    if (null != info.getNickName()) {
                        grouphMemberJsonObject.put("userName", info.getNickName());
                    }
                    //用户备注名字
                    if (null != info.getFriendRemark()) {
                        grouphMemberJsonObject.put("friendRemark", info.getFriendRemark());
                    }
                    //群名片
                    if (null != info.getNameCard()) {
                        grouphMemberJsonObject.put("nameCard", info.getNameCard());
                    }
                    //用户头像链接地址
                    if (null != info.getFaceUrl()) {
                        grouphMemberJsonObject.put("userAvatar", info.getFaceUrl());
                    }
                    newArrayList.add(grouphMemberJsonObject);
                }
                if (newArrayList.size() > 0) {
                    msgJson.put("memberList", newArrayList);
                }
            }

            if (null != groupChangeInfoList && groupChangeInfoList.size() > 0) {
                List<JSONObject> newArrayList = new ArrayList<JSONObject>();

                for (V2TIMGroupChangeInfo info : groupChangeInfoList) {
                    JSONObject groupChangeJsonObject = new JSONObject();
                    //第一步：第一个整型代表,修改类型
                    //第二步：Key代表玩家自定义备注
                    //第三步：Vaule代表玩家用户名字
                    groupChangeJsonObject.put("changeType", info.getType());
                    if (null != info.getValue()) {
                        groupChangeJsonObject.put("userName", info.getValue());
                    }
                    if (null != info.getKey()) {
                        groupChangeJsonObject.put("friendRemark", info.getKey());
                    }
                    newArrayList.add(groupChangeJsonObject);
                }
                if (newArrayList.size() > 0) {
                    msgJson.put("groupChangeInfoList", newArrayList);
                }
            }

            if (null != groupMemberChangeInfoList && groupMemberChangeInfoList.size() > 0) {
                List<JSONObject> newArrayList = new ArrayList<JSONObject>();

                for (V2TIMGroupMemberChangeInfo info : groupMemberChangeInfoList) {
                    JSONObject groupMemberChangeJsonObject = new JSONObject();
                    if (null != info.getUserID()) {
                        groupMemberChangeJsonObject.put("userId", info.getUserID());
                    }
                    // muteTime is always written, even when userId is absent.
                    groupMemberChangeJsonObject.put("muteTime", info.getMuteTime());
                    newArrayList.add(groupMemberChangeJsonObject);
                }
                if (newArrayList.size() > 0) {
                    msgJson.put("memberChangeInfoList", newArrayList);
                }
            }


            messageCallFunc(msgJson);
        }
    }

    //消息被撤回。（在群组中监听群成员撤回消息，也会收到这个接口的回调。）
    @Override
    public void onRecvMessageRevoked(String msgId) {
        // A revoke event carries only msgId and the type "onRecvMessageRevoked". None of the
        // common message fields are included.
        final JSONObject msgRevokedJson = new JSONObject();
        //撤回的消息 id
        if (null != msgId) {
            msgRevokedJson.put("msgId", msgId);
        }
        //消息被撤回
        msgRevokedJson.put("type", "onRecvMessageRevoked");
        messageCallFunc(msgRevokedJson);
    }
}
