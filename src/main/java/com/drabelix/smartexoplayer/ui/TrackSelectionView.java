/*
 * Shows two lists of selectable tracks, one for audio and one for subtitles. Each list is backed
 * by a TracksAdapter whose rows are an optional disabled entry, then an optional default entry,
 * then the supplied tracks. The outer view inflates the layout and wires each RecyclerView to its
 * adapter. It forwards setters and getters to the matching adapter or container and applies a
 * style to the titles and block padding. Each adapter keeps the checked row and a TrackPreference
 * in step, and clicks and setPreference both end in setPreferenceInternal, which notifies
 * listeners only when the preference really changes. Rebuilding the rows re-applies the current
 * preference and falls back to the first row when nothing matches.
 */
package com.drabelix.smartexoplayer.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.smartexoplayer.R;
import com.drabelix.smartexoplayer.model.TrackInfo;
import com.drabelix.smartexoplayer.model.TrackPreference;
import com.drabelix.smartexoplayer.style.TrackSelectionViewStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * The inner TracksAdapter is non-static and reaches this instance's context, style field and
 * dispatch methods directly.
 */
public class TrackSelectionView extends FrameLayout {

    private TextView audioTitleView;
    private TextView subtitlesTitleView;
    private ViewGroup audioContainerView;
    private ViewGroup subtitlesContainerView;
    private RecyclerView audioRecyclerView;
    private RecyclerView subtitlesRecyclerView;

    private TracksAdapter audiosAdapter;
    private TracksAdapter subtitlesAdapter;
    /**
     * Created in init before the adapters exist, because every preference change in an adapter
     * iterates this list.
     */
    private List<SelectionListener> listeners;
    /**
     * The value last passed to setStyle, possibly null. Only TracksAdapter.onCreateViewHolder
     * reads it, so rows created before a later setStyle call keep their earlier look.
     */
    private TrackSelectionViewStyle style;

    public TrackSelectionView(@NonNull Context context) {
        super(context);

        init(context);
    }

    public TrackSelectionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    /**
     * Sends the audio adapter's preference, read at dispatch time, to each listener in
     * registration order. It is called only from setPreferenceInternal after the preference has
     * changed.
     */
    private void dispatchAudioSelected() {
        for (SelectionListener listener : listeners) {
            listener.onAudioSelected(audiosAdapter.getPreference());
        }
    }

    private void dispatchSubtitlesSelected() {
        for (SelectionListener listener : listeners) {
            listener.onSubtitlesSelected(subtitlesAdapter.getPreference());
        }
    }

    /**
     * Views must be found before layout managers and adapters are attached. Both adapters start
     * with no tracks, no special entries and a null preference, so the lists stay empty until
     * tracks or allowances are set.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.track_selection, this, true);

        audioTitleView = findViewById(R.id.title_audio);
        subtitlesTitleView = findViewById(R.id.title_subtitles);
        audioContainerView = findViewById(R.id.container_audio);
        subtitlesContainerView = findViewById(R.id.container_subtitles);
        audioRecyclerView = findViewById(R.id.tracks_audio);
        subtitlesRecyclerView = findViewById(R.id.tracks_subtitles);

        listeners = new ArrayList<>();

        // The type strings must be exactly "audio" and "subtitles". The adapter uses them to pick
        // the disabled-row title and to choose which dispatch method to call.
        audiosAdapter = new TracksAdapter("audio");
        subtitlesAdapter = new TracksAdapter("subtitles");

        audioRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        subtitlesRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        audioRecyclerView.setAdapter(audiosAdapter);
        subtitlesRecyclerView.setAdapter(subtitlesAdapter);
    }

    public void addListener(SelectionListener listener) {
        listeners.add(listener);
    }

    public TrackPreference getAudioPreference() {
        return audiosAdapter.getPreference();
    }

    public TrackPreference getSubtitlesPreference() {
        return subtitlesAdapter.getPreference();
    }

    /**
     * Reflects only the container's own visibility, as set by setAudioVisible or the layout, not
     * whether this view itself is on screen.
     */
    public boolean isAudioVisible() {
        return audioContainerView.getVisibility() == VISIBLE;
    }

    public boolean isDefaultAudioAllowed() {
        return audiosAdapter.isDefaultAllowed();
    }

    public boolean isDefaultSubtitlesAllowed() {
        return subtitlesAdapter.isDefaultAllowed();
    }

    public boolean isNoAudioAllowed() {
        return audiosAdapter.isDisablingAllowed();
    }

    public boolean isNoSubtitlesAllowed() {
        return subtitlesAdapter.isDisablingAllowed();
    }

    public boolean isSubtitlesVisible() {
        return subtitlesContainerView.getVisibility() == VISIBLE;
    }

    public void removeListener(SelectionListener listener) {
        listeners.remove(listener);
    }

    public void setAudioPreference(TrackPreference preference) {
        audiosAdapter.setPreference(preference);
    }

    /**
     * A null or empty title sets the title view to GONE so it takes no space. Any other text makes
     * it visible.
     */
    public void setAudioTitle(String title) {
        audioTitleView.setText(title);
        audioTitleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    public void setAudioTracks(List<TrackInfo> tracks) {
        audiosAdapter.setTracks(tracks);
    }

    public void setAudioVisible(boolean visible) {
        audioContainerView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Each allowance setter rebuilds the row list and re-applies the current preference. That can
     * check another row and notify listeners.
     */
    public void setDefaultAudioAllowed(boolean allowed) {
        audiosAdapter.setDefaultAllowed(allowed);
    }

    public void setDefaultSubtitlesAllowed(boolean allowed) {
        subtitlesAdapter.setDefaultAllowed(allowed);
    }

    public void setNoAudioAllowed(boolean allowed) {
        audiosAdapter.setDisablingAllowed(allowed);
    }

    public void setNoSubtitlesAllowed(boolean allowed) {
        subtitlesAdapter.setDisablingAllowed(allowed);
    }

    /**
     * The argument is stored as is, including null. Here, though, null is replaced by
     * DefaultTrackSelectionViewStyle, so block padding and titles always get values. Rows are
     * styled later from the stored field only.
     */
    public void setStyle(TrackSelectionViewStyle style) {
        this.style = style;

        final TrackSelectionViewStyle s;

        if (style == null) {
            s = new DefaultTrackSelectionViewStyle(getResources());
        } else {
            s = style;
        }

        Rect padding = s.getAudioBlockPadding();
        audioContainerView.setPadding(padding.left, padding.top, padding.right, padding.bottom);

        padding = s.getSubtitleBlockPadding();
        subtitlesContainerView.setPadding(padding.left, padding.top, padding.right, padding.bottom);

        // The cast requires the title's parent in the inflated layout to be a LinearLayout; any
        // other parent type throws ClassCastException here.
        padding = s.getAudioTitleTextMargin();
        ((LinearLayout.LayoutParams) audioTitleView.getLayoutParams()).setMargins(padding.left, padding.top, padding.right, padding.bottom);

        padding = s.getSubtitleTitleTextMargin();
        ((LinearLayout.LayoutParams) subtitlesTitleView.getLayoutParams()).setMargins(padding.left, padding.top, padding.right, padding.bottom);

        // Sizes are given in pixels because the default style returns getDimensionPixelSize
        // values; reading them as sp would scale them a second time.
        audioTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, s.getAudioTitleTextSize());
        subtitlesTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, s.getSubtitleTitleTextSize());

        audioTitleView.setTextColor(s.getAudioTitleTextColor());
        subtitlesTitleView.setTextColor(s.getSubtitleTitleTextColor());

        audioTitleView.setTypeface(s.getTitleTypeface());
        subtitlesTitleView.setTypeface(s.getTitleTypeface());
    }

    public void setSubtitlesPreference(TrackPreference preference) {
        subtitlesAdapter.setPreference(preference);
    }

    public void setSubtitlesTitle(String title) {
        subtitlesTitleView.setText(title);
        subtitlesTitleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    public void setSubtitlesTracks(List<TrackInfo> tracks) {
        subtitlesAdapter.setTracks(tracks);
    }

    public void setSubtitlesVisible(boolean visible) {
        subtitlesContainerView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Both callbacks receive the adapter's new preference. That is DISABLED, DEFAULT, a forName
     * result for a clicked track, or the exact object passed to setPreference.
     */
    public interface SelectionListener {

        void onAudioSelected(TrackPreference preference);

        void onSubtitlesSelected(TrackPreference preference);
    }

    /**
     * Fallback style built from the library's dimension, color and drawable resources. Each getter
     * reads those resources again on every call.
     */
    public static class DefaultTrackSelectionViewStyle implements TrackSelectionViewStyle {

        private Resources resources;

        public DefaultTrackSelectionViewStyle(Resources resources) {
            this.resources = resources;
        }

        /**
         * Converts a dimension resource to whole pixels, the unit that every size and padding
         * consumer in this view expects.
         */
        private int getDimension(@DimenRes int resource) {
            return resources.getDimensionPixelSize(resource);
        }

        @Override
        public Drawable getAdapterRowCheckedDrawable() {
            return resources.getDrawable(R.drawable.ic_done_white_24dp);
        }

        @Override
        public Rect getAdapterRowPadding() {
            int spacingSmall = getDimension(R.dimen.smart_exo_player_spacing_small);

            return new Rect(spacingSmall, spacingSmall, spacingSmall, spacingSmall);
        }

        @Override
        public int getAdapterRowTextColor() {
            return resources.getColor(R.color.white_54);
        }

        @Override
        public int getAdapterRowTextColorSelected() {
            return resources.getColor(R.color.white);
        }

        @Override
        public int getAdapterRowTextSize() {
            return getDimension(R.dimen.smart_exo_player_track_name);
        }

        @Override
        public Typeface getAdapterRowTextTypeface() {
            // A null family with NORMAL yields the platform default typeface at regular weight.
            return Typeface.create((String) null, Typeface.NORMAL);
        }

        @Override
        public Rect getAudioBlockPadding() {
            int spacingMedium = getDimension(R.dimen.smart_exo_player_spacing_medium);

            return new Rect(spacingMedium, spacingMedium, spacingMedium, spacingMedium);
        }

        @Override
        public int getAudioTitleTextColor() {
            return resources.getColor(R.color.white);
        }

        @Override
        public Rect getAudioTitleTextMargin() {
            // Only the bottom margin is non-zero, so the title keeps its left alignment with the
            // block padding.
            return new Rect(0, 0, 0, getDimension(R.dimen.smart_exo_player_spacing_medium));
        }

        @Override
        public int getAudioTitleTextSize() {
            return getDimension(R.dimen.smart_exo_player_track_title);
        }

        @Override
        public Rect getSubtitleBlockPadding() {
            int spacingMedium = getDimension(R.dimen.smart_exo_player_spacing_medium);

            return new Rect(spacingMedium, spacingMedium, spacingMedium, spacingMedium);
        }

        @Override
        public int getSubtitleTitleTextColor() {
            return resources.getColor(R.color.white);
        }

        @Override
        public Rect getSubtitleTitleTextMargin() {
            return new Rect(0, 0, 0, getDimension(R.dimen.smart_exo_player_spacing_medium));
        }

        @Override
        public int getSubtitleTitleTextSize() {
            return getDimension(R.dimen.smart_exo_player_track_title);
        }

        @Override
        public Typeface getTitleTypeface() {
            return Typeface.create((String) null, Typeface.NORMAL);
        }
    }

    /**
     * Rows are rebuilt into allItems as the disabled entry if allowed, then the default entry if
     * allowed, then the tracks. For example, with disabling allowed, default not allowed and
     * tracks A and B, the rows are off, A and B at positions 0, 1 and 2.
     */
    public class TracksAdapter extends RecyclerView.Adapter<TrackInfoHolder> {

        /**
         * The two sentinel rows are matched by identity in getPreferenceForTrack, so only these
         * exact instances map to DISABLED and DEFAULT.
         */
        private TrackInfo disabledTrackInfo;
        private TrackInfo defaultTrackInfo;
        private List<TrackInfo> allItems;
        /**
         * The caller's list is kept by reference and re-added to allItems on every rebuild; null
         * counts as no tracks.
         */
        private List<TrackInfo> actualTracks;
        /**
         * The row drawn as checked. It is compared by identity in onBindViewHolder and
         * onItemClicked.
         */
        private TrackInfo selectedTrackInfo;
        private TrackPreference preference;

        private boolean defaultAllowed;
        private boolean disablingAllowed;

        private String trackType;

        /**
         * Reads the outer view's context, so it can only be constructed once the view's superclass
         * constructor has run, as init does.
         */
        public TracksAdapter(String type) {
            Context context = getContext();

            trackType = type;

            disabledTrackInfo = new TrackInfo(type, "off", getDisabledTitle(context, type), null);
            defaultTrackInfo = new TrackInfo(type, "", context.getResources().getString(R.string.string_default), null);
            allItems = new ArrayList<>();
        }

        /**
         * Any type other than audio or subtitles reaches the null branch and then takes the
         * generic disabled string.
         */
        private String getDisabledTitle(Context context, String type) {
            String result;

            if (type.equals("audio")) {
                result = context.getResources().getString(R.string.disabled_audio);
            } else if (type.equals("subtitles")) {
                result = context.getResources().getString(R.string.disabled_subtitles);
            } else {
                result = null;
            }

            if (result == null) {
                result = context.getResources().getString(R.string.disabled);
            }

            return result;
        }

        /**
         * Sentinel rows map to the fixed DISABLED and DEFAULT values. Every other row maps by its
         * name through TrackPreference.forName.
         */
        private TrackPreference getPreferenceForTrack(TrackInfo track) {
            if (track == disabledTrackInfo) {
                return TrackPreference.DISABLED;
            }

            if (track == defaultTrackInfo) {
                return TrackPreference.DEFAULT;
            }

            return TrackPreference.forName(track.getName());
        }

        /**
         * setPreference must run after the list is rebuilt, because it searches allItems and may
         * fall back to its first row.
         */
        private void recalculateItems() {
            allItems.clear();

            if (disablingAllowed) {
                allItems.add(disabledTrackInfo);
            }

            if (defaultAllowed) {
                allItems.add(defaultTrackInfo);
            }

            if (actualTracks != null) {
                allItems.addAll(actualTracks);
            }

            notifyDataSetChanged();

            // Re-applying can change the selection. If the previously matched track is gone,
            // nothing matches, so the first row is chosen and listeners hear the new preference.
            setPreference(getPreference());
        }

        private void setPreferenceInternal(TrackPreference preference) {
            // The identity check and equals together skip dispatch when nothing changed, so
            // repeated matches inside setPreference notify listeners only once. A null preference
            // equals only null.
            if (this.preference == preference || (this.preference != null && this.preference.equals(preference))) {
                return;
            }

            this.preference = preference;

            // For any other track type the preference is stored but no listener is told.
            if (TextUtils.equals(trackType, "audio")) {
                dispatchAudioSelected();
            } else if (TextUtils.equals(trackType, "subtitles")) {
                dispatchSubtitlesSelected();
            }
        }

        /**
         * Both positions come from indexOf on the current allItems, so only rows still present are
         * refreshed. Moving from position 2 to 0 notifies rows 2 and 0. After a rebuild that
         * dropped the old row, only the new row is notified.
         */
        private void setSelectedTrackInfo(TrackInfo trackInfo) {
            int previousIndex = selectedTrackInfo != null ? allItems.indexOf(selectedTrackInfo) : -1;
            selectedTrackInfo = trackInfo;
            int newIndex = selectedTrackInfo != null ? allItems.indexOf(selectedTrackInfo) : -1;

            if (previousIndex >= 0) {
                notifyItemChanged(previousIndex);
            }

            if (newIndex >= 0) {
                notifyItemChanged(newIndex);
            }
        }

        @Override
        public int getItemCount() {
            return allItems.size();
        }

        public TrackPreference getPreference() {
            return preference;
        }

        public boolean isDefaultAllowed() {
            return defaultAllowed;
        }

        public boolean isDisablingAllowed() {
            return disablingAllowed;
        }

        @Override
        public void onBindViewHolder(TrackInfoHolder holder, int position) {
            TrackInfo track = allItems.get(position);
            // Selection is tested by identity, so at most one row is drawn checked even if two
            // rows hold equal TrackInfo values.
            holder.bind(track, track == selectedTrackInfo);
        }

        @Override
        public TrackInfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // With a null style the row keeps its layout's own padding, text settings and checkbox
            // drawable.
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.track_selection_item, parent, false);

            if (style != null) {
                Rect padding = style.getAdapterRowPadding();

                root.setPadding(padding.left, padding.top, padding.right, padding.bottom);

                TextView label = root.findViewById(R.id.label);

                label.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.getAdapterRowTextSize());
                label.setTextColor(style.getAdapterRowTextColor());
                label.setTypeface(style.getAdapterRowTextTypeface());

                ImageView checkbox = root.findViewById(R.id.checkbox);

                checkbox.setImageDrawable(style.getAdapterRowCheckedDrawable());
            }

            return new TrackInfoHolder(this, root, style);
        }

        /**
         * Clicking the row that is already checked does nothing and notifies no one. Otherwise the
         * row is checked first, then its derived preference is stored and dispatched.
         */
        public void onItemClicked(TrackInfo track) {
            if (track == selectedTrackInfo) {
                return;
            }

            setSelectedTrackInfo(track);
            setPreferenceInternal(getPreferenceForTrack(track));
        }

        public void setDefaultAllowed(boolean allowed) {
            defaultAllowed = allowed;
            recalculateItems();
        }

        public void setDisablingAllowed(boolean allowed) {
            disablingAllowed = allowed;
            recalculateItems();
        }

        /**
         * counter records whether any row matched. A name or language preference checks every row,
         * and each match re-selects, so the last matching row ends up checked. A name takes
         * priority over a language when both are set.
         */
        public void setPreference(TrackPreference preference) {
            int counter = 0;

            // A null preference matches nothing and goes straight to the fallback below.
            if (preference != null) {
                if (preference.isDisabled()) {
                    // A disabled preference is honoured only when the disabled row exists;
                    // otherwise it counts as unmatched.
                    if (disablingAllowed) {
                        counter++;

                        setSelectedTrackInfo(disabledTrackInfo);
                        setPreferenceInternal(preference);
                    }
                } else if (preference.isDefault()) {
                    if (defaultAllowed) {
                        counter++;

                        setSelectedTrackInfo(defaultTrackInfo);
                        setPreferenceInternal(preference);
                    }
                } else {
                    if (preference.getName() != null) {
                        for (TrackInfo track : allItems) {
                            if (preference.getName().equals(track.getName())) {
                                counter++;

                                setSelectedTrackInfo(track);
                                // The caller's preference is stored as given, not rebuilt from the
                                // row, so listeners receive the object that was passed in.
                                setPreferenceInternal(preference);
                            }
                        }
                    } else if (preference.getLanguage() != null) {
                        for (TrackInfo track : allItems) {
                            if (preference.getLanguage().equals(track.getLanguage())) {
                                counter++;

                                setSelectedTrackInfo(track);
                                setPreferenceInternal(preference);
                            }
                        }
                    }
                }
            }

            // Nothing matched the preference: fall back to the first available item.
            if (counter == 0 && allItems.size() > 0) {
                // With rows off, A and B and a preference named C, no row matches, so the off row
                // is clicked and listeners receive DISABLED. With no rows at all, the stored
                // preference stays as it was.
                onItemClicked(allItems.get(0));
            }
        }

        /**
         * The list is kept by reference, so later changes to it reach the rows only on the next
         * rebuild.
         */
        public void setTracks(List<TrackInfo> tracks) {
            actualTracks = tracks;
            recalculateItems();
        }
    }

    /**
     * Static, so it reaches its adapter only through the reference passed in, and every click is
     * forwarded there.
     */
    public static class TrackInfoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TrackSelectionViewStyle style;
        private View root;
        private ImageView checkbox;
        private TextView label;
        private TracksAdapter adapter;
        /**
         * Set by bind and read by onClick, so a click reports the track most recently bound to
         * this row.
         */
        private TrackInfo track;

        public TrackInfoHolder(TracksAdapter adapter, View root, TrackSelectionViewStyle style) {
            super(root);

            this.adapter = adapter;
            this.root = root;
            this.style = style;
            label = root.findViewById(R.id.label);
            checkbox = root.findViewById(R.id.checkbox);

            this.root.setOnClickListener(this);
        }

        public void bind(TrackInfo track, boolean isSelected) {
            this.track = track;

            label.setText(track.getName());

            // Without a style, the label keeps the color it was created with, and selection shows
            // only through the checkbox.
            if (style != null) {
                int textColor = isSelected
                        ? style.getAdapterRowTextColorSelected()
                        : style.getAdapterRowTextColor();

                label.setTextColor(textColor);
            }
            // INVISIBLE rather than GONE keeps the icon's space, so a label does not shift when
            // its row becomes checked.
            checkbox.setVisibility(isSelected ? VISIBLE : INVISIBLE);
        }

        @Override
        public void onClick(View v) {
            adapter.onItemClicked(track);
        }
    }
}
