/*
 * Base for Robolectric UI tests. Each test gets a freshly started ShopServer on ShopServer.PORT,
 * stopped afterwards, and the helpers drive screens as a user would. xUtils answers land on the
 * main looper, so waits go through waitFor, which idles that looper and polls. The list helpers
 * turn data positions into adapter positions by adding the header count, and ask and fetch read
 * the server over HTTP to check what the app stored.
 */
package com.pridenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridenia.activity.LoginActivity;
import com.pridenia.activity.MainActivity;
import com.pridenia.activity.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/**
 * Runs the app under Robolectric, with the Application from the manifest, against a fresh stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Replaced before every test, so no test sees data that another test changed.
     */
    protected ShopServer server;

    @Before
    public void startServer() throws Exception {
        server = ShopServer.start(ShopServer.PORT);
    }

    @After
    public void stopServer() {
        // Frees the port for the next test's server.
        server.stop();
    }

    /** Idles the main looper, where xUtils delivers answers, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        // Gives up after 10 s; each round idles the looper, checks the condition, then sleeps 20
        // ms so server threads can answer.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws, so the loop ends here on timeout.
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Interruption becomes a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    protected static void waitForToast(String text) {
        // Only the latest toast is compared, so a toast with the same text that is still the
        // latest one from earlier in the test satisfies the wait at once.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Logs in as the shop owner does; the main screen then logs in again with the saved account. */
    protected static MainActivity loggedIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editText_logname)).setText("shop");
        ((EditText) login.findViewById(R.id.editText_pass)).setText("123456");
        login.findViewById(R.id.btn_longin).performClick();
        // A successful login finishes the login screen; its MainActivity intent is what started
        // reads next.
        waitFor(login::isFinishing);
        MainActivity main = started(login, MainActivity.class);
        // Waits until the shop profile saved in AccountShare has an id.
        waitFor(() -> AccountShare.getShangHuBean(RuntimeEnvironment.getApplication()).id != null);
        return main;
    }

    /** The activity that `from` started last, created and shown as Android would. */
    protected static <T extends Activity> T started(Activity from, Class<T> type) {
        // Robolectric pops this intent, so each started intent can be taken only once; if none was
        // started, getComponent below throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs create, start, postCreate, resume and visible, as a real launch would.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static void confirmDialog() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so that work posted by the button's handler runs before this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Rows of an XListView, its header and footer left out. */
    protected static int rows(ListView list) {
        // With one header and one footer, an adapter count of 12 gives 10 rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The row view for data position p, as the list shows it. */
    protected static View row(ListView list, int p) {
        list.measure(0, 0);
        // Adding the header count maps a data position to an adapter position; the row view is
        // built fresh, not taken from the screen.
        return list.getAdapter().getView(p + list.getHeaderViewsCount(), null, list);
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps "查看更多" under an XListView. */
    protected static void tapFooter(ListView list) {
        // The last adapter position is the footer, so clicking its view runs the footer's
        // load-more listener.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
    }

    /** Pulls an XListView down past its header and lets go. */
    protected static void pullDown(ListView list) {
        // All events share one timestamp.
        long t = SystemClock.uptimeMillis();
        // DOWN at y 10, then MOVEs every 50 px up to 400: the first move adds 40 / 1.8 and each
        // later move 50 / 1.8, truncated each time, leaving the header at 211 px before the UP at
        // the same y releases it.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 50; y <= 400; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    protected static void tapRow(ListView list, int p) {
        int position = p + list.getHeaderViewsCount();
        // Fires the item click listener with the adapter position, passing the same value as the
        // id.
        list.performItemClick(row(list, p), position, position);
    }

    protected static void longPressRow(ListView list, int p) {
        int position = p + list.getHeaderViewsCount();
        // Calls the long-click listener directly, so the screen must have set one.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, p), position, position);
    }

    /** What the stand-in server now stores, asked as the app asks it. */
    protected static JSONObject ask(String pathAndQuery) throws Exception {
        // Logs in afresh on each call and appends the session id taken from the login answer's msg
        // field; pathAndQuery must already contain a query string, because the session id is
        // joined with &.
        return fetch(pathAndQuery + "&sessionId=" + fetch("lf/shanghu/login?loginName=shop&password=123456").getString("msg"));
    }

    protected static JSONObject fetch(String pathAndQuery) throws Exception {
        // Reads the whole UTF-8 body and parses it as one JSON object; the stream closes on return
        // or on error.
        try (InputStream in = new URL("http://127.0.0.1:" + ShopServer.PORT + "/" + pathAndQuery).openStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
