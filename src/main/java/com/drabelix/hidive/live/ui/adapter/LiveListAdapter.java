/*
 * RecyclerView adapter for live channels that pairs each channel with the programme airing now.
 * setData stores the list and fires one guide request per channel. Each response stores the first
 * live entry under the channel id, or removes the channel when there is none or the request fails,
 * and then refreshes the whole list. Rows bind a fresh LiveListItemViewModel from the channel and
 * its stored entry, which is null until that channel's response arrives. Every item must be a
 * LiveSmartMediaItem, as each access casts to it.
 */
package com.drabelix.hidive.live.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.hidive.BR;
import com.drabelix.hidive.R;
import com.drabelix.hidive.global.api.ApiCallback;
import com.drabelix.hidive.global.api.SmartApi;
import com.drabelix.hidive.global.api.smartModel.dashboard.SmartMediaItem;
import com.drabelix.hidive.global.api.smartModel.guide.GuideSmartItem;
import com.drabelix.hidive.global.api.smartModel.live.LiveSmartMediaItem;
import com.drabelix.hidive.global.ui.TemplateColors;
import com.drabelix.hidive.live.ui.viewmodel.LiveListItemViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveListAdapter extends RecyclerView.Adapter<LiveListAdapter.ChannelsListHolder>   {

    private List<SmartMediaItem> channels = new ArrayList<>();
    /**
     * Current programme per channel id, filled by guide responses; entries are never removed here,
     * so a later list reuses them for matching ids.
     */
    private Map<String, GuideSmartItem> epgItems = new HashMap<>();
    private OnItemClickListener onItemClickListener;
    private SmartApi smartApi;
    private TemplateColors template;
    private Context context;


    public LiveListAdapter(SmartApi smartApi,TemplateColors template,Context context) {
        this.smartApi = smartApi;
        this.template = template;
        this.context = context;
    }

    /**
     * Returns the first entry flagged live, or null when none is; an empty list also gives null.
     */
    private GuideSmartItem getCurrentItem(List<GuideSmartItem> result) {
        for (GuideSmartItem guideItem : result) {
            if (guideItem.isLive()) {
                return guideItem;
            }
        }
        return null;
    }

    private void getEPGData() {
        for (SmartMediaItem item : channels) {
            // Callbacks remove the channel object itself from channels, so after setData the
            // caller's own list shrinks too.
            smartApi.epg(((LiveSmartMediaItem) item).getChannelId(), 7200000L, new ApiCallback<List<GuideSmartItem>>() {
                @Override
                public void onFailure(Throwable throwable) {
                    channels.remove(item);
                    notifyDataSetChanged();
                }

                @Override
                public void onResponse(List<GuideSmartItem> result) {
                    if (getCurrentItem(result) == null) {
                        channels.remove(item);
                    } else {
                        epgItems.put(((LiveSmartMediaItem) item).getChannelId(), getCurrentItem(result));
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Appends without requesting guide data, so appended channels bind with a null guide item
     * unless epgItems already holds their id; the caller must notify the change, as
     * LiveFragment.addData does.
     */
    public void addData(List<SmartMediaItem> items) {
        channels.addAll(items);
    }

    /**
     * Null while the channel's guide response is still pending.
     */
    public GuideSmartItem getGuideItem(int position) {
        return epgItems.get(((LiveSmartMediaItem) channels.get(position)).getChannelId());
    }

    public LiveSmartMediaItem getItem(int position) {
        return (LiveSmartMediaItem) channels.get(position);
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    @Override
    public void onBindViewHolder(ChannelsListHolder holder, int position) {
        LiveSmartMediaItem item = (LiveSmartMediaItem) channels.get(position);
        GuideSmartItem epgItem = epgItems.get(item.getChannelId());
        SeekBar seekBar = holder.itemView.findViewById(R.id.seekBar);
        // Clears the SeekBar's padding on every bind, recycled rows included.
        seekBar.setPadding(0, 0, 0, 0);
        holder.getBinding().setVariable(BR.viewModel, new LiveListItemViewModel(item, epgItem,template,position,context));
        // Applies the new view model at once rather than on the next frame, so a recycled row does
        // not briefly show the previous channel.
        holder.getBinding().executePendingBindings();
    }

    @Override
    public ChannelsListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list, parent, false);
        return new ChannelsListHolder(v);
    }

    public void setData(List<SmartMediaItem> items) {
        // Keeps a reference to the given list rather than a copy, then starts the per-channel
        // guide requests.
        channels = items;
        getEPGData();
    }

    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    // Provide a reference to the views for each data item
    public class ChannelsListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ViewDataBinding binding;

        public ChannelsListHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
            itemView.setOnClickListener(this);
            // The bar only shows progress: disabled, it leaves a touch to the row (and looks enabled, as
            // its layout gives it the row's state).
            itemView.findViewById(R.id.seekBar).setEnabled(false);
        }

        public ViewDataBinding getBinding() {
            return binding;
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition may be RecyclerView.NO_POSITION (-1) during removal or before
            // layout, and LiveFragment ignores negative positions. A listener must be set first,
            // or the click throws NullPointerException.
            onItemClickListener.onItemClick(v, getAdapterPosition());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
