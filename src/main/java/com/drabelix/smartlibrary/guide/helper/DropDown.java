/*
 * Builds an overlay drop-down list. A full-size holder contains a background layout, which holds a
 * ListView with a shadow image beneath it. show() attaches the holder to the given container if it
 * is not attached and scales the background open from its top edge. hide() scales it shut and
 * detaches the holder when the animation ends, unless show() ran in the meantime. Any touch the
 * list does not consume lands on the holder and closes the drop-down. The size and margin setters
 * edit the current layout-params objects in place. reDraw() rebuilds every view with fresh default
 * params, so sizes, margins, the adapter and the click listener must be set again afterwards.
 */
package com.drabelix.smartlibrary.guide.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import com.drabelix.smartlibrary.R;
import com.drabelix.smartlibrary.guide.adapter.KeyValueAdapter;
import com.drabelix.smartlibrary.shared.styling.SmartStyleManager;

public class DropDown {
    /**
     * Sizes are in pixels. A width of -1 equals MATCH_PARENT, so the list and shadow fill the
     * background's width.
     */
    private static final int DEFAULT_VIEW_HEIGHT = 440;
    private static final int DEFAULT_VIEW_WIDTH = -1;

    /**
     * The background is made this much taller than the list so the shadow fits under it. For
     * example, 440 + 10 gives 450.
     */
    private static final int DEFAULT_SHADOW_HEIGHT = 10;

    /**
     * Set by show() and cleared as soon as hide() starts, before the close animation runs. The end
     * callback reads it to tell whether the drop-down was reopened.
     */
    private boolean isDropDownOpen;

    private Context context;
    private ViewGroup viewGroup;

    private RelativeLayout dropDownHolder;

    private RelativeLayout dropDownBackground;
    private RelativeLayout.LayoutParams dropdownBackgroundLayoutParams;

    private ListView dropDown;
    private RelativeLayout.LayoutParams dropDownLayoutParams;

    private ImageView shadowView;
    private RelativeLayout.LayoutParams shadowLayoutParams;

    /**
     * Duration in milliseconds, used for both opening and closing.
     */
    private long animationSpeed = 250;

    public DropDown(Context context, ViewGroup viewGroup) {
        this.context = context;
        this.viewGroup = viewGroup;

        draw();
    }

    private void addViews() {
        dropDownHolder.addView(dropDownBackground);
        dropDownBackground.addView(dropDown);
        dropDown.setBackgroundColor(SmartStyleManager.getInstance().getColourPalette().getBackground());
        dropDownBackground.addView(shadowView);
    }

    private void draw() {
        // The order matters. Views must exist before their params are set, and drawShadow() reads
        // shadowLayoutParams, which setLayoutParams() creates.
        initViews();
        setLayoutParams();
        drawShadow();
        addViews();
    }

    private void drawShadow() {
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.guide_shadow_gradient);
        shadowView = new ImageView(context);
        shadowView.setLayoutParams(shadowLayoutParams);
        shadowView.setImageDrawable(drawable);

        // The BELOW rule depends on the list id set in setLayoutParams(). Without it, the shadow
        // would overlap the list instead of sitting under it.
        shadowLayoutParams.addRule(RelativeLayout.BELOW, R.id.dropdown_id);
    }

    private void initViews() {
        dropDownHolder = new RelativeLayout(context);
        dropDownBackground = new RelativeLayout(context);
        dropDown = new ListView(context);
    }

    private void removeViews() {
        // Undoes addViews() from the inside out and also detaches the holder from the container.
        dropDownBackground.removeView(shadowView);
        dropDownBackground.removeView(dropDown);
        dropDownHolder.removeView(dropDownBackground);
        viewGroup.removeView(dropDownHolder);
    }

    private Animation scaleView(View v, float startY, float endY) {
        // Scales only vertically, with the pivot at the view's own top edge, so the list grows and
        // shrinks downward. fillAfter keeps the final scale, so after closing it stays collapsed
        // until the next open animation.
        Animation anim = new ScaleAnimation(1f, 1f, startY, endY, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        anim.setFillAfter(true);
        anim.setDuration(animationSpeed);
        v.startAnimation(anim);
        return anim;
    }

    private void setLayoutParams() {
        // The holder fills its parent, so touches anywhere outside the list reach the holder's
        // touch listener.
        dropDownHolder.setLayoutParams(new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.MATCH_PARENT));

        // With the defaults the background is 450 px tall: 440 for the list plus 10 for the
        // shadow.
        dropdownBackgroundLayoutParams = new RelativeLayout.LayoutParams(DEFAULT_VIEW_WIDTH, DEFAULT_VIEW_HEIGHT + 10);
        dropDownLayoutParams = new RelativeLayout.LayoutParams(DEFAULT_VIEW_WIDTH, DEFAULT_VIEW_HEIGHT);
        shadowLayoutParams = new RelativeLayout.LayoutParams(DEFAULT_VIEW_WIDTH, DEFAULT_SHADOW_HEIGHT);


        dropDownBackground.setLayoutParams(dropdownBackgroundLayoutParams);

        dropDown.setLayoutParams(dropDownLayoutParams);
        dropDown.setDivider(null);
        dropDown.setId(R.id.dropdown_id);
    }

    public void hide() {
        if (isDropDownOpen) {
            isDropDownOpen = false;
            // The flag is cleared before the close animation starts, so a show() call during the
            // animation can reverse the pending removal.
            Animation anim = scaleView(dropDownBackground, 1f, 0f);
            anim.setAnimationListener(new SimpleAnimationEnd() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    // If show() ran while closing, the flag is true again and the holder stays
                    // attached.
                    if (!isDropDownOpen) {
                        viewGroup.removeView(dropDownHolder);
                    }
                }
            });
        }
    }

    public boolean isDropDownOpen() {
        return isDropDownOpen;
    }

    public void reDraw() {
        removeViews();
        initViews();
        setLayoutParams();
        drawShadow();
        addViews();
    }

    public void setAnimationSpeed(long animationSpeed) {
        this.animationSpeed = animationSpeed;
    }

    public void setHeight(int px) {
        // setHeight(300) gives a 300 px list inside a 310 px background. The change applies at the
        // next layout pass.
        dropdownBackgroundLayoutParams.height = px + DEFAULT_SHADOW_HEIGHT;
        dropDownLayoutParams.height = px;
    }

    public void setLeftMargin(int px) {
        // Margins apply only to the background, relative to the full-size holder.
        dropdownBackgroundLayoutParams.leftMargin = px;
    }

    public void setListAdapter(KeyValueAdapter adapter) {
        dropDown.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        dropDown.setOnItemClickListener(onItemClickListener);
    }

    public void setTopMargin(int px) {
        dropdownBackgroundLayoutParams.topMargin = px;
    }

    public void setWidth(int px) {
        // Only the background's width changes. The list and shadow keep width -1, so they stretch
        // to match it.
        dropdownBackgroundLayoutParams.width = px;
    }

    public void show() {
        // Taps on list items are consumed by the list first. Touches elsewhere fall through to the
        // holder, which closes the drop-down and consumes the event so views behind the overlay do
        // not get it.
        dropDownHolder.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hide();
                return true;
            }
        });

        // The holder is added only when it is not already attached.
        if (dropDownHolder.getParent() == null) {
            viewGroup.addView(dropDownHolder);
        }

        // Calling show() while already open does not animate again; it only makes sure the holder
        // is attached.
        if (!isDropDownOpen) {
            isDropDownOpen = true;
            scaleView(dropDownBackground, 0f, 1f);
        }
    }
}
