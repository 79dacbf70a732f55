/*
 * Feeds a list of LiveModel rows into a RecyclerView, inflating a data-bound row layout and giving
 * each row a fresh LiveItemViewModel. On tablets each bind also reads the current orientation to
 * set the seek-bar width and the left/right layout, so calling notifyDataSetChanged after a
 * rotation reapplies them. Row clicks go to every registered listener with the model at the
 * clicked position.
 */
package com.drabelix.smartlibrary.live;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.smartlibrary.BR;
import com.drabelix.smartlibrary.R;
import com.drabelix.smartlibrary.guide.helper.ChannelBackgroundColorHelper;
import com.drabelix.smartlibrary.shared.helper.GuideScreenOrientationHelper;

import java.util.ArrayList;
import java.util.List;

public class LiveAdapter extends RecyclerView.Adapter<LiveAdapter.LiveAdapterViewHolder> {

    /**
     * Colours each row's root layout by its position; it is built with the phone flag.
     */
    private ChannelBackgroundColorHelper backgroundColorHelper;

    private Context context;

    private List<LiveItemClickListener> liveItemClickListeners;

    private List<LiveModel> liveModels;

    /**
     * Read once from a resource boolean; when false (tablet), orientation-dependent width and
     * layout are applied on every bind.
     */
    private boolean smartPhone;

    /**
     * Stays -1 unless the device is a tablet in landscape, in which case it holds the dimension
     * resource value.
     */
    private float seekBarWidth = -1f;

    public LiveAdapter(Context context) {
        this.liveModels = new ArrayList<>();
        this.liveItemClickListeners = new ArrayList<>();
        smartPhone = context.getResources().getBoolean(R.bool.smart_lib_smartphone);
        this.backgroundColorHelper = new ChannelBackgroundColorHelper(smartPhone);
        this.context = context;
    }

    private void removeSeekBarPadding(View view){
        // Zeroed once at inflation; recycled rows keep it, so binding need not repeat it.
        view.findViewById(R.id.seekBar).setPadding(0,0,0,0);
    }

    private void setLayoutParams(LinearLayout root) {
        LinearLayout leftView = root.findViewById(R.id.left_view);
        LinearLayout rightView = root.findViewById(R.id.right_view);
        GuideScreenOrientationHelper helper = new GuideScreenOrientationHelper(root, leftView, rightView);
        // Passes true only in landscape, so the helper lays out the left and right views for the
        // current orientation.
        helper.setLayoutPreferences(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    private void setSeekBarWidth() {
        // Reset first, so turning back to portrait drops a landscape width set by an earlier bind.
        seekBarWidth = -1f;
        if (!smartPhone && context.getResources().getConfiguration()
                .orientation == Configuration.ORIENTATION_LANDSCAPE) {
            seekBarWidth = context.getResources().getDimension(R.dimen.smart_lib_channel_guide_seekbar_width);
        }
    }

    public void addLiveItemClickListener(LiveItemClickListener listener) {
        liveItemClickListeners.add(listener);
    }

    @Override
    public int getItemCount() {
        return liveModels.size();
    }

    @Override
    public void onBindViewHolder(LiveAdapterViewHolder holder, int position) {
        if (!smartPhone) {
            setSeekBarWidth();
        }

        // A new view model per bind; executePendingBindings applies it at once, so a recycled row
        // never shows the previous item's values.
        holder.getBinding().setVariable(BR.viewModel, new LiveItemViewModel(liveModels.get(position), seekBarWidth));
        holder.getBinding().executePendingBindings();

        LinearLayout rootLayout = (LinearLayout) holder.getBinding().getRoot().findViewById(R.id.root_view);
        // Colours the row's root layout by its adapter position.
        backgroundColorHelper.setBackgroundColor(rootLayout, position, -1);

        if (!smartPhone) {
            setLayoutParams(rootLayout);
        }

    }

    @Override
    public LiveAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.live_item, parent, false);
        removeSeekBarPadding(view);
        return new LiveAdapterViewHolder(view);
    }

    public void removeLiveItemClickListener(LiveItemClickListener listener) {
        liveItemClickListeners.remove(listener);
    }

    public void setData(List<LiveModel> models) {
        // Keeps the caller's list as given, not a copy, and refreshes every row; later changes to
        // that list need another notify call to appear.
        this.liveModels = models;
        notifyDataSetChanged();
    }

    public interface LiveItemClickListener {

        void onLiveItemClick(View view, LiveModel liveModel);
    }

    class LiveAdapterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ViewDataBinding binding;

        public LiveAdapterViewHolder(View itemView) {
            super(itemView);
            // The live_item layout must be a data-binding layout for bind to return a binding.
            this.binding = DataBindingUtil.bind(itemView);
            itemView.setOnClickListener(this);
        }

        public ViewDataBinding getBinding() {
            return binding;
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION comes when the row's item was removed or a data change is pending
            // layout; the click is then ignored.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // Listeners are called in the order they were added, each with the same model.
            for (LiveItemClickListener listener : liveItemClickListeners) {
                listener.onLiveItemClick(v, liveModels.get(position));
            }
        }
    }
}
