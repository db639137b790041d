/*
 * Tests the About screen: the version check that downloads a newer package and opens it for
 * install, the toast shown when versions match, and the phone and app-market links. aboutScreen
 * logs in with the demo account, opens the settings tab and taps its About entry.
 * BackendStub.version is static state that theSameVersionIsTold overwrites. The newest field
 * captures it and restoreServer puts it back after every test.
 */
package com.neu.pandoctor.settings;

import static com.neu.pandoctor.Screens.follow;
import static com.neu.pandoctor.Screens.nextStarted;
import static com.neu.pandoctor.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.neu.pandoctor.AppTestRunner;
import com.neu.pandoctor.R;
import com.neu.pandoctor.Screens;
import com.neu.pandoctor.activity.MainActivity;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendStub;

@RunWith(AppTestRunner.class)
public class AboutTest {
    /**
     * JUnit builds a new instance for each test, so this holds the stub's version as it stood
     * before that test.
     */
    private final String newest = BackendStub.version;

    @After
    public void restoreServer() {
        // The field is static. Without this restore, later tests in the same run would see "1.0"
        // and get the up-to-date toast instead of a download.
        BackendStub.version = newest;
    }

    private static AboutUsActivity aboutScreen() {
        Screens.loginWithDemoAccount();
        MainActivity main = follow(MainActivity.class).get();
        main.findViewById(R.id.tab_settings).performClick();
        // The settings tab fills in after the click, so the entry is looked up only once it
        // exists.
        assertTrue(waitUntil(() -> main.findViewById(R.id.text_about) != null));
        main.findViewById(R.id.text_about).performClick();
        return follow(AboutUsActivity.class).get();
    }

    @Test
    public void aNewerVersionIsDownloadedAndOpened() {
        AboutUsActivity about = aboutScreen();
        TextView version = about.findViewById(R.id.text_newversion);
        // The app reports version 1.0 and BackendStub's default version differs, so this click
        // starts a download.
        assertEquals("当前版本:1.0", version.getText().toString());
        version.performClick();
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString().equals("下载中...")));
        Intent install = nextStarted();
        File apk = new File(Environment.getExternalStorageDirectory(), "pandoctor/pandoctor.apk");
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent must point at the file the download writes to external storage.
        assertEquals(apk.getPath(), install.getData().getPath());
        // The sizes match only once the whole package from the stub server's data folder has been
        // written.
        assertTrue(waitUntil(() -> apk.length() == new File("stubs/server/data/pandoctor.apk").length()));
    }

    @Test
    public void theSameVersionIsTold() {
        BackendStub.version = "1.0";
        aboutScreen().findViewById(R.id.text_newversion).performClick();
        assertTrue(waitUntil(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void phoneDialsAndMarketOpensOrIsMissing() {
        AboutUsActivity about = aboutScreen();
        about.findViewById(R.id.text_phone).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        about.findViewById(R.id.text_market).performClick();
        assertEquals("market://details?id=com.neu.pandoctor", nextStarted().getDataString());
        // With checkActivities(true), Robolectric throws ActivityNotFoundException for an intent
        // that no activity resolves. The second market click therefore takes the app's error path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        about.findViewById(R.id.text_market).performClick();
        assertEquals("未找到应用市场", ShadowToast.getTextOfLatestToast());
    }
}
