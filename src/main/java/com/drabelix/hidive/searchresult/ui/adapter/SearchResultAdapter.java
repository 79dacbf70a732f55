/*
 * RecyclerView adapter that lists plain strings. Each row inflates item_search_result, is bound
 * once by data binding, and on every bind receives a fresh SearchResultItemViewModel built from
 * its string and the shared TemplateColors. Row taps pass from the view holder to the registered
 * OnItemClickListener with the adapter position, which callers turn back into a string with
 * getItem.
 */
package com.drabelix.hidive.searchresult.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.hidive.BR;
import com.drabelix.hidive.R;
import com.drabelix.hidive.global.ui.TemplateColors;
import com.drabelix.hidive.searchresult.ui.viewmodel.SearchResultItemViewModel;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.SearchResultViewHolder> {
    private List<String> items = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    private TemplateColors templateColors;

    public SearchResultAdapter(TemplateColors templateColors) {
        this.templateColors = templateColors;
    }

    /**
     * Must be called before any row can be tapped, because the view holder invokes the listener
     * without a null check.
     */
    public void SetOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the current list.
     */
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(SearchResultAdapter.SearchResultViewHolder viewHolder, int position) {
        // 140 is the generated binding variable id of the item view model
        viewHolder.getBinding().setVariable(BR.viewModel, new SearchResultItemViewModel(items.get(position), templateColors));
        // Applies the new view model immediately, so the row shows the right text before it is
        // measured rather than on a later frame.
        viewHolder.getBinding().executePendingBindings();
    }

    @Override
    public SearchResultAdapter.SearchResultViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_search_result, viewGroup, false);

        return new SearchResultViewHolder(v, viewType);
    }

    /**
     * A null list is ignored and the old items stay. Otherwise the list is stored by reference
     * with no notify call, so the caller must refresh the RecyclerView itself.
     */
    public void setData(List<String> data) {
        if (data == null) {
            return;
        }
        items = data;
    }

    public class SearchResultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ViewDataBinding binding;

        /**
         * The binding is created once per row view, and the holder registers itself as that view's
         * click listener.
         */
        public SearchResultViewHolder(View v, int viewType) {
            super(v);
            binding = DataBindingUtil.bind(v);
            v.setOnClickListener(this);
        }

        public ViewDataBinding getBinding() {
            return binding;
        }

        @Override
        public void onClick(View v) {
            final int position = getAdapterPosition();
            // NO_POSITION occurs when the row has been removed or the data changed before the next
            // layout pass; such taps are dropped instead of passing -1 to the listener.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            itemClickListener.onSearchItemClick(v, position);
        }
    }

    public interface OnItemClickListener {
        void onSearchItemClick(View view, int position);
    }
}
