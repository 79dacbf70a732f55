/*
 * Phone settings dialog for playback speed, audio, subtitles, playback quality and developer
 * switches, built from Android Scenes that share one root view. onCreate sizes the window and
 * enters the main scene, whose enter action fills and wires its rows. The audio, subtitle and
 * quality rows move to list scenes, and their back buttons fade back to that same main scene. Row
 * state is read from the shared view models, and user choices are reported through the Output set
 * by setOutput. When no Output is set, the view-model fields a handler would otherwise write keep
 * their old values.
 */
package com.alletec.doris.custom.ui.view.dialog.settings.mobile;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.transition.Fade;
import android.transition.Scene;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.alletec.doris.chromecast.CastStateKt;
import com.alletec.doris.custom.ui.R;
import com.alletec.doris.custom.ui.view.dialog.settings.DorisSettingsDialog;
import com.alletec.doris.custom.ui.view.plugin.gesture.DevSettingsGestureDetector;
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel;
import com.alletec.doris.custom.ui.view.viewmodels.immutable.TranslationViewModel;
import com.alletec.doris.custom.ui.view.viewmodels.mutable.BandwidthPolicyViewModel;
import com.alletec.doris.custom.ui.view.viewmodels.mutable.MediaViewModel;
import com.alletec.doris.custom.ui.view.viewmodels.mutable.TogglesViewModel;
import com.alletec.doris.custom.ui.view.viewmodels.state.CastStateViewModel;
import com.alletec.doris.custom.ui.view.viewmodels.state.DisplayType;
import com.alletec.doris.custom.ui.view.viewmodels.state.ScreenStateViewModel;
import com.alletec.doris.datasaver.BandwidthPolicy;
import com.alletec.doris.entity.Track;
import com.alletec.doris.utils.ScreenUtils;

import java.util.List;

public class DorisMobileSettingsDialog extends AlertDialog implements DorisSettingsDialog, DevSettingsGestureDetector.Listener {

    private final MediaViewModel mediaViewModel;
    private final BandwidthPolicyViewModel bandwidthPolicyViewModel;
    private final TogglesViewModel togglesViewModel;
    private final CastStateViewModel castStateViewModel;
    private final TranslationViewModel translation;
    private final ScreenStateViewModel screenStateViewModel;
    private final DevSettingsGestureDetector devSettingsDetector;

    private final boolean isRtl;
    /**
     * Stays null until setOutput is called; every listener checks it before reporting.
     */
    private DorisSettingsDialog.Output output;
    /**
     * Root that all scenes swap their content into; it is set in onCreate, before any scene is
     * entered.
     */
    private ViewGroup rootView;
    /**
     * Kept so that the back buttons and reset return to the same scene, whose enter action rebinds
     * its rows on each entry.
     */
    private Scene mainScene;

    /**
     * Picks the RTL or LTR dialog theme from the layout direction in the screen state.
     */
    public static DorisMobileSettingsDialog create(Context context, DorisViewModel viewModel) {
        int themeResId = viewModel.screenStateViewModel.isLayoutDirectionRtl ? R.style.SettingsDialogRtl : R.style.SettingsDialog;
        return new DorisMobileSettingsDialog(context, viewModel, themeResId);
    }

    public DorisMobileSettingsDialog(Context context, DorisViewModel viewModel, int themeResId) {
        super(context, themeResId);
        this.bandwidthPolicyViewModel = viewModel.bandwidthPolicyViewModel;
        this.mediaViewModel = viewModel.mediaViewModel;
        this.togglesViewModel = viewModel.togglesViewModel;
        this.castStateViewModel = viewModel.castStateViewModel;
        this.translation = viewModel.translationViewModel;
        this.screenStateViewModel = viewModel.screenStateViewModel;
        this.isRtl = viewModel.screenStateViewModel.isLayoutDirectionRtl;
        // The detector calls back onEnableDevSettings when it recognises its gesture on the title.
        this.devSettingsDetector = new DevSettingsGestureDetector(DorisMobileSettingsDialog.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent, so the root has no layout params until setContentView attaches
        // it; the height assignment after setContentView relies on that order.
        rootView = (ViewGroup) getLayoutInflater().inflate(R.layout.settings_layout, null);
        rootView.setLayoutDirection(isRtl ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        setContentView(rootView);

        Window window = getWindow();
        int width;
        int height;
        // Portrait shows a bottom sheet as wide as the screen and as tall as the real screen
        // width. Landscape shows a full-height panel half the real screen width.
        if (ScreenUtils.isPortrait(getContext())) {
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
            }
            width = ViewGroup.LayoutParams.MATCH_PARENT;
            height = ScreenUtils.getRealScreenWidth(getContext());
        } else {
            if (window != null) {
                // Because | binds tighter than ?:, RTL gets LEFT alone and LTR gets RIGHT together
                // with TOP.
                window.setGravity(isRtl ? Gravity.LEFT : Gravity.RIGHT | Gravity.TOP);
            }
            width = ScreenUtils.getRealScreenWidth(getContext()) / 2;
            height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if (window != null) {
            window.setLayout(width, height);
        }
        rootView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

        // getSceneForLayout returns a cached scene for the same root and layout. The enter action
        // runs on every entry, so returning from a sub-page reinitialises all main rows.
        mainScene = Scene.getSceneForLayout(rootView, R.layout.settings_main, getContext());
        mainScene.setEnterAction(() -> initMainSettings(mainScene));
        TransitionManager.go(mainScene);
    }

    @Override
    public void onEnableDevSettings() {
        // The flag is kept in the view model, so initDevSettings shows the developer container
        // again on later entries to the main scene.
        togglesViewModel.isDevSettingsEnabled = true;
        findViewById(R.id.container_dev).setVisibility(View.VISIBLE);
    }

    @Override
    public void show() {
        // When the default settings view is disabled, show does nothing and the Output is not
        // notified.
        if (!togglesViewModel.isDefaultSettingsViewEnabled) {
            return;
        }
        if (output != null) {
            output.onShown();
        }
        // The rows are refreshed from the view models on each show, because cast state, tracks and
        // speed can change while the dialog is hidden.
        updatePlaybackQualitySettings();
        updatePlaybackSpeedSettings();
        updateCommentarySettings();
        updateSubtitleSettings();
        Window window = getWindow();
        if (window != null) {
            // The window is shown without taking focus first. The system UI flags are applied to
            // its decor view before focus is allowed, so showing the dialog keeps the bars as
            // getUiOptions chooses.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        super.show();
        if (window != null) {
            window.getDecorView().setSystemUiVisibility(getUiOptions());
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    /**
     * The MAX display type also hides the status bar through the FULLSCREEN flags; other types
     * hide only the navigation bar, with sticky immersive mode.
     */
    private int getUiOptions() {
        boolean fullScreen = (screenStateViewModel.displayType == DisplayType.MAX);
        return fullScreen
                ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                : View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
    }

    @Override
    public void dismiss() {
        // onDismissed is reported only when the dialog was actually showing, so dismissing a
        // hidden dialog reports nothing.
        if (isShowing() && output != null) {
            output.onDismissed();
        }
        super.dismiss();
    }

    @Override
    public void reset() {
        DorisMobileSettingsDialog.this.dismiss();
        if (mainScene != null) {
            TransitionManager.go(mainScene, new Fade());
        }
    }

    @Override
    public void setOutput(DorisSettingsDialog.Output output) {
        this.output = output;
    }

    /**
     * Assumes the speed group's children are, in order, slow, normal and fast. At the live edge a
     * speed above 1 is moved back to the middle button, and the fast button is disabled.
     */
    @Override
    public void setIsOnLiveEdge(boolean isOnLiveEdge) {
        RadioGroup group = findViewById(R.id.radio_group_playback_speed);
        if (group == null) {
            return;
        }

        if (isOnLiveEdge) {
            if (mediaViewModel.playbackSpeed > 1.f) {
                // Checking the button fires the group listener, which, when an Output is set,
                // stores the button's parsed speed and reports it.
                group.check(group.getChildAt(1).getId());
            }
        }

        View rbFastForward = group.getChildAt(2);
        rbFastForward.setEnabled(!isOnLiveEdge);
    }

    @Override
    public void setIsOnDvrStart(boolean isOnDvrStart) {
        RadioGroup group = findViewById(R.id.radio_group_playback_speed);
        if (group == null) {
            return;
        }

        // At the start of the DVR window a speed below 1 is moved back to the middle button, and
        // the reverse (first) button is disabled.
        if (isOnDvrStart) {
            if (mediaViewModel.playbackSpeed < 1.f) {
                group.check(group.getChildAt(1).getId());
            }
        }

        View rbReverse = group.getChildAt(0);
        rbReverse.setEnabled(!isOnDvrStart);
    }

    private void initMainSettings(Scene mainScene) {
        TextView title = rootView.findViewById(R.id.text_title);
        title.setOnTouchListener((v, event) -> devSettingsDetector.onTouchEvent(event));
        title.setText(translation.get("settings"));

        View close = rootView.findViewById(R.id.button_close);
        close.setContentDescription(translation.get("ttsClose"));
        close.setOnClickListener(v -> DorisMobileSettingsDialog.this.dismiss());

        initPlaybackSpeedSetting();
        initCommentarySetting(mainScene);
        initSubtitleSetting(mainScene);
        initPlaybackQualitySetting(mainScene);
        initDevSettings();
    }

    private void initPlaybackSpeedSetting() {
        TextView title = findViewById(R.id.text_playback_speed);
        title.setText(translation.get("playbackRate"));
        RadioGroup group = findViewById(R.id.radio_group_playback_speed);
        if (group != null) {
            // Each button's text must parse as a float, for example "1.5", or Float.parseFloat
            // throws NumberFormatException. Without an Output, the view model's speed is left
            // unchanged.
            group.setOnCheckedChangeListener((rg, id) -> {
                if (output != null) {
                    RadioButton radioButton = group.findViewById(id);
                    if (radioButton != null) {
                        mediaViewModel.playbackSpeed = Float.parseFloat(radioButton.getText().toString());
                        output.onPlaybackSpeedChanged(mediaViewModel.playbackSpeed);
                    }
                }
            });
        }
        updatePlaybackSpeedSettings();
    }

    /**
     * The speed row is hidden while casting is active and left untouched.
     */
    private void updatePlaybackSpeedSettings() {
        View container = findViewById(R.id.container_playback_speed);
        boolean isChromecastActive = CastStateKt.isActive(castStateViewModel.castState);
        if (container != null) {
            container.setVisibility(isChromecastActive ? View.GONE : View.VISIBLE);
        }
        if (isChromecastActive) {
            return;
        }

        RadioGroup group = findViewById(R.id.radio_group_playback_speed);
        if (group != null) {
            // Exact comparisons work because 0.5, 1 and 1.5 are exact in float. Any other speed
            // leaves the current check as it was.
            if (mediaViewModel.playbackSpeed == 0.5f) {
                group.check(group.getChildAt(0).getId());
            } else if (mediaViewModel.playbackSpeed == 1.f) {
                group.check(group.getChildAt(1).getId());
            } else if (mediaViewModel.playbackSpeed == 1.5f) {
                group.check(group.getChildAt(2).getId());
            }
        }
    }

    private void initCommentarySetting(Scene mainScene) {
        TextView title = findViewById(R.id.text_commentary);
        title.setText(translation.get("audio"));
        View commentary = findViewById(R.id.setting_commentary);
        // 1 selects the audio track list
        commentary.setOnClickListener(v -> moveToTrackSelection(mainScene, 1));
        TextView value = findViewById(R.id.text_commentary_value);
        // Resource id 0 removes the arrow, so a single audio track shows no arrow.
        int arrowIconId = (mediaViewModel.getAudioTracks().size() == 1) ? 0 : R.drawable.ic_arrow_right;
        value.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, arrowIconId, 0);
        updateCommentarySettings();
    }

    /**
     * The row is visible when audio tracks are available but clickable only with more than one
     * track. Without a selected track, the value text keeps what it last showed.
     */
    private void updateCommentarySettings() {
        boolean isEnabled = mediaViewModel.areAudioTracksAvailable();
        int tracksSize = mediaViewModel.getAudioTracks().size();
        View container = findViewById(R.id.container_commentary);
        if (container != null) {
            container.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
        }
        View commentary = findViewById(R.id.setting_commentary);
        if (commentary != null) {
            commentary.setEnabled(isEnabled && tracksSize > 1);
        }
        int arrowResource = tracksSize == 1 ? 0 : R.drawable.ic_arrow_right;
        TextView value = findViewById(R.id.text_commentary_value);
        if (value != null) {
            value.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, arrowResource, 0);
            if (mediaViewModel.getSelectedAudioTrack() != null) {
                value.setText(mediaViewModel.getSelectedAudioTrack().getName());
            }
        }
    }

    private void initSubtitleSetting(Scene mainScene) {
        TextView title = findViewById(R.id.text_subtitle);
        title.setText(translation.get("subtitles"));
        View subtitle = findViewById(R.id.setting_subtitle);
        // 3 selects the subtitle track list
        subtitle.setOnClickListener(v -> moveToTrackSelection(mainScene, 3));
        updateSubtitleSettings();
    }

    private void updateSubtitleSettings() {
        // Unlike audio, the subtitle row is clickable whenever subtitles are available, even with
        // one track; only the arrow is hidden then.
        boolean isEnabled = mediaViewModel.areSubtitlesAvailable();
        View container = findViewById(R.id.container_subtitle);
        if (container != null) {
            container.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
        }
        View subtitle = findViewById(R.id.setting_subtitle);
        if (subtitle != null) {
            subtitle.setEnabled(isEnabled);
        }
        int arrowIconId = (mediaViewModel.getSubtitleTracks().size() == 1) ? 0 : R.drawable.ic_arrow_right;
        TextView value = findViewById(R.id.text_subtitle_value);
        if (value != null) {
            value.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, arrowIconId, 0);
            if (mediaViewModel.getSelectedSubtitleTrack() != null) {
                value.setText(mediaViewModel.getSelectedSubtitleTrack().getName());
            }
        }
    }

    private void initPlaybackQualitySetting(Scene mainScene) {
        TextView title = findViewById(R.id.text_playback_quality);
        title.setText(translation.get("playbackQuality"));
        View quality = findViewById(R.id.setting_playback_quality);
        quality.setOnClickListener(v -> moveToPlaybackQualitySelection(mainScene));
        TextView value = findViewById(R.id.text_playback_quality_value);
        value.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right, 0);
        updatePlaybackQualitySettings();
    }

    private void updatePlaybackQualitySettings() {
        View container = findViewById(R.id.container_playback_quality);
        // The quality row needs the view-model toggle to allow quality changes and no active cast
        // session.
        boolean isPlaybackQualityChangeAllowed = this.togglesViewModel.isPlaybackQualityChangeAllowed && !CastStateKt.isActive(castStateViewModel.castState);
        if (container != null) {
            container.setVisibility(isPlaybackQualityChangeAllowed ? View.VISIBLE : View.GONE);
        }
        if (!isPlaybackQualityChangeAllowed) {
            return;
        }

        TextView textViewQuality = findViewById(R.id.text_playback_quality_value);
        if (textViewQuality != null) {
            // The switch has no default, so a mode other than these three leaves the value text
            // unchanged.
            switch (bandwidthPolicyViewModel.bandwidthPolicy.getMode()) {
                case UNLIMITED:
                    textViewQuality.setText(translation.get("qualityHigh"));
                    break;
                case DATA_SAVER:
                    textViewQuality.setText(translation.get("qualityLow"));
                    break;
                case AUTO:
                    textViewQuality.setText(translation.get("qualityAuto"));
                    break;
            }
        }
    }

    private void initDevSettings() {
        // The developer container appears only after onEnableDevSettings has set the flag.
        findViewById(R.id.container_dev).setVisibility(togglesViewModel.isDevSettingsEnabled ? View.VISIBLE : View.GONE);
        View container = findViewById(R.id.container_nerd_stats);
        SwitchCompat nerdStatsSwitch = findViewById(R.id.switch_nerd_stats);
        nerdStatsSwitch.setChecked(togglesViewModel.isNerdStatsEnabled);
        // Tapping the row toggles the switch, which runs the switch's checked-change listener
        // below.
        container.setOnClickListener(v -> nerdStatsSwitch.toggle());
        nerdStatsSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Without an Output, the switch still flips on screen, but the view-model flag is not
            // written.
            if (output == null) {
                return;
            }
            output.onNerdStatsEnabled(isChecked);
            togglesViewModel.isNerdStatsEnabled = isChecked;
        });
    }

    /**
     * trackType 3 means subtitles; every other value, including 1, shows audio tracks.
     */
    private void moveToTrackSelection(Scene mainScene, int trackType) {
        Scene scene = Scene.getSceneForLayout(rootView, R.layout.settings_list, getContext());
        scene.setEnterAction(() -> initTrackSelectionSettings(mainScene, trackType));
        // A cached scene from getSceneForLayout would keep an old enter action, so the action is
        // reset on each call before fading to the list.
        TransitionManager.go(scene, new Fade());
    }

    private void moveToPlaybackQualitySelection(Scene mainScene) {
        Scene scene = Scene.getSceneForLayout(rootView, R.layout.settings_playback_quality, getContext());
        scene.setEnterAction(() -> initPlaybackQualitySelection(mainScene));
        TransitionManager.go(scene, new Fade());
    }

    /**
     * Reflects the current bandwidth mode as a checked item. Each click checks exactly one item
     * and reports the mode to Output; the view model is not updated here.
     */
    private void initPlaybackQualitySelection(Scene mainScene) {
        TextView title = findViewById(R.id.text_list_title);
        title.setText(translation.get("playbackQuality"));
        ImageButton back = findViewById(R.id.button_back);
        back.setContentDescription(translation.get("ttsBack"));
        back.setOnClickListener(v -> TransitionManager.go(mainScene, new Fade()));
        CheckedTextView high = findViewById(R.id.setting_quality_high);
        high.setText(translation.get("qualityHigh"));
        CheckedTextView low = findViewById(R.id.setting_quality_low);
        low.setText(translation.get("qualityLow"));
        CheckedTextView auto = findViewById(R.id.setting_quality_auto);
        auto.setText(translation.get("qualityAuto"));
        switch (bandwidthPolicyViewModel.bandwidthPolicy.getMode()) {
            case UNLIMITED:
                high.setChecked(true);
                break;
            case DATA_SAVER:
                low.setChecked(true);
                break;
            case AUTO:
                auto.setChecked(true);
                break;
        }

        findViewById(R.id.setting_quality_high_container).setOnClickListener(v -> {
            high.setChecked(true);
            low.setChecked(false);
            auto.setChecked(false);
            if (output != null) {
                output.onBandwidthPolicyChanged(BandwidthPolicy.Mode.UNLIMITED);
            }
        });

        findViewById(R.id.setting_quality_low_container).setOnClickListener(v -> {
            high.setChecked(false);
            low.setChecked(true);
            auto.setChecked(false);
            if (output != null) {
                output.onBandwidthPolicyChanged(BandwidthPolicy.Mode.DATA_SAVER);
            }
        });

        findViewById(R.id.setting_quality_auto_container).setOnClickListener(v -> {
            high.setChecked(false);
            low.setChecked(false);
            auto.setChecked(true);
            if (output != null) {
                output.onBandwidthPolicyChanged(BandwidthPolicy.Mode.AUTO);
            }
        });
    }

    /**
     * Builds the track list scene, with its title chosen by trackType and a back button that fades
     * to mainScene.
     */
    private void initTrackSelectionSettings(Scene mainScene, int trackType) {
        TextView title = findViewById(R.id.text_list_title);
        title.setText(trackType == 3 ? translation.get("subtitles") : translation.get("audio"));
        ImageButton back = findViewById(R.id.button_back);
        back.setOnClickListener(v -> TransitionManager.go(mainScene, new Fade()));
        back.setContentDescription(translation.get("ttsBack"));
        List<Track> tracks = (trackType == 3)
                ? mediaViewModel.getSubtitleTracks()
                : mediaViewModel.getAudioTracks();
        TrackSelectionAdapterMobile adapter = new TrackSelectionAdapterMobile(getContext(), tracks);
        ListView listTracks = findViewById(R.id.list_tracks);
        listTracks.setAdapter(adapter);
        // Starts with the adapter's selected track checked.
        listTracks.setItemChecked(adapter.getSelectedTrackIndex(), true);
        listTracks.addFooterView(new View(getContext()));
        // Reports every checked position, which with single-choice mode is just the clicked track.
        // Whether a track is sent as audio or subtitle depends on Track.isSubtitle, not on
        // trackType.
        listTracks.setOnItemClickListener((parent, view, position, id) -> {
            if (output == null) {
                return;
            }
            for (int i = 0; i < adapter.getTracks().size(); i++) {
                Track t = adapter.getTracks().get(i);
                if (listTracks.isItemChecked(i)) {
                    if (t.isSubtitle()) {
                        output.onSubtitleTrackSelected(t);
                    } else {
                        output.onAudioTrackSelected(t);
                    }
                }
            }
        });
    }
}
