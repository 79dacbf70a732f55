/*
 * Builds a logout control in code as an icon above a label, stacked vertically and centred
 * horizontally. Every constructor runs the same initView, which creates both children, sizes them
 * from dimension resources and colours the label with the primary text colour of the shared
 * palette.
 */
package com.drabelix.smartlibrary.logout;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import com.drabelix.smartlibrary.R;
import com.drabelix.smartlibrary.shared.styling.SmartStyleManager;

/**
 * Provides a utility for logout button
 */

public class LogoutButton extends LinearLayout {

    private ImageView logoutIcon;
    private TextView logoutText;

    public LogoutButton(Context context) {
        super(context);
        initView(context);
    }

    public LogoutButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LogoutButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * This four-argument super constructor exists only from API 21, which is why the annotation is
     * there.
     */
    @TargetApi(21)
    public LogoutButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context){

        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(VERTICAL);

        // Side of the square icon in pixels; for example, a 48dp dimension on a 2x density screen
        // gives 96.
        int dimension = context.getResources().getDimensionPixelSize(R.dimen.avatar_image_size);

        logoutIcon = new ImageView(context);
        logoutIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.logout_button));
        logoutIcon.setLayoutParams(new LinearLayoutCompat.LayoutParams(dimension, dimension));
        addView(logoutIcon);

        logoutText = new TextView(context);
        logoutText.setLayoutParams(new LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT
        ));
        logoutText.setText(context.getString(R.string.logout_text));
        // The text appearance is applied first, so the size and colour set after it override the
        // ones it carries.
        logoutText.setTextAppearance(context, R.style.TextAppearance_AppCompat_Body1);
        // getDimensionPixelSize already returns pixels, so the size is passed as COMPLEX_UNIT_PX
        // to avoid scaling it a second time.
        logoutText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimensionPixelSize(R.dimen.avatar_username_text_size));
        logoutText.setTextColor(
                SmartStyleManager.getInstance().getColourPalette().getTextPrimary()
        );
        addView(logoutText);
    }
}
