/*
 * Shows a list of FAQ entries. setItems stores the list, and each row is inflated from the FAQ
 * item layout and bound once in its holder. Every bind wraps the entry, its position and the
 * shared colour template in a fresh view model, which is set as the row's binding variable.
 * setItems needs to be called before the list is counted, because the item count reads the stored
 * list.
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
import com.drabelix.hidive.settings.model.FAQItem;
import com.drabelix.hidive.settings.ui.viewmodel.FAQListItemViewModel;

import java.util.List;

/**
 * This class is used to display FAQ items in a list.
 */
public class FAQListAdapter extends RecyclerView.Adapter<FAQListAdapter.FAQListHolder> {

    private List<FAQItem> items;
    private TemplateColors templateColors;

    public class FAQListHolder extends RecyclerView.ViewHolder {

        private ViewDataBinding binding;

        public FAQListHolder(View rowView) {

            super(rowView);
            // Binding once per holder lets recycled rows reuse the binding instead of looking
            // views up again.
            binding = DataBindingUtil.bind(rowView);
        }

        public ViewDataBinding getBinding() {
            return binding;
        }
    }

    public FAQListAdapter(TemplateColors templateColors) {
        this.templateColors = templateColors;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(FAQListHolder holder, int position) {
        FAQItem item = items.get(position);
        // 140 is the generated binding id of the item variable
        holder.getBinding().setVariable(BR.viewModel, new FAQListItemViewModel(item, position, templateColors));
        // Executing pending bindings immediately updates the row's contents before it is laid out,
        // so it does not show the previous entry for a frame.
        holder.getBinding().executePendingBindings();
    }

    @Override
    public FAQListHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_faq, parent, false);

        return new FAQListHolder(rowView);
    }

    public void setItems(List<FAQItem> items) {
        this.items = items;
    }
}
