/*
 * Data-binding adapters that map custom and android layout attributes onto view setters, so
 * layouts can bind images, colors, sizes, visibility and RecyclerView wiring to expressions. Image
 * URLs go through Glide. The plain ImageView path shows the placeholder at once, then loads a
 * bitmap shaped by the view's scale type. The ThematicHeaderView path loads a drawable at source
 * size into a custom target that calls setImage. The other adapters forward one value with at most
 * a small conversion, such as a color int wrapped in a ColorStateList or a float truncated to
 * whole pixels.
 */
package com.drabelix.smartlibrary.shared.binding;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.BindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.drabelix.classlibrary.helpers.ColorHelper;
import com.drabelix.classlibrary.helpers.SeekBarDrawer;
import com.drabelix.smartlibrary.R;
import com.drabelix.smartlibrary.collapsingheader.view.CollapsingHeaderView;
import com.drabelix.smartlibrary.thematicheader.ThematicHeaderView;

public class CustomBindingAdapter {

  @BindingAdapter({"smartLib_imageUrl"})
  public static void loadImage(ImageView imageView, String image_url) {
    loadToImage(imageView, R.drawable.thumbnail_placeholder, image_url);
  }

  @BindingAdapter({"smartLib_imageUrl"})
  public static void loadImage(ThematicHeaderView themacticHeaderView, String image_url) {
    loadToImage(themacticHeaderView, R.drawable.thumbnail_placeholder, image_url);
  }

  private static void loadToImage(final ImageView image, final int placeholderRes, final String imageUrl) {
    // The placeholder is set before the URL check, so an empty or null URL still replaces whatever
    // image the view showed before.
    image.setImageResource(placeholderRes);

    if (imageUrl == null || imageUrl.isEmpty()) {
      return;
    }

    // Only FIT_CENTER and CENTER_CROP are mirrored as Glide transformations; any other scale type
    // loads the bitmap untransformed and leaves scaling to the view.
    final boolean fitCenter = image.getScaleType() == ImageView.ScaleType.FIT_CENTER;
    final boolean centerCrop = image.getScaleType() == ImageView.ScaleType.CENTER_CROP;

    RequestBuilder<Bitmap> requestBuilder = Glide.with(image.getContext())
        .asBitmap()
        .load(imageUrl)
        .placeholder(placeholderRes);

    if (fitCenter) {
      requestBuilder = requestBuilder.fitCenter();
    } else if (centerCrop) {
      requestBuilder = requestBuilder.centerCrop();
    }

    // Glide ties the request to this view, so a later bind on the same view replaces the earlier
    // load instead of racing it.
    requestBuilder.into(image);
  }

  private static void loadToImage(final ThematicHeaderView themacticHeaderView, final int placeholderRes, final String imageUrl) {
    final Context context = themacticHeaderView.getContext();
    // Ids of 0 or less are skipped, leaving the current header image in place.
    if (placeholderRes > 0) {
      themacticHeaderView.setImage(ContextCompat.getDrawable(context, placeholderRes));
    }
    if (TextUtils.isEmpty(imageUrl)) {
      // Clearing cancels any load still pending for this header, so a result for an earlier URL
      // cannot overwrite the placeholder later.
      Glide.with(context).clear(themacticHeaderView);
      return;
    }

    // SIZE_ORIGINAL loads the image at its source dimensions instead of sizing it to the header's
    // measured bounds.
    Glide.with(themacticHeaderView.getContext())
        .load(imageUrl)
        .placeholder(placeholderRes)
        .override(Target.SIZE_ORIGINAL)
        .into(new ViewTarget<ThematicHeaderView, Drawable>(themacticHeaderView) {
          // The header is filled through setImage rather than Glide's own ImageView handling, so
          // this target hands each ready drawable to it.
          @Override
          public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
            themacticHeaderView.setImage(resource);
          }
        });
  }

  @BindingAdapter("smartLib_progress")
  public static void progress(SeekBar seekBar, int progress) {
    seekBar.setProgress(progress);
  }

  @BindingAdapter("smartLib_adapter")
  public static void setAdapter(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
    recyclerView.setAdapter(adapter);
  }

  /**
   * With requireAll false, either attribute alone triggers the call, and an unset one arrives as
   * null, so setData receives null for the missing title or URL.
   */
  @BindingAdapter(value = {"collapsing_header_title", "collapsing_image_url"}, requireAll = false)
  public static void setCollapsingHeaderTitle(CollapsingHeaderView collapsingHeaderView, String title, String imageUrl) {
    collapsingHeaderView.setData(title, imageUrl);
  }

  @BindingAdapter("collapsing_play_icon")
  public static void setCollapsingHeaderPlayIcon(CollapsingHeaderView collapsingHeaderView, Drawable playIcon) {
    collapsingHeaderView.setPlayIcon(playIcon);
  }

  @BindingAdapter("collapsing_play_visibility")
  public static void setCollapsingHeaderPlayVisibility(CollapsingHeaderView collapsingHeaderView, int visibility) {
    collapsingHeaderView.setPlayButtonVisibility(visibility);
  }

  /**
   * Overrides the framework background binding for int values, which are always applied as a color
   * rather than a drawable resource id.
   */
  @BindingAdapter("android:background")
  public static void setBackgroundColor(View view, int color) {
    view.setBackgroundColor(color);
  }

  @BindingAdapter("smartLib_fabColor")
  public static void setFabColor(FloatingActionButton fab, int color) {
    fab.setBackgroundTintList(ColorStateList.valueOf(color));
  }

  @BindingAdapter("smartLib_resourceId")
  public static void setImageSrc(ImageView imageView, int resourceId) {
    // 0 is the empty resource id, so binding it leaves the current drawable untouched instead of
    // attempting a lookup.
    if (resourceId == 0) {
      return;
    }
    imageView.setImageDrawable(ContextCompat.getDrawable(imageView.getContext(), resourceId));
  }

  @BindingAdapter("android:layout_height")
  public static void setLayoutHeight(View view, float height) {
    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
    // The float is truncated, not rounded: a bound height of 48.7f becomes 48 px.
    layoutParams.height = (int) height;
    view.setLayoutParams(layoutParams);
  }

  @BindingAdapter("smartLib_layoutManager")
  public static void setLayoutManager(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager) {
    recyclerView.setLayoutManager(layoutManager);
  }

  @BindingAdapter("android:layout_width")
  public static void setLayoutWidth(View view, float width) {
    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
    // Truncated the same way as the height, so 120.9f gives 120 px.
    layoutParams.width = (int) width;
    view.setLayoutParams(layoutParams);
  }

  @BindingAdapter("smartLib_seekBarColor")
  public static void setProgressBarColor(SeekBar seekBar, int color) {
    // ColorHelper turns the color int into a string, and the same string is passed twice to
    // SeekBarDrawer, which builds the replacement progress drawable.
    final String colorStr = ColorHelper.colorToString(color);
    seekBar.setProgressDrawable(SeekBarDrawer.getSeekbarDrawable(seekBar.getContext(), colorStr, colorStr));
  }

  @BindingAdapter("android:textColor")
  public static void setTextColor(TextView textView, int color) {
    textView.setTextColor(color);
  }

  @BindingAdapter("android:textSize")
  public static void setTextSize(TextView textView, float textSize) {
    // The bound value is taken as raw pixels, not scaled sp, so a dimension already resolved to px
    // keeps its size.
    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
  }

  @BindingAdapter("smartLib_textColor")
  public static void setTextTemplateColor(TextView textView, int color) {
    // Same effect as the android:textColor adapter, exposed under the library's own attribute
    // name.
    textView.setTextColor(color);
  }

  @BindingAdapter("descriptionColor")
  public static void setDescriptionColor(ThematicHeaderView themacticHeaderView, int color) {
    // A single-state ColorStateList applies the one color in every view state.
    themacticHeaderView.setDescriptionColor(ColorStateList.valueOf(color));
  }

  @BindingAdapter("titleColor")
  public static void setTitleColor(ThematicHeaderView themacticHeaderView, int color) {
    themacticHeaderView.setTitleColor(ColorStateList.valueOf(color));
  }

  @BindingAdapter("smartLib_tint")
  public static void tintTemplate(ImageView imageView, int color) {
    // SRC_ATOP paints the color only over the image's non-transparent pixels, so the icon keeps
    // its shape.
    imageView.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
  }

  @BindingAdapter("smartLib_visibility")
  public static void visibility(View view, int visibility) {
    view.setVisibility(visibility);
  }
}
