/*
 * Robolectric tests that drive the full-time and part-time job detail screens, the complaint and
 * applicant profile screens, and the lists of collected and applied jobs against a server seeded
 * with jobs. Most tests log in a fresh account, open a detail with "id" and "cid" extras, wait
 * until the job name is filled in, then click controls and check the views, the toasts, the
 * intents the activity asked for, and what the server returns from user endpoints. The shadow
 * activity's queue of started intents is consumed one intent per read. Some tests run their steps
 * inside offline or through, which change what the app's requests get back.
 */
package com.telrerex.telrerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.telrerex.telrerex.activity.job.BComplainActivity;
import com.telrerex.telrerex.activity.job.BFullJobDetailActivity;
import com.telrerex.telrerex.activity.job.BPartJobDetailActivity;
import com.telrerex.telrerex.activity.job.BPersonIntroduceActivity;
import com.telrerex.telrerex.utils.SharedPreferencesUtils;

import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.baidu.location.LocationClient;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class JobDetailTest extends AppTestBase {

    /**
     * Logs in a newly created account and returns the uid the app stored in preferences, so tests
     * can compare it with intent extras and server records.
     */
    private String logInNew() {
        logIn(newAccount());
        return new SharedPreferencesUtils(context()).ReadPreferences("uid");
    }

    /**
     * The name view is chosen by class: BFullJobDetailActivity uses fulljob_name and any other
     * screen uses partjob_name. Waiting for a non-empty name means the job answer has arrived, so
     * the assertions that follow see a filled page.
     */
    private Activity detail(Class<? extends Activity> screen, String id, String cid) {
        AppStart.playDevice(context());
        Activity a = start(new Intent(context(), screen).putExtra("cid", cid).putExtra("id", id));
        int name = screen == BFullJobDetailActivity.class ? R.id.fulljob_name : R.id.partjob_name;
        waitFor(() -> !text(a, name).isEmpty());
        return a;
    }

    /**
     * Pops the next started intent from the shadow's queue and fails with a message if there is
     * none. Each call consumes one intent, so every click that should start a screen is read
     * exactly once.
     */
    private Intent started(Activity a) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertTrue("a screen was asked for", intent != null);
        return intent;
    }

    private static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private AdapterView<?> list(Activity a, int id) {
        return (AdapterView<?>) a.findViewById(id);
    }

    /**
     * Builds a fresh row view from the adapter with no view to reuse, so the row shows the
     * adapter's current data even if the list was never laid out.
     */
    private View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Looks for the 確定 label on the positive button first and then on the negative one, so the
     * dialog may put it on either. Fails if neither button has it.
     */
    private void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            Button button = dialog.getButton(which);
            if (button != null && "确定".contentEquals(button.getText())) {
                button.performClick();
                return;
            }
        }
        fail("no 确定 button");
    }

    /**
     * Takes the latest dialog at each poll and waits until it is no longer showing. Callers use
     * this after a confirmed action to know that its request has been answered.
     */
    private void answered() {
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Job 13: a full-time job's fields, masked contact, route, share, go there, complain and collect. */
    @Test
    public void fullTimeDetailShowsTheJobAndItsActions() {
        // Each run uses a new account, so collections, applications and the applicant count start
        // empty for this user.
        String uid = logInNew();
        Activity a = detail(BFullJobDetailActivity.class, "1", "1");
        assertEquals("Java开发工程师", text(a, R.id.fulljob_name));
        assertEquals("高新区", text(a, R.id.fulljob_location));
        assertEquals("2024-03-01", text(a, R.id.fulljob_time));
        assertEquals("Java开发", text(a, R.id.fulljob_category));
        assertEquals("蜀云科技有限公司", text(a, R.id.fulljob_company_name));
        assertEquals("5", text(a, R.id.fulljob_acount));
        assertEquals("1-3年", text(a, R.id.fulljob_ages));
        assertEquals("本科", text(a, R.id.fulljob_education));
        assertEquals("5000-8000元/月", text(a, R.id.fulljob_salary));
        assertEquals("五险一金、包吃住、周末双休、交通补助、", text(a, R.id.fulljob_other));
        assertEquals("熟悉Java和Spring框架，有良好的团队协作精神。", text(a, R.id.fulljob_require));
        assertEquals("成都市高新区天府大道中段88号", text(a, R.id.fulljob_addr));
        assertEquals("王经理", text(a, R.id.fulljob_contact));
        // Before applying, the phone keeps its first three and last four digits around four stars
        // (13880001001 shows as 138****1001). The e-mail's part up to and including the @ becomes
        // five stars.
        assertEquals("138****1001", text(a, R.id.fulljob_phone));
        assertEquals("*****shuyun.example", text(a, R.id.fulljob_email));
        // The route is only logged under the activity's tag. Its start point is the same one the
        // part-time test expects, and its end point belongs to this job.
        waitFor(() -> ShadowLog.getLogsForTag("BFullJobDetailActivity").stream()
                .anyMatch(l -> l.msg.contains("从 (30.6415,104.0433) 乘公交到 (30.5728,104.0668)")));

        click(a, R.id.fulljob_telephone_show);
        // Calling while the number is still masked starts nothing.
        assertNull(shadowOf(a).getNextStartedActivity());

        click(a, R.id.fulljob_shared_btn);
        // Share wraps an ACTION_SEND intent in a chooser, so the send intent is read from the
        // chooser's EXTRA_INTENT. Its text ends with the job's path.
        Intent chooser = started(a);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/job/1"));

        // Go there copies the address to the clipboard, shows a toast, and then opens the map web
        // view.
        click(a, R.id.fulljob_go);
        ClipboardManager clipboard = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("成都市高新区天府大道中段88号", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("地址已复制到剪贴板，长按可粘贴", toast());
        assertEquals(BMapWebViewActivity.class, next(a).getClass());

        click(a, R.id.fulljob_complain_btn);
        // The complaint screen is given the job id, the cid and the logged-in uid.
        Intent complain = started(a);
        assertEquals(BComplainActivity.class.getName(), className(complain));
        assertEquals("1", complain.getStringExtra("id"));
        assertEquals("1", complain.getStringExtra("cid"));
        assertEquals(uid, complain.getStringExtra("uid"));

        click(a, R.id.fulljob_collect);
        waitFor(() -> "收藏成功".equals(toast()));
        // The server's collection for this uid now holds job 1.
        assertTrue(post("user/collection", null, "uid", uid).contains("\"job_id\":\"1\""));
    }

    /** Job 13: applying unmasks phone and e-mail (also on reopening), lists the user, and a second apply gets the server's msg. */
    @Test
    public void applyingShowsTheContactInFullAndTwiceGetsTheServersMsg() {
        String uid = logInNew();
        Activity a = detail(BFullJobDetailActivity.class, "2", "2");
        assertEquals("138****1002", text(a, R.id.fulljob_phone));
        assertEquals("*****jinchengjia.example", text(a, R.id.fulljob_email));
        // Applying replaces the masked phone and e-mail with the full ones without reopening the
        // page.
        click(a, R.id.fulljob_apply_btn);
        waitFor(() -> text(a, R.id.fulljob_phone).equals("13880001002"));
        assertEquals("job@jinchengjia.example", text(a, R.id.fulljob_email));
        // The fresh account is the only applicant for job 2, so the count is 1 and the heads grid
        // has one entry.
        assertEquals("已联系工作的人：(1)", text(a, R.id.fulljob_yilianxi));
        assertTrue(post("user/my_apply", null, "uid", uid).contains("\"job_id\":\"2\""));

        AdapterView<?> heads = list(a, R.id.fulljob_contacts_gv);
        assertEquals(1, heads.getAdapter().getCount());
        // Tapping a head opens the profile screen with that applicant's uid as "id".
        heads.performItemClick(row(heads, 0), 0, 0);
        Intent person = started(a);
        assertEquals(BPersonIntroduceActivity.class.getName(), className(person));
        assertEquals(uid, person.getStringExtra("id"));

        click(a, R.id.fulljob_apply_btn);
        // The second apply reaches the server, and its msg is shown as the toast.
        waitFor(() -> "您已经申请过该职位".equals(toast()));

        // Reopening shows the full contact straight away because the server remembers the
        // application. Calling then starts ACTION_CALL with a tel: URI.
        Activity again = detail(BFullJobDetailActivity.class, "2", "2");
        assertEquals("13880001002", text(again, R.id.fulljob_phone));
        assertEquals("job@jinchengjia.example", text(again, R.id.fulljob_email));
        click(again, R.id.fulljob_telephone_show);
        Intent call = started(again);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13880001002", call.getDataString());
    }

    /** Job 14: a part-time job's own fields, its route to the job's lat/lng, collect and apply. */
    @Test
    public void partTimeDetailShowsPayPerPeriodAndRoutesToTheJob() throws Exception {
        String uid = logInNew();
        Activity a = detail(BPartJobDetailActivity.class, "15", "9");
        assertEquals("初中数学家教", text(a, R.id.partjob_name));
        assertEquals("家教", text(a, R.id.partjob_category));
        assertEquals("智学教育咨询中心", text(a, R.id.partjob_compeny_name));
        assertEquals("80元/小时", text(a, R.id.partjob_salary));
        assertEquals("数学成绩优秀，有耐心。", text(a, R.id.partjob_requer));
        assertEquals("成都市武侯区科华北路7号", text(a, R.id.partjob_addr));
        assertEquals("139****2001", text(a, R.id.partjob_phone));
        assertEquals("*****zhixue.example", text(a, R.id.partjob_email));
        // The part-time screen keeps the route in its private field buffer instead of logging it,
        // so the field is read by reflection. It stays null until the route is worked out.
        java.lang.reflect.Field route = BPartJobDetailActivity.class.getDeclaredField("buffer");
        route.setAccessible(true);
        waitFor(() -> route.get(a) != null);
        // The start point is the same as on the full-time screen. The end point comes from the
        // job's own lat/lng.
        assertEquals("从 (30.6415,104.0433) 乘公交到 (30.635,104.078)", route.get(a));

        click(a, R.id.partjob_telephone_show);
        assertNull(shadowOf(a).getNextStartedActivity());

        click(a, R.id.partjob_collect);
        waitFor(() -> "收藏成功".equals(toast()));
        click(a, R.id.partjob_apply);
        waitFor(() -> text(a, R.id.partjob_phone).equals("13980002001"));
        assertEquals("tutor@zhixue.example", text(a, R.id.partjob_email));
        // Applications and collections made from this screen are stored with type part_job.
        assertTrue(post("user/my_apply", null, "uid", uid).contains("\"job_id\":\"15\",\"type\":\"part_job\""));
        assertTrue(post("user/collection", null, "uid", uid).contains("\"job_id\":\"15\",\"type\":\"part_job\""));
    }

    /** Job 14: after applying, the part-time detail lists each applicant's head once, as its count says. */
    @Test
    public void partTimeDetailListsEachApplicantOnceAfterApplying() {
        // User 2 applies first, so job 16 already shows one applicant before the fresh account
        // applies.
        post("joberPartjob/sign_up", null, "id", "16", "uid", "2", "cid", "10");
        logInNew();
        Activity a = detail(BPartJobDetailActivity.class, "16", "10");
        assertEquals("已联系工作的人：(1)", text(a, R.id.partjob_yilianxi));
        click(a, R.id.partjob_apply);
        waitFor(() -> text(a, R.id.partjob_yilianxi).equals("已联系工作的人：(2)"));
        // After applying, the grid has exactly as many heads as the count says: 2, so the earlier
        // applicant is not listed twice.
        assertEquals(2, list(a, R.id.partjob_contacts_gv).getAdapter().getCount());
    }

    /** Job 15: a complaint from the detail reaches the server with its text. */
    @Test
    public void complaintIsStoredWithItsText() {
        String uid = logInNew();
        Activity a = detail(BFullJobDetailActivity.class, "5", "1");
        click(a, R.id.fulljob_complain_btn);
        Activity complain = next(a);
        // newPhone() is appended so that the server log line checked at the end can only match
        // this complaint.
        String content = "要求先交押金 " + newPhone();
        type(complain, R.id.complain_content, content);
        click(complain, R.id.complain_submit);
        waitFor(() -> "提交成功".equals(toast()));
        // The server logs the job id, the uid and the full complaint text.
        assertTrue(serverLogged("complaint job 5 uid " + uid + ": " + content));
    }

    /** Job 16: an applicant's head opens the profile; add friend sends a request the other user then sees. */
    @Test
    public void applicantsProfileShowsAndAddFriendSendsARequest() {
        // User 1 applies to job 4 first, so the head at position 0 is user 1.
        post("joberFulljob/sign_up", null, "id", "4", "uid", "1", "cid", "4");
        String uid = logInNew();
        Activity a = detail(BFullJobDetailActivity.class, "4", "4");
        AdapterView<?> heads = list(a, R.id.fulljob_contacts_gv);
        heads.performItemClick(row(heads, 0), 0, 0);
        Activity person = next(a);
        waitFor(() -> !text(person, R.id.person_introduce_full_name).isEmpty());
        assertEquals("陈晓", text(person, R.id.person_introduce_full_name));
        assertEquals("女", text(person, R.id.person_introduce_sex));
        assertEquals("162", text(person, R.id.person_introduce_tall));
        assertEquals("认真做好每一件小事", text(person, R.id.person_introduce_sign));
        assertEquals("家教", text(person, R.id.person_introduce_intent));
        assertEquals("四川大学", text(person, R.id.person_introduce_school));
        assertEquals("英语专业，有两年家教经验。", text(person, R.id.person_introduce_introduce));

        click(person, R.id.person_introduce_addfriend);
        // Add friend asks for confirmation before the request is sent.
        confirm();
        waitFor(() -> "已发送添加好友请求".equals(toast()));
        // User 1's new friend list then holds a request from the new uid at stage 1.
        assertTrue(post("joberMsg/new_friendlist", null, "uid", "1").contains("\"friend_id\":\"" + uid + "\",\"stage\":\"1\""));
    }

    /** Job 20: my collection lists collected jobs, a tap opens the right detail, a long press deletes. */
    @Test
    public void myCollectionListsOpensAndDeletes() {
        String uid = logInNew();
        // One full-time job (2) and one part-time job (16) are collected. The list shows the
        // full-time one at row 0 and the part-time one at row 1.
        post("joberFulljob/my_like", null, "id", "2", "uid", uid, "cid", "2");
        post("joberPartjob/my_like", null, "id", "16", "uid", uid, "cid", "10");
        // The collection screen is opened by its implicit action string, not by its class.
        Activity a = start(new Intent("android.intent.action.mylike"));
        AdapterView<?> list = list(a, R.id.b_my_collection);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("家居销售代表", text(row(list, 0), R.id.listjob_jobname));
        assertEquals("3000-5000元/月", text(row(list, 0), R.id.listjob_salary));
        assertEquals("商场周末促销员", text(row(list, 1), R.id.listjob_jobname));
        assertEquals("锦江区", text(row(list, 1), R.id.listjob_joblocation));

        // Each row opens the detail screen that matches its job type, and the part-time one gets
        // its own id and cid.
        list.performItemClick(row(list, 1), 1, 1);
        Intent part = started(a);
        assertEquals(BPartJobDetailActivity.class.getName(), className(part));
        assertEquals("16", part.getStringExtra("id"));
        assertEquals("10", part.getStringExtra("cid"));
        list.performItemClick(row(list, 0), 0, 0);
        assertEquals(BFullJobDetailActivity.class.getName(), className(started(a)));

        // The long-click listener is called directly. Deleting needs the confirm step and the
        // server's answer before the list shrinks to the remaining part-time job.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0);
        confirm();
        answered();
        assertFalse(post("user/collection", null, "uid", uid).contains("\"job_id\":\"2\""));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("商场周末促销员", text(row(list, 0), R.id.listjob_jobname));
    }

    /** Job 21: my applications show the status; the detail shows the steps; cancel removes it from the list. */
    @Test
    public void myApplicationsShowStepsAndCancel() {
        String uid = logInNew();
        // Applying to job 3 on the server gives the list exactly one row for this account.
        post("joberFulljob/sign_up", null, "id", "3", "uid", uid, "cid", "3");
        Activity a = start(new Intent("android.intent.action.myapply"));
        AdapterView<?> list = list(a, R.id.my_apply_list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        View row = row(list, 0);
        assertEquals("助理会计", text(row, R.id.apply_jobname));
        assertEquals("武侯区", text(row, R.id.apply_location));
        assertEquals("简历已投递", text(row, R.id.apply_status));
        // The send time is kept so it can be compared with the first step on the detail page.
        String sent = text(row, R.id.apply_time);
        assertFalse(sent.isEmpty());

        list.performItemClick(row, 0, 0);
        // The detail is started for a result, so its intent is read from the for-result queue and
        // started by hand.
        Intent open = shadowOf(a).getNextStartedActivityForResult().intent;
        Activity detail = start(open);
        assertEquals("助理会计", text(detail, R.id.apply_detail_jobname));
        // For a freshly sent application only the first step row is shown, and it carries the same
        // time as the list.
        assertTrue(shown(detail.findViewById(R.id.b_apply_rl0)));
        assertEquals(sent, text(detail, R.id.apply_time_tv0));
        assertFalse(shown(detail.findViewById(R.id.b_apply_rl1)));
        assertFalse(shown(detail.findViewById(R.id.b_apply_rl2)));

        click(detail, R.id.apply_detail_cancel);
        confirm();
        waitFor(detail::isFinishing);
        assertEquals("取消申请成功", toast());
        // The shadow does not hand the detail's result back by itself, so it is delivered to the
        // list here. The list then reloads and is empty.
        shadowOf(a).receiveResult(open, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        answered();
        assertEquals(0, list.getAdapter().getCount());
    }

    /** Runs the action while the server's answers reach the app with the phone number given cut to 12345. */
    private void shortPhone(String phone, Runnable action) throws Exception {
        // Every request goes to the real server through BasicNetwork. The answer body is decoded
        // as UTF-8, each occurrence of the phone is replaced, and the body is re-encoded. The
        // headers are kept.
        Network server = new BasicNetwork(new HurlStack());
        through(request -> {
            NetworkResponse answer = server.performRequest(request);
            String body = new String(answer.data, StandardCharsets.UTF_8).replace(phone, "12345");
            return new NetworkResponse(body.getBytes(StandardCharsets.UTF_8), answer.headers);
        }, action);
    }

    /** Job 13/14: a short contact number is masked too, and the rest of the page is still filled in. */
    @Test
    public void shortPhoneIsMaskedAndThePageFilled() throws Exception {
        logInNew();
        shortPhone("13880001001", () -> {
            Activity a = detail(BFullJobDetailActivity.class, "1", "1");
            // The e-mail is waited for because the check is that the whole page still fills after
            // a short number has been masked.
            waitFor(() -> !text(a, R.id.fulljob_email).isEmpty());
            // The five-digit 12345 shows as its first three digits followed by four stars, with no
            // tail.
            assertEquals("123****", text(a, R.id.fulljob_phone));
            assertEquals("*****shuyun.example", text(a, R.id.fulljob_email));
            assertEquals("五险一金、包吃住、周末双休、交通补助、", text(a, R.id.fulljob_other));
        });
        shortPhone("13980002001", () -> {
            Activity a = detail(BPartJobDetailActivity.class, "15", "9");
            waitFor(() -> !text(a, R.id.partjob_email).isEmpty());
            assertEquals("123****", text(a, R.id.partjob_phone));
            assertEquals("*****zhixue.example", text(a, R.id.partjob_email));
        });
    }

    private void toastAfter(Runnable action, String message) {
        // The count is taken before the action, so an identical toast that was already showing
        // cannot end the wait.
        int before = ShadowToast.shownToastCount();
        action.run();
        waitFor(() -> ShadowToast.shownToastCount() > before && message.equals(toast()));
    }

    /** Jobs 13-16 offline: each failed request is told; share and call before the job came do nothing. */
    @Test
    public void failedRequestsAreToldAndShareWaitsForTheJob() throws Exception {
        logInNew();
        String network = context().getString(R.string.network_isnot_available);
        offline(() -> {
            for (Class<? extends Activity> screen : java.util.List.of(BFullJobDetailActivity.class, BPartJobDetailActivity.class)) {
                boolean full = screen == BFullJobDetailActivity.class;
                // One-element arrays let the lambdas passed to toastAfter hand the started
                // activity out.
                Activity[] a = new Activity[1];
                toastAfter(() -> a[0] = start(new Intent(context(), screen).putExtra("cid", "5").putExtra("id", full ? "6" : "17")), network);
                click(a[0], full ? R.id.fulljob_shared_btn : R.id.partjob_shared);
                click(a[0], full ? R.id.fulljob_telephone_show : R.id.partjob_telephone_show);
                // With no job loaded, share and call start nothing.
                assertEquals(null, shadowOf(a[0]).getNextStartedActivity());
                toastAfter(() -> click(a[0], full ? R.id.fulljob_apply_btn : R.id.partjob_apply), network);
                toastAfter(() -> click(a[0], full ? R.id.fulljob_collect : R.id.partjob_collect), network);
            }
            Activity complain = start(new Intent(context(), BComplainActivity.class).putExtra("id", "6"));
            type(complain, R.id.complain_content, "虚假招聘");
            // The complaint screen reports a failed submit with its own message, not the network
            // one.
            toastAfter(() -> click(complain, R.id.complain_submit), "提交出现问题请稍后再试");
            Activity[] person = new Activity[1];
            toastAfter(() -> person[0] = start(new Intent(context(), BPersonIntroduceActivity.class).putExtra("id", "1")), network);
            // The add friend request also fails only after the dialog is confirmed, so both steps
            // run inside the wait.
            toastAfter(() -> {
                click(person[0], R.id.person_introduce_addfriend);
                confirm();
            }, network);
        });
    }

    /** Job 13/14: applying before the first position came stops the detail's earlier location client. */
    @Test
    public void applyingStopsTheEarlierLocationClient() throws Exception {
        logInNew();
        for (Class<? extends Activity> screen : java.util.List.of(BFullJobDetailActivity.class, BPartJobDetailActivity.class)) {
            boolean full = screen == BFullJobDetailActivity.class;
            Activity a = start(new Intent(context(), screen).putExtra("cid", "5").putExtra("id", full ? "6" : "17"));
            // The screen's private mLocClient is read by reflection. The wait ends once the first
            // client exists, before any position has come.
            Field client = screen.getDeclaredField("mLocClient");
            client.setAccessible(true);
            waitFor(() -> client.get(a) != null);
            LocationClient first = (LocationClient) client.get(a);
            click(a, full ? R.id.fulljob_apply_btn : R.id.partjob_apply);
            // Applying replaces the field with a new client. The first client must be stopped and
            // the new one started.
            waitFor(() -> client.get(a) != first);
            assertFalse(first.isStarted());
            assertTrue(((LocationClient) client.get(a)).isStarted());
        }
    }
}
