/*
 * Supplies a spinner's season labels, drawing each row from the item_spinner layout with
 * background and text colors parsed from the template's color strings.
 */
package com.drabelix.hidive.detail.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drabelix.hidive.R;
import com.drabelix.hidive.global.ui.TemplateColors;

import java.util.List;

public class CustomSpinnerAdapter extends BaseAdapter {

    private List<String> seasons;
    private TemplateColors templateColors;
    int[] flags;
    private LayoutInflater inflter;

    public CustomSpinnerAdapter(Context applicationContext, List<String> seasons, TemplateColors templateColors) {
        this.seasons = seasons;
        this.templateColors = templateColors;
        inflter = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        return seasons.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null, and getItemId always 0, so a selected label is only reachable by indexing
        // the seasons list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Inflates a fresh row on every call rather than reusing the passed view.
        view = inflter.inflate(R.layout.item_spinner, null);
        TextView textView = view.findViewById(R.id.item_text);
        // Color.parseColor throws IllegalArgumentException if a template string is not a color it
        // can parse.
        textView.setBackgroundColor(Color.parseColor(templateColors.getSecondary()));
        textView.setTextColor(Color.parseColor(templateColors.getText87()));
        textView.setText(seasons.get(position));
        return view;
    }
}
