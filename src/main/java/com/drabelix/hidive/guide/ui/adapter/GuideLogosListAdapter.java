/*
 * Shows the channel logo column: one item_logo row per live channel, bound to a new
 * GuideLogoListItemViewModel that is told whether the row's index equals selectedChannel. setData
 * and setSelectedChannel only store their values. A new highlight appears only after the caller
 * notifies and the rows are bound again. A tap on a logo is forwarded to the listener with that
 * row's position.
 */
package com.drabelix.hidive.guide.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.hidive.BR;
import com.drabelix.hidive.R;
import com.drabelix.hidive.global.api.smartModel.dashboard.SmartMediaItem;
import com.drabelix.hidive.global.api.smartModel.live.LiveSmartMediaItem;
import com.drabelix.hidive.global.ui.TemplateColors;
import com.drabelix.hidive.guide.ui.viewmodel.GuideLogoListItemViewModel;

import java.util.ArrayList;
import java.util.List;

public class GuideLogosListAdapter extends RecyclerView.Adapter<GuideLogosListAdapter.GuideLogosHolder> {

    private TemplateColors templateColors;
    private List<SmartMediaItem> data = new ArrayList<>();

    /**
     * Defaults to 0, so the first logo is highlighted until a caller sets another index. No value
     * means "no selection" here, unlike the -1 used by GuideListAdapter.
     */
    private int selectedChannel;
    private OnItemClickListener onItemClickListener;
    private Context context;

    public GuideLogosListAdapter(TemplateColors templateColors, Context context){
        this.templateColors = templateColors;
        this.context = context;
    }

    public void setData(List<SmartMediaItem> data) {
        // Stores the caller's list without a refresh call.
        this.data = data;
    }

    public SmartMediaItem getItem(int position) {
        return data.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setSelectedChannel(int selectedChannel) {
        // Does not notify, so rows already on screen keep their old highlight until they are bound
        // again.
        this.selectedChannel = selectedChannel;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public GuideLogosHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_logo, parent, false);
        return new GuideLogosHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final GuideLogosHolder holder, final int position) {
        // Every element must be a LiveSmartMediaItem, or this cast throws ClassCastException.
        LiveSmartMediaItem item = (LiveSmartMediaItem) data.get(position);
        // With selectedChannel 2, only the row at position 2 is bound as selected. An index
        // outside the list highlights no row.
        holder.getBinding().setVariable(BR.viewModel,new GuideLogoListItemViewModel(item,position == selectedChannel, templateColors, context));
        holder.getBinding().executePendingBindings();
    }

    public class GuideLogosHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ViewDataBinding binding;

        public GuideLogosHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
            itemView.setOnClickListener(this);
        }
        public ViewDataBinding getBinding() {
            return binding;
        }

        @Override
        public void onClick(View v) {
            // Sends the holder's current adapter position, which can be NO_POSITION (-1) while the
            // row is being removed.
            onItemClickListener.onLogoClick(v, getAdapterPosition());
        }
    }

    public interface OnItemClickListener {
        void onLogoClick(View v, int position);
    }
}
