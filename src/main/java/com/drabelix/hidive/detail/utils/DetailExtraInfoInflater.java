/*
 * Fills a container with rows of episode or related cards for a detail screen, passing each
 * inflated row to the listener. A row holds one card when the portrait_only resource is true and
 * two otherwise. Each card's view model is bound to the row's viewModel1 or viewModel2 variable. A
 * slot past the end of the list gets a view model with a null item.
 */
package com.drabelix.hidive.detail.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.drabelix.hidive.BR;
import com.drabelix.hidive.R;
import com.drabelix.hidive.detail.ui.view.DetailView;
import com.drabelix.hidive.detail.ui.viewmodel.DetailEpisodeItemViewModel;
import com.drabelix.hidive.detail.ui.viewmodel.DetailRelatedItemViewModel;
import com.drabelix.hidive.global.api.smartModel.dashboard.EpisodeSmartMediaItem;
import com.drabelix.hidive.global.api.smartModel.dashboard.ShowSmartMediaItem;
import com.drabelix.hidive.global.api.smartModel.dashboard.SmartMediaItem;
import com.drabelix.hidive.global.api.smartModel.dashboard.SmartSeason;
import com.drabelix.hidive.global.ui.TemplateColors;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DetailExtraInfoInflater {

    private Context context;
    private DetailView view;
    private SmartMediaItem mediaItem;
    private TemplateColors templateColors;
    private DetailExtraInfoInflaterListener listener;

    public DetailExtraInfoInflater(Context context, DetailView view, SmartMediaItem mediaItem, TemplateColors templateColors, DetailExtraInfoInflaterListener listener) {
        this.context = context;
        this.view = view;
        this.mediaItem = mediaItem;
        this.templateColors = templateColors;
        this.listener = listener;
    }

    /**
     * Flat list index of row i, column j: with 2 columns, row 2 column 1 gives 2 * 2 + 1 = 5.
     */
    private int currentPosition(int i, int j, int numD) {
        return i * numD + j;
    }

    /**
     * Slots past the end fill the last row: 5 episodes in 2 columns leave row 2 column 1 with a
     * null-item view model.
     */
    private void setViewModelEpisodes(List<EpisodeSmartMediaItem> list, int i, int j, int numD, ViewDataBinding bi) {
        if (currentPosition(i, j, numD) < list.size()) {
            setViewModelWithNumber(j, new DetailEpisodeItemViewModel(list.get(currentPosition(i, j, numD)), view, templateColors, context), bi);
        } else {
            DetailEpisodeItemViewModel vm = new DetailEpisodeItemViewModel(null, view, templateColors, context);
            setViewModelWithNumber(j, vm, bi);
        }
    }

    private void setViewModelRelated(List<SmartMediaItem> list, int i, int j, int numD, ViewDataBinding bi) {
        if (currentPosition(i, j, numD) < list.size()) {
            setViewModelWithNumber(j, new DetailRelatedItemViewModel(list.get(currentPosition(i, j, numD)), view, templateColors, context), bi);
        } else {
            DetailRelatedItemViewModel vm = new DetailRelatedItemViewModel(null, view, templateColors, context);
            setViewModelWithNumber(j, vm, bi);
        }
    }

    /**
     * Only columns 0 and 1 map to binding variables, which covers both the 1 and 2 column layouts;
     * the binding is executed at once so the row shows the data immediately.
     */
    private void setViewModelWithNumber(int number, DetailEpisodeItemViewModel vm, ViewDataBinding bi) {
        switch (number) {
            case 0:
                bi.setVariable(BR.viewModel1, vm);
                break;
            case 1:
                bi.setVariable(BR.viewModel2, vm);
                break;
            default:
                // do nothing
        }
        bi.executePendingBindings();
    }

    private void setViewModelWithNumber(int number, DetailRelatedItemViewModel vm, ViewDataBinding bi) {
        switch (number) {
            case 0:
                bi.setVariable(BR.viewModel1, vm);
                break;
            case 1:
                bi.setVariable(BR.viewModel2, vm);
                break;
            default:
                // do nothing
        }
        bi.executePendingBindings();
    }

    /**
     * mediaItem must be a ShowSmartMediaItem. A missing season gives an empty list and no rows,
     * and the sort reorders the season's own episode list in place.
     */
    public void addEpisodes(Context context, int selectedSeason) {
        SmartSeason season = ((ShowSmartMediaItem) mediaItem).getSeasons().getByNumber(selectedSeason);
        List<EpisodeSmartMediaItem> list;
        if (season != null) {
            list = season.getEpisodes().getList();
        } else {
            list = new ArrayList<>();
        }
        Collections.sort(list, new EpisodesComparator());
        boolean isPortrait = context.getResources().getBoolean(R.bool.portrait_only);
        int numD = isPortrait ? 1 : 2;
        // Ceiling division: 5 items in 2 columns gives (5 + 1) / 2 = 3 rows.
        int sizeArray = (list.size() + numD - 1) / numD;
        for (int i = 0; i < sizeArray; i++) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_episodes_list, null);
            // Each row is added to the container first and then bound, so rows appear in list
            // order.
            listener.addViewToContainer(itemView);
            ViewDataBinding bi = DataBindingUtil.bind(itemView);
            for (int j = 0; j < numD; j++) {
                setViewModelEpisodes(list, i, j, numD, bi);

            }
        }
    }

    /**
     * Uses the same row layout as addEpisodes, but keeps the related list in its given order
     * without sorting.
     */
    public void addRelatedViews() {
        List<SmartMediaItem> list = mediaItem.getRelated();
        boolean isPortrait = context.getResources().getBoolean(R.bool.portrait_only);
        int numD = isPortrait ? 1 : 2;
        for (int i = 0; i < (list.size() + numD - 1) / numD; i++) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_related_list, null);
            listener.addViewToContainer(itemView);
            ViewDataBinding bi = DataBindingUtil.bind(itemView);
            for (int j = 0; j < numD; j++) {
                setViewModelRelated(list, i, j, numD, bi);
            }
        }
    }

    /**
     * Called once for each inflated row, in display order.
     */
    public interface DetailExtraInfoInflaterListener {
        void addViewToContainer(View itemView);
    }

}
