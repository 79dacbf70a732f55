/*
 * Lists live channels in item_programs_list rows and tracks a single selected row by index. Each
 * bind creates a GuideListItemViewModel that is told whether this row is the selected one and
 * whether no row is selected at all. A tap only forwards the row's position to the listener. The
 * selection changes only when the caller passes it to setSelectedPosition, which redraws every
 * row.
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
import com.drabelix.hidive.guide.ui.viewmodel.GuideListItemViewModel;

import java.util.ArrayList;
import java.util.List;

public class GuideListAdapter extends RecyclerView.Adapter<GuideListAdapter.GuideListHolder> {

    private TemplateColors templateColors;
    private List<SmartMediaItem> data = new ArrayList<>();

    private OnItemClickListener onItemClickListener;
    private Context context;
    /**
     * -1 means no row is selected. While it holds -1, every row is bound with the "none selected"
     * flag set.
     */
    private int selectedPosition = -1;

    public GuideListAdapter(TemplateColors templateColors, Context context){
        this.templateColors = templateColors;
        this.context = context;
    }

    public void setData(List<SmartMediaItem> data) {
        // Replaces the list by reference and does not notify, so the caller must refresh the view.
        this.data = data;
    }

    public SmartMediaItem getItem(int position) {
        return data.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public GuideListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_programs_list, parent, false);
        return new GuideListHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final GuideListHolder holder, final int position) {
        // Every element must be a LiveSmartMediaItem, or this cast throws ClassCastException.
        LiveSmartMediaItem item = (LiveSmartMediaItem) data.get(position);
        ViewDataBinding binding = holder.getBinding();
        // With selectedPosition 3, row 3 gets (selected true, none false) and row 0 gets (false,
        // false). With -1, every row gets (false, true).
        binding.setVariable(BR.viewModel,new GuideListItemViewModel(item, position, position == selectedPosition, selectedPosition == -1, templateColors, context));
        holder.getBinding().executePendingBindings();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Redraws all rows, not just the old and new ones, because the "none selected" flag of
        // every row depends on whether selectedPosition is -1.
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public class GuideListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ViewDataBinding binding;

        public GuideListHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
            itemView.setOnClickListener(this);
        }

        public ViewDataBinding getBinding() {
            return binding;
        }

        @Override
        public void onClick(View v) {
            // Reports the holder's current adapter position. The listener must be set before any
            // tap, as it is called without a check.
            onItemClickListener.onItemClick(v, getAdapterPosition());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
