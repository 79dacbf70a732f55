/*
 * RecyclerView adapter showing search results as cards. Each row inflates item_smart and is bound
 * to a new SmartItemViewModel built from its SmartMediaItem, the SmartListView, the shared
 * TemplateColors and the context. Unlike SearchResultAdapter, it sets no click listener on rows.
 */
package com.drabelix.hidive.searchresult.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.hidive.BR;
import com.drabelix.hidive.R;
import com.drabelix.hidive.dashboard.ui.view.SmartListView;
import com.drabelix.hidive.dashboard.ui.viewmodel.SmartItemViewModel;
import com.drabelix.hidive.global.api.smartModel.dashboard.SmartMediaItem;
import com.drabelix.hidive.global.ui.TemplateColors;

import java.util.ArrayList;
import java.util.List;

public class SearchResultCardAdapter extends RecyclerView.Adapter<SearchResultCardAdapter.SearchResultCardViewHolder> {
    private List<SmartMediaItem> items = new ArrayList<>();
    private SmartListView listView;
    private TemplateColors templateColors;

    /**
     * Kept only to be passed to each SmartItemViewModel created in onBindViewHolder.
     */
    private Context context;


    public SearchResultCardAdapter(SmartListView listView, TemplateColors templateColors, Context context) {
        this.listView = listView;
        this.templateColors = templateColors;
        this.context = context;

    }

    public SmartMediaItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(SearchResultCardViewHolder viewHolder, int position) {
        // 140 is the generated binding variable id of the item view model
        viewHolder.getBinding().setVariable(BR.viewModel, new SmartItemViewModel(items.get(position), listView, templateColors, context));
        // Applies the bindings now, so a recycled card does not briefly show the previous item's
        // data.
        viewHolder.getBinding().executePendingBindings();
    }

    @Override
    public SearchResultCardViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_smart, viewGroup, false);

        return new SearchResultCardAdapter.SearchResultCardViewHolder(v);
    }

    /**
     * Null is ignored. A non-null list replaces the items by reference with no notify call, so
     * callers must refresh the view themselves.
     */
    public void setData(List<SmartMediaItem> data) {
        if (data == null) {
            return;
        }
        items = data;
    }

    public class SearchResultCardViewHolder extends RecyclerView.ViewHolder {
        private ViewDataBinding binding;

        public SearchResultCardViewHolder(View v) {
            super(v);
            // Bound once per holder and reused on every rebind, so onBindViewHolder only swaps the
            // viewModel variable.
            binding = DataBindingUtil.bind(v);
        }

        public ViewDataBinding getBinding() {
            return binding;
        }
    }
}
