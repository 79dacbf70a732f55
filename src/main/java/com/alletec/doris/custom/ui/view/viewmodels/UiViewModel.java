/*
 * Holds the shared UI settings for a player view: a translation model that resolves display
 * strings, a theme with two colors, a right-to-left flag, a loading view size and a changeable
 * time-bar start margin. Callers change the mutable state and then call notifyChanged, which calls
 * each registered listener in registration order, since nothing is notified automatically. The
 * translation model looks a key up first in the map it was given and falls back to a built-in
 * English table. It also labels language codes in its own app language. The three constructors
 * chain down to the five-argument one.
 */
package com.alletec.doris.custom.ui.view.viewmodels;

import android.view.ViewGroup;

import com.alletec.doris.custom.utils.StringUtils;
import com.alletec.doris.util.LocalizationService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class UiViewModel {
    public final UiTranslationViewModel translation;
    public final UiThemeViewModel theme;
    public final boolean isRtl;
    public final int loadingViewSize;

    /**
     * The only non-final field, so it can change after construction. Listeners learn of a change
     * only when notifyChanged is called.
     */
    public int fullScreenTimeBarMarginStart;

    /**
     * Kept in registration order with duplicates allowed, so a listener added twice is called
     * twice per notifyChanged, and one remove call drops only one occurrence.
     */
    private final List<OnChangeListener> listeners = new ArrayList<>();

    public UiViewModel(UiTranslationViewModel translation, UiThemeViewModel theme,
                       boolean isRtl, int loadingViewSize, int fullScreenTimeBarMarginStart) {
        this.translation = translation;
        this.theme = theme;
        this.isRtl = isRtl;
        this.loadingViewSize = loadingViewSize;
        this.fullScreenTimeBarMarginStart = fullScreenTimeBarMarginStart;
    }

    public UiViewModel(UiTranslationViewModel translation, UiThemeViewModel theme, boolean isRtl) {
        // Without an explicit size the loading view uses WRAP_CONTENT, and the four-argument
        // constructor then sets the margin to 0.
        this(translation, theme, isRtl, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public UiViewModel(UiTranslationViewModel translation, UiThemeViewModel theme, boolean isRtl, int loadingViewSize) {
        this(translation, theme, isRtl, loadingViewSize, 0);
    }

    public void addOnChangeListener(OnChangeListener onChangeListener) {
        listeners.add(onChangeListener);
    }

    public void removeOnChangeListener(OnChangeListener onChangeListener) {
        listeners.remove(onChangeListener);
    }

    /**
     * Listeners must not add or remove listeners inside the callback: the list is iterated
     * directly, and ArrayList's iterator would throw ConcurrentModificationException.
     */
    public void notifyChanged() {
        for (OnChangeListener listener : listeners) {
            listener.onUiViewModelChanged();
        }
    }

    public interface OnChangeListener {
        /**
         * The body is empty by default, so an implementation may leave it out.
         */
        default void onUiViewModelChanged() {}
    }

    public static class UiTranslationViewModel {
        private final Map<String, String> map;

        /**
         * Language code for the Locale in which getLangDisplayName labels languages; stays "en"
         * with the no-argument constructor or a null argument.
         */
        private String appLanguageIso = "en";

        public enum StringId {
            resume,
            restart,
            watchingVideoOnAnotherDevice,
            youreNotAllowedVideoForbidden,
            forbiddenTerritoryMobile,
            pleaseTryAgainVideoError,
            errorLoadingVideo,
            tapToRetry,
            audio,
            subtitles,
            off,
            infoNotAvailable,
            settings,
            playbackRate,
            live,
            playbackQuality,
            qualityLow,
            qualityHigh,
            qualityAuto,
            seconds,
            playingLive,
            nowPlaying,
            skipIntro,
            skipCredits,
            audioOnlyBadge
        }

        /**
         * Keys are StringId names. watchingVideoOnAnotherDevice, youreNotAllowedVideoForbidden,
         * forbiddenTerritoryMobile and pleaseTryAgainVideoError have no entry here, so they
         * resolve to null unless the supplied map has them.
         */
        private static final Map<String, String> fallbackTranslations = new HashMap<String, String>() {{
            put(StringId.infoNotAvailable.name(), "Unknown");
            put(StringId.resume.name(), "Resume");
            put(StringId.restart.name(), "Restart");
            put(StringId.errorLoadingVideo.name(), "Playback error");
            put(StringId.tapToRetry.name(), "Tap to retry");
            put(StringId.seconds.name(), "seconds");
            put(StringId.audio.name(), "Commentary");
            put(StringId.subtitles.name(), "Subtitles");
            put(StringId.settings.name(), "Settings");
            put(StringId.playbackRate.name(), "Playback speed");
            put(StringId.off.name(), "Off");
            put(StringId.live.name(), "Live");
            put(StringId.playbackQuality.name(), "Playback Quality");
            put(StringId.qualityHigh.name(), "High");
            put(StringId.qualityLow.name(), "Low");
            put(StringId.qualityAuto.name(), "Auto");
            put(StringId.playingLive.name(), "Playing Live");
            put(StringId.nowPlaying.name(), "Now Playing");
            put(StringId.skipIntro.name(), "Skip Intro");
            put(StringId.skipCredits.name(), "Skip Credit");
            put(StringId.audioOnlyBadge.name(), "Radio");
        }};

        public UiTranslationViewModel() {
            map = new HashMap<>();
        }

        /**
         * The map reference is stored as given, so later changes to the caller's map show up in
         * lookups. A null map is accepted, and every lookup then goes to the fallback table.
         */
        public UiTranslationViewModel(Map<String, String> map, String appLanguageIso) {
            this.map = map;

            if (appLanguageIso == null) this.appLanguageIso = "en";  //defaults to English when no language is given
            else this.appLanguageIso = appLanguageIso;

        }

        public String string(StringId stringId) {
            return string(stringId.name());
        }

        /**
         * With map {"resume": "Fortsetzen"}, string("resume") gives "Fortsetzen" and
         * string("restart") gives "Restart". A key found in neither table gives null, and a key
         * mapped to null in the map also falls back.
         */
        public String string(String string) {
            String str = map != null ? map.get(string) : null;
            return str == null ? fallbackTranslations.get(string) : str;
        }

        public String getLangDisplayName(String iso) {

            if (iso == null) {
                return string(StringId.infoNotAvailable);
            }

            // The label is named in the app language, not the device default: with appLanguageIso
            // "de", a code is labelled in German.
            Locale locale = new Locale(appLanguageIso);
            String displayName = new LocalizationService(locale).getLocalizedLanguageLabel(iso, true);

            if (displayName != null) {
                // Only the first character is upper-cased, since labels in some languages start
                // lower-case.
                return StringUtils.capitalize(displayName);
            } else {
                return string(StringId.infoNotAvailable);
            }
        }
    }

    public static class UiThemeViewModel {
        public final int accentColor;
        public final int backgroundColor;

        public UiThemeViewModel(int accentColor, int backgroundColor) {
            this.accentColor = accentColor;
            this.backgroundColor = backgroundColor;
        }
    }
}
