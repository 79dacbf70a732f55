package com.drabelix.hidive;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.drabelix.hidive.splash.ui.view.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import stubs.backend.BackendServer;

/**
 * The app's start, as a user opening it: the backend stand-in runs on this machine, the app starts
 * from its Application and launcher activity, and each screen it shows is printed (its texts) and
 * saved as a screenshot under target/. Run: see the README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void openTheApp() throws Exception {
        BackendServer backend = BackendServer.start(0);
        backend.pointClientsHere();
        try {
            Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
            show(screen, "splash");
            Intent next = waitForNextScreen(screen);
            System.out.println("The splash opens " + next.getComponent().getShortClassName());
            // Building the activity with the started intent passes its extras on, as the system
            // would when it opens that screen.
            Activity opened = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            show(opened, "start");
        } finally {
            backend.stop();
        }
    }

    /**
     * Polls for up to 20 seconds, idling the main looper and then sleeping 20 ms so backend
     * answers on other threads can come in.
     */
    private static Intent waitForNextScreen(Activity screen) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        Intent next;
        // getNextStartedActivity takes the intent off the shadow's queue, so a second call would
        // not return it again.
        while ((next = shadowOf(screen).getNextStartedActivity()) == null) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("the screen opened no other screen");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return next;
    }

    /** Prints the screen's texts and saves it as target/app-<name>.png. */
    private static void show(Activity activity, String name) throws Exception {
        // Idling first runs posted work, so the printed texts and the screenshot show the settled
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName());
        printTexts(root);
        int width = 1080;
        int height = 1920;
        // An EXACTLY measure at 1080 x 1920 followed by layout gives the tree a size to draw at,
        // whatever the window had.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream fails if the target
        // directory does not exist.
        File file = new File("target/app-" + name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getPath());
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                System.out.println("  " + text.getText());
            } else if (view instanceof EditText && text.getHint() != null) {
                System.out.println("  [" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
