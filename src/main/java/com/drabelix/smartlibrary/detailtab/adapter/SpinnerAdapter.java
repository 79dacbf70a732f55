/*
 * Adapts a list of key–value pairs to a spinner, showing each pair's value text and colouring rows
 * from the shared style palette. The closed spinner view always uses the primary text colour,
 * while the dropdown rows mark the position last given to setSelectedItem with the accent colour.
 * Both views reuse recycled rows through a small holder kept in the view's tag.
 */
package com.drabelix.smartlibrary.detailtab.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.drabelix.classlibrary.helpers.model.KeyValueModel;
import com.drabelix.smartlibrary.R;
import com.drabelix.smartlibrary.shared.styling.SmartStyleManager;

import java.util.List;

public class SpinnerAdapter extends ArrayAdapter<KeyValueModel> {
    private LayoutInflater layoutInflater;
    private List<KeyValueModel> values;

    /**
     * Starts at 0, so the first dropdown row is highlighted until setSelectedItem is called.
     */
    private int selectedItem;

    public SpinnerAdapter(Context context, int textViewResourceId,
                          List<KeyValueModel> objects) {
        super(context, textViewResourceId, objects);
        this.values = objects;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public KeyValueModel getItem(int position) {
        // Reads from the list passed to the constructor, the same list handed to ArrayAdapter.
        return values.get(position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.spinner_item, null);
            // The background is set only when a row is created; recycled rows already carry it.
            convertView.setBackgroundColor(SmartStyleManager.getInstance().getColourPalette().getBackground());
            holder = new ViewHolder();
            holder.text = convertView.findViewById(R.id.item_text);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // The colour is set on every call because a recycled row may still hold the accent colour
        // from another position.
        if (position == selectedItem)
            holder.text.setTextColor(SmartStyleManager.getInstance().getColourPalette().getAccent());
        else
            holder.text.setTextColor(SmartStyleManager.getInstance().getColourPalette().getTextPrimary());

        holder.text.setText(values.get(position).getValue());

        return convertView;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // Inflated with no parent, so the root's own layout params from the resource are not
            // applied.
            convertView = layoutInflater.inflate(R.layout.spinner_item, null);
            holder = new ViewHolder();
            holder.text = convertView.findViewById(R.id.item_text);
            // The closed view never changes colour, so setting it once on creation is enough for
            // recycled rows.
            holder.text.setTextColor(SmartStyleManager.getInstance().getColourPalette().getTextPrimary());
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        holder.text.setText(values.get(position).getValue());
        return convertView;
    }

    /**
     * Only changes which row is tinted the next time dropdown rows are built; it does not select
     * anything in the spinner or refresh rows already on screen.
     */
    public void setSelectedItem(int i) {
        selectedItem = i;
    }

    private class ViewHolder {
        public TextView text;
    }
}
