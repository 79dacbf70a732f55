/*
 * Infers soft keyboard visibility on each global layout. It compares the root view height with the
 * visible window frame plus the status and navigation bar heights, then calls the callback only
 * when that difference changes. The previous difference is the only state kept between layouts.
 */
package com.drabelix.classlibrary.helpers.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

public class KeyboardLayoutHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    private Context context;
    private KeyBoardHelperCallback callback;
    private View rootLayout;
    /**
     * Starts at 0, so a first layout with no gap fires no callback.
     */
    private int previous;

    public KeyboardLayoutHelper(Context context, View rootLayout, KeyBoardHelperCallback callback) {
        this.context = context;
        this.rootLayout = rootLayout;
        this.callback = callback;
    }

    @Override
    public void onGlobalLayout() {
        int navigationBarHeight = 0;
        // Platform dimension lookups return 0 when absent, so that bar then counts as zero height.
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            navigationBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        int statusBarHeight = 0;
        resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }

        Rect r = new Rect();
        // The context must be an Activity, or this cast throws ClassCastException.
        Window window = ((Activity) context).getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(r);

        int screenHeight = rootLayout.getRootView().getHeight();

        // Height not covered by the visible frame and the system bars
        int diff = screenHeight - (r.height() + statusBarHeight + navigationBarHeight);

        if (diff == previous) {
            // No state change
            return;
        }

        // Any positive gap counts as shown, so a gap from another cause also reports the keyboard
        // as shown.
        if (diff > 0) {
            // Keyboard shown
            callback.onShowKeyBoard();
        } else {
            // Keyboard hidden
            callback.onHideKeyBoard();
        }
        previous = diff;
    }


    public interface KeyBoardHelperCallback {
        void onHideKeyBoard();

        void onShowKeyBoard();
    }
}
