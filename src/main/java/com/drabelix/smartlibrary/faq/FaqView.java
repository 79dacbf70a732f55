/*
 * A FrameLayout that fills itself with one vertical RecyclerView listing FAQ entries, each row
 * bound through data binding to a FaqViewModel whose answer can be expanded or collapsed. The
 * constructors build the RecyclerView, border decoration and adapter first and only then style the
 * decoration. setItems hands the list to the inner adapter, which keeps a set of expanded ids so a
 * row's expanded state is restored when its entry is bound again after its holder was recycled.
 * Subclasses can change the row layout or the view model through the two protected hooks.
 */
package com.drabelix.smartlibrary.faq;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.smartlibrary.BR;
import com.drabelix.smartlibrary.R;
import com.drabelix.smartlibrary.shared.helper.BorderItemDecoration;
import com.drabelix.smartlibrary.shared.styling.SmartStyleManager;

import java.util.HashSet;
import java.util.List;

public class FaqView extends FrameLayout {
    private FaqAdapter adapter;
    private BorderItemDecoration borderDecoration;
    private RecyclerView recyclerView;

    public FaqView(@NonNull Context context) {
        this(context, null);
    }

    public FaqView(@NonNull Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaqView(@NonNull Context context, @Nullable final AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initRecyclerView must run first, because initAttributes writes to borderDecoration,
        // which is null until initRecyclerView creates it.
        initRecyclerView(context);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, @AttrRes int defStyleAttr) {
        // The border is 2dp converted to pixels and truncated, e.g. 2dp at a density of 3.0 gives
        // 6px.
        int borderWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics());

        // The colour is read from the palette once, at construction, and copied into the
        // decoration as an int.
        int backgroundColor = SmartStyleManager.getInstance().getColourPalette().getBackground();

        borderDecoration.setWidth(borderWidth);
        borderDecoration.setColor(backgroundColor);
    }

    private void initRecyclerView(@NonNull Context context) {
        this.recyclerView = new RecyclerView(context);
        this.borderDecoration = new BorderItemDecoration();
        this.adapter = new FaqAdapter();

        recyclerView.addItemDecoration(borderDecoration);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        addView(recyclerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @LayoutRes
    protected int getItemLayoutId() {
        return R.layout.faq_view;
    }

    /**
     * Rows alternate by position parity: positions 0 and 2 pass true and position 1 passes false,
     * which FaqViewModel turns into primary and secondary backgrounds. A new view model is created
     * on every bind, so expanded state must be carried over by the adapter.
     */
    protected FaqViewModel createItemViewModel(Context context, FaqModel item, int position) {
        return new FaqViewModel(context, item, (position & 1) == 0);
    }

    public void setItems(List<FaqModel> items) {
        adapter.setItems(items);
    }

    /**
     * The holder remembers the id and view model it was last bound with, so the adapter can read
     * the expanded flag back when the view is recycled.
     */
    private static class FaqViewHolder extends RecyclerView.ViewHolder {
        private String id;
        private FaqViewModel viewModel;
        private final ViewDataBinding binding;

        public FaqViewHolder(View itemView) {
            super(itemView);
            // DataBindingUtil.bind needs the row layout to be a data binding layout; bind then
            // sets its viewModel variable.
            binding = DataBindingUtil.bind(itemView);
        }

        public void bind(String id, FaqViewModel viewModel) {
            this.id = id;
            this.viewModel = viewModel;
            binding.setVariable(BR.viewModel, viewModel);
            binding.executePendingBindings();
        }

        public String getId() {
            return id;
        }

        public FaqViewModel getViewModel() {
            return viewModel;
        }
    }

    /**
     * A non-static inner class, so it can call the outer view's overridable hooks for the layout
     * and the view model.
     */
    private class FaqAdapter extends RecyclerView.Adapter<FaqViewHolder> {
        private List<FaqModel> items;
        /**
         * Holds ids of entries that were expanded when their row was last recycled; rows still on
         * screen keep their state in their live view model instead.
         */
        private HashSet<String> expandedIds = new HashSet<>();

        @Override
        public int getItemCount() {
            // With no list set yet, or a null list, the view shows nothing.
            return items == null ? 0 : items.size();
        }

        public List<FaqModel> getItems() {
            return items;
        }

        @Override
        public void onBindViewHolder(FaqViewHolder holder, int position) {
            FaqModel item = items.get(position);
            FaqViewModel viewModel = createItemViewModel(holder.itemView.getContext(), item, position);
            // The expanded flag is set before binding, so the first binding pass already shows the
            // right answer visibility and arrow.
            viewModel.setExpanded(expandedIds.contains(item.getId()));
            holder.bind(item.getId(), viewModel);
        }

        @Override
        public FaqViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(), parent, false);
            return new FaqViewHolder(view);
        }

        @Override
        public void onViewRecycled(FaqViewHolder holder) {
            // A null view model means this holder was never bound, so there is nothing to record.
            FaqViewModel viewModel = holder.getViewModel();
            if (viewModel == null) return;

            // Each recycle copies the current flag into the set, adding or removing the id, so a
            // later bind of the same entry restores it.
            if (viewModel.isExpanded()) expandedIds.add(holder.getId());
            else expandedIds.remove(holder.getId());
        }

        public void setItems(List<FaqModel> items) {
            this.items = items;
            // Forgets the expansion recorded for the previous list before the full redraw.
            this.expandedIds.clear();
            notifyDataSetChanged();
        }
    }
}
