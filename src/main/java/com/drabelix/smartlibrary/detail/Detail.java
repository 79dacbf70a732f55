/*
 * Builds a scrolling media detail screen: it inflates a layout holding an image, an info area and
 * a tab view into itself, then lets callers fill those parts. Most setters pass their data
 * straight to the DetailTabView, which builds tabs, grids or a custom content group, while
 * setMediaItem loads the item's picture with Glide. A tab listener can be given to a constructor,
 * where initView registers it, or later through setTabViewListener. The view parts are found once
 * in initView, so every setter relies on the layout having been inflated by a constructor first.
 */
package com.drabelix.smartlibrary.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.drabelix.classlibrary.helpers.model.KeyValueModel;
import com.drabelix.smartlibrary.R;
import com.drabelix.smartlibrary.browse.BrowsePage;
import com.drabelix.smartlibrary.detailtab.model.DetailTab;
import com.drabelix.smartlibrary.detailtab.model.GridMediaItemModel;
import com.drabelix.smartlibrary.detailtab.view.DetailTabView;
import com.drabelix.smartlibrary.shared.mediaitem.model.MediaItem;
import com.drabelix.smartlibrary.shared.styling.SmartStyleManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class Detail extends NestedScrollView {
    private static final String SAVE_INSTANCE_KEY_MEDIA_ITEM = "SAVE_INSTANCE_KEY_MEDIA_ITEM";

    private DetailTabView.DetailTabViewListener detailTabViewListener;

    private Context context;

    private DetailTabView detailTabView;
    private ImageView imageView;
    private RelativeLayout detailInfo;
    private View extraInfoView;

    private LinkedHashMap<KeyValueModel, List<GridMediaItemModel>> filters;

    private ArrayList<DetailTab> buttons;

    private MediaItem mediaItem = null;

    /**
     * Used when the view is inflated from XML; no tab listener exists yet, so one can be attached
     * later through setTabViewListener.
     */
    public Detail(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The context must be stored before initView, which inflates the layout with it.
        this.context = context;
        initView();
    }

    public Detail(Context context, @Nullable AttributeSet attrs, DetailTabView.DetailTabViewListener detailTabViewListener) {
        super(context, attrs);
        this.context = context;
        // Assigned before initView so that initView can register it on the freshly found tab view.
        this.detailTabViewListener = detailTabViewListener;
        initView();
    }

    public Detail(Context context, @Nullable AttributeSet attrs, int defStyleAttr, DetailTabView.DetailTabViewListener detailTabViewListener) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.detailTabViewListener = detailTabViewListener;
        initView();
    }

    /**
     * Inflates detail_main into this scroll view, looks up the image, info container and tab view,
     * and colours the tab view with the palette background. It must run before any setter, since
     * they all use the fields set here.
     */
    protected void initView() {
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        setLayoutParams(linearParams);

        // The inflated children are attached directly to this view, so the findViewById calls
        // below search them.
        FrameLayout.inflate(context, R.layout.detail_main, this);

        imageView = findViewById(R.id.detail_image);
        detailInfo = findViewById(R.id.detail_info);
        detailTabView = findViewById(R.id.detail_tab_view);

        if (detailTabViewListener != null) {
            detailTabView.addDetailTabSelectListener(detailTabViewListener);
        }

        detailTabView.setBackgroundColor(SmartStyleManager.getInstance().getColourPalette().getBackground());
    }

    /**
     * The existing content is removed first, then the full-width grid is built from the given
     * items with the given grid layout resource.
     */
    public void setAsGrid(List<MediaItem> mediaItems, int gridLayout) {
        detailTabView.removeContentView();
        detailTabView.createFullWidthLayout(mediaItems, gridLayout);
    }

    /**
     * The list is kept in buttons as the same reference that is handed to the tab view.
     */
    public void setButtons(ArrayList<DetailTab> detailTabs) {
        buttons = detailTabs;
        detailTabView.addTabs(detailTabs);
    }

    public void setContentPage(BrowsePage browsePage) {
        detailTabView.setContentViewGroup(browsePage);
    }

    public void setContentViewGroup(ViewGroup contentView) {
        detailTabView.setContentViewGroup(contentView);
    }

    /**
     * Each call appends the view to the info container; views added by earlier calls are not
     * removed. A null view is stored but not added.
     */
    public void setExtraInfoView(View view) {
        extraInfoView = view;
        if (detailInfo != null && extraInfoView != null) {
            detailInfo.addView(view);
        }
    }

    /**
     * The map keeps its insertion order, so the order of its keys is the order the tab view
     * receives the filter groups in.
     */
    public void setFilters(boolean showFilters, LinkedHashMap<KeyValueModel, List<GridMediaItemModel>> filters) {
        this.filters = filters;
        detailTabView.createGridLayout(showFilters, filters);
    }

    /**
     * mediaItem must not be null, because its image URL is read straight away.
     */
    public void setMediaItem(MediaItem mediaItem) {
        this.mediaItem = mediaItem;

        String imageUrl = mediaItem.getImageUrl();
        // With a null URL no load starts and the image view keeps whatever it showed before;
        // otherwise the placeholder is shown until Glide finishes loading.
        if (imageView != null && imageUrl != null) {
            Glide.with(getContext())
                    .load(imageUrl)
                    .placeholder(R.drawable.thumbnail_placeholder)
                    .into(imageView);
        }
    }

    /**
     * Registers the listener on the tab view at once; a null listener clears the stored field but
     * registers nothing.
     */
    public void setTabViewListener(DetailTabView.DetailTabViewListener detailTabViewListener) {
        this.detailTabViewListener = detailTabViewListener;
        if (detailTabViewListener != null) {
            detailTabView.addDetailTabSelectListener(detailTabViewListener);
        }
    }
}
