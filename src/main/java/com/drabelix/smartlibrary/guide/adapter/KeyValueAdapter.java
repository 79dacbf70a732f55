/*
 * Displays the value text of each KeyValueModel in the given layout, with at most one row, the
 * selected one, drawn bold. Counting and item lookups read this adapter's own values list, which
 * setData swaps out. setSelectedItem reads the model's key as a number and uses it directly as the
 * row position to highlight.
 */
package com.drabelix.smartlibrary.guide.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.drabelix.classlibrary.helpers.model.KeyValueModel;
import com.drabelix.smartlibrary.R;

import java.util.List;

public class KeyValueAdapter extends ArrayAdapter<KeyValueModel> {
    private List<KeyValueModel> values;
    private LayoutInflater layoutInflater;
    private int resourceView;
    /**
     * -1 matches no row, so at first every row uses the normal typeface.
     */
    private int selectedPosition = -1;

    /**
     * The superclass keeps its own reference to the list, so setData replaces only this adapter's
     * copy; getCount is taken from that copy.
     */
    public KeyValueAdapter(Context context, int resource, List<KeyValueModel> objects) {
        super(context, resource, objects);
        this.values = objects;
        layoutInflater = LayoutInflater.from(context);
        resourceView = resource;
    }

    @Override
    public KeyValueModel getItem(int position) {
        return values.get(position);
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @NonNull
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        if (view == null) {
            view = layoutInflater.inflate(resourceView, null);
            holder = new ViewHolder();
            holder.text = view.findViewById(R.id.text);
            view.setTag(holder);
        } else {
            // The ViewHolder in the tag saves a findViewById call every time a recycled view is
            // reused.
            holder = (ViewHolder) view.getTag();
        }
        // The typeface is set on every bind, so a recycled view always reflects the current
        // selection.
        if(position == selectedPosition){
            holder.text.setTypeface(null, Typeface.BOLD);
        } else {
            holder.text.setTypeface(null, Typeface.NORMAL);
        }
        holder.text.setText(values.get(position).getValue());
        return view;
    }

    private class ViewHolder {
        public TextView text;
    }

    public void setData(List<KeyValueModel> values){
        this.values = values;
        notifyDataSetChanged();
    }

    public void setSelectedItem(KeyValueModel keyValueModel){
        // The key must be an integer string; for example, key "2" bolds the third row.
        // Integer.parseInt throws NumberFormatException for a key that is not numeric.
        selectedPosition = Integer.parseInt(keyValueModel.getKey());
        notifyDataSetChanged();
    }

}
