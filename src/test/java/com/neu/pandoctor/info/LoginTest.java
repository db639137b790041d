/*
 * Robolectric tests of the phone login, demo login, first-time registration and profile update
 * flows, and of the messages shown when input is wrong or the backend fails. loginBySms drives
 * LoginActivity through two clicks of the same button: the first asks BackendStub for a code, and
 * the second sends the code BackendStub recorded for that number. fill completes the profile form.
 * Results are checked in two places: the app's shared preferences, read through prefs(), and
 * BackendStub.users, which maps each phone number to a map of profile fields. Tests set
 * BackendStub.broken before they expect a failure message.
 */
package com.neu.pandoctor.info;

import static com.neu.pandoctor.Screens.follow;
import static com.neu.pandoctor.Screens.prefs;
import static com.neu.pandoctor.Screens.type;
import static com.neu.pandoctor.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.neu.pandoctor.AppTestRunner;
import com.neu.pandoctor.R;
import com.neu.pandoctor.Screens;
import com.neu.pandoctor.activity.MainActivity;
import com.neu.pandoctor.settings.InfoManageActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendStub;

@RunWith(AppTestRunner.class)
public class LoginTest {

    /** Asks for a code for the number, then types the code that the server sent. */
    private static LoginActivity loginBySms(String mobile) {
        // setup() takes the activity through create, start and resume, so its views exist before
        // they are looked up.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Button button = login.findViewById(R.id.button03);
        type(login, R.id.phone_editText, mobile);
        button.performClick();
        // The change to the login label marks the second step, in which the same field and button
        // take the code instead of the number.
        assertTrue(waitUntil(() -> button.getText().toString().equals("登 录")));
        // lastCode returns the code BackendStub recorded for this number, so the test does not
        // depend on how codes are made.
        type(login, R.id.phone_editText, BackendStub.lastCode(mobile));
        button.performClick();
        return login;
    }

    /** Fills every field of the profile screen. */
    private static void fill(InfoManageActivity info, String nickname) {
        type(info, R.id.user_nickname, nickname);
        type(info, R.id.user_name, "李四");
        type(info, R.id.user_major, "计算机");
        type(info, R.id.user_college, "信息学院");
        type(info, R.id.user_id, "20170002");
    }

    @Test
    public void knownNumberLogsInWithItsProfile() {
        // The assertions below show that BackendStub already knows this number, with user id 7 and
        // sex "0", and that login copies that profile into preferences.
        loginBySms("13912345678");
        follow(MainActivity.class);
        assertEquals("7", prefs().getString("USER_ID", ""));
        assertEquals("小熊猫", prefs().getString("USER_NICKNAME", ""));
        assertEquals("0", prefs().getString("USER_SEX", ""));
        assertEquals("13912345678", prefs().getString("USER_PHONE", ""));
    }

    @Test
    public void demoAccountLogsInAtOnce() {
        Screens.loginWithDemoAccount();
        follow(MainActivity.class);
        assertEquals("张三", prefs().getString("USER_NAME", ""));
        // The demo login is confirmed by its own toast, not by any code step.
        assertEquals("超级用户登陆成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownNumberRegisters() {
        // This number has no profile in BackendStub.users, so login leads to InfoManageActivity as
        // a registration form.
        loginBySms("19800000001");
        InfoManageActivity register = follow(InfoManageActivity.class).get();
        fill(register, "新人");
        // The stored sex is later asserted as "0", so this radio button selects that code.
        register.findViewById(R.id.radioButton2).performClick();
        register.findViewById(R.id.registerButton).performClick();
        assertTrue(waitUntil(register::isFinishing));
        // The latest dialog must be dismissed once registration has finished.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        follow(MainActivity.class);
        Map<String, String> stored = BackendStub.users.get("19800000001");
        // userID is chosen on the server side. Waiting until preferences hold the same value shows
        // that the app stores the server's id, not one of its own.
        assertTrue(waitUntil(() -> stored.get("userID").equals(prefs().getString("USER_ID", ""))));
        assertEquals("李四", stored.get("name"));
        assertEquals("0", stored.get("sex"));
        assertEquals("新人", prefs().getString("USER_NICKNAME", ""));
    }

    @Test
    public void updatingTheProfileChangesServerAndStoredOne() {
        // Seeding a profile under this number before login makes the SMS login find it, so the
        // profile screen opens in update mode.
        Map<String, String> profile = new HashMap<>();
        profile.put("userID", "70");
        profile.put("nickname", "旧昵称");
        profile.put("sex", "1");
        profile.put("major", "数学");
        profile.put("college", "理学院");
        profile.put("studentID", "20150070");
        profile.put("name", "赵六");
        BackendStub.users.put("13700000070", profile);
        loginBySms("13700000070");
        follow(MainActivity.class);
        InfoManageActivity info = Robolectric.buildActivity(InfoManageActivity.class).setup().get();
        Button update = info.findViewById(R.id.registerButton);
        // registerButton is reused. When a profile exists, it carries the update label.
        assertEquals("更新信息", update.getText().toString());
        assertEquals("旧昵称", ((android.widget.EditText) info.findViewById(R.id.user_nickname)).getText().toString());
        type(info, R.id.user_nickname, "新昵称");
        update.performClick();
        assertTrue(waitUntil(info::isFinishing));
        assertEquals("新昵称", BackendStub.users.get("13700000070").get("nickname"));
        // The userID stays "70", so the update changes the existing entry instead of creating a
        // new one.
        assertEquals("70", BackendStub.users.get("13700000070").get("userID"));
        assertEquals("新昵称", prefs().getString("USER_NICKNAME", ""));
    }

    @Test
    public void badNumberWrongCodeAndEmptyFieldAreRefused() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A five-digit number is refused as soon as the button is clicked, so the toast is checked
        // without waiting.
        type(login, R.id.phone_editText, "12345");
        login.findViewById(R.id.button03).performClick();
        assertEquals("手机号有误", ShadowToast.getTextOfLatestToast());

        LoginActivity wrongCode = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Button button = wrongCode.findViewById(R.id.button03);
        type(wrongCode, R.id.phone_editText, "15800000002");
        button.performClick();
        assertTrue(waitUntil(() -> button.getText().toString().equals("登 录")));
        // "000" is not the code that was sent, so the second click must be refused.
        type(wrongCode, R.id.phone_editText, "000");
        button.performClick();
        assertEquals("短信验证码有误", ShadowToast.getTextOfLatestToast());

        // The flag is not cleared within this test, so the form check below runs with the backend
        // still failing. It fails on missing fields before anything is sent.
        BackendStub.broken = true;
        LoginActivity unsent = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(unsent, R.id.phone_editText, "15800000003");
        unsent.findViewById(R.id.button03).performClick();
        assertTrue(waitUntil(() -> "短信验证码发送失败".equals(ShadowToast.getTextOfLatestToast())));

        InfoManageActivity register = Robolectric.buildActivity(InfoManageActivity.class).setup().get();
        type(register, R.id.user_nickname, "只有昵称");
        register.findViewById(R.id.registerButton).performClick();
        assertEquals("请将信息补充完整", ShadowToast.getTextOfLatestToast());
        assertTrue(!register.isFinishing());
    }

    @Test
    public void aFailedRegisterOrUpdateKeepsTheScreenAndTheStoredProfile() {
        // With the backend failing, nothing may be saved. USER_ID and USER_NAME must stay absent
        // from preferences.
        BackendStub.broken = true;
        InfoManageActivity register = Robolectric.buildActivity(InfoManageActivity.class).setup().get();
        fill(register, "新人");
        register.findViewById(R.id.registerButton).performClick();
        assertTrue(waitUntil(() -> "提交失败，请重试".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(register.isFinishing());
        assertFalse(prefs().contains("USER_ID"));
        assertFalse(prefs().contains("USER_NAME"));

        // These values stand in for a profile that is already stored, so the second form acts as
        // an update.
        prefs().edit().putString("USER_NAME", "赵六").putString("USER_NICKNAME", "旧昵称").commit();
        // Without this reset, the toast left by the failed registration would satisfy the wait
        // below before the update had run.
        ShadowToast.reset();
        InfoManageActivity update = Robolectric.buildActivity(InfoManageActivity.class).setup().get();
        fill(update, "新昵称");
        update.findViewById(R.id.registerButton).performClick();
        assertTrue(waitUntil(() -> "提交失败，请重试".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(update.isFinishing());
        // A failed update must leave the nickname stored before the attempt.
        assertEquals("旧昵称", prefs().getString("USER_NICKNAME", ""));
    }
}
