/*
 * Copies the given tracks and turns each one into a CheckedTextView row, reusing a recycled row
 * when the list offers one; getSelectedTrackIndex finds the row to check.
 */
package com.alletec.doris.custom.ui.view.dialog.settings.mobile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.alletec.doris.custom.ui.R;
import com.alletec.doris.entity.Track;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the settings dialog's track list (audio or subtitles): one checkable row a track,
 * named as the player names it.
 */
public class TrackSelectionAdapterMobile extends BaseAdapter {
    private final Context context;
    private final List<Track> tracks;

    public TrackSelectionAdapterMobile(Context context, List<Track> tracks) {
        this.context = context;
        // A copy, so later changes to the caller's list leave the rows as they are; getTracks
        // hands out this copy itself.
        this.tracks = new ArrayList<>(tracks);
    }

    public List<Track> getTracks() {
        return tracks;
    }

    /** The row of the track that plays now, or -1 when none does. */
    public int getSelectedTrackIndex() {
        // The first selected track wins when several are selected.
        for (int i = 0; i < tracks.size(); i++) {
            if (tracks.get(i).isSelected()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return tracks.size();
    }

    @Override
    public Track getItem(int position) {
        return tracks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply row positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only if it is a CheckedTextView; otherwise a new one is
        // inflated without attaching it to the parent.
        CheckedTextView view = convertView instanceof CheckedTextView
                ? (CheckedTextView) convertView
                : (CheckedTextView) LayoutInflater.from(context).inflate(R.layout.settings_list_item, parent, false);
        Track track = tracks.get(position);
        // A track with no name shows its language instead.
        view.setText(track.getName() != null ? track.getName() : track.getLanguage());
        return view;
    }
}
