/*
 * Creates the image, record, video and file download folders under the shared TUIKitConstants
 * APP_DIR. mkdirs leaves folders that already exist as they are.
 */
package com.tx.im;

import java.io.File;

public class FileUtil {

    /**
     * Makes the download folders under the current APP_DIR.
     */
    public static void initPath() {
        TUIKitConstants constants = TUIKitConstants.sharedInstance();
        String[] dirs = {constants.getIMAGE_DOWNLOAD_DIR(), constants.getRECORD_DOWNLOAD_DIR(),
                constants.getVIDEO_DOWNLOAD_DIR(), constants.getFILE_DOWNLOAD_DIR()};
        for (String dir : dirs) {
            new File(dir).mkdirs();
        }
    }
}
