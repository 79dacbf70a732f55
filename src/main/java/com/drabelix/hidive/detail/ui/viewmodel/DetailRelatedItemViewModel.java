/*
 * Supplies data-binding values for one related-title tile on a detail screen. The constructor maps
 * the media item through the dashboard mapper, using the given context. The getters read that
 * model and fall back to empty strings or GONE when it is null. A click locates the tile's
 * thumbnail ImageView and passes it, with the original media item, to the detail view.
 */
package com.drabelix.hidive.detail.ui.viewmodel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.drabelix.hidive.R;
import com.drabelix.hidive.dashboard.mapper.DashboardModelMapper;
import com.drabelix.hidive.dashboard.model.DashboardSmartItemModel;
import com.drabelix.hidive.detail.ui.view.DetailView;
import com.drabelix.hidive.global.api.smartModel.dashboard.SmartMediaItem;
import com.drabelix.hidive.global.ui.TemplateColors;

public class DetailRelatedItemViewModel extends BaseObservable {

    private DashboardSmartItemModel model;
    private TemplateColors templateColors;
    private DetailView view;
    private SmartMediaItem smartMediaItem;
    private Context context;

    public DetailRelatedItemViewModel(SmartMediaItem smartMediaItem
            , DetailView view
            , TemplateColors templateColors
            , Context context) {

        this.view = view;
        // Unlike the episode row, mapping runs here without a null check on the item. Every getter
        // still guards against a null model.
        this.model = DashboardModelMapper.fromSmartItem(context, smartMediaItem);
        this.smartMediaItem = smartMediaItem;

        this.templateColors = templateColors;
        this.context = context;
    }

    @Bindable
    public Context getContext() { return context; }

    @Bindable
    public String getGenre() {
        // The genre text is taken from the model's subtitle.
        return model == null ? "" : model.getSubTitle();
    }

    @Bindable
    public String getThumbUrl() {
        return model == null ? "" : model.getThumbUrl();
    }

    @Bindable
    public String getTitle() {
        return model == null ? "" : model.getTitle();
    }

    @Bindable
    public int getViewVisibility() {
        return model == null ? View.GONE : View.VISIBLE;
    }

    @Bindable
    public TemplateColors getTemplate() {
        return this.templateColors;
    }

    @Bindable
    public View.OnClickListener getOnClickItem() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click is dropped unless both the clicked view and the detail view exist.
                if (view == null || DetailRelatedItemViewModel.this.view == null)
                    return;

                // Requiring a ViewGroup means findViewById can search the tile's children for the
                // thumbnail.
                if (!(view instanceof ViewGroup))
                    return;

                View thumbnail = view.findViewById(R.id.thumbnail);
                // A missing thumbnail, or one that is not an ImageView, also drops the click.
                // Otherwise the detail view receives the image view itself along with the item.
                if (!(thumbnail instanceof ImageView))
                    return;

                DetailRelatedItemViewModel.this.view.onRelatedItemClick((ImageView)thumbnail, smartMediaItem);
            }
        };
    }
}
