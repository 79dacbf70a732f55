/*
 * Shows audio or caption track choices in a RecyclerView and flags the model that matches the
 * current selection. Tapping a row or replacing the list goes through changeSelection. That method
 * stores the choice, re-flags every model through setSelectedItem and redraws all rows. It then
 * passes the chosen text to each registered listener, either as audio or as a caption depending on
 * isAudio. Each row binds a fresh CaptionSelectionItemViewmodel built from the shared
 * TemplateColors.
 */
package com.drabelix.hidive.videoplayer.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.hidive.BR;
import com.drabelix.hidive.R;
import com.drabelix.hidive.global.ui.TemplateColors;
import com.drabelix.hidive.videoplayer.model.CaptionSelectionItemModel;
import com.drabelix.hidive.videoplayer.ui.viewmodel.CaptionSelectionItemViewmodel;

import java.util.ArrayList;
import java.util.List;

public class CaptionSelectionAdapter extends RecyclerView.Adapter<CaptionSelectionAdapter.CaptionSelectionHolder> {

    /**
     * The caller's list is kept by reference, so adding to or removing from it outside is seen
     * here, and setSelectedItem writes flags onto the caller's models.
     */
    private List<CaptionSelectionItemModel> items;
    private TemplateColors templateColors;
    private List<CaptionSelectionListener> captionSelectionListeners;
    /**
     * Compared by reference in setSelectedItem, so only that exact instance shows as selected.
     */
    private CaptionSelectionItemModel selected;
    /**
     * Chosen by setItems when the previously selected model is missing from a new list.
     */
    private CaptionSelectionItemModel fallback;
    /**
     * Decides which listener callback changeSelection fires.
     */
    private boolean isAudio;

    public CaptionSelectionAdapter(TemplateColors templateColors, List<CaptionSelectionItemModel> items, boolean isAudio,
            CaptionSelectionItemModel defaultSelected, CaptionSelectionItemModel defaultFallback) {

        this.items = items;
        this.templateColors = templateColors;
        selected = defaultSelected;
        fallback = defaultFallback;
        // Flags the starting selection before any row binds; it does not read isAudio, so running
        // it before that field is set is harmless.
        setSelectedItem();
        this.isAudio = isAudio;
        captionSelectionListeners = new ArrayList<>();
    }

    /**
     * A null item falls back to the first element; on an empty list List.get(0) throws
     * IndexOutOfBoundsException.
     */
    private void changeSelection(CaptionSelectionItemModel item) {
        if (item == null) {
            item = items.get(0);
        }

        selected = item;
        setSelectedItem();
        // Both the old and the new row change their flag, so every row is rebound.
        notifyDataSetChanged();
        for (CaptionSelectionListener listener : captionSelectionListeners) {
            if (isAudio) {
                listener.onAudioSelected(item.getText());
            } else {
                listener.onCaptionSelected(item.getText());
            }
        }
    }

    /**
     * Uses identity (==), not equals, so an equal but separate instance stays unselected.
     */
    private void setSelectedItem() {
        if (items == null) {
            return;
        }

        for (CaptionSelectionItemModel itemModel : items) {
            itemModel.setSelected(itemModel == selected);
        }
    }

    public void addCaptionSelectionListener(CaptionSelectionListener listener) {
        captionSelectionListeners.add(listener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull CaptionSelectionHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @NonNull
    @Override
    public CaptionSelectionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.item_caption_selection, parent, false);
        return new CaptionSelectionHolder(itemView);
    }

    public void setItems(List<CaptionSelectionItemModel> items) {
        // contains uses equals. If the previous selection is still present, flags are just
        // refreshed and no listener fires; otherwise changeSelection runs and listeners are
        // notified.
        boolean containsPrevSelectedItem = selected != null ? items.contains(selected) : false;
        boolean containsDefaultItem = fallback != null ? items.contains(fallback) : false;
        this.items = items;
        if (containsPrevSelectedItem) {
            setSelectedItem();
            notifyDataSetChanged();
        } else {
            // Example: the old selection is gone and the fallback is present, so the fallback is
            // picked; with neither present the first item is picked, which throws on an empty
            // list.
            changeSelection(containsDefaultItem ? fallback : items.get(0));
        }
    }

    /**
     * The whole row is clickable, and a click selects whatever model was last bound to this
     * holder.
     */
    public class CaptionSelectionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ViewDataBinding binding;

        private CaptionSelectionItemModel item;

        public CaptionSelectionHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            this.binding = DataBindingUtil.bind(itemView);
        }

        public void bind(CaptionSelectionItemModel item) {
            this.item = item;
            // 144 is the data binding variable id of the item view model
            binding.setVariable(BR.viewmodel, new CaptionSelectionItemViewmodel(templateColors, item));
            binding.executePendingBindings();
        }

        @Override
        public void onClick(View v) {
            changeSelection(item);
        }
    }


    public interface CaptionSelectionListener {
        void onCaptionSelected(String captionName);
        void onAudioSelected(String captionName);
    }
}
