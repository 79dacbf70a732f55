/*
 * Maps custom layout attributes to view changes for Android data binding: each public static
 * method is a binding adapter that receives the bound view and one attribute value. Many adapters
 * take a TemplateColors or a color string, return early on null, and pass hex text through
 * Color.parseColor. Others take an int that is a color or drawable resource ID and resolve it
 * through ContextCompat. Images load through either the ImageManager request API or Glide, and
 * seekbarDrawable builds the layered drawable used by seekBarTemplate. No state is kept between
 * calls.
 */
package com.drabelix.hidive.global.ui.binding;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.databinding.BindingAdapter;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Glide;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.drabelix.hidive.R;
import com.drabelix.hidive.detail.ui.viewmodel.DetailViewModel;
import com.drabelix.hidive.global.ui.TemplateColors;
import com.drabelix.hidive.global.ui.widget.CustomEditText;

import d.b.a.ImageImageListener;
import d.b.a.ImageManager;
import d.b.a.ImageRequest;

public class CustomBindingAdapter {

    private static final int ORIENTATION_HORIZONTAL = 1;

    /**
     * Shows the background image URL, falling back to a solid listDark color. The color drawable
     * is built first so it can serve both as the request's fallback and, when no URL is set, as
     * the image itself. With neither a URL nor a color, the view keeps whatever it already had.
     */
    @BindingAdapter("backgroundDrawableTemplate")
    public static void backgroundDrawableTemplate(ImageView imageView, TemplateColors template) {
        if (template == null) {
            return;
        }

        Context context = imageView.getContext();
        String urlBackground = template.getBackgroundUrl();
        ColorDrawable placeholder = null;
        String backgroundColor = template.getListDark();
        if (!TextUtils.isEmpty(backgroundColor)) {
            placeholder = new ColorDrawable(Color.parseColor(backgroundColor));
        }

        if (!TextUtils.isEmpty(urlBackground)) {
            ImageRequest loadedImage = ImageManager.with(context)
                    .load(urlBackground);
            loadedImage.fallback(placeholder);
            loadedImage.centerCrop();
            loadedImage.into(imageView);
        } else if (placeholder != null) {
            imageView.setImageDrawable(placeholder);
        }
    }

    /**
     * Color.parseColor throws IllegalArgumentException for text it cannot read, such as anything
     * other than #RRGGBB or #AARRGGBB hex; this applies to every string-color adapter here.
     */
    @BindingAdapter("backgroundTemplateColor")
    public static void backgroundTemplateColor(View imageView, String color) {
        if (color == null) {
            return;
        }

        imageView.setBackgroundColor(Color.parseColor(color));
    }

    @BindingAdapter("buttonTemplateColor")
    public static void buttonTemplateColor(Button button, String color) {
        if (color == null) {
            return;
        }

        button.setTextColor(Color.parseColor(color));
    }

    /**
     * Sets the title and a white collapsed-title color, then loads the thumbnail into the child
     * view with id image. scheduleStartPostponedTransition is called on success, on error and when
     * there is no URL, so the transition is scheduled whatever happens to the image.
     */
    @BindingAdapter("collapsingConf")
    public static void collapsingConf(CollapsingToolbarLayout collapsingToolbarLayout, final DetailViewModel viewModel) {
        if (viewModel == null) {
            return;
        }

        collapsingToolbarLayout.setTitle(viewModel.getTitle());

        collapsingToolbarLayout.setCollapsedTitleTextColor(ContextCompat.getColor(collapsingToolbarLayout.getContext(), R.color.white));

        final ImageView image = collapsingToolbarLayout.findViewById(R.id.image);
        String imageUrl = viewModel.getThumbUrl();

        if (imageUrl != null && !imageUrl.isEmpty()) {
            ImageRequest loadedImage = ImageManager.with(collapsingToolbarLayout.getContext())
                    .load(imageUrl);
            loadedImage.centerCrop();
            loadedImage.placeholder(R.drawable.thumbnail_placeholder);
            loadedImage.intoWithListener(image, new ImageImageListener() {
                @Override
                public void onSuccess() {
                    viewModel.scheduleStartPostponedTransition(image);
                }

                @Override
                public void onError() {
                    viewModel.scheduleStartPostponedTransition(image);
                }
            });
        } else {
            viewModel.scheduleStartPostponedTransition(image);
        }
    }

    /**
     * Here the int is a color resource ID, not an ARGB value; ContextCompat.getColor resolves it
     * and throws if no such resource exists.
     */
    @BindingAdapter({"backgroundColor"})
    public static void color(View v, int color) {
        v.setBackgroundColor(ContextCompat.getColor(v.getContext(), color));
    }

    @BindingAdapter("contentScrimTemplate")
    public static void contentScrimTemplate(CollapsingToolbarLayout appBar, String color) {
        if (color == null) {
            return;
        }
        appBar.setContentScrimColor(Color.parseColor(color));
    }

    /**
     * Converts dp to pixels with the factor from getScale; e.g. 10dp on a 480 dpi screen gives 10
     * * 3 = 30px.
     */
    private static float dpToPx(Context context, float dp) {
        float scale = getScale(context);
        return dp * scale;
    }

    /**
     * The edit field's background is filtered with the accent, while its text uses the 87 variant
     * and its hint the 54 variant of the template text color.
     */
    @BindingAdapter("editTemplate")
    public static void editTemplate(CustomEditText imageView, TemplateColors template) {
        if (template == null) {
            return;
        }
        imageView.getBackground().setColorFilter(Color.parseColor(template.getAccent()), PorterDuff.Mode.SRC_ATOP);
        imageView.setTextColor(Color.parseColor(template.getText87()));
        imageView.setHintTextColor(Color.parseColor(template.getText54()));
        imageView.setHighlightColor(Color.parseColor(template.getAccent()));
    }

    @BindingAdapter("fabRestartTemplate")
    public static void fabRestartTemplate(FloatingActionButton fab,
                                          TemplateColors template) {
        if (template == null) {
            return;
        }
        fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(template.getAccent())));
        // newDrawable plus mutate give this FAB its own drawable state, so the color filter does
        // not spread to other drawables loaded from the same resource.
        Drawable fabIcon = ContextCompat.getDrawable(fab.getContext(), R.drawable.ic_replay_white_24dp).getConstantState().newDrawable();
        // MULTIPLY scales each icon pixel by the text color, so white areas of the icon come out
        // in the text color and black stays black.
        fabIcon.mutate().setColorFilter(Color.parseColor(template.getText())
                , PorterDuff.Mode.MULTIPLY);
        fab.setImageDrawable(fabIcon);
    }

    /**
     * Same as fabRestartTemplate, but with the play icon.
     */
    @BindingAdapter("fabTemplate")
    public static void fabTemplate(FloatingActionButton fab,
                                          TemplateColors template) {
        if (template == null) {
            return;
        }
        fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(template.getAccent())));
        Drawable fabIcon = ContextCompat.getDrawable(fab.getContext(), R.drawable.ic_play_arrow_white_24dp).getConstantState().newDrawable();
        fabIcon.mutate().setColorFilter(Color.parseColor(template.getText())
                , PorterDuff.Mode.MULTIPLY);
        fab.setImageDrawable(fabIcon);
    }

    /**
     * Density factor relative to DisplayMetrics.DENSITY_DEFAULT (160 dpi); e.g. 480 dpi gives 3.0.
     * The float casts keep the fraction, so 240 dpi gives 1.5 rather than 1.
     */
    private static float getScale(Context context) {
        return (float) context.getResources().getDisplayMetrics().densityDpi
                / (float) DisplayMetrics.DENSITY_DEFAULT;
    }

    @BindingAdapter("gradientBackground")
    public static void gradientBackground(View view, String gradientColor) {
        if (gradientColor == null) {
            return;
        }

        // Runs from transparent at the top to the given color at the bottom and fills the whole
        // background; a zero corner radius keeps it rectangular.
        GradientDrawable tabIndicator = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
                ContextCompat.getColor(view.getContext(), R.color.transparent),
                Color.parseColor(gradientColor)
        });
        tabIndicator.setCornerRadius(0f);

        view.setBackground(tabIndicator);
    }

    /**
     * The three imageUrl* adapters differ only in the placeholder resource they pass to
     * loadToImage.
     */
    @BindingAdapter({"imageUrl", "context"})
    public static void loadImage(ImageView imageView, String url, Context context) {
        loadToImage(imageView, R.drawable.thumbnail_placeholder, url);
    }

    @BindingAdapter({"imageUrlChannelPlaceholder", "context"})
    public static void loadImageChannelPlaceholder(ImageView imageView, String url, Context context) {
        loadToImage(imageView, R.drawable.thumbnail_placeholder_channel, url);
    }

    @BindingAdapter("logoUrl")
    public static void loadImageNoPlaceholder(ImageView imageView, String url) {
        if (url == null || url.isEmpty()) {
            return;
        }

        // Glide refuses to start a load for a destroyed Activity, so the load is skipped when the
        // view's context is one; other context types go through without this check.
        Activity activity = (imageView.getContext() instanceof Activity
                ? (Activity) imageView.getContext() : null);
        if (activity != null && activity.isDestroyed()) {
            return;
        }

        Glide.with(imageView.getContext())
                .load(url)
                .into(imageView);
    }

    @BindingAdapter({"imageUrlPlainPlaceholder", "context"})
    public static void loadImagePlainPlaceholder(ImageView imageView, String url, Context context) {
        loadToImage(imageView, R.drawable.thumb_plain_placeholder, url);
    }

    /**
     * The placeholder is set before the URL check, so a view reused with an empty or null URL
     * shows the placeholder rather than an earlier image. The view's scale type is mirrored in the
     * Glide request: FIT_CENTER and CENTER_CROP get the matching transformation, and for other
     * scale types no transformation is requested here.
     */
    private static void loadToImage(ImageView imageView, int placeholderId, String url) {
        imageView.setImageResource(placeholderId);

        if (url == null || url.isEmpty()) {
            return;
        }

        boolean fitImage = imageView.getScaleType() == ImageView.ScaleType.FIT_CENTER;
        boolean cropImage = imageView.getScaleType() == ImageView.ScaleType.CENTER_CROP;

        RequestBuilder<Bitmap> bitmapRequestBuilder = Glide.with(imageView.getContext())
                .asBitmap()
                .load(url)
                .placeholder(placeholderId);

        if (fitImage) {
            bitmapRequestBuilder = bitmapRequestBuilder.fitCenter();
        } else if (cropImage) {
            bitmapRequestBuilder = bitmapRequestBuilder.centerCrop();
        }

        bitmapRequestBuilder.into(imageView);
    }

    @BindingAdapter("progress")
    public static void progress(SeekBar seekbar, int progress) {
        seekbar.setProgress(progress);
    }

    @BindingAdapter("progressTint")
    public static void progressTint(ProgressBar progressBar, String color) {
        if (color == null) {
            return;
        }
        // Only the indeterminate drawable is tinted, so a determinate bar's progress drawable
        // keeps its colors. SRC_IN paints the color over the drawable's opaque pixels, keeping its
        // shape.
        Drawable progressDrawable = progressBar.getIndeterminateDrawable();
        progressDrawable.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Takes a container and tints the ProgressBar found under it with id progress, in the same way
     * as progressTint.
     */
    @BindingAdapter("progressTintColor")
    public static void progressTintColor(View progressBarLayout, String color) {
        if (color == null) {
            return;
        }
        ProgressBar progressBar = progressBarLayout.findViewById(R.id.progress);
        Drawable progressDrawable = progressBar.getIndeterminateDrawable();
        progressDrawable.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN);
    }

    @BindingAdapter("seekBarTemplate")
    public static void seekBarTemplate(SeekBar seekBar, TemplateColors template) {
        if (template == null) {
            return;
        }
        // A new drawable is built on every binding, so seek bars do not share layer state.
        seekBar.setProgressDrawable(seekbarDrawable(seekBar.getContext(), template));
        seekBar.getThumb().setColorFilter(Color.parseColor(template.getAccent())
                , PorterDuff.Mode.SRC_IN);
    }

    /**
     * Layer 0 is an untinted semi_white rectangle for the track, layer 1 is an accent oval clipped
     * from the left, and layer 2 is an accent rectangle clipped the same way. Tagging layers 1 and
     * 2 with android.R.id.progress and secondaryProgress lets the SeekBar find them and set their
     * clip levels from its progress and secondary progress.
     */
    private static Drawable seekbarDrawable(Context context, TemplateColors template) {
        OvalShape progressOval = new OvalShape();
        progressOval.resize(20f, 20f);

        ShapeDrawable backgroundShape = new ShapeDrawable(new RectShape());
        backgroundShape.getPaint().setColor(ContextCompat.getColor(context, R.color.semi_white));

        ShapeDrawable progressDrawableForeground = new ShapeDrawable(progressOval);
        progressDrawableForeground.getPaint().setColor(Color.parseColor(template.getAccent()));

        ClipDrawable progressClipDrawable = new ClipDrawable(progressDrawableForeground, Gravity.LEFT, ClipDrawable.HORIZONTAL);

        ShapeDrawable progressDrawableSecondary = new ShapeDrawable(new RectShape());
        progressDrawableSecondary.getPaint().setColor(Color.parseColor(template.getAccent()));
        ClipDrawable progressClipDrawableSecondary = new ClipDrawable(progressDrawableSecondary, Gravity.LEFT, ClipDrawable.HORIZONTAL);

        Drawable[] progressLayers = new Drawable[] {
                backgroundShape,
                progressClipDrawable,
                progressClipDrawableSecondary
        };

        LayerDrawable progressStateDrawableForseekbar = new LayerDrawable(progressLayers);
        progressStateDrawableForseekbar.setId(1, android.R.id.progress);
        progressStateDrawableForseekbar.setId(2, android.R.id.secondaryProgress);

        return progressStateDrawableForseekbar;
    }

    /**
     * Paints the text view's background as a filled oval of the given color, replacing any
     * existing background.
     */
    @BindingAdapter("shapeColor")
    public static void setAvatarColor(TextView avatarTextView, String color) {
        if (color == null) {
            return;
        }
        //create a new shape object
        GradientDrawable avatarShape = new GradientDrawable();
        avatarShape.setColor(Color.parseColor(color));
        avatarShape.setShape(GradientDrawable.OVAL);
        avatarTextView.setBackground(avatarShape);
    }

    @BindingAdapter("resourceId")
    public static void setImageSrc(ImageView imageView, int resourceId) {
        // Zero is never a valid resource ID, so it is treated as no image and the current drawable
        // is left in place.
        if (resourceId == 0) {
            return;
        }

        imageView.setImageDrawable(ContextCompat.getDrawable(imageView.getContext(), resourceId));
    }

    /**
     * Tints the background, secondaryProgress and progress layers of the rating bar's progress
     * drawable. The drawable must be a LayerDrawable or the cast throws; absent layers are
     * skipped.
     */
    @BindingAdapter("ratingTintColor")
    public static void setRatingTintColor(RatingBar ratingBar, String color) {
        if (color == null) {
            return;
        }

        LayerDrawable layerDrawable = (LayerDrawable) ratingBar.getProgressDrawable();
        if (layerDrawable == null) {
            return;
        }

        Drawable ratingBackground = layerDrawable.findDrawableByLayerId(android.R.id.background);
        // When the background layer is itself a LayerDrawable, only its inner layer with id image
        // is tinted; a plain background drawable is tinted directly.
        if (ratingBackground instanceof LayerDrawable) {
            ratingBackground = ((LayerDrawable) ratingBackground).findDrawableByLayerId(R.id.image);
            if (ratingBackground != null) {
                ratingBackground.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN);
            }
        } else if (ratingBackground != null) {
            ratingBackground.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN);
        }

        Drawable ratingSecondary = layerDrawable.findDrawableByLayerId(android.R.id.secondaryProgress);

        if (ratingSecondary != null) {
            ratingSecondary.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN);
        }

        Drawable ratingProgress = layerDrawable.findDrawableByLayerId(android.R.id.progress);
        if (ratingProgress != null) {
            ratingProgress.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN);
        }

        ratingBar.setProgressDrawable(layerDrawable);
    }

    @BindingAdapter("text54Color")
    public static void setText54Color(TextView textView, TemplateColors template) {
        if (template == null) {
            return;
        }

        textView.setTextColor(Color.parseColor(template.getText54()));
    }

    @BindingAdapter("text87Color")
    public static void setText87Color(TextView textView, TemplateColors template) {
        if (template == null) {
            return;
        }

        textView.setTextColor(Color.parseColor(template.getText87()));
    }

    /**
     * gravity takes Gravity flags such as Gravity.CENTER, not a View textAlignment constant.
     */
    @BindingAdapter("textAlignment")
    public static void setTextAlignment(TextView textView, int gravity) {
            textView.setGravity(gravity);
    }

    /**
     * The int is a color resource ID resolved through ContextCompat, not an ARGB value.
     */
    @BindingAdapter("textColor")
    public static void setTextColor(TextView textView, int color) {
        textView.setTextColor(ContextCompat.getColor(textView.getContext(), color));
    }

    @BindingAdapter("textLinkColor")
    public static void setTextLinkColor(TextView textView, String color) {
        if (color == null) {
            return;
        }

        textView.setLinkTextColor(Color.parseColor(color));
    }

    @BindingAdapter("textTemplateColor")
    public static void setTextTemplateColor(TextView textView, String color) {
        if (color == null) {
            return;
        }
        textView.setTextColor(Color.parseColor(color));
    }

    @BindingAdapter("view54Color")
    public static void setView54Color(View imageView, TemplateColors template) {
        if (template == null) {
            return;
        }

        imageView.setBackgroundColor(Color.parseColor(template.getText54()));
    }

    /**
     * setTabTextColors takes the unselected color first, so unselected tabs use the 54 variant and
     * the selected tab the 87 variant of the text color.
     */
    @BindingAdapter("tabsTemplate")
    public static void tabsTemplate(TabLayout tabLayout, TemplateColors template) {
        if (template == null) {
            return;
        }

        tabLayout.setBackgroundColor(Color.parseColor(template.getSecondary()));
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor(template.getAccent()));
        tabLayout.setTabTextColors(Color.parseColor(template.getText54()), Color.parseColor(template.getText87()));
    }

    /**
     * Differs from tabsTemplate only in using the primary color for the bar background.
     */
    @BindingAdapter("tabsTemplateDetail")
    public static void tabsTemplateDetail(TabLayout tabLayout, TemplateColors template) {
        if (template == null) {
            return;
        }

        tabLayout.setBackgroundColor(Color.parseColor(template.getPrimary()));
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor(template.getAccent()));
        tabLayout.setTabTextColors(Color.parseColor(template.getText54()), Color.parseColor(template.getText87()));
    }

    /**
     * The two tint overloads are chosen by the bound value's type. An int resource ID filters the
     * image with SRC_IN, while a color string filters the view's background with SRC_ATOP and
     * leaves the image untouched.
     */
    @BindingAdapter("tint")
    public static void tint(ImageView imageView, int color) {
        imageView.setColorFilter(ContextCompat.getColor(imageView.getContext(), color), PorterDuff.Mode.SRC_IN);
    }

    @BindingAdapter("tint")
    public static void tint(ImageView imageView, String color) {
        if (color == null) {
            return;
        }

        imageView.getBackground().setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Unlike the String tint overload, this filters the image itself rather than the background.
     */
    @BindingAdapter("tintTemplate")
    public static void tintTemplate(ImageView imageView, String color) {
        if (color == null) {
            return;
        }
        imageView.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
    }

    @BindingAdapter("toolbarTitleColor")
    public static void toolbarTitleColor(Toolbar toolbar, String color) {
        if (color == null) {
            return;
        }

        toolbar.setTitleTextColor(Color.parseColor(color));
    }

    @BindingAdapter("viewDarkColor")
    public static void viewDarkColor(View view, TemplateColors template) {
        if (template == null) {
            return;
        }

        view.setBackgroundColor(Color.parseColor(template.getListDark()));
    }

    @BindingAdapter("viewLightColor")
    public static void viewLightColor(View view, TemplateColors template) {
        if (template == null) {
            return;
        }

        view.setBackgroundColor(Color.parseColor(template.getListLight()));
    }

    @BindingAdapter("viewSecondaryColor")
    public static void viewSecondaryColor(View view, TemplateColors template) {
        if (template == null) {
            return;
        }

        view.setBackgroundColor(Color.parseColor(template.getSecondary()));
    }

    /**
     * visibility must be one of View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    @BindingAdapter("visibility")
    public static void visibility(View v, int visibility) {
        v.setVisibility(visibility);
    }
}
