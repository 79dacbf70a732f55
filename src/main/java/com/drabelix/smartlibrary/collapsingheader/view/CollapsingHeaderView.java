/*
 * Builds a collapsing header screen: an image, a title and a play button above a scrolling content
 * area. The constructors read XML attributes in init. initViews then inflates the layout and looks
 * up its children, setData pushes the title, the Glide-loaded image and the button state, and
 * applyStyle applies the SmartStyleManager palette. After XML inflation, a child tagged
 * "content_view" is moved into the nested scroll view. On layouts where the smartphone bool
 * resource is false, app bar offsets also scroll an image holder. Public setters update a field
 * and rerun setData.
 */
package com.drabelix.smartlibrary.collapsingheader.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.BindingMethod;
import androidx.databinding.BindingMethods;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.drabelix.smartlibrary.R;
import com.drabelix.smartlibrary.shared.styling.SmartStyleManager;

/**
 * Lets data-binding layouts set an onFabClick attribute; the binding routes it to
 * setOnFabClickListener.
 */
@BindingMethods({
        @BindingMethod(
                type = CollapsingHeaderView.class,
                attribute = "onFabClick",
                method = "setOnFabClickListener"
        )
})
public class CollapsingHeaderView extends CoordinatorLayout implements AppBarLayout.OnOffsetChangedListener {
    private CollapsingToolbarLayout collapsingToolbarLayout;

    private TextView headerView;
    private ImageView imageView;
    private RelativeLayout imageHolder, dummyView;
    private Toolbar toolbar;

    private AppBarLayout appBarLayout;

    private NestedScrollView nestedScrollView;

    private FloatingActionButton floatingActionButton;
    // A View visibility constant, passed to the button unchanged by setData.
    private int playVisibility;
    private Drawable playIcon;

    private String headerTitle;
    private String imageUrl;
    // Above 1, the separate multi-line headerView shows the expanded title; otherwise the
    // collapsing layout draws it itself.
    private int maxLines;
    private int titleMarginLeft;
    private int titleMarginRight;
    // Read from a resource in initViews. When true, dummyView and imageHolder stay null and no
    // offset listener is registered.
    private boolean smartPhone;

    public CollapsingHeaderView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public CollapsingHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public CollapsingHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);

    }

    // Needs every view field, so initViews calls it only after the lookups and setData.
    private void applyStyle() {
        int primary = SmartStyleManager.getInstance().getColourPalette().getPrimary();
        collapsingToolbarLayout.setContentScrimColor(primary);
        if (maxLines > 1) {
            // The collapsing layout's own expanded title is hidden through its text appearance, so
            // only headerView shows while expanded.
            collapsingToolbarLayout.setExpandedTitleGravity(Gravity.START | Gravity.TOP);
            collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.SmartLib_HiddenTitleText);

            // The cast assumes header_title's parent in the inflated layout is a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headerView.getLayoutParams();
            params.setMargins(titleMarginLeft, params.topMargin, titleMarginRight, params.bottomMargin);

            // Start and end margins exist from API 17 and take precedence for RTL layouts;
            // setMargins alone sets only left and right.
            if (Build.VERSION.SDK_INT >= 17) {
                params.setMarginStart(titleMarginLeft);
                params.setMarginEnd(titleMarginRight);
            }
            headerView.setLayoutParams(params);
            headerView.setMaxLines(maxLines);
            headerView.setVisibility(VISIBLE);
        } else {
            collapsingToolbarLayout.setExpandedTitleGravity(Gravity.START | Gravity.BOTTOM);
            collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.SmartLib_DetailTitleText);
            // The right margin comes only from a dimension resource; the title margin attribute
            // affects just the start side.
            collapsingToolbarLayout.setExpandedTitleMarginStart(titleMarginLeft);
            collapsingToolbarLayout.setExpandedTitleMarginEnd(titleMarginRight);
            headerView.setVisibility(GONE);
        }

        if (smartPhone) {
            nestedScrollView.setBackgroundColor(SmartStyleManager.getInstance().getColourPalette().getBackground());
        }

        floatingActionButton.setBackgroundTintList(ColorStateList.valueOf(SmartStyleManager.getInstance().getColourPalette().getAccent()));
    }

    // BOTTOM_TOP puts backgroundColor at the bottom edge and fades to transparent toward the top.
    private void drawBottomGradient(View view, int backgroundColor) {
        GradientDrawable gradient = new GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{backgroundColor, 0x00000000});
        gradient.setCornerRadius(0f);
        setDrawable(view, gradient);
    }

    // Mirrors drawBottomGradient: solid colour at the top edge, transparent toward the bottom.
    private void drawTopGradient(View view, int backgroundColor) {
        GradientDrawable gradient = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{backgroundColor, 0x00000000});
        gradient.setCornerRadius(0f);
        setDrawable(view, gradient);
    }

    // Defaults when an attribute is absent: two max lines, a bundled play-arrow drawable, VISIBLE
    // for the button, and the large-spacing dimension for the title margin.
    private void init(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a =
                context.getTheme().obtainStyledAttributes(attrs, R.styleable.CollapsingHeaderView, defStyle, 0);

        headerTitle = a.getString(R.styleable.CollapsingHeaderView_collapsing_header_title);
        imageUrl = a.getString(R.styleable.CollapsingHeaderView_collapsing_image_url);
        maxLines = a.getInteger(R.styleable.CollapsingHeaderView_collapsing_max_lines, 2);
        playIcon = a.getDrawable(R.styleable.CollapsingHeaderView_collapsing_play_icon);
        if (playIcon == null) {
            playIcon = ContextCompat.getDrawable(getContext(), R.drawable.smart_lib_ic_play_arrow_white_24dp);
        }
        playVisibility = a.getInteger(R.styleable.CollapsingHeaderView_collapsing_play_visibility, VISIBLE);
        titleMarginLeft = context.getResources().getDimensionPixelSize(R.dimen.smart_lib_spacing_large);
        titleMarginLeft = a.getDimensionPixelSize(R.styleable.CollapsingHeaderView_collapsing_title_margin, titleMarginLeft);
        titleMarginRight = context.getResources().getDimensionPixelSize(R.dimen.smart_lib_detail_title_right_margin);

        // All values are copied into fields first, so the TypedArray can be released before the
        // views are built.
        a.recycle();
        initViews();
    }

    private void initViews() {
        // Attaches the layout's children directly under this CoordinatorLayout.
        inflate(getContext(), R.layout.collapsing_header_view, this);
        smartPhone = getResources().getBoolean(R.bool.smart_lib_smartphone);

        if (!smartPhone) {
            dummyView = findViewById(R.id.dummy_view);
            imageHolder = findViewById(R.id.image_holder);
        }
        nestedScrollView = findViewById(R.id.content_holder);
        collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar);
        appBarLayout = findViewById(R.id.app_bar_layout);
        imageView = findViewById(R.id.image);
        floatingActionButton = findViewById(R.id.fabPlay);
        toolbar = findViewById(R.id.toolbar);
        headerView = findViewById(R.id.header_title);

        // onOffsetChanged dereferences dummyView and imageHolder, which are looked up only in this
        // same non-smartphone case.
        if (!smartPhone) {
            appBarLayout.addOnOffsetChangedListener(this);
        }

        setData();
        applyStyle();
    }

    // Every setter reruns this, so the title, the image request and the button state are all
    // reapplied each time. A null title shows as "No title" in both the toolbar and headerView.
    private void setData() {
        String title = "No title";
        if (headerTitle != null) {
            title = headerTitle;
        }
        collapsingToolbarLayout.setTitle(title);
        headerView.setText(title);

        Glide.with(getContext())
                .load(imageUrl)
                .placeholder(R.drawable.thumbnail_placeholder)
                .into(imageView);

        floatingActionButton.setImageDrawable(playIcon);
        floatingActionButton.setVisibility(playVisibility);
    }

    // Before Jelly Bean only the deprecated setBackgroundDrawable exists; the version check keeps
    // the newer call from running there.
    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    private void setDrawable(View v, Drawable drawable) {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
            //noinspection deprecation
            v.setBackgroundDrawable(drawable);
        } else {
            v.setBackground(drawable);
        }
    }

    public AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    // Children declared inside this view in XML are added after init's inflation, so they can only
    // be moved here. The palette background is the default colour. A ColorDrawable background on
    // the content view overrides it: the scroll view takes that colour on smartphones, otherwise
    // this view takes it and the content view becomes transparent.
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        int backgroundColor = SmartStyleManager.getInstance().getColourPalette().getBackground();
        View contentView = findViewWithTag("content_view");
        if (contentView != null) {
            Drawable background = contentView.getBackground();
            if (background instanceof ColorDrawable) {
                ColorDrawable colorDrawable = (ColorDrawable) background;
                backgroundColor = colorDrawable.getColor();
                if (smartPhone) {
                    nestedScrollView.setBackgroundColor(backgroundColor);
                } else {
                    contentView.setBackgroundColor(0);
                    this.setBackgroundColor(backgroundColor);
                }
            }

            // A view can have only one parent, so it must leave this layout before it is added to
            // the scroll view.
            removeView(contentView);
            nestedScrollView.addView(contentView);
        }
        // Both gradients are drawn in every case, using the palette background when no
        // ColorDrawable colour was found.
        drawTopGradient(findViewById(R.id.top_gradient), backgroundColor);
        drawBottomGradient(findViewById(R.id.bottom_gradient), backgroundColor);
    }

    // i is the app bar's vertical offset, 0 when fully expanded and negative while collapsing.
    // Example: image height 600 and dummy height 200 give maxHeight 400 and maxScroll 800. Then i
    // = -300 gives 300 % 800 = 300, and the holder scrolls to 600.
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        int maxHeight = imageView.getHeight() - dummyView.getHeight();
        int maxScroll = maxHeight * 2;
        int absi = Math.abs(i);
        int currentHeight = absi % maxScroll;

        imageHolder.scrollTo(0, absi + currentHeight);
    }

    // The rectangle covers the view's full bounds in its own coordinates. Passing false lets the
    // scroll view scroll smoothly rather than jump.
    public void scrollTo(View view) {
        Rect rec = new Rect(0, 0, view.getWidth(), view.getHeight());
        nestedScrollView.requestChildRectangleOnScreen(view, rec, false);
    }

    public void setData(String headerTitle, String imageUrl) {
        this.headerTitle = headerTitle;
        this.imageUrl = imageUrl;
        setData();
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
        setData();
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        setData();
    }

    // Replaces any earlier click listener on the button; the wrapper forwards the clicked view to
    // the given listener.
    public void setOnFabClickListener(final FabClickListener fabClickListener) {
        this.floatingActionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                fabClickListener.onFabClick(view);
            }
        });
    }

    public void setPlayButtonVisibility(int playButtonVisibility) {
        this.playVisibility = playButtonVisibility;
        setData();
    }

    // Unlike the other setters, this changes only the icon and does not reload the title or image
    // through setData.
    public void setPlayIcon(Drawable playIcon) {
        this.playIcon = playIcon;
        this.floatingActionButton.setImageDrawable(playIcon);
    }

    public interface FabClickListener {
        void onFabClick(View view);
    }
}
