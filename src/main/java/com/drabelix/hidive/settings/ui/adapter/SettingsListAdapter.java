/*
 * Shows setting titles as clickable rows. setSettings supplies the title array, and each bind
 * wraps one title and the colour template in a fresh view model. Each row's holder forwards clicks
 * to the registered listener along with the row's adapter position. Both setSettings and
 * setOnItemClickListener need to be called before rows are counted or clicked, since both fields
 * are used without checks.
 */
package com.drabelix.hidive.settings.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.hidive.BR;
import com.drabelix.hidive.R;
import com.drabelix.hidive.global.ui.TemplateColors;
import com.drabelix.hidive.settings.ui.viewmodel.SettingsListItemViewModel;

/**
 * This class is used to display application settings in a list.
 */
public class SettingsListAdapter extends RecyclerView.Adapter<SettingsListAdapter.ChannelsListHolder> {
    /**
     * Row titles in display order; the array length is the row count.
     */
    private String[] settings;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {

        void onItemClick(View v, int position);
    }

    private TemplateColors templateColors;

    public class ChannelsListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ViewDataBinding binding;

        public ChannelsListHolder(View rowView) {

            super(rowView);
            binding = DataBindingUtil.bind(rowView);
            // The holder itself is the click listener, so one listener object per row is created
            // with the holder rather than at every bind.
            rowView.setOnClickListener(this);
        }

        public ViewDataBinding getBinding() {
            return binding;
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition reports the row's current place in the adapter at click time, not
            // the position it was bound at.
            onItemClickListener.onItemClick(v, getAdapterPosition());
        }
    }

    public SettingsListAdapter(TemplateColors templateColors) {
        this.templateColors = templateColors;
    }

    @Override
    public int getItemCount() {
        return settings.length;
    }

    public void setSettings(String[] settings) {
        this.settings = settings;
    }

    @Override
    public void onBindViewHolder(ChannelsListHolder holder, int position) {
        String item = settings[position];
        // 140 is the generated binding id of the item variable
        holder.getBinding().setVariable(BR.viewModel, new SettingsListItemViewModel(item, templateColors));
        holder.getBinding().executePendingBindings();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {

        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ChannelsListHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_settings, parent, false);
        return new ChannelsListHolder(rowView);
    }
}
