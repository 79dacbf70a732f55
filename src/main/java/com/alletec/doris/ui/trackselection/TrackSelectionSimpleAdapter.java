package com.alletec.doris.ui.trackselection;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alletec.doris.entity.Track;
import com.alletec.doris.ui.R;
import com.alletec.doris.ui.entity.LabelsTranslation;
import com.alletec.doris.util.LocalizationService;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Simple adapter that handles a list of tracks and allows the users to
 * select one track.
 */
public class TrackSelectionSimpleAdapter extends RecyclerView.Adapter<TrackSelectionViewHolder> {

    /**
     * Callback raised when a list row is clicked; it receives the track bound to that row.
     */
    public interface OnTrackSelectionListener {

        void onTrackSelected(final Track track);
    }

    private final Context context;
    private final OnTrackSelectionListener trackSelectionListener;

    private final List<Track> tracks = new ArrayList<>();

    private LabelsTranslation labelsTranslation;

    private Locale languageLocale;

    private final LocalizationService localizationService;

    /**
     * Class constructor for {@link TrackSelectionSimpleAdapter} instance.
     *
     * @param context                 The {@link Context}.
     * @param trackSelectionListener  The {@link OnTrackSelectionListener}.
     */
    public TrackSelectionSimpleAdapter(Context context, OnTrackSelectionListener trackSelectionListener) {
        this.context = context;
        this.trackSelectionListener = trackSelectionListener;
        this.languageLocale = Locale.getDefault();
        // The service keeps this initial default locale; later calls to update change only
        // languageLocale.
        this.localizationService = new LocalizationService(this.languageLocale);
    }

    /**
     * Update the list of Tracks and the language code,
     * This may change the locale used for the localized track labels.
     *
     * @param tracks  The tracks.
     * @param languageCode  language code.
     */
    public void update(List<Track> tracks, String languageCode) {
        // A null list keeps the current tracks. Nothing here refreshes the view, so changes show
        // only on the next bind.
        if (tracks != null) {
            this.tracks.clear();
            this.tracks.addAll(tracks);
        }
        // An empty code, or one the service cannot resolve, keeps the previous locale.
        if (!TextUtils.isEmpty(languageCode)) {
            String canonicalCode = this.localizationService.getCanonicalLanguageCode(languageCode);
            if (canonicalCode != null) {
                this.languageLocale = new Locale(canonicalCode);
            }
        }
    }

    /**
     * Set the {@link LabelsTranslation} instance.
     *
     * @param labelsTranslation  The {@link LabelsTranslation} instance.
     */
    public void setLabelsTranslation(LabelsTranslation labelsTranslation) {
        this.labelsTranslation = labelsTranslation;
    }

    @Override
    public TrackSelectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TrackSelectionViewHolder(LayoutInflater.from(this.context)
            .inflate(R.layout.track_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(TrackSelectionViewHolder holder, int position) {
        Track track = this.tracks.get(position);
        String titleText;
        // An "off" track uses the translated label only when translations are set; otherwise it is
        // labelled like any other track.
        if (track.isOff() && this.labelsTranslation != null) {
            titleText = this.labelsTranslation.getOff();
        } else {
            titleText = getTrackDisplayName(track.getName(), track.getLanguage());
        }
        holder.textView.setText(titleText);
        holder.checkView.setVisibility(track.isSelected() ? View.VISIBLE : View.GONE);
        holder.itemView.setSelected(track.isSelected());
        // The listener captures the track bound now, so a click reports that row's track until it
        // is rebound.
        holder.itemView.setOnClickListener(v -> {
            if (this.trackSelectionListener != null) {
                this.trackSelectionListener.onTrackSelected(track);
            }
        });
    }

    /**
     * "und" in either field, or both fields empty, gives the unknown label. Translations are
     * preferred, then the string resource. If no canonical code is found, the raw name is shown,
     * else the raw language.
     */
    private String getTrackDisplayName(String name, String language) {
        if ("und".equalsIgnoreCase(language)
            || "und".equalsIgnoreCase(name)
            || (TextUtils.isEmpty(name) && TextUtils.isEmpty(language))) {
            if (this.labelsTranslation != null && this.labelsTranslation.has("unknown")) {
                return this.labelsTranslation.getUnknown();
            } else {
                return this.context.getResources().getString(R.string.exo_track_unknown);
            }
        } else {
            // Resolve the canonical code from the language if available,
            // else from the name; if there is no result, just use the name,
            // or the language if there is no name.
            String canonicalCode = language != null
                    ? this.localizationService.getCanonicalLanguageCode(language)
                    : this.localizationService.getCanonicalLanguageCode(name);
            if (canonicalCode != null) {
                return this.localizationService.getLocalizedLanguageLabel(canonicalCode,
                        true, this.languageLocale);
            } else {
                return name != null ? name : language;
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.tracks.isEmpty() ? 0 : this.tracks.size();
    }

}
