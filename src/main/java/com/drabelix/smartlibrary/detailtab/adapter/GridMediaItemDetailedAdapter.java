/*
 * Feeds a RecyclerView with detailed media item rows and turns row clicks into callbacks. Each row
 * is inflated from media_item_detail and bound through data binding to a new
 * DetailMediaItemViewModel that receives both the row's model and this adapter. The adapter is the
 * IDetailTabView handed to those view models, so any click they report to its onClick goes to
 * every registered GridMediaItemListener. setData swaps in the list and redraws all rows.
 */
package com.drabelix.smartlibrary.detailtab.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.smartlibrary.BR;
import com.drabelix.smartlibrary.R;
import com.drabelix.smartlibrary.detailtab.model.GridMediaItemModel;
import com.drabelix.smartlibrary.detailtab.view.IDetailTabView;
import com.drabelix.smartlibrary.detailtab.viewmodel.DetailMediaItemViewModel;

import java.util.ArrayList;
import java.util.List;

public class GridMediaItemDetailedAdapter extends RecyclerView.Adapter<GridMediaItemDetailedAdapter.DetailMediaItemViewHolder> implements IDetailTabView {
    /**
     * A plain list, so the same listener added twice is called twice per click, and remove takes
     * out one entry at a time.
     */
    private List<GridMediaItemListener> listeners = new ArrayList<>();
    private List<GridMediaItemModel> gridMediaItemModels = new ArrayList<>();

    public void addGridMediaItemListener(GridMediaItemListener gridMediaItemListener) {
        listeners.add(gridMediaItemListener);
    }

    @Override
    public int getItemCount() {
        return gridMediaItemModels.size();
    }

    @Override
    public void onBindViewHolder(DetailMediaItemViewHolder detailMediaItemViewHolder, int position) {
        // A new view model is made on every bind, so a recycled holder never keeps the previous
        // row's model.
        detailMediaItemViewHolder.getBinding().setVariable(BR.viewModel, new DetailMediaItemViewModel(gridMediaItemModels.get(position), this));
        // Forces the binding to apply now, so the row shows the new values before it is drawn
        // instead of on a later frame.
        detailMediaItemViewHolder.getBinding().executePendingBindings();
    }

    @Override
    public void onClick(GridMediaItemModel gridMediaItem) {
        // Listeners are called in the order they were added.
        for (GridMediaItemListener listener : listeners) {
            listener.onGridMediaItemClick(gridMediaItem);
        }
    }

    @Override
    public DetailMediaItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // The parent is passed for layout params but not attached, because RecyclerView attaches
        // the row itself.
        View view = inflater.inflate(R.layout.media_item_detail, viewGroup, false);
        return new DetailMediaItemViewHolder(view);
    }

    public void removeGridMediaItemListener(GridMediaItemListener gridMediaItemListener) {
        listeners.remove(gridMediaItemListener);
    }

    /**
     * The list is stored as the same reference, not copied, and must not be null because
     * getItemCount reads its size. notifyDataSetChanged rebinds every visible row.
     */
    public void setData(List<GridMediaItemModel> gridMediaItems) {
        gridMediaItemModels = gridMediaItems;
        notifyDataSetChanged();
    }

    public interface GridMediaItemListener {
        void onGridMediaItemClick(GridMediaItemModel gridMediaItem);
    }

    class DetailMediaItemViewHolder extends RecyclerView.ViewHolder {
        private ViewDataBinding binding;

        public DetailMediaItemViewHolder(View itemView) {
            super(itemView);
            // The row layout must be a data-binding layout, or bind returns no binding for
            // onBindViewHolder to use.
            binding = DataBindingUtil.bind(itemView);
        }

        public ViewDataBinding getBinding() {
            return binding;
        }
    }
}
