package com.drabelix.hidive;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabelix.hidive.splash.ui.view.SplashActivity;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/**
 * Drives the app as a user does in the screen tests: opens the launcher, follows the screens it
 * starts, waits for the backend stand-in's answers and finds what a screen shows.
 */
public final class Screens {

    /** When the app last took a backend answer on its main thread (System.nanoTime). */
    private static volatile long lastAnswer;

    private Screens() {
    }

    /**
     * Starts the backend stand-in before the app's Application is created (its clients read the
     * URL settings then), and has Retrofit hand the backend's answers to the main thread, as it
     * does on a device (on the JVM it finds no Android platform and answers on OkHttp's threads).
     */
    public static BackendServer startBackend() throws Exception {
        BackendServer backend = BackendServer.start(0);
        backend.pointClientsHere();
        // Each answer is posted to the main looper and its time stamped for waitForQuietBackend.
        setCallbackExecutor(answer -> new Handler(Looper.getMainLooper()).post(() -> {
            lastAnswer = System.nanoTime();
            answer.run();
        }));
        return backend;
    }

    public static void stopBackend(BackendServer backend) throws Exception {
        backend.stop();
        // Cleared so the next test starts without these URL settings or the executor.
        System.clearProperty(BackendServer.CMS_URL_PROPERTY);
        System.clearProperty(BackendServer.KALTURA_URL_PROPERTY);
        setCallbackExecutor(null);
    }

    /** Retrofit's default callback executor (a static final field of its Platform class). */
    private static void setCallbackExecutor(Executor executor) throws Exception {
        // The field is static final, so Field.set cannot write it; Unsafe writes it at its static
        // offset, volatile so every thread sees the new executor.
        Field field = Class.forName("retrofit2.Platform").getDeclaredField("callbackExecutor");
        Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        sun.misc.Unsafe unsafe = (sun.misc.Unsafe) unsafeField.get(null);
        unsafe.putObjectVolatile(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), executor);
    }

    /** Runs the main looper until the condition holds (the backend answers on other threads). */
    public static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            // idleFor moves the looper clock by 20 ms so posted answers and timers run; the sleep
            // gives OkHttp's threads time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /**
     * Waits until no backend answer has arrived for a second: a screen that asks again on resume
     * rebinds its list with each answer, and the app skips a tap on a row being rebound.
     */
    public static void waitForQuietBackend() throws InterruptedException {
        // 1_000_000_000 ns is one second without an answer.
        waitUntil("the backend's answers to stop", () -> System.nanoTime() - lastAnswer > 1_000_000_000L);
    }

    /** Waits for the screen to start another one and returns its intent. */
    public static Intent nextScreen(Activity screen) throws InterruptedException {
        Intent[] next = new Intent[1];
        // The array holds the intent because getNextStartedActivity removes it from the queue; it
        // is kept on the first non-null call.
        waitUntil("a screen from " + screen.getClass().getSimpleName(),
                () -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Opens the started screen as the system would. */
    public static <T extends Activity> T open(Intent intent, Class<T> type) {
        assertNotNull(intent);
        // Fails with both class names when another screen was started.
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            fail("opened " + intent.getComponent().getClassName() + ", not " + type.getName());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the app from its launcher and returns the screen the splash opens. */
    public static <T extends Activity> T openApp(Class<T> type) throws InterruptedException {
        return open(nextScreen(Robolectric.buildActivity(SplashActivity.class).setup().get()), type);
    }

    /** The first shown view with this text, or null. */
    public static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Only a whole, exact text matches, and only in a visible view whose parents are visible
        // too.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown texts under the view, for failure messages. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.append('[').append(((TextView) view).getText()).append(']');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.append(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out.toString();
    }

    /** The row of a list that holds the view. */
    public static View row(View view) {
        View item = view;
        // The view must sit inside a RecyclerView; the climb stops at the child directly under it.
        while (!(item.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            item = (View) item.getParent();
        }
        return item;
    }

    /**
     * Taps the view as a finger does: a touch at its centre goes to its window, and so to whatever a
     * user sees there. The view must be shown, at a size above zero, with its centre on the screen.
     */
    public static void tap(View view) {
        assertTrue("not shown: " + view, view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        // The touch goes to the root so hit-testing picks the view a user would touch at that
        // point, which need not be this one.
        View window = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        assertTrue("off the screen at " + x + "," + y + ": " + view,
                x >= 0 && y >= 0 && x < window.getWidth() && y < window.getHeight());
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Up 50 ms after down at the same point makes a tap, not a drag or a long press.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // 400 ms of looper time lets the click and the work it posts run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    public static View withText(Activity screen, String text) {
        return withText(screen.getWindow().getDecorView(), text);
    }

    /** A private field of a screen, a view model or the backend stand-in. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        try {
            // Only fields declared on the object's own class are found, not those of its
            // superclasses.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
