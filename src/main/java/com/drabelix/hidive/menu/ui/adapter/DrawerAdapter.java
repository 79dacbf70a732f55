/*
 * Shows drawer menu items in a RecyclerView, inflating item_drawer for each row and binding a
 * DrawerItemViewModel built from the item, whether its row is the selected one, and the template
 * colors. setData drops items named Login before keeping the list. setSelectedItem redraws only
 * the previously selected row and the newly selected one.
 */
package com.drabelix.hidive.menu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.hidive.BR;
import com.drabelix.hidive.R;
import com.drabelix.hidive.global.api.smartModel.menu.MenuSmartItem;
import com.drabelix.hidive.global.ui.TemplateColors;
import com.drabelix.hidive.menu.ui.viewmodel.DrawerItemViewModel;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.DrawerHolder> {

    private LayoutInflater inflater;
    /**
     * Starts as an empty list, so getItemCount returns 0 until setData is called.
     */
    private List<MenuSmartItem> data = Collections.emptyList();
    /**
     * Defaults to 0, so the first row is marked selected until another position is set.
     */
    private int selectedItem;
    private TemplateColors templateColors;

    public DrawerAdapter(Context context, TemplateColors templateColors) {
        inflater = LayoutInflater.from(context);
        this.templateColors = templateColors;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(DrawerHolder holder, int position) {
        MenuSmartItem current = data.get(position);
        // binding id of the item view model variable
        holder.getBinding().setVariable(BR.viewModel, new DrawerItemViewModel(current, position == selectedItem, templateColors));
        holder.getBinding().executePendingBindings();
    }

    @Override
    public DrawerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_drawer, parent, false);
        return new DrawerHolder(view);
    }

    public void setData(List<MenuSmartItem> data) {
        // Removal goes through the iterator to avoid ConcurrentModificationException; the caller's
        // list itself is changed, so it must support remove.
        for (Iterator<MenuSmartItem> iterator = data.iterator(); iterator.hasNext(); ) {
            if (iterator.next().getName().equals("Login")) {
                iterator.remove();
            }
        }
        this.data = data;
    }

    public void setSelectedItem(int selectedItem) {
        int prevSelected = this.selectedItem;
        this.selectedItem = selectedItem;

        // Example: moving from 2 to 5 redraws rows 2 and 5 only; setting the current position
        // again notifies that row twice.
        notifyItemChanged(prevSelected);
        notifyItemChanged(selectedItem);
    }


    class DrawerHolder extends RecyclerView.ViewHolder {
        private ViewDataBinding binding;

        public DrawerHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
        }

        public ViewDataBinding getBinding() {
            return binding;
        }
    }
}
