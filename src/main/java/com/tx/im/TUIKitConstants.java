/*
 * Keeps one process-wide instance, created lazily under a lock. Each download path is rebuilt from
 * APP_DIR on every call, so reassigning APP_DIR redirects every later path. Every path ends with a
 * slash.
 */
package com.tx.im;

import android.os.Environment;

/**
 * Where received media are kept: one folder per kind under APP_DIR, which login sets.
 */
public class TUIKitConstants {

    private static TUIKitConstants instance;

    public String SD_CARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Holds the external-storage default until it is reassigned.
     */
    public String APP_DIR = SD_CARD_PATH + "/TX-Tencent";

    public static synchronized TUIKitConstants sharedInstance() {
        if (instance == null) {
            instance = new TUIKitConstants();
        }
        return instance;
    }

    public String getIMAGE_DOWNLOAD_DIR() {
        return APP_DIR + "/image/download/";
    }

    public String getRECORD_DOWNLOAD_DIR() {
        return APP_DIR + "/record/download/";
    }

    public String getVIDEO_DOWNLOAD_DIR() {
        return APP_DIR + "/video/download/";
    }

    public String getFILE_DOWNLOAD_DIR() {
        return APP_DIR + "/file/download/";
    }
}
