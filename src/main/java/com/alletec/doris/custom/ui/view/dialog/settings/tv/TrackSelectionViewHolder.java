/*
 * Holds one track row's label text view and check indicator, looked up once from the item layout
 * so the row can be rebound without searching the view tree again.
 */
package com.alletec.doris.custom.ui.view.dialog.settings.tv;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alletec.doris.custom.ui.R;

/**
 * View Holder for Track Selection
 */

public class TrackSelectionViewHolder extends RecyclerView.ViewHolder {

    public final TextView textView;
    public final View checkView;

    public TrackSelectionViewHolder(View itemView) {
        super(itemView);

        textView = itemView.findViewById(R.id.trackLabelTextView);
        checkView = itemView.findViewById(R.id.trackCheckView);
    }
}
