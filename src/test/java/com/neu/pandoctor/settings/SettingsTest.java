/*
 * Tests the settings tab: the nickname and picture read from preferences, the auto-turning picture
 * banner, the entries that open other screens, and the form for asking a question. settingsTab
 * logs in with the demo account, opens the tab and waits for the banner. It returns the controller
 * so that the banner test can pause and resume the activity. askScreen fills every field of the
 * ask form except the date, leaving each test to supply or omit it.
 */
package com.neu.pandoctor.settings;

import static com.neu.pandoctor.Screens.follow;
import static com.neu.pandoctor.Screens.prefs;
import static com.neu.pandoctor.Screens.type;
import static com.neu.pandoctor.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.neu.pandoctor.AppTestRunner;
import com.neu.pandoctor.R;
import com.neu.pandoctor.Screens;
import com.neu.pandoctor.activity.MainActivity;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendStub;

@RunWith(AppTestRunner.class)
public class SettingsTest {

    private static ActivityController<MainActivity> settingsTab() {
        Screens.loginWithDemoAccount();
        ActivityController<MainActivity> main = follow(MainActivity.class);
        main.get().findViewById(R.id.tab_settings).performClick();
        assertTrue(waitUntil(() -> main.get().findViewById(R.id.convenientBanner) != null));
        return main;
    }

    private static int pictureOf(MainActivity main) {
        // Robolectric's drawable shadow records the resource the drawable was loaded from, so the
        // avatar can be compared with R.drawable ids.
        return shadowOf(((ImageView) main.findViewById(R.id.user_picture)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheStoredNicknameAndPicture() {
        MainActivity main = settingsTab().get();
        assertEquals("示例昵称", ((TextView) main.findViewById(R.id.text_login)).getText().toString());
        // The demo profile shows the boy picture.
        assertEquals(R.drawable.boy, pictureOf(main));
        prefs().edit().putString("USER_SEX", "0").putString("USER_NICKNAME", "小熊猫").commit();
        // Switching away and back, with the looper idled in between, makes the tab read
        // preferences again. The new nickname then appears.
        main.findViewById(R.id.tab_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.tab_settings).performClick();
        assertTrue(waitUntil(() -> main.findViewById(R.id.text_login) != null
                && ((TextView) main.findViewById(R.id.text_login)).getText().toString().equals("小熊猫")));
        // USER_SEX "0" selects the girl picture.
        assertEquals(R.drawable.girl, pictureOf(main));
    }

    @Test
    public void bannerTurnsWhileShownAndATapToastsItsNumber() {
        ActivityController<MainActivity> controller = settingsTab();
        ConvenientBanner<?> banner = controller.get().findViewById(R.id.convenientBanner);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        // Robolectric's main looper only runs delayed work when the test advances its clock. Each
        // 5000 ms step here moves the banner one page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(1, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(2, pager.getCurrentItem());
        // Pausing must stop the turning: after 10 seconds the page is still 2.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10000));
        assertEquals(2, pager.getCurrentItem());
        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(3, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        // After resume the banner reaches page 3, and the next turn wraps to (3 + 1) % 4 = 0.
        assertEquals(0, pager.getCurrentItem());
        pager.getChildAt(0).performClick();
        // The toast numbers pages from one, so the first page reads as 1.
        assertEquals("第1个被点击", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void entriesOpenTheirScreens() {
        MainActivity main = settingsTab().get();
        // All three entries are tapped on the same MainActivity. Each follow picks up the screen
        // that tap started.
        main.findViewById(R.id.text_about).performClick();
        follow(AboutUsActivity.class);
        main.findViewById(R.id.text_info).performClick();
        InfoManageActivity info = follow(InfoManageActivity.class).get();
        // The profile screen is filled from the demo account's stored name.
        assertEquals("张三", ((TextView) info.findViewById(R.id.user_name)).getText().toString());
        main.findViewById(R.id.text_ask).performClick();
        follow(AskActivity.class);
    }

    /** Opens the ask screen from the settings tab and fills every field but the date. */
    private static AskActivity askScreen(String question) {
        settingsTab().get().findViewById(R.id.text_ask).performClick();
        AskActivity ask = follow(AskActivity.class).get();
        type(ask, R.id.et_name, "张三");
        type(ask, R.id.et_num, "20150000");
        type(ask, R.id.et_phone, "13800000000");
        type(ask, R.id.question, question);
        return ask;
    }

    @Test
    public void askingAQuestionReachesTheServer() {
        AskActivity ask = askScreen("最近总是失眠，怎么办？");
        ask.findViewById(R.id.et_time).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from zero, so 11 is the twelfth month, which the field
        // shows as 12.
        picker.updateDate(2026, 11, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the date callback posted by the positive button, so the text field is updated
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2026-12-20", ((TextView) ask.findViewById(R.id.et_time)).getText().toString());
        ask.findViewById(R.id.btn_ask).performClick();
        assertTrue(waitUntil(ask::isFinishing));
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
        Map<String, String> question = BackendStub.questions.get(BackendStub.questions.size() - 1);
        assertEquals("最近总是失眠，怎么办？", question.get("content"));
        assertEquals("2026-12-20", question.get("date"));
        // The stored studentID is "1", not the 20150000 typed into et_num, so that field is not
        // what the server receives as studentID.
        assertEquals("1", question.get("studentID"));
    }

    @Test
    public void anEmptyFieldOrAFailedSubmissionKeepsTheQuestion() {
        AskActivity ask = askScreen("没有日期的问题");
        // The question count is taken first so the test can prove the refused submission sent
        // nothing.
        int sent = BackendStub.questions.size();
        ask.findViewById(R.id.btn_ask).performClick();
        assertEquals("请填入完整信息", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, BackendStub.questions.size());
        assertFalse(ask.isFinishing());

        ((TextView) ask.findViewById(R.id.et_time)).setText("2026-12-20");
        BackendStub.broken = true;
        ask.findViewById(R.id.btn_ask).performClick();
        assertTrue(waitUntil(() -> "提交失败，请重试".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(ask.isFinishing());
    }
}
