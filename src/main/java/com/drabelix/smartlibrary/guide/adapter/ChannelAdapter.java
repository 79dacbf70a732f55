/*
 * Shows a list of channels, binding each row's layout to a ChannelItemViewModel through data
 * binding. The adapter tracks one selected position, and that position drives both the row's
 * selected flag and its background color. When a row is clicked, every registered listener gets
 * that channel's model, then the row becomes the selection and all rows are rebound. On a
 * smartphone the view model's selected flag is always false, but the color helper still receives
 * the selected position. setData replaces both the list and the selection, and resetColors clears
 * the selection.
 */
package com.drabelix.smartlibrary.guide.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.smartlibrary.BR;
import com.drabelix.smartlibrary.R;
import com.drabelix.smartlibrary.guide.GuideView;
import com.drabelix.smartlibrary.guide.helper.ChannelBackgroundColorHelper;
import com.drabelix.smartlibrary.guide.model.ChannelModel;
import com.drabelix.smartlibrary.guide.viewmodel.ChannelItemViewModel;

import java.util.ArrayList;
import java.util.List;

public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ChannelViewHolder> {

    private List<GuideView.GuideViewListener> listeners = new ArrayList<>();
    private List<ChannelModel> channelModels = new ArrayList<>();
    /**
     * -1 means no row is selected, because no adapter position equals it.
     */
    private int selectedPosition = -1;
    private boolean smartPhone = false;
    private ChannelBackgroundColorHelper backgroundColorHelper;

    public ChannelAdapter(boolean smartPhone){
        this.smartPhone = smartPhone;
        backgroundColorHelper = new ChannelBackgroundColorHelper(smartPhone);
    }

    @NonNull
    @Override
    public ChannelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_item, parent, false);
        return new ChannelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChannelViewHolder holder, int position) {
        // The row's root_view is the view whose background gets colored, not the binding root
        // itself.
        View view = holder.getBinding().getRoot().findViewById(R.id.root_view);
        boolean isSelected = isSelected(position);
        holder.getBinding().setVariable(BR.viewModel, new ChannelItemViewModel(channelModels.get(position), isSelected));
        // The helper gets both the row's position and the selected position, so one row's color
        // can change whenever the selection moves.
        backgroundColorHelper.setBackgroundColor(view, position, selectedPosition);
        // Binding runs at once, so a recycled row never shows the values of its previous channel
        // for a frame.
        holder.getBinding().executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return channelModels.size();
    }

    private boolean isSelected(int position){
        // For example, with selectedPosition 3, row 3 is selected on a tablet (smartPhone false)
        // and not selected on a smartphone.
        return selectedPosition == position && !smartPhone;
    }

    public void addGuideViewListener(GuideView.GuideViewListener guideViewListener){
        listeners.add(guideViewListener);
    }

    public void removeGuideViewListener(GuideView.GuideViewListener guideViewListener){
        listeners.remove(guideViewListener);
    }

    public void setData(List<ChannelModel> channelModels, int selectedItem) {
        this.selectedPosition = selectedItem;
        // The caller's list is kept as is, and getItemCount and clicks read from it.
        this.channelModels = channelModels;
        // Every row is rebound, since the new selection can land on any row.
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void resetColors() {
        // -1 matches no position, so after the rebind no row is highlighted.
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    class ChannelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private ViewDataBinding binding;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
            itemView.setOnClickListener(this);
        }

        public ViewDataBinding getBinding() {
            return binding;
        }

        @Override
        public void onClick(View v) {
            // A holder that has been removed or is waiting for layout reports NO_POSITION;
            // returning here keeps get(-1) from running.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // Listeners run before the selection moves, so during the callback getSelectedPosition
            // still returns the previous row.
            for(GuideView.GuideViewListener guideViewListener: listeners){
                 guideViewListener.onChannelClick(v, channelModels.get(getAdapterPosition()));
            }

            selectedPosition = getAdapterPosition();
            // A full refresh also rebinds the previously selected row, so it loses its highlight.
            notifyDataSetChanged();
        }
    }

}
