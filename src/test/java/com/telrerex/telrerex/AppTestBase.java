/*
 * Base for Robolectric tests that drive the app against a server running outside the JVM. Before
 * each test, VolleyFactory's singleton is discarded, so requests start on a fresh queue. Helpers
 * start screens and act on views, and they pump the main looper between real sleeps so that
 * answers from background dispatchers get delivered. Static helpers talk to the server over HTTP
 * and read its files under target/ to register accounts, fetch SMS codes and inspect its log, so a
 * test can prepare state before touching the UI. through() swaps the queue's network for the
 * length of an action, and offline() and the failing-network tests build on it.
 */
package com.telrerex.telrerex;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.telrerex.telrerex.activity.login.BLoginActivity;
import com.telrerex.telrerex.http.VolleyFactory;
import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NoCache;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

/**
 * What the tests share: the device (AppStart), the server replacement that the README's test command
 * starts, and a user's hands (type, click, pull, wait for the answer to show).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStart.DeviceGeocoder.class)
public abstract class AppTestBase {
    /**
     * newAccount registers every account with this password and logIn types it, so the two always
     * agree.
     */
    protected static final String PASSWORD = "secret1";
    private static final Random RANDOM = new Random();

    static {
        // VolleyHTTP restarts the shared queue on every request, which interrupts a dispatcher that may
        // be reading the hosts file for a name: resolve the names once here, and the JVM keeps them.
        try {
            // Only the first line of target/hosts is read, split on whitespace. A missing or
            // unreadable file makes class initialization fail, and with it every test.
            for (String name : Files.readAllLines(Paths.get("target/hosts")).get(0).trim().split("\\s+")) {
                java.net.InetAddress.getByName(name);
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Each test is a new process: the app's request queue of an earlier test goes with it. */
    @Before
    public void newProcess() throws ReflectiveOperationException {
        // Both static fields are reached by reflection. The earlier queue is stopped first so its
        // threads no longer deliver answers into this test, and then both fields are cleared so
        // neither carries over.
        java.lang.reflect.Field instance = VolleyFactory.class.getDeclaredField("Instance");
        java.lang.reflect.Field loader = VolleyFactory.class.getDeclaredField("imageLoader");
        instance.setAccessible(true);
        loader.setAccessible(true);
        if (instance.get(null) != null) {
            ((VolleyFactory) instance.get(null)).getRequestQueue().stop();
        }
        instance.set(null, null);
        loader.set(null, null);
    }

    protected Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the main looper until the condition holds (answers from the server come back there); the
     * device's clock goes on as the time passes.
     */
    protected void waitFor(Callable<Boolean> condition) {
        // The limit is 20 s of wall-clock time, not looper time. Each round advances the main
        // looper's clock by 30 ms and runs what is due, then really sleeps 30 ms so background
        // threads can post their results.
        long end = System.currentTimeMillis() + 20000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
                if (condition.call()) {
                    return;
                }
                Thread.sleep(30);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("waited 20 s in vain");
    }

    /** Lets requests in flight come back and be shown, when there is nothing to wait for. */
    protected void settle() {
        // Fifteen rounds of 40 ms looper time plus 40 ms of real sleep, roughly 600 ms of each. It
        // is used where the expected outcome is that nothing changes, so there is no condition to
        // poll.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the activity through create to resume and makes it visible, so its views
        // are laid out and can be clicked on return.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Starts the screen that the manifest gives an intent's action or class, as Android would. */
    protected Activity start(Intent intent) {
        // With flags 0, every matching activity is listed, and the first match is started.
        List<ResolveInfo> found = context().getPackageManager().queryIntentActivities(intent, 0);
        if (found.isEmpty()) {
            fail("no screen for " + intent);
        }
        try {
            return start(Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the screen that the given one asked for last (fails when none was asked for). */
    protected Activity next(Activity from) {
        // Robolectric removes the intent from the shadow's queue, so a second call on the same
        // screen gets the following request rather than this one again.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            fail(from.getClass().getSimpleName() + " opened no screen");
        }
        return start(intent);
    }

    protected void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    protected void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    protected String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected boolean shown(View view) {
        // null counts as not shown, so a view missing from the layout fails a visibility check
        // instead of throwing.
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    protected String toast() {
        // This is the latest toast in the whole process, not only one from a given screen.
        return ShadowToast.getTextOfLatestToast();
    }

    /** A user's pull: down (refresh) or up (the next page) on a pull-to-refresh list. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void pull(PullToRefreshBase list, boolean up) {
        try {
            // The listener stored in mOnRefreshListener2 is called directly, with no touch
            // gesture; if that field is null, the call throws NullPointerException.
            java.lang.reflect.Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
            field.setAccessible(true);
            PullToRefreshBase.OnRefreshListener2 listener = (PullToRefreshBase.OnRefreshListener2) field.get(list);
            if (up) {
                listener.onPullUpToRefresh(list);
            } else {
                listener.onPullDownToRefresh(list);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the action while the network fails every request of the app. */
    protected void offline(Runnable action) throws Exception {
        // The lambda is a Network whose performRequest throws NoConnectionError every time, so
        // each request the app makes ends in its error path.
        through(request -> {
            throw new NoConnectionError();
        }, action);
    }

    /** Runs the action while the app's requests go through the given network. */
    protected void through(com.android.volley.Network network, Runnable action) throws Exception {
        // The queue uses NoCache, so no stored answer can satisfy a request without it reaching
        // the given network. The queue is not started here.
        java.lang.reflect.Field field = VolleyFactory.class.getDeclaredField("requestQueue");
        field.setAccessible(true);
        VolleyFactory factory = VolleyFactory.getInstance(context());
        Object original = field.get(factory);
        RequestQueue queue = new RequestQueue(new NoCache(), network);
        field.set(factory, queue);
        try {
            action.run();
        } finally {
            field.set(factory, original);
            queue.stop();
        }
    }

    /** A pull that waits until the list's refresh has ended. */
    protected void pullAndWait(PullToRefreshBase list, boolean up) {
        // The refreshing flag is cleared before the pull so that the wait below reflects this pull
        // rather than an earlier one.
        list.setRefreshing(false);
        pull(list, up);
        waitFor(() -> !list.isRefreshing());
    }

    /** A phone number no other test uses. */
    protected static String newPhone() {
        // The prefix "13" plus nine zero-padded random digits gives 11 digits; for example,
        // nextInt returning 42 gives 13000000042.
        return "13" + String.format("%09d", RANDOM.nextInt(1000000000));
    }

    /** The last code that the server's SMS stand-in sent to the phone (the README names its file). */
    protected static String smsCode(String phone) {
        try {
            String code = null;
            // The whole file is scanned and the last matching line is kept, so after repeated
            // sends the newest code wins, and null comes back when the phone never appears. For
            // the line "13000000042 123456", the code is what follows the phone and one space,
            // trimmed: 123456.
            for (String line : Files.readAllLines(Paths.get("target/sms-outbox.txt"), StandardCharsets.UTF_8)) {
                if (line.startsWith(phone + " ")) {
                    code = line.substring(phone.length() + 1).trim();
                }
            }
            return code;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Lines of the server's log that contain the text. */
    protected static boolean serverLogged(String text) {
        try {
            // True when the text appears anywhere in the file. It is a substring search over the
            // whole content, reread on every call.
            return new String(Files.readAllBytes(Paths.get("target/jobserver.log")), StandardCharsets.UTF_8).contains(text);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Sets up state on the server directly, as another user or an earlier session would: posts the
     * form and returns the answer's text. The session cookie is passed on when given.
     */
    protected static String post(String call, String cookie, String... fields) {
        try {
            // The URL is C.HOST followed by app.php/ and the call, so the call reg/send_code posts
            // to app.php/reg/send_code under the host.
            HttpURLConnection connection = (HttpURLConnection) new URL(com.telrerex.telrerex.app.C.HOST + "app.php/" + call).openConnection();
            connection.setDoOutput(true);
            if (cookie != null) {
                connection.setRequestProperty("Cookie", cookie);
            }
            StringBuilder form = new StringBuilder();
            // The fields must come in name, value pairs, and only the values are URL-encoded. For
            // example, ("phone", "13000000042", "type", "jober") becomes
            // phone=13000000042&type=jober.
            for (int i = 0; i < fields.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            // When the server sets a cookie, the result is the cookie's name=value pair, a
            // newline, then the body. Callers take the part before the first newline as the
            // session cookie.
            String setCookie = connection.getHeaderField("Set-Cookie");
            // An error status of 400 or above makes getInputStream throw an IOException, which
            // ends the test as an AssertionError.
            try (InputStream in = connection.getInputStream()) {
                String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                return setCookie != null ? setCookie.split(";")[0] + "\n" + body : body;
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Registers a new account on the server (code from the SMS stand-in) and returns its phone. */
    protected static String newAccount() {
        String phone = newPhone();
        // The cookie set by send_code is sent with reg_user, so both calls belong to one server
        // session.
        String cookie = post("reg/send_code", null, "phone", phone, "type", "jober").split("\n")[0];
        // The code is read from the outbox as soon as send_code has answered, so the server must
        // have written it by then.
        post("reg/reg_user", cookie, "phone", phone, "type", "jober", "code", smsCode(phone), "password", PASSWORD);
        return phone;
    }

    /** Logs in through the launcher screen as a user would; returns the intent it opened BMainActivity with. */
    protected Intent logIn(String phone) {
        BLoginActivity login = start(BLoginActivity.class, new Intent());
        type(login, R.id.username_et, phone);
        type(login, R.id.password_et, PASSWORD);
        click(login, R.id.login_btn);
        // Login counts as done when the screen finishes. A login that never finishes fails after
        // 20 s.
        waitFor(login::isFinishing);
        // The intent is returned without being started, so callers such as home() open the main
        // screen with exactly the intent the login screen built.
        return shadowOf(login).getNextStartedActivity();
    }
}
