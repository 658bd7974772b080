package com.obbero.positiveenergy;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.obbero.positiveenergy.bean.UserInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Random;
import java.util.concurrent.Callable;

/**
 * Shared by the tests: starts the backend stand-in (stubs/server) once for the run, resets
 * the stored login, runs the main looper until the app shows an answer, and talks to the stand-in
 * directly where a test sets up an account or checks what the server now holds.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    private static final Random RANDOM = new Random();

    @BeforeClass
    public static void startBackend() throws Exception {
        if (listening()) return;
        ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-Dstub.host=" + InetAddress.getByName("api.example").getHostAddress(),
                "stubs/server/BackendServer.java");
        pb.redirectErrorStream(true).redirectOutput(new File("target/backend.log"));
        final Process server = pb.start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        for (int i = 0; i < 600 && !listening(); i++) Thread.sleep(100);
        if (!listening()) fail("the backend stand-in did not start, see target/backend.log");
    }

    private static boolean listening() {
        try (Socket s = new Socket(InetAddress.getByName("api.example"), 443)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Before
    public void logOut() {
        UserInfo.logout(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper until the condition holds, while the app's requests come back. */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) return;
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    protected static void waitForToast(final String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        return c.setup().get();
    }

    /** Starts the activity the given one asked for, as the system would. */
    protected static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !cls.getName().equals(next.getComponent().getClassName()))
            fail("expected " + cls.getSimpleName() + " to start, got " + next);
        return start(cls, next);
    }

    /** A finger drawn over a pull-to-refresh wrapper from y0 to y1. */
    protected static void pull(View wrapper, float y0, float y1) {
        long t = SystemClock.uptimeMillis();
        wrapper.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
        wrapper.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, (y0 + y1) / 2, 0));
        wrapper.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, y1, 0));
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
    }

    /** A POST to the stand-in, as the app sends it; returns the answer. */
    protected static JSONObject api(String route, String... keyValues) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i + 1 < keyValues.length; i += 2)
            body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
                    .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(
                "https://api.example/index.php?r=default/" + route).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), "UTF-8"));
        }
    }

    protected static String newPhone() {
        return "139" + String.format("%08d", RANDOM.nextInt(100000000));
    }

    /** The last code the stand-in sent to this phone: its SMS is a line of its log. */
    protected static String smsCode(String phone) throws Exception {
        String code = null;
        for (String line : Files.readAllLines(Paths.get("target/backend.log")))
            if (line.startsWith("SMS " + phone + " ")) code = line.substring(line.length() - 6);
        return code;
    }

    /** Registers a fresh account on the stand-in; returns its login answer (id, token, name...). */
    protected static JSONObject newAccount(String phone, String pwd) throws Exception {
        api("logo/getCode", "accounts", phone, "type", "1");
        String code = smsCode(phone);
        return api("logo/registered", "accounts", phone, "pwd", pwd, "code", code,
                "province", "1", "city", "101");
    }

    /** Stores the account as the app's logged-in user, as LoginActivity does. */
    protected static UserInfo logIn(JSONObject account) throws Exception {
        UserInfo user = UserInfo.instance(RuntimeEnvironment.getApplication());
        user.setId(account.getString("id"));
        user.setToken(account.getString("token"));
        user.setName(account.getString("name"));
        user.setMonery(account.getString("monery"));
        user.setVip(account.getString("vip"));
        user.setLogo(account.getString("logo"));
        UserInfo.save(RuntimeEnvironment.getApplication());
        return user;
    }
}
