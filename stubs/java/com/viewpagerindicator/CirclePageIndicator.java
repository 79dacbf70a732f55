/*
 * Stand-in for the unserved ViewPagerIndicator library's CirclePageIndicator: a plain view in the
 * layout (the app only looks it up; nothing attaches a pager to it).
 */
package com.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws nothing, unlike the library's circles.
 */
public class CirclePageIndicator extends View {

    public CirclePageIndicator(Context context) {
        super(context);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
