/*
 * Shows a full-screen dialog for choosing audio and subtitle tracks, built around a
 * TrackSelectionView that holds the actual selection. The constructor stores the track lists, the
 * flags and the starting preferences, and onCreate builds the content from them. It shows the
 * sections whose flags are set, loads the stored preferences, then applies an optional
 * TrackSelectorStyle. The dialog listens to the view and closes itself after a pick unless the
 * style shows a close button. Callers read the chosen preferences back through the two getters.
 */
package com.drabelix.smartexoplayer.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.drabelix.smartexoplayer.R;
import com.drabelix.smartexoplayer.model.TrackInfo;
import com.drabelix.smartexoplayer.model.TrackPreference;
import com.drabelix.smartexoplayer.model.TrackPreferences;
import com.drabelix.smartexoplayer.style.TrackSelectorStyle;

import java.util.List;

public class TrackSelectionDialog extends Dialog implements TrackSelectionView.SelectionListener {

  private final boolean audio;
  private final boolean subtitles;
  /**
   * Assigned only in onCreate, so the preference getters need the dialog to have been created
   * first.
   */
  private TrackSelectionView trackSelectionView;
  private ImageView closeView;
  private List<TrackInfo> audioTracks;
  private List<TrackInfo> subtitlesTracks;
  /**
   * Read in onCreate and in the selection callbacks, so setStyle must be called before the dialog
   * is shown to affect its look.
   */
  private TrackSelectorStyle style;
  private TrackPreferences trackPreferences;

  public TrackSelectionDialog(@NonNull Context context, boolean audio, boolean subtitles, List<TrackInfo> audioTracks, List<TrackInfo> subtitlesTracks, TrackPreferences trackPreferences) {
    super(context, R.style.FullscreenDialog);
    this.audio = audio;
    this.subtitles = subtitles;
    this.audioTracks = audioTracks;
    this.subtitlesTracks = subtitlesTracks;
    this.trackPreferences = trackPreferences;

    setCancelable(true);
    setCanceledOnTouchOutside(true);
    // A window feature has to be requested before content is set, and this runs before onCreate
    // calls setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
  }

  private void setCloseVisible(boolean visible) {
    closeView.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  public TrackPreference getAudioPreference() {
    return trackSelectionView.getAudioPreference();
  }

  public TrackPreference getSubtitlesPreference() {
    return trackSelectionView.getSubtitlesPreference();
  }

  @Override
  public void onAudioSelected(TrackPreference preference) {
    // When the close button is hidden, a pick closes the dialog. When style is null, a pick leaves
    // it open, and the user closes it with back or a touch outside.
    if (style != null && !style.isCloseVisible()) {
      dismiss();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Overrides the dialog window's default size so it fills the screen, in line with the
    // full-screen theme.
    getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    setContentView(R.layout.track_selection_fullscreen_dialog);

    closeView = findViewById(R.id.close);
    closeView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });

    trackSelectionView = findViewById(R.id.track_selection_view);
    trackSelectionView.addListener(this);

    if (audio) {
      trackSelectionView.setDefaultAudioAllowed(true);
      trackSelectionView.setNoAudioAllowed(true);
      trackSelectionView.setAudioTracks(audioTracks);
    } else {
      trackSelectionView.setAudioVisible(false);
    }

    if (subtitles) {
      trackSelectionView.setDefaultSubtitlesAllowed(true);
      trackSelectionView.setNoSubtitlesAllowed(true);
      trackSelectionView.setSubtitlesTracks(subtitlesTracks);
    } else {
      trackSelectionView.setSubtitlesVisible(false);
    }

    // Section titles are dropped when only one section, or none, is shown. The style block further
    // down can set them again.
    if (!audio || !subtitles) {
      trackSelectionView.setAudioTitle(null);
      trackSelectionView.setSubtitlesTitle(null);
    }

    if (audio) {
      // trackPreferences is dereferenced only for the enabled sections, so a dialog with both
      // flags off never reads it.
      trackSelectionView.setAudioPreference(trackPreferences.getAudio());
    }

    if (subtitles) {
      trackSelectionView.setSubtitlesPreference(trackPreferences.getSubtitles());
    }

    // Hidden by default, so without a style only back or an outside touch closes the dialog unless
    // a pick does.
    setCloseVisible(false);
    if (style != null) {
      findViewById(R.id.dialog_root).setBackground(style.getBackgroundDrawable());
      setCloseVisible(style.isCloseVisible());
      trackSelectionView.setAudioTitle(style.getAudioTitle());
      trackSelectionView.setSubtitlesTitle(style.getSubtitleTitle());
      // Rect fields are read as left, top, right and bottom padding for the selector.
      Rect padding = style.getSelectorPadding();
      trackSelectionView.setPadding(padding.left, padding.top, padding.right, padding.bottom);
      trackSelectionView.setStyle(style.getSelectorStyle());
    }
  }

  @Override
  public void onSubtitlesSelected(TrackPreference preference) {
    // Same rule as for audio: a subtitle pick closes the dialog only when a style with a hidden
    // close button is set.
    if (style != null && !style.isCloseVisible()) {
      dismiss();
    }
  }

  public void setStyle(TrackSelectorStyle style) {
    this.style = style;
  }
}
