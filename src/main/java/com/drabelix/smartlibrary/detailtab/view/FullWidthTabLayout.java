/*
 * Tab layout that, after each measure, sets the base class's minimum tab width to the measured
 * width divided by the tab count, so tabs share the width: 1080 pixels over 3 tabs gives 360.
 */
package com.drabelix.smartlibrary.detailtab.view;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;

public class FullWidthTabLayout extends TabLayout {

    public FullWidthTabLayout(Context context) {
        super(context);
    }

    public FullWidthTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullWidthTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        try {
            int tabs = getTabCount();
            // Returns before dividing by a zero tab count.
            if (tabs == 0) {
                return;
            }

            Field field = TabLayout.class.getDeclaredField("mTabMinWidth");
            field.setAccessible(true);
            field.set(this, (int) (getMeasuredWidth() / (float) getTabCount())); // update field
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
