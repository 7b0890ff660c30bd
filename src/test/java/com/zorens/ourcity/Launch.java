/*
 * Test helpers shared by AppTest, plus one test that opens the home screen, prints its rows and
 * saves a picture of it. start adds a listener to the app's request queue that counts requests
 * queued minus finished; settle and until run the main looper in 50 ms steps until that count is
 * zero or another condition holds. rows and text flatten a list's rows into strings, and tap sends
 * a down and an up touch to a row.
 */
package com.zorens.ourcity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.Api_stub;

/**
 * The start: runs the app under Robolectric against the server stand-in, prints what the home
 * screen shows and writes target/screen.png. mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    /**
     * Requests queued but not yet finished on the counted queue; static, so it carries over
     * between start calls and tests.
     */
    private static final AtomicInteger pending = new AtomicInteger();
    /**
     * The queue the counter listens to, kept to tell whether the current queue already has the
     * listener.
     */
    private static RequestQueue counted;

    @Test
    public void run() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        System.out.println("Title: " + main.getTitle());
        for (String row : rows(main.findViewById(R.id.rv_sub_cat_home))) {
            System.out.println("  " + row);
        }
        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target folder must exist; FileOutputStream does not create folders.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/screen.png");
    }

    /** Starts the server stand-in, then the activity, and waits for its requests. */
    static <T extends Activity> T start(Class<T> type, Intent intent) throws Exception {
        Api_stub.start();
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        // The listener is added once per queue instance, so repeated starts do not count each
        // request twice.
        if (queue != counted) {
            counted = queue;
            // Reset for a new queue: counts left from an earlier queue would never return to zero.
            pending.set(0);
            queue.addRequestEventListener((request, event) -> {
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                    pending.incrementAndGet();
                } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                    pending.decrementAndGet();
                }
            });
        }
        // setup creates, starts, resumes and shows the activity, so its first requests are queued
        // before settle waits.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Runs the main looper until every request has been answered. */
    static void settle() throws InterruptedException {
        until(() -> pending.get() == 0);
    }

    static void until(BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds, each 50 ms of looper time and 50 ms of real sleep, so about 15 s of
        // wall time before failing.
        for (int i = 0; i < 300; i++) {
            // Advances the paused main looper's clock by 50 ms, running every task due by then,
            // such as posted responses.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) {
                return;
            }
            // The real sleep gives Volley's background threads time to fetch answers and post them
            // to the main looper.
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** The text of each row on screen. */
    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(text(list.getChildAt(i)));
        }
        return rows;
    }

    static String text(View view) {
        // A TextView is a leaf; other views join their children's texts depth first, and a view
        // with no text gives "".
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        List<String> texts = new ArrayList<>();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = text(((ViewGroup) view).getChildAt(i));
            // Skipping empty texts keeps separators from doubling: title, blank, address gives
            // "title | address".
            if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        return String.join(" | ", texts);
    }

    /** A finger's tap on a row. */
    static void tap(RecyclerView list, int position) throws InterruptedException {
        // The row must be laid out on screen; otherwise findViewByPosition gives null.
        View row = list.getLayoutManager().findViewByPosition(position);
        // The row's centre in the list's coordinates, since getLeft and getTop are relative to the
        // list.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down, well under the long-press timeout, so a
        // GestureDetector sees a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }
}
