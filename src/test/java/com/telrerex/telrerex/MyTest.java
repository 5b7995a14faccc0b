/*
 * Robolectric tests that drive the app's "my" tab, résumé create, edit and view screens, notices,
 * contact search, friend requests, message switches and other screens against a server reached
 * through post. The tests then check toasts, started intents, stored preferences, server records
 * and the local contacts database. Most tests seed state on the server first (newAccount,
 * giveResume, post) and only then log in and start a screen. Shared helpers find list rows by
 * their text (rows, tap, pick, choose, pickFor), gather visible text (texts), name the activity an
 * intent resolves to (screenFor) and read back server or database state (account, contact). Two
 * nested content providers supply fixed phone contacts and an empty media query.
 */
package com.telrerex.telrerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chatuidemo.db.UserDao;
import com.telrerex.telrerex.activity.msg.BAddContactActivity;
import com.telrerex.telrerex.activity.msg.BNewFriendsActivity;
import com.telrerex.telrerex.activity.my.BNotifyActivity;
import com.telrerex.telrerex.activity.my.BResumeActivity;
import com.telrerex.telrerex.activity.my.BSettingMSGActivity;
import com.telrerex.telrerex.utils.SharedPreferencesUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyTest extends AppTestBase {
    /** Job 17: the 我的 tab shows the head picture; each row opens its screen through the manifest. */
    @Test
    public void myTabRowsOpenTheirScreens() throws Exception {
        String phone = newAccount();
        Activity main = myTab(phone);
        assertTrue(shown(main.findViewById(R.id.b_my_fallself)));
        // Each entry is "viewIdName:ActivitySimpleName"; the id is looked up by name at run time,
        // and the target is compared with the activity the package manager resolves the started
        // intent to.
        String[] rows = {"my_rl1:BEditResumeActivity", "b_my_fallself:BEditResumeActivity", "my_rl2:BMyCollectionActivity",
                "my_rl3:BMyApplicationActivity", "my_rl4:BChangePasswordActivity", "my_rl5:BFeedBackActivity",
                "my_rl6:BSettingActivity", "my_notify:BNotifyActivity"};
        for (String row : rows) {
            click(main, main.getResources().getIdentifier(row.split(":")[0], "id", main.getPackageName()));
            // getNextStartedActivity removes the intent it returns, so each click is checked
            // against the intent that click started; the row string is the failure message.
            assertEquals(row, row.split(":")[1], screenFor(shadowOf(main).getNextStartedActivity()));
        }
        giveResume(phone);
        // A fresh main screen is started so the tab is built while the server holds a résumé.
        main = myTab(phone);
        assertFalse(shown(main.findViewById(R.id.b_my_fallself)));
        click(main, R.id.my_rl1);
        assertEquals("BResumeActivity", screenFor(shadowOf(main).getNextStartedActivity()));
        waitForHead(main.findViewById(R.id.b_fragment_my_header));
    }

    /** Job 18: a new résumé from the pickers and a camera head photo is stored by the server. */
    @Test
    public void createResumeWithPickersAndHeadPhoto() throws Exception {
        String phone = newAccount();
        logIn(phone);
        // The editor is reached through its implicit action, so the manifest's intent filter is
        // exercised as well.
        Activity edit = start(new Intent("android.intent.action.myresume"));
        assertTrue(shown(edit.findViewById(R.id.submit_resume)));
        fill(edit, "lin@mail.example");
        click(edit, R.id.b_my_userImage);
        // The camera choice must start an image capture intent carrying an output Uri, which the
        // next lines read.
        ShadowDialog.getLatestDialog().findViewById(R.id.a_choosephoto_camera).performClick();
        Intent camera = shadowOf(edit).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A real image is written at the output path before the result is delivered, so the
        // activity finds a file when it handles the capture.
        Files.copy(Paths.get("stubs/server/head_default.png"), Paths.get(photo.getPath()), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
        click(edit, R.id.submit_resume);
        // Both toasts must have appeared, in either order, before waitFor stops polling.
        waitFor(() -> ShadowToast.showedToast("创建成功，请重新登录应用更新简历") && ShadowToast.showedToast("头像上传成功"));
        // Advancing the main looper two seconds lets a delayed step run, after which a start of
        // the login screen must be queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("BLoginActivity", screenFor(shadowOf(edit).getNextStartedActivity()));
        // Logging in again is what fills the preferences read below.
        logIn(phone);
        SharedPreferencesUtils sp = new SharedPreferencesUtils(context());
        StringBuilder stored = new StringBuilder();
        // Values are read in this fixed order and each is followed by a space, which is why the
        // expected string ends with a space.
        for (String key : "have_resume full_name sex birthday resume_city education exprience job_intension school email".split(" ")) {
            stored.append(sp.ReadPreferences(key)).append(' ');
        }
        assertEquals("have 林晓 女 1999-05-12 成都 本科 应届毕业生 Java开发 四川大学 lin@mail.example ", stored.toString());
        // The stored value is the failure message, so a wrong path is printed.
        assertTrue(sp.ReadPreferences("head_picture"), sp.ReadPreferences("head_picture").contains("/upload/head"));
    }

    /** Job 18: a bad stored birthday (edit) or bad e-mail (create, also after a refusal): toast, nothing sent. */
    @Test
    public void resumeWithBadEmailOrBirthdayIsNotSent() throws Exception {
        String phone = newAccount();
        // Extra pairs are appended after the default form; here the birthday names a day its month
        // does not have.
        giveResume(phone, "birthday", "1999-02-30");
        logIn(phone);
        Activity edit = start(new Intent("android.intent.action.myresume"));
        type(edit, R.id.qianming_et, "新签名");
        click(edit, R.id.edit_resume);
        settle();
        assertTrue(ShadowToast.showedToast("请输入正确的生日"));
        // The sign on the server still holds the value from giveResume, so the edit was not sent.
        assertEquals("旧签名", account(phone).getString("sign"));

        phone = newAccount();
        logIn(phone);
        edit = start(new Intent("android.intent.action.myresume"));
        fill(edit, "lin@mail");
        // Each attempt is {email, name, expected toast}. The first has both a bad email and an
        // empty name, yet expects the email toast, so the email is checked first. The third
        // repeats a bad email after a refusal.
        String[][] tries = {{"lin@mail", "", "请输入正确的邮箱"}, {"lin@mail.example", "", "姓名不能为空"}, {"lin@mail", "林晓", "请输入正确的邮箱"}};
        for (String[] attempt : tries) {
            type(edit, R.id.email_et, attempt[0]);
            type(edit, R.id.name_et, attempt[1]);
            // Clearing recorded toasts makes only this attempt's toast count.
            ShadowToast.reset();
            click(edit, R.id.submit_resume);
            settle();
            assertTrue(attempt[2], ShadowToast.showedToast(attempt[2]));
            // have_resume staying "is_null" on the server shows no résumé was created.
            assertEquals(attempt[0] + " " + attempt[1], "is_null", account(phone).getString("have_resume"));
        }
    }

    /** Job 19: stored résumé fields and head shown; edit saves, the screen shows the change. */
    @Test
    public void resumeScreenShowsAndEditsStoredResume() throws Exception {
        String phone = newAccount();
        giveResume(phone);
        logIn(phone);
        ActivityController<BResumeActivity> controller = Robolectric.buildActivity(BResumeActivity.class,
                new Intent("android.intent.action.seeresume")).setup();
        Activity see = controller.get();
        // texts walks views depth first and List.toString joins them with ", ", so each label is
        // followed by its stored value.
        assertTrue(texts(see.getWindow().getDecorView(), new ArrayList<>()).toString().contains("姓名, 陈一, 性别, 男, 生日, 1999-05-12, "
                + "身高, 175, 城市, 成都, 学历, 本科, 邮箱, old@mail.example, 求职意向, 家教, 工作年限, 不限, 毕业院校, 四川大学"));
        waitForHead(see.findViewById(R.id.seeresume_head));
        click(see, R.id.resume_edit_btn);
        Activity edit = next(see);
        assertTrue(shown(edit.findViewById(R.id.edit_resume)));
        assertEquals("陈一", text(edit, R.id.name_et));
        type(edit, R.id.email_et, "new@mail.example");
        click(edit, R.id.edit_resume);
        waitFor(() -> ShadowToast.showedToast("修改成功"));
        // Cycling through pause and resume must bring the edited email onto the screen that stayed
        // open.
        controller.pause().resume();
        assertEquals("new@mail.example", text(see, R.id.seeresume_email));
        assertEquals("new@mail.example", account(phone).getString("email"));
    }

    /** Job 24: the notices list; a notice's detail page gets the show_notice URL with its id. */
    @Test
    public void notificationsListAndDetail() {
        Activity notify = start(new Intent(context(), BNotifyActivity.class));
        ListView list = notify.findViewById(R.id.b_my_notify);
        // The list fills asynchronously, so the test polls until three notices are present.
        waitFor(() -> list.getAdapter().getCount() == 3);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("谨防求职诈骗", ((TextView) row.findViewById(R.id.notify_title)).getText().toString());
        list.performItemClick(row, 1, 1);
        Activity detail = next(notify);
        // The detail's WebView must have loaded the show_notice address with id 2 for the second
        // row.
        assertEquals("http://www.jobboard.example/app.php/user/show_notice?id=2",
                shadowOf((WebView) detail.findViewById(R.id.notify_webview)).getLastLoadedUrl());
        // The same path on the server returns a page containing the title shown in the row.
        assertTrue(post("user/show_notice?id=2", null).contains("谨防求职诈骗"));
    }

    /** Job 27: the phone's contacts; people by sex, school, intention open a profile; invite share. */
    @Test
    public void addContactTabsAndInvite() throws Exception {
        // A second account with a female résumé and a different intention is seeded so the filters
        // below have a row to drop.
        giveResume(newAccount(), "full_name", "赵敏", "sex", "女", "job_intension", "促销");
        // PhoneContacts is registered under the contacts authority, so the local tab reads its
        // single row.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        new SharedPreferencesUtils(context()).WritePreferences("current_province_id", "1");
        Activity add = start(new Intent(context(), BAddContactActivity.class));
        // The local list is found by layout position: the first child of the first child of the
        // container.
        ListView local = (ListView) ((ViewGroup) ((ViewGroup) add.findViewById(R.id.b_addcontact_container)).getChildAt(0)).getChildAt(0);
        assertEquals("[张三, 13812345678]", texts(local.getAdapter().getView(0, null, local), new ArrayList<>()).toString());
        click(add, R.id.b_addcontact_with);
        // Idling the main looper lets the tab switch finish before the filter views are used.
        shadowOf(Looper.getMainLooper()).idle();
        ListView people = add.findViewById(R.id.b_withhe_friendList);
        click(add, R.id.b_withhe_sex);
        choose(add.findViewById(R.id.b_withhe_sexlist), "女");
        // Filters combine: after sex, school and then intention are chosen, each step only narrows
        // the list, as the rows that vanish show.
        waitFor(() -> rows(people).contains("王婷") && !rows(people).contains("刘洋"));
        click(add, R.id.b_withhe_school);
        choose(add.findViewById(R.id.b_withhe_schoollist), "四川大学");
        waitFor(() -> rows(people).containsAll(List.of("陈晓", "赵敏")) && !rows(people).contains("王婷"));
        click(add, R.id.b_withhe_jobintent);
        choose(add.findViewById(R.id.b_withhe_intentlist), "家教");
        waitFor(() -> rows(people).contains("陈晓") && !rows(people).contains("赵敏"));
        int i = rows(people).indexOf("陈晓");
        // The row is clicked at the index found by its name, with no view passed.
        people.performItemClick(null, i, i);
        Intent profile = shadowOf(add).getNextStartedActivity();
        // The profile intent must carry the person's id as the "id" string extra.
        assertEquals("BPersonIntroduceActivity 1", screenFor(profile) + " " + profile.getStringExtra("id"));
        click(add, R.id.invite_friend);
        // The invite wraps a SEND intent in a chooser; EXTRA_INTENT holds the inner intent whose
        // text is checked.
        Intent chooser = shadowOf(add).getNextStartedActivity(), send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER + " " + Intent.ACTION_SEND, chooser.getAction() + " " + send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("快来和我一起加入易兼职吧 http"));
    }

    /** Job 28: a request accepted: friends on the server and in UserDao. */
    @Test
    public void newFriendRequestAccepted() throws Exception {
        String me = newAccount(), other = newAccount(), myId = account(me).getString("id");
        // The request is created on the server directly: the other account asks this one.
        post("joberMsg/friend", null, "uid", account(other).getString("id"), "friend_id", myId);
        logIn(me);
        Activity friends = start(new Intent(context(), BNewFriendsActivity.class));
        ListView list = friends.findViewById(R.id.b_activity_newfriend_list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // The accept button's label after confirming is still the accept label.
        assertEquals("接受", accept(list, 0, other));
        waitFor(() -> ShadowToast.showedToast("添加好友成功"));
        assertTrue(post("joberMsg/friend_list", null, "uid", myId).contains(other));
        // The accepted friend must be on the server's friend list and saved in the local contacts
        // database.
        assertEquals(other, contact(other));
    }

    /** Job 28: a reused row shows its own stage; an accept the server refuses saves no contact. */
    @Test
    public void newFriendRowsAndRefusedAccept() throws Exception {
        String me = newAccount(), a = newAccount(), b = newAccount(), c = newAccount(), myId = account(me).getString("id");
        String aId = account(a).getString("id"), cId = account(c).getString("id");
        post("joberMsg/friend", null, "uid", aId, "friend_id", myId);
        post("joberMsg/friend", null, "uid", myId, "friend_id", account(b).getString("id"));
        post("joberMsg/friend", null, "uid", cId, "friend_id", myId);
        post("joberMsg/accepted", null, "uid", myId, "friend_id", cId);
        logIn(me);
        Activity friends = start(new Intent(context(), BNewFriendsActivity.class));
        ListView list = friends.findViewById(R.id.b_activity_newfriend_list);
        waitFor(() -> list.getAdapter().getCount() == 3);
        View row = list.getAdapter().getView(0, null, list);
        Button add = row.findViewById(R.id.b_newfriend_add);
        TextView status = row.findViewById(R.id.b_newfriend_status);
        // The view made for position 0 is passed back as convertView for positions 2 and 1, so
        // each bind must set visibility and text again rather than keep the earlier row's state.
        list.getAdapter().getView(2, row, list);
        assertEquals("false true 已添加", shown(add) + " " + shown(status) + " " + status.getText());
        list.getAdapter().getView(1, row, list);
        assertEquals("true false 待接受", shown(add) + " " + shown(status) + " " + add.getText());

        // Accepting the request on the server first makes the app's own accept one the server
        // refuses.
        post("joberMsg/accepted", null, "uid", myId, "friend_id", aId);
        // Saving an empty contact list means any row for this person later must come from the
        // refused accept.
        new UserDao(context()).saveContactList(new ArrayList<>());
        accept(list, 0, a);
        // Waiting until the latest dialog is gone means the accept request has finished.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, contact(a));
    }

    /**
     * Renders a fresh row, checks it names the expected account and that its button is visible,
     * presses it, then confirms. The confirm action sits on the negative button, so its label is
     * checked before clicking. Returns the button label read after confirming.
     */
    private String accept(ListView list, int row, String name) {
        View view = list.getAdapter().getView(row, null, list);
        assertEquals(name, ((TextView) view.findViewById(R.id.b_newfriend_name)).getText().toString());
        Button button = view.findViewById(R.id.b_newfriend_add);
        assertTrue(shown(button));
        button.performClick();
        Button confirm = ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("确定", confirm.getText().toString());
        confirm.performClick();
        return button.getText().toString();
    }

    /**
     * Reads the nick stored for a username straight from contacts.db; returns null when no row
     * matches.
     */
    private String contact(String name) {
        // Flag 0 is SQLiteDatabase.OPEN_READWRITE; try-with-resources closes the cursor and the
        // database even when an assertion reads null.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(context().getDatabasePath("contacts.db").getPath(), null, 0);
             Cursor c = db.rawQuery("select nick from contacts where username = ?", new String[]{name})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** Jobs 19, 18: no head picture stored; a gallery pick with no row; a photo that can't be cached is not uploaded. */
    @Test
    public void resumeWithoutHeadAndBadPictures() throws Exception {
        String phone = newAccount();
        logIn(phone);
        // The view screen is built and cycled through pause and resume with no head picture
        // stored; the test only needs this to finish without failing.
        Robolectric.buildActivity(BResumeActivity.class, new Intent("android.intent.action.seeresume")).setup().pause().resume();
        Activity edit = start(new Intent("android.intent.action.myresume"));
        // NoImages answers the media authority, so the gallery lookup gets a cursor with no rows.
        Robolectric.setupContentProvider(NoImages.class, "media");
        click(edit, R.id.b_my_userImage);
        ShadowDialog.getLatestDialog().findViewById(R.id.a_choosephoto_album).performClick();
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        // The error toast must show and the empty cursor must have been closed.
        assertTrue(ShadowToast.showedToast("图片路径错误") && NoImages.cursor.isClosed());
        fill(edit, "lin@mail.example");
        click(edit, R.id.b_my_userImage);
        ShadowDialog.getLatestDialog().findViewById(R.id.a_choosephoto_camera).performClick();
        Intent camera = shadowOf(edit).getNextStartedActivity();
        // No replace option here: the output file must not exist yet, or Files.copy throws.
        Files.copy(Paths.get("stubs/server/head_default.png"), Paths.get(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // A plain empty file is written at the TelreRex path under external storage, so no
        // directory can be made there.
        Files.write(Paths.get(Environment.getExternalStorageDirectory() + "/TelreRex"), new byte[0]);
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
        click(edit, R.id.submit_resume);
        waitFor(() -> ShadowToast.showedToast("创建成功，请重新登录应用更新简历"));
        settle();
        // The résumé is still created, but the photo gives the failure toast and never the success
        // toast.
        assertTrue(ShadowToast.showedToast("头像上传失败，请检查你的图片") && !ShadowToast.showedToast("头像上传成功"));
    }

    /**
     * Returns an empty cursor with the requested columns and keeps it in a static field so the
     * test can check it was closed; the other provider methods come from PhoneContacts.
     */
    public static class NoImages extends PhoneContacts {
        static MatrixCursor cursor;
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            return cursor = new MatrixCursor(columns);
        }
    }

    /** Jobs 25, 23: a message switch turns its stored setting over in one tap; feedback offline tells so. */
    @Test
    public void messageSwitchesAndFeedbackOffline() throws Exception {
        SharedPreferencesUtils sp = new SharedPreferencesUtils(context());
        // Only isvibrate is seeded; the expected line gives the value each switch must store after
        // one tap.
        sp.WritePreferences("isvibrate", "true");
        Activity set = start(new Intent(context(), BSettingMSGActivity.class));
        click(set, R.id.checkbox_set_msg_isshowmsg);
        click(set, R.id.checkbox_set_msg_isvibrate);
        click(set, R.id.checkbox_set_msg_isvoice);
        assertEquals("false false true", sp.ReadPreferences("isshowmsg") + " " + sp.ReadPreferences("isvibrate") + " " + sp.ReadPreferences("isvoice"));
        Activity feedback = start(new Intent("android.intent.action.feedback"));
        type(feedback, R.id.feedback_content, "多一些周末兼职");
        // offline wraps the submit so the request meets no network and the network-unavailable
        // toast is expected.
        offline(() -> {
            click(feedback, R.id.feedback_submit);
            waitFor(() -> ShadowToast.showedToast("网络不可用，请检查网络设置"));
        });
    }

    /** Job 29: the placeholder screens open and show their layouts. */
    @Test
    public void otherScreensShowTheirLayouts() {
        // Each entry is "subpackage.ClassName title"; the class is started by name under the
        // activity package and the title must be among its visible texts.
        String[] screens = {"quanzhi.BCityPickActivity 选择城市", "quanzhi.BFTJobDetailActivity 全职详情", "jianzhi.BPTJobDetailActivity 兼职详情",
                "jianzhi.BComplainActivity 投诉", "msg.BContactActivity 联系人", "msg.BConversationActivity 会话", "msg.BPersonDataActivity 个人资料"};
        for (String screen : screens) {
            String[] named = screen.split(" ");
            Activity shown = start(new Intent().setClassName(context(), "com.telrerex.telrerex.activity." + named[0]));
            assertTrue(screen, texts(shown.getWindow().getDecorView(), new ArrayList<>()).contains(named[1]));
        }
    }

    /**
     * Stands in for the phone's contacts provider: every query returns one name and number row.
     * MatrixCursor.addRow needs one value per column, so only two-column queries work; the write
     * methods do nothing.
     */
    public static class PhoneContacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[]{"张三", "13812345678"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    /**
     * Starts the intent returned by logIn, switches to the "my" tab and idles the main looper so
     * the tab is drawn before it is used.
     */
    private Activity myTab(String phone) {
        Activity main = start(logIn(phone));
        click(main, R.id.b_main_my);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Fills every résumé field with fixed values, with only the email varying. Plain choices go
     * through dialog lists (pick); intention and school open a separate picker screen and walk two
     * levels (pickFor).
     */
    private void fill(Activity edit, String email) {
        type(edit, R.id.name_et, "林晓");
        type(edit, R.id.height_et, "165");
        type(edit, R.id.email_et, email);
        type(edit, R.id.qianming_et, "认真");
        pick(edit, R.id.choose_sex, "女");
        click(edit, R.id.birth_tv);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based: 4 is the fifth month.
        date.updateDate(1999, 4, 12);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(edit, R.id.addr_tv);
        pick(edit, R.id.addr_choose_province, "四川");
        pick(edit, R.id.addr_choose_city, "成都");
        pick(edit, R.id.addr_choose_area, "武侯区");
        pick(edit, R.id.xueli_tv, "本科");
        pick(edit, R.id.year_tv, "应届毕业生");
        pickFor(edit, R.id.intent_tv, R.id.b_pick_intent_list, "技术", "Java开发");
        pickFor(edit, R.id.school_tv, R.id.b_pic_school_list, "四川", "四川大学");
    }

    /**
     * Clicks the field, starts the queued picker intent itself and taps each item in turn, waiting
     * until it appears. It then hands the picker's result code and intent back to the editor as if
     * the picker had returned.
     */
    private void pickFor(Activity edit, int field, int list, String... items) {
        click(edit, field);
        Intent ask = shadowOf(edit).getNextStartedActivity();
        Activity picker = start(ask);
        for (String item : items) {
            waitFor(() -> tap(picker.findViewById(list), item));
        }
        shadowOf(edit).receiveResult(ask, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * Retries until the item is tapped: each round opens the dialog and looks for the item. If the
     * list has not loaded it yet, the dialog is dismissed so the next round opens a fresh one
     * instead of stacking dialogs.
     */
    private void pick(Activity screen, int field, String item) {
        waitFor(() -> {
            click(screen, field);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (tap(dialog.getListView(), item)) {
                return true;
            }
            dialog.dismiss();
            return false;
        });
    }

    private void choose(ListView list, String item) {
        waitFor(() -> tap(list, item));
    }

    /**
     * Clicks the row whose text equals the item, passing no view; returns whether such a row was
     * found.
     */
    private static boolean tap(ListView list, String item) {
        int i = rows(list).indexOf(item);
        if (i >= 0) {
            list.performItemClick(null, i, i);
        }
        return i >= 0;
    }

    /**
     * Turns adapter items into strings: a Map item gives its "full_name" entry if present, else
     * its "name" entry, and other items give String.valueOf. A null adapter yields an empty list.
     */
    private static List<String> rows(ListView list) {
        List<String> names = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object row = adapter.getItem(i);
            names.add(String.valueOf(row instanceof Map ? ((Map<?, ?>) row).get(((Map<?, ?>) row).containsKey("full_name") ? "full_name" : "name") : row));
        }
        return names;
    }

    /**
     * Pre-order walk adding each TextView's text to the given list, which is also returned.
     */
    private static List<String> texts(View view, List<String> found) {
        if (view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    /**
     * Resolves the intent through the package manager and returns the simple class name of the
     * first match; no match makes get(0) throw.
     */
    private String screenFor(Intent intent) {
        String name = context().getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo.name;
        return name.substring(name.lastIndexOf('.') + 1);
    }

    /**
     * Polls until the image holds a bitmap exactly 96 pixels wide.
     */
    private void waitForHead(ImageView head) {
        waitFor(() -> {
            Drawable picture = head.getDrawable();
            return picture instanceof BitmapDrawable && ((BitmapDrawable) picture).getBitmap().getWidth() == 96;
        });
    }

    /**
     * Logs the account in on the server, drops anything before the first '{' and returns the
     * "data" object. A body with no '{' makes substring(-1) throw.
     */
    private static JSONObject account(String phone) throws Exception {
        String body = post("login/mlogin", null, "phone", phone, "password", PASSWORD);
        return new JSONObject(body.substring(body.indexOf('{'))).getJSONObject("data");
    }

    /**
     * Posts a full résumé for the account as name/value pairs. The given changes are appended as
     * extra pairs after the defaults, so callers pass them in the same name, value order.
     */
    private static void giveResume(String phone, String... changes) throws Exception {
        List<String> form = new ArrayList<>(List.of("status", "200", "type", "create", "uid", account(phone).getString("id"),
                "full_name", "陈一", "sex", "男", "height", "175", "birthday", "1999-05-12", "address", "四川,成都,武侯区",
                "email", "old@mail.example", "school", "四川大学", "education", "本科", "job_intension", "家教", "exprience", "不限", "sign", "旧签名"));
        form.addAll(List.of(changes));
        post("user/resume", null, form.toArray(new String[0]));
    }
}
