package com.neu.pandoctor;

/**
 * Does the host's part before the app starts: a device always sets the native library folder that
 * Fresco's SoLoader reads, and Robolectric leaves it null.
 */
public class TestPandoctorApplication extends PandoctorApplication {
    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        super.onCreate();
    }
}
