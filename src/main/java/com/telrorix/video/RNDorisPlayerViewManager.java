/*
 * Exposes the player to React Native as a native view component. One RNDorisPlayerView is created
 * per instance with a themed context, and each JS prop is passed to a matching update on its
 * DorisPlayerView. The manager exports direct event names and translation keys, and routes
 * commands by integer id. A single SourceUrl is shared by every view this manager creates:
 * setVideoData skips re-initialisation when the URL is unchanged, and dropping any view clears it.
 */
package com.telrorix.video;

import android.text.TextUtils;
import android.view.ContextThemeWrapper;

import androidx.media3.common.util.Log;

import com.telrorix.video.dorisui.DorisPlayerView;
import com.telrorix.video.dorisui.SourceUrl;
import com.telrorix.video.dorisui.overlay.config.OverlayConfig;
import com.telrorix.video.dorisui.realm.RealmConfig;
import com.alletec.doris.custom.ui.SourceProperties;
import com.alletec.doris.custom.ui.entity.program.ProgramInfo;
import com.alletec.doris.custom.ui.view.viewmodels.UiViewModel;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class RNDorisPlayerViewManager extends ViewGroupManager<RNDorisPlayerView> {

  private static final String TAG = RNDorisPlayerViewManager.class.getName();

  private static final String PROP_VIDEO_DATA = "videoData";
  private static final String PROP_IS_FULL_SCREEN = "isFullScreen";
  private static final String PROP_NOW_PLAYING = "nowPlaying";
  private static final String PROP_HAS_CONTROLS = "controls";
  private static final String PROPS_IS_MUTED = "isMuted";
  private static final String PROP_IS_PAUSED = "isPaused";
  private static final String PROP_HIGHLIGHT_URL = "highlightUrl";
  private static final String PROP_IS_MINIMISED = "isMinimised";
  private static final String PROP_SUBTITLE_HORIZONTAL_PADDING = "subtitleHorizontalPadding";

  /**
   * These ids are published to JS under the names in getCommandsMap and matched in
   * receiveCommand's switch.
   */
  private static final int COMMAND_SEEK_TO_NOW = 1;
  private static final int COMMAND_SEEK_TO_TIMESTAMP = 2;
  private static final int COMMAND_SEEK_TO_POSITION = 3;
  private static final int COMMAND_REPLACE_AD_TAG_PARAMETERS = 4;
  private static final int COMMAND_LIMIT_SEEKABLE_RANGE = 5;

  private final ReactApplicationContext reactApplicationContext;
  // Source URL shared with the player views, cleared when a view is dropped.
  private final SourceUrl sourceUrl = new SourceUrl();

  public RNDorisPlayerViewManager(ReactApplicationContext reactApplicationContext) {
      this.reactApplicationContext = reactApplicationContext;
  }

  @Override
  protected RNDorisPlayerView createViewInstance(ThemedReactContext themedReactContext) {
    // The player views receive both the application context and the themed context wrapped in
    // DorisPlayerTheme.
    RNDiceAppContext reactContext = new RNDiceAppContext(
            reactApplicationContext,
            new ContextThemeWrapper(
                    themedReactContext,
                    com.alletec.doris.custom.ui.R.style.DorisPlayerTheme
            )
    );

    // Every view gets the same sourceUrl object, so the same-URL check in setVideoData is shared
    // across instances.
    return new RNDorisPlayerView(reactContext, sourceUrl);
  }

  @Override
  public void onDropViewInstance(RNDorisPlayerView view) {
    view.onDropViewInstance();
    // Clearing after releasing the view means a later setVideoData with the same URL will
    // initialise again instead of being skipped.
    sourceUrl.clear();
    super.onDropViewInstance(view);
  }

  @Nullable
  @Override
  public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
    MapBuilder.Builder<String, Object> builder = MapBuilder.builder();
    for (String eventName : RNDiceVideoEventEmitter.Events) {
      // Each event is registered under its own name, so an event named X maps to
      // {registrationName: X}.
      builder.put(eventName, MapBuilder.of("registrationName", eventName));
    }
    return builder.build();
  }

  @Nullable
  @Override
  public Map<String, Object> getExportedViewConstants() {
    final Map<String, Object> constants = new HashMap<>();
    final Map<String, Object> translations = new HashMap<>();

    for (UiViewModel.UiTranslationViewModel.StringId translationId : UiViewModel.UiTranslationViewModel.StringId.values()) {
      // Only the keys matter here; each StringId name is exported with a null value, giving JS the
      // full set of translatable keys.
      translations.put(translationId.name(), null);
    }

    constants.put("translations", translations);
    return constants;
  }

  @ReactProp(name = PROP_VIDEO_DATA)
  public void setVideoData(RNDorisPlayerView view, @Nullable ReadableMap data) {
    Log.d(TAG, "Set video data");
    SourceProperties sourceProperties = RNPropsParser.parseVideoData(data, view.getContext());
    // Unparseable data returns without touching the current playback or the stored URL.
    if (sourceProperties == null) {
      Log.d(TAG, "Couldn't parse video data");
      return;
    }

    OverlayConfig overlayConfig = RNPropsParser.parseOverlayConfig(data);
    RealmConfig realmConfig = RNPropsParser.parseRealmConfig(data);

    // Don't want to restart passing the same value
    if (TextUtils.equals(sourceProperties.source.url, sourceUrl.getUrl())) {
      Log.d(TAG, "Same source URL, skip initialization");
      return;
    }

    // The URL is recorded before init, so repeated props carrying the same URL are ignored from
    // then on.
    sourceUrl.setUrl(sourceProperties.source.url);

    String id = sourceProperties.metadata.id;
    String title = sourceProperties.metadata.title;
    String mimeType = sourceProperties.source.mimeType;
    Long resumePosition = sourceProperties.source.resumePosition;
    Boolean isYoSsai = sourceProperties.source.yossai != null;
    Boolean isAmtSsai = sourceProperties.source.amtSsai != null;
    Boolean isImaDai = sourceProperties.source.imaDai != null;
    // A "-" marks an absent value in the log line only.
    String adTag = sourceProperties.hasImaCsaiPreRoll() ? sourceProperties.source.imaCsai.preRollAdTagUri.toString() : "-";
    String midRoll = sourceProperties.hasImaCsaiMidRoll() ? sourceProperties.source.imaCsai.midRollAdTagUri.toString() : "-";
    String license = sourceProperties.source.actionToken != null ?
            sourceProperties.source.actionToken.getLicensingServerUrl() :
            "-";
    // This log has no effect on playback; init below uses sourceProperties directly.
    Log.d(
            "====DEBUG====",
            String.format(
                    "setVideoData - id %s, title %s, mimeType %s, resumePosition %d, isYoSsai %b, isAmtSsai %b, isImaDai %b, adTag %s, midRoll %s, license %s, url %s",
                    id,
                    title,
                    mimeType,
                    resumePosition,
                    isYoSsai,
                    isAmtSsai,
                    isImaDai,
                    adTag,
                    midRoll,
                    license,
                    sourceProperties.source.url
            )
    );
    // The parsed source, overlay and realm config go to the player together as one initialisation.
    view.getPlayerView().init(sourceProperties, overlayConfig, realmConfig);
  }

  @ReactProp(name = PROP_IS_FULL_SCREEN, defaultBoolean = false)
  public void setIsFullScreen(RNDorisPlayerView view, boolean isFullScreen) {
    view.getPlayerView().updateFullScreen(isFullScreen);
  }

  @ReactProp(name = PROP_NOW_PLAYING)
  public void setNowPlaying(RNDorisPlayerView view, @Nullable ReadableMap nowPlaying) {
    ProgramInfo programInfo = RNPropsParser.parseNowPlaying(nowPlaying);
    view.getPlayerView().updateProgramInfo(programInfo);
  }

  @ReactProp(name = PROP_HAS_CONTROLS)
  public void setShowComponent(RNDorisPlayerView view, boolean isEnabled) {
    view.getPlayerView().updateControls(isEnabled);
  }

  @ReactProp(name = PROPS_IS_MUTED)
  public void setIsMute(RNDorisPlayerView view, boolean isMute) {
    // Mute is mapped to volume 0 and unmute to full volume 1.0; no level in between is produced.
    float volume = isMute ? 0.f : 1.f;
    view.getPlayerView().updateVolume(volume);
  }

  @ReactProp(name = PROP_IS_PAUSED, defaultBoolean =  false)
  public void setIsPaused(RNDorisPlayerView view, boolean isPaused) {
    // The flag is inverted because updatePlay takes "should play"; isPaused false resumes
    // playback.
    view.getPlayerView().updatePlay(!isPaused);
  }

  @ReactProp(name = PROP_HIGHLIGHT_URL)
  public void setHighlightUrl(RNDorisPlayerView view, @Nullable String url) {
    view.getPlayerView().updateHighlightUrl(url);
  }

  @ReactProp( name = PROP_IS_MINIMISED, defaultBoolean = false)
  public void setIsMinimised(RNDorisPlayerView view, boolean isMinimised) {
    view.getPlayerView().setIsMinimised(isMinimised);
  }

  @ReactProp(name = PROP_SUBTITLE_HORIZONTAL_PADDING, defaultInt = 0)
  public void setSubtitleHorizontalPadding(RNDorisPlayerView view, int value) {
    view.getPlayerView().setSubtitleHorizontalPadding(value);
  }

  @Override
  public String getName() {
    return "RNDReactNativeDiceVideo";
  }

  @Nullable
  @Override
  public Map<String, Integer> getCommandsMap() {
    return MapBuilder.of(
            "seekToNow", COMMAND_SEEK_TO_NOW,
            "seekToTimestamp", COMMAND_SEEK_TO_TIMESTAMP,
            "seekToPosition", COMMAND_SEEK_TO_POSITION,
            "replaceAdTagParameters", COMMAND_REPLACE_AD_TAG_PARAMETERS,
            "limitSeekableRange", COMMAND_LIMIT_SEEKABLE_RANGE
    );
  }

  @Override
  public void receiveCommand(
          RNDorisPlayerView view,
          int commandId,
          @Nullable ReadableArray args
  ) {
    // A null argument array drops every command, including seekToNow, which reads no arguments.
    if (args == null) {
      return;
    }

    DorisPlayerView dorisPlayerView = view.getPlayerView();

    // Ids without a matching case fall through and do nothing.
    switch (commandId) {
      case COMMAND_SEEK_TO_NOW:
        dorisPlayerView.commandSeekToNow();
        break;
      case COMMAND_SEEK_TO_TIMESTAMP:
        dorisPlayerView.commandSeekToTimestamp(args.getString(0));
        break;
      case COMMAND_SEEK_TO_POSITION:
        int position = args.getInt(0);
        // JS passes whole seconds; 90 becomes 90000 ms.
        dorisPlayerView.commandSeekToPosition(position * 1000); // seconds to ms
        break;
      case COMMAND_REPLACE_AD_TAG_PARAMETERS:
        // The first argument must be a map; its entries are copied to a HashMap of ad tag
        // parameters.
        dorisPlayerView.commandReplaceAdTagParameters(args.getMap(0).toHashMap());
        break;
    }
  }
}
