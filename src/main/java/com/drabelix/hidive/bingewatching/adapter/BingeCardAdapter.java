/*
 * Shows media cards in a RecyclerView and measures where the first card sits, so the binge list
 * can place its label. setData replaces the item list and resets the measured state. Each bind
 * sizes a card, sets its margins from its place in the list and binds a SmartItemViewModel to it.
 * After setData, a one-shot layout listener on the card at position 0 records the next-card and
 * first-recommended offsets and then calls bingeListView.updateLabelPosition(), which can read
 * them back through the getters.
 */
package com.drabelix.hidive.bingewatching.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.hidive.BR;
import com.drabelix.hidive.R;
import com.drabelix.hidive.bingewatching.ui.view.BingeListView;
import com.drabelix.hidive.dashboard.ui.view.SmartListView;
import com.drabelix.hidive.dashboard.ui.viewmodel.SmartItemViewModel;
import com.drabelix.hidive.global.api.smartModel.dashboard.SmartMediaItem;
import com.drabelix.hidive.global.ui.TemplateColors;

import java.util.ArrayList;
import java.util.List;

public class BingeCardAdapter extends RecyclerView.Adapter<BingeCardAdapter.SearchResultCardViewHolder> {

    private List<SmartMediaItem> items = new ArrayList<SmartMediaItem>();
    private TemplateColors templateColors;
    private SmartListView listView;
    private BingeListView bingeListView;
    private Context context;
    /**
     * Left edge in pixels of the card at position 0, set only when a next card is shown; setData
     * sets it to spacing_small until layout measures it.
     */
    private int nextCardPosition;
    /**
     * Pixel offset where the recommended cards begin, measured from the card at position 0 after
     * layout; it is spacing_small until that measurement.
     */
    private int firstRecommendedCardPosition;
    private boolean isNextCardAvailable;
    /**
     * Set once position 0 has been laid out after the latest setData, so the measuring listener is
     * not attached again on later binds.
     */
    private boolean isAfterChildLayout;

    public BingeCardAdapter(SmartListView listView, BingeListView bingeListView, TemplateColors templateColors, Context context) {
        this.listView = listView;
        this.templateColors = templateColors;
        this.context = context;
        this.bingeListView = bingeListView;
    }

    public int getFirstRecommendedCardPosition() {
        return firstRecommendedCardPosition;
    }

    public SmartMediaItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public int getNextCardPosition() {
        return nextCardPosition;
    }

    @Override
    public void onBindViewHolder(final SearchResultCardViewHolder holder, final int position) {
        final RelativeLayout cardView = holder.itemView.findViewById(R.id.smart);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.dashboard_list_item_width),
                (int) context.getResources().getDimension(R.dimen.dashboard_list_item_height));

        final int smallMargin = context.getResources().getDimensionPixelSize(R.dimen.spacing_small);
        final int bigMargin = context.getResources().getDimensionPixelSize(R.dimen.spacing_large);
        // The first card gets a big start margin and the last a big end margin, and every other
        // edge is small; a lone item gets big margins on both sides.
        int startMargin = position == 0 ? bigMargin : smallMargin;
        int endMargin = position == getItemCount() - 1 ? bigMargin : smallMargin;
        SmartMediaItem value = items.get(position);
        SmartItemViewModel viewModel = new SmartItemViewModel(value, listView, templateColors, context);
        // When a next card is shown, position 0 gets an extra bigMargin at its end to set it apart
        // from the recommended cards; with three items its end margin is smallMargin + bigMargin.
        layoutParams.setMargins(startMargin, smallMargin, position == 0 && isNextCardAvailable ? endMargin + bigMargin : endMargin, smallMargin);
        cardView.setLayoutParams(layoutParams);
        // 140 is the generated binding id of the view model variable
        holder.getBinding().setVariable(BR.viewModel, viewModel);
        holder.getBinding().executePendingBindings();

        if (!isAfterChildLayout
                && position == 0) {
            cardView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // The recommended cards start after card 0's right edge, plus its widened end
                    // margin (smallMargin + bigMargin), plus the next card's start margin
                    // (smallMargin), which gives getRight() + bigMargin + 2 * smallMargin.
                    if (isNextCardAvailable) {
                        nextCardPosition = cardView.getLeft();
                        firstRecommendedCardPosition = cardView.getRight() + bigMargin +  smallMargin * 2;
                    } else {
                        firstRecommendedCardPosition = cardView.getLeft();
                    }

                    // Removing the listener makes the measurement run once; the flag is set before
                    // the label update, so that update sees the final offsets.
                    cardView.removeOnLayoutChangeListener(this);
                    isAfterChildLayout = true;
                    bingeListView.updateLabelPosition();
                }
            });
        }
    }

    @Override
    public SearchResultCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_smart, parent, false);
        return new SearchResultCardViewHolder(view);
    }

    /**
     * A null list keeps the previous items. This method does not notify the RecyclerView, so the
     * caller must do that for the new items and reset offsets to take effect.
     */
    public void setData(boolean nextCard, List<SmartMediaItem> items) {
        this.isNextCardAvailable = nextCard;
        if (items != null) {
            this.items = items;
        }
        isAfterChildLayout = false;
        nextCardPosition = context.getResources().getDimensionPixelSize(R.dimen.spacing_small);
        firstRecommendedCardPosition = context.getResources().getDimensionPixelSize(R.dimen.spacing_small);
    }

    public class SearchResultCardViewHolder extends RecyclerView.ViewHolder {
        private ViewDataBinding binding;

        public SearchResultCardViewHolder(View itemView) {
            super(itemView);
            // onBindViewHolder sets the viewModel variable on this binding, so the item_smart
            // layout must produce a data-binding layout.
            binding = DataBindingUtil.bind(itemView);
        }

        public ViewDataBinding getBinding() {
            return binding;
        }
    }
}
