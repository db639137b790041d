package com.neu.pandoctor.settings.data;

/**
 * The newest version that aboutus/update.php offers, and where its APK is.
 */
public class UpdateInfo {
    private String version;
    private String apkPath;
    private int contentLength;

    public String getVersion() {
        return version;
    }

    public String getApkPath() {
        return apkPath;
    }

    public int getContentLength() {
        return contentLength;
    }
}
