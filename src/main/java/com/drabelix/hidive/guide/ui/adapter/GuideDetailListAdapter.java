/*
 * Feeds a RecyclerView with one channel's program items, one item_guide_detail row each, bound
 * through data binding to a fresh GuideDetailListViewModel on every bind. setData swaps the
 * backing list without notifying, so the caller must refresh the view. getItem, getItemByID and
 * getLiveItemIndex let callers find rows by position, channel id or live state. A tap on a row
 * goes to the registered listener with the row's adapter position. onClick calls the listener
 * directly, so one must be set before any row is tapped.
 */
package com.drabelix.hidive.guide.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.hidive.BR;
import com.drabelix.hidive.R;
import com.drabelix.hidive.global.api.smartModel.guide.GuideSmartItem;
import com.drabelix.hidive.global.ui.TemplateColors;
import com.drabelix.hidive.guide.ui.viewmodel.GuideDetailListViewModel;

import java.util.ArrayList;
import java.util.List;

public class GuideDetailListAdapter extends RecyclerView.Adapter<GuideDetailListAdapter.ProgramsListHolder> {

    /**
     * Starts empty, so getItemCount returns 0 and no rows are drawn before setData.
     */
    private List<GuideSmartItem> data = new ArrayList<>();

    private OnItemClickListener onItemClickListener;
    private TemplateColors templateColors;

    public GuideDetailListAdapter(TemplateColors templateColors){
        this.templateColors = templateColors;
    }

    public void setData(List<GuideSmartItem> data) {
        // A null list is ignored and the previous list stays in place.
        if(data == null)
            return;
        // Keeps the caller's list object itself, so later changes to it show up here. No rows are
        // redrawn until a notify call.
        this.data = data;
    }

    public GuideSmartItem getItem(int position) {
        return data.get(position);
    }

    /**
     * Scans in list order and returns the first item whose channel id equals id, or null when none
     * matches.
     */
    public GuideSmartItem getItemByID(String id) {
        for (GuideSmartItem item: data) {
            if(item.getChannelId().equals(id))
                return item;
        }
        return null;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Returns the index of the first live item, or -1. For example, with items [not live, not
     * live, live, live] it returns 2.
     */
    public int getLiveItemIndex() {
        int index = 0;
        for(GuideSmartItem item : data) {
            if(item.isLive()) {
                return index;
            }
            index++;
        }
        return -1;
    }

    @NonNull
    @Override
    public ProgramsListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guide_detail, parent, false);
        return new ProgramsListHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ProgramsListHolder holder, final int position) {
        GuideSmartItem item = data.get(position);
        // Each bind builds a new view model from the item, the colors and the position, so a
        // recycled row never keeps the state of a previous item.
        holder.getBinding().setVariable(BR.viewModel,new GuideDetailListViewModel(item, templateColors,position));
        holder.getBinding().executePendingBindings();
    }

    public class ProgramsListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ViewDataBinding binding;

        public ProgramsListHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
            itemView.setOnClickListener(this);
            // The bar only shows progress: disabled, it leaves a touch to the row (and looks enabled, as
            // its layout gives it the row's state).
            itemView.findViewById(R.id.seek_bar).setEnabled(false);
        }
        public ViewDataBinding getBinding() {
            return binding;
        }

        @Override
        public void onClick(View v) {
            // Passes the holder's current adapter position, which RecyclerView reports as
            // NO_POSITION (-1) while the row is being removed.
            onItemClickListener.onItemDetailClick(v, getAdapterPosition());
        }
    }

    public interface OnItemClickListener {
        void onItemDetailClick(View v, int position);
    }
}
