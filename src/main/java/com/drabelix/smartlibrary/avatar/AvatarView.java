/*
 * Shows one avatar as a coloured circle of initials, or as a default image when no name is set,
 * with a username label below, by inflating a layout resource into a vertical LinearLayout.
 * Colours come from the SmartStyleManager palette, and sizes and text colours come from resources;
 * XML attributes can override most of them, and all are read once in initView. Most setters store
 * their value and then call reloadModel. reloadModel reapplies every visual property from the
 * fields, so the fields are the state and the child views are refreshed from them.
 */
package com.drabelix.smartlibrary.avatar;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.drabelix.smartlibrary.R;
import com.drabelix.smartlibrary.shared.styling.SmartStyleManager;

public class AvatarView extends LinearLayout {

    /**
     * These are found once, after inflation. reloadModel uses all four without null checks, so the
     * inflated layout has to contain each of these ids.
     */
    private RelativeLayout wrapperView;
    private TextView       initialsView;
    private TextView       usernameView;
    private ImageView      defaultAvatarImageView;

    private String initials;
    private String name;
    private boolean active;
    /**
     * Fill colours for the oval behind the initials; the active flag chooses between them.
     */
    private int     activeColor;
    private int     inactiveColor;
    /**
     * Size in pixels, used as both the width and the height of the wrapper, which keeps the circle
     * square.
     */
    private int     avatarSize;
    private boolean nameCentered;
    private Drawable defaultImage;
    private int      initialsTextColor;
    private int      nameTextColor;
    private int      initialsTextSize;
    private int      usernameTextSize;
    /**
     * Zero or less means the label wraps its content instead of using a fixed height.
     */
    private int      usernameHeight;


    public AvatarView(Context context) {
        super(context);
        initView(context, null);
    }


    public AvatarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }


    public AvatarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AvatarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }


    private void initView(Context context, AttributeSet attrs) {
        // Inflating with this view as the root attaches the layout's views as children, so the
        // findViewById calls below can find them.
        inflate(context, R.layout.avatar_view, this);
        setOrientation(VERTICAL);

        this.wrapperView = findViewById(R.id.avatar_wrapper);
        this.initialsView = findViewById(R.id.avatar_initials);
        this.defaultAvatarImageView = findViewById(R.id.avatar_default_image);
        this.usernameView = findViewById(R.id.username);

        TypedArray themedAttributes = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.AvatarView,
                0, 0);
        try {
            // The palette's tertiary colour is the default and the activeColor attribute overrides
            // it. The same pattern, a resource or palette default first and then the attribute
            // with that default as fallback, is repeated for each property below.
            this.activeColor = SmartStyleManager.getInstance().getColourPalette().getTertiary();
            activeColor = themedAttributes.getColor(R.styleable.AvatarView_activeColor,
                    activeColor);

            // There is no inactive colour attribute, so the palette colour is kept.
            inactiveColor = SmartStyleManager.getInstance().getColourPalette().getSecondary();

            // Loaded from the drawable resource; getDefaultImage returns it.
            this.defaultImage = ContextCompat.getDrawable(context, R.drawable.avatar_default);

            // Both strings are null when the attribute is absent, and reloadModel treats a null
            // name as "show the default image".
            this.initials = themedAttributes.getString(R.styleable.AvatarView_initials);

            this.name = themedAttributes.getString(R.styleable.AvatarView_name);

            this.active = themedAttributes.getBoolean(R.styleable.AvatarView_active, false);

            // The name is centred unless the attribute turns this off.
            this.nameCentered = themedAttributes.getBoolean(R.styleable.AvatarView_name_centered,
                    true);

            this.avatarSize = context.getResources().getDimensionPixelSize(R.dimen.avatar_image_size);
            this.avatarSize = themedAttributes.getDimensionPixelSize(
                    R.styleable.AvatarView_avatarSize,
                    avatarSize);

            this.initialsTextColor = context.getResources().getColor(R.color.white);
            this.initialsTextColor = themedAttributes.getColor(
                    R.styleable.AvatarView_initialsTextColor,
                    initialsTextColor);

            this.nameTextColor = context.getResources().getColor(R.color.white_87);
            this.nameTextColor = themedAttributes.getColor(R.styleable.AvatarView_nameTextColor,
                    nameTextColor);

            this.initialsTextSize = context.getResources().getDimensionPixelSize(R.dimen
                    .avatar_initials_text_size);
            this.initialsTextSize = themedAttributes.getDimensionPixelSize(
                    R.styleable.AvatarView_initialsTextSize,
                    initialsTextSize);

            this.usernameTextSize = context.getResources().getDimensionPixelSize(R.dimen
                    .avatar_username_text_size);
            this.usernameTextSize = themedAttributes.getDimensionPixelSize(
                    R.styleable.AvatarView_nameTextSize,
                    usernameTextSize);

            this.usernameHeight = context.getResources().getDimensionPixelSize(R.dimen
                    .avatar_name_height);
            this.usernameHeight = themedAttributes.getDimensionPixelSize(
                    R.styleable.AvatarView_nameHeight,
                    usernameHeight);
        } finally {
            themedAttributes.recycle();
        }

        // Applies the values read above once, so an avatar declared in XML is drawn correctly
        // without any setter calls.
        reloadModel();
    }


    private void reloadModel() {
        // No name == no initials -> show default image
        if (name == null) {
            // With no name, the initials are hidden, the default image is shown and the label is
            // cleared. An empty-string name still counts as set and takes the initials branch.
            initialsView.setVisibility(GONE);
            defaultAvatarImageView.setVisibility(VISIBLE);
            usernameView.setText("");
        }
        // Name defined -> show initials
        else {
            // Set initials color and text
            GradientDrawable drawable = new GradientDrawable();
            // A new oval drawable is built on every reload, so a changed colour or active flag
            // takes effect immediately.
            int color = active ? activeColor : inactiveColor;
            drawable.setColor(color);
            drawable.setShape(GradientDrawable.OVAL);
            //noinspection deprecation
            initialsView.setBackgroundDrawable(drawable);
            // Initials are shown as stored and never derived from the name here, so a name without
            // initials draws an empty circle.
            initialsView.setText(initials);
            initialsView.setVisibility(VISIBLE);

            // Hide default image
            defaultAvatarImageView.setVisibility(GONE);

            // Set username
            usernameView.setText(name);
            // Gravity is only applied when centring is on; otherwise the layout's own gravity for
            // the label is left alone.
            if (nameCentered) {
                usernameView.setGravity(Gravity.CENTER);
            }
        }

        ViewGroup.LayoutParams wrapperLayoutParams = wrapperView.getLayoutParams();
        // The wrapper is forced to a square of avatarSize pixels on each side.
        wrapperLayoutParams.width = wrapperLayoutParams.height = avatarSize;
        wrapperView.setLayoutParams(wrapperLayoutParams);

        ViewGroup.LayoutParams nameLayoutParams = usernameView.getLayoutParams();
        // For example, a usernameHeight of 0 gives WRAP_CONTENT, while 48 fixes the label at 48
        // px.
        nameLayoutParams.height = (usernameHeight <= 0) ? ViewGroup.LayoutParams.WRAP_CONTENT :
                usernameHeight;
        usernameView.setLayoutParams(nameLayoutParams);

        initialsView.setTextColor(initialsTextColor);
        usernameView.setTextColor(nameTextColor);

        // The pixel unit is used because the sizes were read with getDimensionPixelSize; the
        // default unit, sp, would scale them a second time.
        initialsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialsTextSize);
        usernameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, usernameTextSize);
    }


    public int getActiveColor() {
        return activeColor;
    }


    public int getAvatarSize() {
        return avatarSize;
    }


    public Drawable getDefaultImage() {
        return defaultImage;
    }


    public int getInactiveColor() {
        return inactiveColor;
    }


    public String getInitials() {
        return initials;
    }


    public int getInitialsTextColor() {
        return initialsTextColor;
    }


    public int getInitialsTextSize() {
        return initialsTextSize;
    }


    public String getName() {
        return name;
    }


    public int getNameTextColor() {
        return nameTextColor;
    }


    public int getUsernameHeight() {
        return usernameHeight;
    }


    public int getUsernameTextSize() {
        return usernameTextSize;
    }


    public boolean isActive() {
        return active;
    }


    public boolean isNameCentered() {
        return nameCentered;
    }


    public void setActive(boolean active) {
        this.active = active;

        reloadModel();
    }


    public void setActiveColor(int activeColor) {
        this.activeColor = activeColor;

        reloadModel();
    }


    public void setAvatarSize(int avatarSize) {
        this.avatarSize = avatarSize;

        reloadModel();
    }


    public void setDefaultImage(Drawable defaultImage) {
        // The drawable goes straight to the image view without a reload, since reloadModel never
        // sets that image.
        this.defaultAvatarImageView.setImageDrawable(defaultImage);
    }


    public void setInactiveColor(int inactiveColor) {
        this.inactiveColor = inactiveColor;

        reloadModel();
    }


    public void setInitials(String initials) {
        this.initials = initials;

        reloadModel();
    }


    public void setInitialsTextColor(int initialsTextColor) {
        this.initialsTextColor = initialsTextColor;

        reloadModel();
    }


    public void setInitialsTextSize(int initialsTextSize) {
        this.initialsTextSize = initialsTextSize;

        reloadModel();
    }


    /**
     * A null name switches the view to the default image on the next reload, which happens
     * straight away.
     */
    public void setName(String name) {
        this.name = name;

        reloadModel();
    }


    public void setNameCentered(boolean nameCentered) {
        this.nameCentered = nameCentered;

        reloadModel();
    }


    public void setNameTextColor(int nameTextColor) {
        this.nameTextColor = nameTextColor;

        reloadModel();
    }


    public void setUsernameHeight(int usernameHeight) {
        this.usernameHeight = usernameHeight;

        reloadModel();
    }


    public void setUsernameTextSize(int usernameTextSize) {
        this.usernameTextSize = usernameTextSize;

        reloadModel();
    }
}
