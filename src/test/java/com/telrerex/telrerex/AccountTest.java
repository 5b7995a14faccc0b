/*
 * Runs the account screens end to end under Robolectric, against the server reached through
 * AppTestBase's post. It covers logging in, registering, forgotten and changed passwords,
 * feedback, settings and message settings. Each test drives screens with AppTestBase's start, type
 * and click, and polls with waitFor for asynchronous answers. It then checks toasts, stored
 * preferences, the next started activity and the server's own records. The private helpers here
 * fill the login form, finish a login, and read an account id straight from the login API. A new
 * dialog is taken as the sign that a request went out, so tests compare
 * ShadowDialog.getLatestDialog before and after input that should be refused locally.
 */
package com.telrerex.telrerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.os.Looper;
import android.widget.CheckBox;

import com.baidu.android.pushservice.PushManager;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.telrerex.telrerex.activity.BMainActivity;
import com.telrerex.telrerex.activity.login.BForgetNextActivity;
import com.telrerex.telrerex.activity.login.BForgetPasswordActivity;
import com.telrerex.telrerex.activity.login.BLoginActivity;
import com.telrerex.telrerex.activity.login.BRegistActivity;
import com.telrerex.telrerex.activity.my.BAboutUsActivity;
import com.telrerex.telrerex.activity.my.BSettingMSGActivity;
import com.telrerex.telrerex.http.VolleyFactory;
import com.telrerex.telrerex.utils.SharedPreferencesUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccountTest extends AppTestBase {

    /**
     * Opens a fresh SharedPreferencesUtils on every call, so it reads what is stored at that
     * moment; an absent key reads as null, as logInFailures expects for uid.
     */
    private String pref(String key) {
        return new SharedPreferencesUtils(context()).ReadPreferences(key);
    }

    private static String id(String phone, String password) {
        // Logs in through the API with type jober, without using the screen. It takes the first
        // quoted digits after "id": in the answer, so an answer holding "id":"42" gives 42. If no
        // such id is present, the assertion fails the test.
        Matcher m = Pattern.compile("\"id\":\"(\\d+)\"").matcher(post("login/mlogin", null, "phone", phone, "password", password, "type", "jober"));
        assertTrue(m.find());
        return m.group(1);
    }

    private BLoginActivity loginScreen(String phone, String password) {
        // Leaves the button unpressed, so each test decides how the login ends.
        BLoginActivity login = start(BLoginActivity.class, new Intent());
        type(login, R.id.username_et, phone);
        type(login, R.id.password_et, password);
        return login;
    }

    /**
     * Returns the screen so that next can take the activity the click started.
     */
    private Activity clickOn(Activity screen, int id) {
        click(screen, id);
        return screen;
    }

    private void waitForToast(String text) {
        // Written as text.equals(toast()), so a null from toast() just means the toast has not
        // appeared yet, instead of throwing.
        waitFor(() -> text.equals(toast()));
    }

    private void logsIn(Activity login, String phone, String password) {
        type(login, R.id.username_et, phone);
        type(login, R.id.password_et, password);
        click(login, R.id.login_btn);
        // The screen finishes only after a successful answer, so waiting on isFinishing gives the
        // request time to complete.
        waitFor(login::isFinishing);
        // getNextStartedActivity takes the intent off the queue, so a caller cannot read that
        // intent again.
        assertEquals(BMainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    private String contactNick(String username) {
        // Both resources close when the block ends, the cursor before the database.
        try (SQLiteDatabase db = context().openOrCreateDatabase("contacts.db", Context.MODE_PRIVATE, null);
             Cursor c = db.rawQuery("select nick from contacts where username = ?", new String[]{username})) {
            return c.moveToFirst() ? c.getString(0) : null;
        } catch (RuntimeException noTableYet) {
            return null;
        }
    }

    /** Job 1: log in saves the profile, signs in to IM, saves friends, opens the main screen; remember fills the fields. */
    @Test
    public void logInSavesProfileAndFriends() {
        // Starts signed out of IM, so that isLogined below reflects this login only.
        EMChatManager.getInstance().logout(null);
        String me = id("13900000001", "test123"), friend = id("13900000002", "test123");
        // The friend asks and then this account accepts, so the two are friends before the login
        // that should save the friend list.
        post("joberMsg/friend", null, "uid", friend, "friend_id", me);
        post("joberMsg/accepted", null, "uid", me, "friend_id", friend);
        // The remember box is ticked right after the form is filled, which is what makes the
        // second screen below come up filled.
        BLoginActivity login = loginScreen("13900000001", "test123");
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        click(login, R.id.login_btn);
        waitFor(login::isFinishing);
        assertEquals(BMainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("登录成功", toast());
        assertEquals(me, pref("uid"));
        assertEquals("have", pref("have_resume"));
        assertEquals("陈晓", pref("full_name"));
        assertEquals("四川大学", pref("school"));
        assertEquals("家教", pref("job_intension"));
        assertEquals("成都", pref("resume_city"));
        assertEquals("chenxiao@mail.example", pref("email"));
        // Only the file name at the end is checked, since the text before it is not fixed by this
        // test.
        assertTrue(pref("head_picture").endsWith("/head_default.png"));
        assertTrue(DemoHXSDKHelper.getInstance().isLogined());
        // The contact row appears some time after the login screen finishes, so the test waits for
        // it before asserting the nick.
        waitFor(() -> contactNick("13900000002") != null);
        assertEquals("刘洋", contactNick("13900000002"));

        // A new login screen must read back the remembered phone, password and checkbox.
        BLoginActivity again = start(BLoginActivity.class, new Intent());
        assertEquals("13900000001", text(again, R.id.username_et));
        assertEquals("test123", text(again, R.id.password_et));
        assertTrue(((CheckBox) again.findViewById(R.id.checkbox)).isChecked());
    }

    /** Job 1: a wrong password shows the server's msg; a failed request shows the login screen's own toast. */
    @Test
    public void logInFailures() throws Exception {
        // newAccount gives a registered phone, so the wrong password reaches the server and the
        // server's refusal text is shown.
        BLoginActivity login = loginScreen(newAccount(), "wrong1");
        click(login, R.id.login_btn);
        waitForToast("密码错误");
        assertFalse(login.isFinishing());
        assertNull(pref("uid"));
        // With the right password typed, only the missing network can explain the failure toast.
        type(login, R.id.password_et, PASSWORD);
        offline(() -> {
            click(login, R.id.login_btn);
            waitForToast("登录失败，请检查用户名或密码");
        });
        assertFalse(login.isFinishing());
    }

    /** Job 2: register from the login screen: code with a countdown, account created, login opens and works. */
    @Test
    public void register() {
        // zhuce is the register link, and next gives the registration screen it opened.
        Activity regist = next(clickOn(start(BLoginActivity.class, new Intent()), R.id.zhuce));
        String phone = newPhone();
        type(regist, R.id.regist_phone, phone);
        click(regist, R.id.regist_getcode_btn);
        // Once the code has been requested, the button text turns into a countdown ending in
        // 秒后重新获取.
        waitFor(() -> text(regist, R.id.regist_getcode_btn).endsWith("秒后重新获取"));
        // smsCode gives the code issued for this phone.
        type(regist, R.id.regist_code, smsCode(phone));
        type(regist, R.id.regist_password, PASSWORD);
        click(regist, R.id.regist_regist_btn);
        waitFor(regist::isFinishing);
        assertEquals("恭喜你，注册成功", toast());
        // Registration finishes into the login screen, and logsIn then uses that screen with the
        // new account.
        logsIn(next(regist), phone, PASSWORD);
    }

    /** The code requests (loopj) fail as without a network. */
    @Implements(AsyncHttpClient.class)
    public static class NoNetwork {
        @Implementation
        protected RequestHandle post(String url, RequestParams params, ResponseHandlerInterface handler) {
            handler.sendFailureMessage(0, null, null, new java.net.ConnectException());
            return null;
        }
    }

    /** Jobs 2, 3: a failed code or register request shows the network error. */
    @Test
    @Config(shadows = NoNetwork.class, instrumentedPackages = "com.loopj.android.http")
    public void codeRequestsFailing() {
        // instrumentedPackages is required because Robolectric applies shadows only to classes it
        // instruments, and the loopj package is not part of Android.
        Activity regist = start(BRegistActivity.class, new Intent());
        Activity forget = start(BForgetPasswordActivity.class, new Intent());
        type(regist, R.id.regist_phone, newPhone());
        type(forget, R.id.bf_phone_et, newPhone());
        // Each row is {screen, button}, where 0 means the registration screen and 1 the
        // forgotten-password screen. The taps run in order: get code, register, get code, next.
        int[][] taps = {{0, R.id.regist_getcode_btn}, {0, R.id.regist_regist_btn}, {1, R.id.bf_getcode_btn}, {1, R.id.bf_next_btn}};
        for (int i = 0; i < taps.length; i++) {
            click(taps[i][0] == 0 ? regist : forget, taps[i][1]);
            // i is not effectively final, so the lambda gets a copy. Each tap adds one toast, so
            // after tap i the count should be i + 1.
            int shown = i + 1;
            waitFor(() -> ShadowToast.shownToastCount() == shown);
            assertEquals(context().getString(R.string.network_isnot_available), toast());
        }
    }

    /** Jobs 2, 3: the get-code button stays off while counting down; the countdown ends with its screen. */
    @Test
    public void codeCountdowns() {
        // A new phone is enough for registration, while the forgotten-password screen gets an
        // existing account.
        countdown(BRegistActivity.class, R.id.regist_phone, R.id.regist_getcode_btn, newPhone(), false);
        countdown(BForgetPasswordActivity.class, R.id.bf_phone_et, R.id.bf_getcode_btn, newAccount(), true);
    }

    private void countdown(Class<? extends Activity> screen, int phoneId, int buttonId, String phone, boolean toEnd) {
        // setup brings the activity to resumed, and the controller is kept so the screen can be
        // destroyed later.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, new Intent()).setup();
        Activity a = controller.get();
        type(a, phoneId, phone);
        // With toEnd true, rounds 0 and 1 both run, so one countdown runs out before a second
        // starts; with toEnd false, only round 1 runs.
        for (int round = toEnd ? 0 : 1; round < 2; round++) {
            click(a, buttonId);
            waitFor(() -> text(a, buttonId).endsWith("秒后重新获取"));
            assertFalse(a.findViewById(buttonId).isClickable());
            if (round == 0) {
                // Advances the main looper 121 seconds of fake time, which, as the checks after it
                // require, is long enough for the countdown to reset the button.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
                assertEquals("获取验证码", text(a, buttonId));
                assertTrue(a.findViewById(buttonId).isClickable());
            }
        }
        // After destroy the text is captured and five more seconds pass; an unchanged text shows
        // the countdown stopped together with its screen.
        controller.destroy();
        String shown = text(a, buttonId);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(shown, text(a, buttonId));
    }

    /** Job 2: a wrong code shows the server's msg and creates no account. */
    @Test
    public void registerWithWrongCode() {
        Activity regist = next(clickOn(start(BLoginActivity.class, new Intent()), R.id.zhuce));
        String phone = newPhone();
        type(regist, R.id.regist_phone, phone);
        click(regist, R.id.regist_getcode_btn);
        // Also waits for the issued code, because the next line compares against it.
        waitFor(() -> smsCode(phone) != null && text(regist, R.id.regist_getcode_btn).endsWith("秒后重新获取"));
        // Picks a code that surely differs from the issued one: 111111 if the issued code is
        // 000000, and 000000 otherwise.
        type(regist, R.id.regist_code, smsCode(phone).equals("000000") ? "111111" : "000000");
        type(regist, R.id.regist_password, PASSWORD);
        click(regist, R.id.regist_regist_btn);
        waitForToast("验证码错误");
        assertFalse(regist.isFinishing());
        // Logging in with the same phone proves that no account was created.
        BLoginActivity login = loginScreen(phone, PASSWORD);
        click(login, R.id.login_btn);
        waitForToast("该手机号还没有注册");
        assertFalse(login.isFinishing());
    }

    /** Job 3: forgotten password: code sent and checked, new password set, login works with it. */
    @Test
    public void forgottenPassword() {
        String phone = newAccount();
        Activity forget = next(clickOn(start(BLoginActivity.class, new Intent()), R.id.b_login_forget));
        type(forget, R.id.bf_phone_et, phone);
        click(forget, R.id.bf_getcode_btn);
        waitFor(() -> text(forget, R.id.bf_getcode_btn).endsWith("秒后重新获取"));
        type(forget, R.id.bf_code_et, smsCode(phone));
        click(forget, R.id.bf_next_btn);
        // peek leaves the intent queued, so next can still take it.
        waitFor(() -> shadowOf(forget).peekNextStartedActivity() != null);
        Activity nextStep = next(forget);
        type(nextStep, R.id.next_password_et, "fresh22");
        type(nextStep, R.id.next_password_again_et, "fresh22");
        click(nextStep, R.id.next_submit_btn);
        waitFor(() -> shadowOf(nextStep).peekNextStartedActivity() != null);
        assertEquals("修改成功", toast());
        logsIn(next(nextStep), phone, "fresh22");
    }

    /** Job 3: two new passwords that differ give a toast and nothing is sent. */
    @Test
    public void forgottenPasswordsDiffer() {
        // Starts the second step directly with a phone extra, which skips code verification.
        Activity nextStep = start(new Intent(context(), BForgetNextActivity.class).putExtra("phone", newAccount()));
        type(nextStep, R.id.next_password_et, "fresh22");
        type(nextStep, R.id.next_password_again_et, "fresh23");
        click(nextStep, R.id.next_submit_btn);
        // After settle, finding no dialog and no next screen means nothing was sent.
        settle();
        assertEquals("两次输入的密码不同", toast());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(nextStep).getNextStartedActivity());
    }

    /** Job 3: blank passwords toast unsent; a refusal shows the server's msg; a failed request toasts. */
    @Test
    public void forgottenPasswordBlankOrRefused() throws Exception {
        Activity nextStep = start(new Intent(context(), BForgetNextActivity.class).putExtra("phone", newAccount()));
        // Spaces alone count as blank.
        type(nextStep, R.id.next_password_et, "   ");
        type(nextStep, R.id.next_password_again_et, "   ");
        click(nextStep, R.id.next_submit_btn);
        settle();
        assertEquals("密码不能为空", toast());
        assertNull(ShadowDialog.getLatestDialog());
        type(nextStep, R.id.next_password_et, "fresh22");
        type(nextStep, R.id.next_password_again_et, "fresh22");
        click(nextStep, R.id.next_submit_btn);
        // This phone was never verified with a code in this test, so the server refuses with its
        // own message.
        waitForToast("请先验证手机号");
        offline(() -> {
            click(nextStep, R.id.next_submit_btn);
            waitForToast(context().getString(R.string.network_isnot_available));
        });
        assertNull(shadowOf(nextStep).getNextStartedActivity());
    }

    /** Job 1: unchecking remember forgets the password; the request queue keeps no login screen. */
    @Test
    public void logInWithoutRemember() throws Exception {
        String phone = newAccount();
        BLoginActivity login = loginScreen(phone, PASSWORD);
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        click(login, R.id.login_btn);
        waitFor(login::isFinishing);
        // Reads VolleyFactory's private context field by reflection. assertSame shows the field
        // holds context(), not the login screen, so the queue does not keep the finished screen
        // alive.
        java.lang.reflect.Field held = VolleyFactory.class.getDeclaredField("context");
        held.setAccessible(true);
        assertSame(context(), held.get(VolleyFactory.getInstance(context())));
        // This screen types nothing: the remembered phone and password are already filled in, and
        // only the checkbox changes.
        BLoginActivity again = start(BLoginActivity.class, new Intent());
        ((CheckBox) again.findViewById(R.id.checkbox)).setChecked(false);
        click(again, R.id.login_btn);
        waitFor(again::isFinishing);
        BLoginActivity third = start(BLoginActivity.class, new Intent());
        // Logging in with the box unchecked cleared both the stored password and the checkbox.
        assertEquals("", text(third, R.id.password_et));
        assertFalse(((CheckBox) third.findViewById(R.id.checkbox)).isChecked());
    }

    /** Job 22: the server changes the password; the login screen that opens logs in with the new one. */
    @Test
    public void changePassword() {
        String phone = newAccount();
        logIn(phone);
        // The change-password screen is opened by its intent action rather than by class.
        Activity change = start(new Intent("android.intent.action.reset"));
        type(change, R.id.change_password_old_password, PASSWORD);
        type(change, R.id.change_password_new_password, "fresh33");
        type(change, R.id.change_password_new_password_again, "fresh33");
        click(change, R.id.change_password_submit);
        waitFor(() -> shadowOf(change).peekNextStartedActivity() != null);
        assertEquals("密码修改成功", toast());
        logsIn(next(change), phone, "fresh33");
    }

    /** Job 22: wrong old password shows the server's msg; blank or differing fields toast unsent; a failed request toasts. */
    @Test
    public void changePasswordRefusals() throws Exception {
        logIn(newAccount());
        Activity change = start(new Intent("android.intent.action.reset"));
        type(change, R.id.change_password_old_password, "wrong1");
        type(change, R.id.change_password_new_password, "fresh33");
        type(change, R.id.change_password_new_password_again, "fresh33");
        click(change, R.id.change_password_submit);
        waitForToast("原密码错误");
        // The dialog of the last request sent; each local refusal below must leave it as the
        // latest dialog.
        Dialog lastSent = ShadowDialog.getLatestDialog();
        type(change, R.id.change_password_old_password, "  ");
        click(change, R.id.change_password_submit);
        assertEquals("旧密码不能为空", toast());
        type(change, R.id.change_password_old_password, PASSWORD);
        type(change, R.id.change_password_new_password, "  ");
        type(change, R.id.change_password_new_password_again, "  ");
        click(change, R.id.change_password_submit);
        assertEquals("新密码不能为空", toast());
        type(change, R.id.change_password_new_password, "fresh33");
        type(change, R.id.change_password_new_password_again, "fresh34");
        click(change, R.id.change_password_submit);
        assertEquals("两次输入的密码不一致", toast());
        // settle before the check gives any stray request time to show its dialog.
        settle();
        assertSame(lastSent, ShadowDialog.getLatestDialog());
        type(change, R.id.change_password_new_password_again, "fresh33");
        offline(() -> {
            click(change, R.id.change_password_submit);
            waitForToast("遇到了未知错误");
        });
        assertNull(shadowOf(change).getNextStartedActivity());
    }

    /** Job 23: feedback is stored by the server; empty feedback only toasts. */
    @Test
    public void feedback() {
        logIn(newAccount());
        Activity feedback = start(new Intent("android.intent.action.feedback"));
        // Captured before any tap, so the test can show that an empty submit sends nothing.
        Dialog lastSent = ShadowDialog.getLatestDialog();
        click(feedback, R.id.feedback_submit);
        assertEquals("输入一些类容吧", toast());
        assertSame(lastSent, ShadowDialog.getLatestDialog());
        // A fresh phone number makes the text unique, so serverLogged matches only this run's
        // entry.
        String text = "希望多一些周末兼职 " + newPhone();
        type(feedback, R.id.feedback_content, text);
        click(feedback, R.id.feedback_submit);
        waitForToast("提交成功");
        assertTrue(serverLogged("feedback uid " + pref("uid") + ": " + text));
    }

    /** Job 25: settings rows open message settings and about us, version toasts, log out signs out of IM and opens login. */
    @Test
    public void settings() {
        logIn(newAccount());
        assertTrue(DemoHXSDKHelper.getInstance().isLogined());
        Activity settings = start(new Intent("android.intent.action.setting"));
        // Each row tap must start its own screen, which is checked through the instance next
        // returns.
        assertTrue(next(clickOn(settings, R.id.setting_rl1)) instanceof BSettingMSGActivity);
        assertTrue(next(clickOn(settings, R.id.setting_rl2)) instanceof BAboutUsActivity);
        click(settings, R.id.setting_rl3);
        assertEquals("当前已经是最新版本", toast());
        click(settings, R.id.exit_login);
        assertFalse(DemoHXSDKHelper.getInstance().isLogined());
        assertTrue(settings.isFinishing());
        assertTrue(next(settings) instanceof BLoginActivity);
    }

    /** Job 26: the switches are stored; the message switch turns push on and off, vibrate and voice set the ringer mode. */
    @Test
    public void messageSettings() {
        AudioManager audio = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
        Activity screen = start(BSettingMSGActivity.class, new Intent());
        // Opening the screen has already stored isshowmsg as true.
        assertEquals("true", pref("isshowmsg"));
        // The ringer mode follows the switches touched: vibrate on gives vibrate mode, voice on
        // gives normal mode, and voice off gives silent mode.
        click(screen, R.id.checkbox_set_msg_isvibrate);
        assertEquals("true", pref("isvibrate"));
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        click(screen, R.id.checkbox_set_msg_isvoice);
        assertEquals("true", pref("isvoice"));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        click(screen, R.id.checkbox_set_msg_isvoice);
        assertEquals("false", pref("isvoice"));
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        click(screen, R.id.checkbox_set_msg_isshowmsg);
        assertEquals("false", pref("isshowmsg"));
        // PushManager reports whether push is on, so the message switch is checked against it in
        // both directions.
        assertFalse(PushManager.isPushEnabled(context()));
        click(screen, R.id.checkbox_set_msg_isshowmsg);
        assertEquals("true", pref("isshowmsg"));
        assertTrue(PushManager.isPushEnabled(context()));
    }
}
