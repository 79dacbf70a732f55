/*
 * Checks that an ExpandableTextView, once expanded by a click and with its animation run, fits
 * itself to a shorter text set afterwards. The view is built by hand instead of inflated: its text
 * and button get their ids, and onFinishInflate is called directly as inflation would call it.
 */
package com.ms.square.android.expandabletextview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The show description of a detail: collapsed to its first lines, expanded on a tap. */
@RunWith(RobolectricTestRunner.class)
public class ExpandableTextViewTest {

    @Test
    public void newTextAfterExpandingTakesItsOwnHeight() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ExpandableTextView view = new ExpandableTextView(activity, null);
        TextView text = new TextView(activity);
        text.setId(R.id.expandable_text);
        ImageButton button = new ImageButton(activity);
        button.setId(R.id.expand_collapse);
        view.addView(text);
        view.addView(button);
        view.onFinishInflate();
        activity.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setText("line\n".repeat(20).trim());
        // Idling the main looper runs the queued layout passes, so the view measures the 20-line
        // text before the click.
        shadowOf(Looper.getMainLooper()).idle();

        button.performClick();
        // The first call fixes the animation's start at time 0, so the second reads its state 1000
        // ms in. The assertion holds only if the animation has ended by then.
        view.getAnimation().getTransformation(0, new Transformation());
        view.getAnimation().getTransformation(1000, new Transformation());
        view.setText("One line");
        shadowOf(Looper.getMainLooper()).idle();

        // The parent must end at the one-line child's height. A height kept from the expanded
        // state would be larger.
        assertEquals(text.getHeight(), view.getHeight());
    }
}
