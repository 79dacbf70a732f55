/*
 * Adapts one MediaItem for data binding. Getters that read the item return an empty string, GONE
 * or INVISIBLE when it is null. Text colours come from the palette held by the shared
 * SmartStyleManager. Width and height from the constructor are returned unchanged for layout
 * sizing, and clicks are forwarded to the MediaItemView.
 */
package com.drabelix.smartlibrary.shared.mediaitem.viewmodel;

import android.text.TextUtils;
import android.view.View;

import androidx.databinding.Bindable;

import com.drabelix.smartlibrary.shared.mediaitem.model.MediaItem;
import com.drabelix.smartlibrary.shared.mediaitem.view.MediaItemView;
import com.drabelix.smartlibrary.shared.rowitem.viewmodel.RowItemViewModel;
import com.drabelix.smartlibrary.shared.styling.ColorPalette;
import com.drabelix.smartlibrary.shared.styling.SmartStyleManager;

public class MediaItemViewModel extends RowItemViewModel {

    private MediaItem mediaItem;

    private MediaItemView mediaItemView;

    private float itemHeight;

    private float itemWidth;

    /**
     * Width comes before height in the parameters.
     */
    public MediaItemViewModel(MediaItem mediaItem, MediaItemView mediaItemView, float itemWidth, float itemHeight) {
        this.mediaItem = mediaItem;
        this.mediaItemView = mediaItemView;

        this.itemHeight = itemHeight;
        this.itemWidth = itemWidth;
    }

    /**
     * Looked up on each call, so a palette replaced through SmartStyleManager.setColorPalette
     * shows on the next rebind.
     */
    private ColorPalette getColorPalette() {
        return SmartStyleManager.getInstance().getColourPalette();
    }

    @Bindable
    public String getExtraInfo() {
        if (mediaItem == null)
            return "";

        return mediaItem.getExtraInfo();
    }

    @Bindable
    public int getExtraInfoVisibility() {
        if (mediaItem == null)
            return View.GONE;

        // Null or empty extra info hides the view and frees its space.
        if (TextUtils.isEmpty(mediaItem.getExtraInfo()))
            return View.GONE;

        return View.VISIBLE;
    }

    @Bindable
    public View.OnClickListener getItemClick() {
        // A new listener is built on each call. The position passed on is always 0, so receivers
        // cannot learn the item's place in the row from it.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaItemView.onMediaItemClick(v, mediaItem, 0);
            }
        };
    }

    @Bindable
    public float getItemHeight() {
        return itemHeight;
    }

    @Bindable
    public float getItemWidth() {
        return itemWidth;
    }

    @Bindable
    public int getSeekbarProgress() {
        if (mediaItem == null)
            return 0;

        return mediaItem.getSeekbarProgress();
    }

    @Bindable
    public int getSeekbarVisibility() {
        if (mediaItem == null)
            return View.INVISIBLE;

        // Delegates to MediaItem, which shows the bar only for progress above zero.
        return mediaItem.getSeekbarVisibility();
    }

    @Bindable
    public int getSubTitleColor() {
        int invisibleTextSecondary = getColorPalette().getTextSecondary();

        // Replaces the alpha byte with 128, about half opacity; for example 0xFFFFFFFF becomes
        // 0x80FFFFFF.
        return ColorPalette.setAlpha(invisibleTextSecondary, 128);
    }

    @Bindable
    public String getSubtitle() {
        if (mediaItem == null)
            return "";

        return mediaItem.getSubtitle();
    }

    @Bindable
    public int getSubtitleVisibility() {
        if (mediaItem == null)
            return View.GONE;

        // Null or empty subtitles hide the view and free its space.
        if (TextUtils.isEmpty(mediaItem.getSubtitle()))
            return View.GONE;

        return View.VISIBLE;
    }

    @Bindable
    public String getThumbUrl() {
        if (mediaItem == null)
            return "";

        return mediaItem.getImageUrl();
    }

    @Bindable
    public String getTitle() {
        if (mediaItem == null)
            return "";

        return mediaItem.getTitle();
    }

    @Bindable
    public int getTitleColor() {
        return getColorPalette().getTextSecondary();
    }

    @Bindable
    public int getViewVisibility() {
        // INVISIBLE rather than GONE, so an empty slot keeps its size in the row.
        if (mediaItem == null)
            return View.INVISIBLE;

        return View.VISIBLE;
    }

}
