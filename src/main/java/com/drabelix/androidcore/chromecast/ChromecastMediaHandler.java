package com.drabelix.androidcore.chromecast;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <h1>Handler for Cast Media with support for media queue.</h1>
 * {@link ChromecastMediaHandler#play(ChromecastMediaItem) play()} plays only one item at a time and {@link ChromecastMediaHandler.MediaQueue MediaQueue} represents a queue of multiple items.<br><br>
 * Example for single item:<br>
 *   {@link ChromecastMediaHandler#play(ChromecastMediaItem)}<br><br>
 * Example for media queue:<br>
 *   {@link ChromecastMediaHandler#createMediaQueue() createMediaQueue()}<br>
 *   {@link ChromecastMediaHandler.MediaQueue#play(List) MediaQueue.play()}<br>
 *   {@link ChromecastMediaHandler.MediaQueue#add(ChromecastMediaItem) MediaQueue.add()}<br>
 *   {@link ChromecastMediaHandler.MediaQueue#clearQueue() MediaQueue.clearQueue()}<br>
 */
public class ChromecastMediaHandler {
  /**
   * Seconds before the current item ends at which the receiver starts preloading the next queue
   * item.
   */
  private final static int PRELOAD_TIME_S = 20;
  private Context context;
  private CastSession castSession;
  private RemoteMediaClient remoteMediaClient;
  private MediaState playState;
  /**
   * One-shot listener registered for each playback start; it opens the expanded controls.
   */
  private RemoteMediaClientListener remoteMediaClientListener = new RemoteMediaClientListener();
  /**
   * Registered in the constructor and removed only in release.
   */
  private PersistentRemoteMediaClientListener persistentRemoteMediaClientListener = new PersistentRemoteMediaClientListener();
  private MediaQueue mediaQueue;

  /**
   * @param castSession Current CastSession for operations to the Chromecast receiver.
   * @param context Current Context for use in this handler.
   */
  public ChromecastMediaHandler(CastSession castSession, Context context) {
    // The application context, as the handler outlives the screen that made it.
    this.context = context != null ? context.getApplicationContext() : null;
    this.castSession = castSession;
    // With a null session, or one not connected yet (no media client), the handler stays inert:
    // play returns false and queue operations return early.
    if (castSession != null) {
      remoteMediaClient = castSession.getRemoteMediaClient();
      if (remoteMediaClient != null) { remoteMediaClient.registerCallback(persistentRemoteMediaClientListener); }
    }
  }

  /**
   * Creates a new Chromecast mediaQueue.<br><br>
   *
   * @return a new instance
   *
   * @see ChromecastMediaHandler.MediaQueue#play(List) play()
   * @see ChromecastMediaHandler.MediaQueue#release() release()
   */
  public MediaQueue createMediaQueue() {
    return createMediaQueue(null, null, null);
  }

  /**
   * Creates a new Chromecast mediaQueue.<br><br>
   *
   * Any of the parameters may be {@code null}, in which case it is not used.
   *
   * @param remoteMediaClientCallback Called for the user-level RemoteMediaClient Callback to implement user-level updates.<br><br>
   *
   *    See {@link com.google.android.gms.cast.framework.media.RemoteMediaClient.Callback Callback for RemoteMediaClient status updates} - {@link com.google.android.gms.cast.framework.media.RemoteMediaClient.Callback#onStatusUpdated() onStatusUpdated()}
   *
   * @param pendingResultStatusListener Added as status listener to the pending result of the queue load.<br><br>
   *
   *    See {@link com.google.android.gms.common.api.PendingResult.StatusListener}
   *
   * @param resultCallback Set as result callback of the pending result of the queue load.<br><br>
   *
   *    See {@link com.google.android.gms.common.api.ResultCallback}
   *
   * @return a new instance
   *
   * @see ChromecastMediaHandler.MediaQueue#play(List) play()
   * @see ChromecastMediaHandler.MediaQueue#release() release()
   */
  public MediaQueue createMediaQueue(RemoteMediaClient.Callback remoteMediaClientCallback, PendingResult.StatusListener pendingResultStatusListener, ResultCallback<RemoteMediaClient.MediaChannelResult> resultCallback) {
    // The old queue's user callback is unregistered and its lists are cleared before it is
    // replaced.
    releaseMediaQueue();
    mediaQueue = new MediaQueue(remoteMediaClientCallback, pendingResultStatusListener, resultCallback);
    // The handler counts as QUEUE as soon as a queue exists, even before playback.
    playState = MediaState.QUEUE;
    return mediaQueue;
  }

  /**
   *
   * @return the current CastSession instance
   */
  public CastSession getCastSession() {
    return castSession;
  }

  /**
   *Get current mediaQueue instance.
   *
   * @return mediaQueue if it exists, {@code null} if it doesn't
   */
  public MediaQueue getMediaQueue() {
      return mediaQueue;
  }

  /**
   *Returns the current mediaState.
   *
   * @return MediaState corresponding to either {@link MediaState#SINGLE_ITEM SINGLE_ITEM} as indicative of the {@link ChromecastMediaHandler#play(ChromecastMediaItem) play()} & {@link ChromecastMediaHandler#remoteMediaClientListener remoteMediaClientListener}, or {@link MediaState#QUEUE QUEUE} as indicative of a {@link ChromecastMediaHandler.MediaQueue MediaQueue}
   */
  public MediaState getPlayState() {
    return playState;
  }

  /**
   * Play a single item and open the Chromecast Expanded Controller.<br><br>
   *
   * Accepts either a ChromCastMediaItem (to be played) or {@code null} (to do nothing).
   *
   * @param chromecastMediaItem Current Chromecast item to either be played or invoke no response.
   *
   * @return {@code false} if the item, the current {@link CastSession castSession} AND/OR the current remoteMediaClient instance is null, {@code true} otherwise.
   *
   * @see ChromecastMediaHandler#remoteMediaClientListener RemoteMediaClientListener
   */
  public boolean play(ChromecastMediaItem chromecastMediaItem) {
    if (chromecastMediaItem == null) { return false; }
    if (castSession == null) { return false; }
    if (remoteMediaClient == null) { return false; }
    playState = MediaState.SINGLE_ITEM;
    // This listener unregisters itself after the first status update, so it is registered again on
    // every play.
    remoteMediaClient.registerCallback(remoteMediaClientListener);
    remoteMediaClient.load(chromecastMediaItem.buildMediaInfo(), chromecastMediaItem.buildMediaLoadOptions());
    return true;
  }

  /**
   * Release the media queue and persistent listeners from memory.
   *
   * @see ChromecastMediaHandler#releaseMediaQueue
   * @see ChromecastMediaHandler.PersistentRemoteMediaClientListener
   */
  public void release() {
    releaseMediaQueue();
    // The callbacks are removed while the client reference still exists. Afterwards, every method
    // that checks castSession returns early.
    if (remoteMediaClient != null) { remoteMediaClient.unregisterCallback(persistentRemoteMediaClientListener); }
    if (remoteMediaClient != null) { remoteMediaClient.unregisterCallback(remoteMediaClientListener); }
    remoteMediaClient = null;
    castSession = null;
    context = null;
  }

  /**
   *Release the media queue from memory.
   *
   *@see ChromecastMediaHandler.MediaQueue#release()
   */
  public void releaseMediaQueue() {
    if (mediaQueue != null) {
      mediaQueue.release();
    }
  }

  /**
   *Opens the expanded controls on the next status update, then unregisters itself.
   */
  class RemoteMediaClientListener extends RemoteMediaClient.Callback {
    @Override
    public void onStatusUpdated() {
      // This uses the handler's context, which release sets to null after unregistering this.
      Intent intent = new Intent(context, ExpandedControlsActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
      // Unregistering makes the expanded controller open once per playback start, not on every
      // update.
      remoteMediaClient.unregisterCallback(this);
    }
  }

  /**
  *A persistent listener for general updates in the media queue.
   */
  class PersistentRemoteMediaClientListener extends RemoteMediaClient.Callback {
    @Override
    public void onStatusUpdated() {
      // A status update with no queue creates one, which also switches playState to QUEUE.
      if (mediaQueue == null) { createMediaQueue(); }
      mediaQueue.updateQueueItems();
    }
  }

  public enum MediaState {
    /**
     * State corresponding to the {@link ChromecastMediaHandler#play(ChromecastMediaItem) play()} & {@link ChromecastMediaHandler#remoteMediaClientListener remoteMediaClientListener}
     */
    SINGLE_ITEM,
    /**
     * State corresponding to a {@link ChromecastMediaHandler.MediaQueue MediaQueue}
     */
    QUEUE
  }
  /**
   * Local mirror of the receiver queue. chromecastMediaItems holds the caller's items, and
   * mediaQueueItems holds the built items sent to the receiver.
   */
  public class MediaQueue {

    private List<MediaQueueItem> mediaQueueItems;
    private List<ChromecastMediaItem> chromecastMediaItems;
    private String queueSelectedSubtitleName;
    /**
     * Ensures at most one delayed retry is pending at a time.
     */
    private boolean updateQueueRunning;
    private RemoteMediaClient.Callback remoteMediaClientCallback;
    private PendingResult.StatusListener pendingResultStatusListener;
    private ResultCallback<RemoteMediaClient.MediaChannelResult> resultCallback;

    public MediaQueue(RemoteMediaClient.Callback remoteMediaClientCallback, PendingResult.StatusListener pendingResultStatusListener, ResultCallback<RemoteMediaClient.MediaChannelResult> resultCallback) {
      this.mediaQueueItems = new ArrayList<>();
      this.chromecastMediaItems = new ArrayList<>();
      this.updateQueueRunning = false;
      this.remoteMediaClientCallback = remoteMediaClientCallback;
      this.pendingResultStatusListener = pendingResultStatusListener;
      this.resultCallback = resultCallback;
    }

    /**
     * See {@link #play(List) play()}
     *
     * @param chromecastMediaItems current user list item, if {@code null} default to the current MediaItems list
     * @param optionalStartIndex set by corresponding {@link #play(List, int)} to determine start index within {@link #play(List) play(List<ChromecastMediaItem>)} .
     *
     * @return {@code false} if the castSession was never started or has terminated, {@code true} otherwise
     */
    private boolean playInternal(List<ChromecastMediaItem> chromecastMediaItems, int optionalStartIndex) {
      if (castSession == null) { return false; }
      remoteMediaClient = castSession.getRemoteMediaClient();
      if (remoteMediaClient == null) { return false; }
      if (remoteMediaClientCallback != null) { remoteMediaClient.registerCallback(remoteMediaClientCallback); }
      // Starting a queue also registers the one-shot listener, so the expanded controls open.
      remoteMediaClient.registerCallback(remoteMediaClientListener);

      // Cleared so the next updateQueueItems compares the receiver's active subtitle against no
      // selection.
      queueSelectedSubtitleName = null;

      MediaQueueItem[] mediaQueueItems = null;
      // A null list replays the items already held, such as those from add or from
      // updateQueueItems.
      if (chromecastMediaItems == null) {
        mediaQueueItems = new MediaQueueItem[this.mediaQueueItems.size()];
        mediaQueueItems = this.mediaQueueItems.toArray(mediaQueueItems);
      } else {
        mediaQueueItems = new MediaQueueItem[chromecastMediaItems.size()];

        // The new list replaces the items held, so the start index refers to it alone.
        this.mediaQueueItems.clear();
        for (ChromecastMediaItem cmi : chromecastMediaItems) {
          this.mediaQueueItems.add(new MediaQueueItem.Builder(cmi.buildMediaInfo())
              .setAutoplay(cmi.isAutoPlay())
              .setPreloadTime(PRELOAD_TIME_S)
              .setActiveTrackIds(cmi.getActiveTrackIds())
              .setStartTime(cmi.getStartPoint())
              .build());
        }
        mediaQueueItems = this.mediaQueueItems.toArray(mediaQueueItems);
      }

      playState = MediaState.QUEUE;

      // Repeat is off and no custom data is sent; the start index refers to the array being
      // loaded.
      PendingResult<RemoteMediaClient.MediaChannelResult> resultPendingResult = remoteMediaClient
              .queueLoad(mediaQueueItems, optionalStartIndex, MediaStatus.REPEAT_MODE_REPEAT_OFF, null);

      // These listeners attach to this load only.
      if (pendingResultStatusListener != null) { resultPendingResult.addStatusListener(pendingResultStatusListener); }
      if (resultCallback != null) { resultPendingResult.setResultCallback(resultCallback); }
      return true;

    }

    private void updateQueuePostDelayed() {
      // Calls made while a retry is pending are dropped.
      if (!updateQueueRunning) {
        updateQueueRunning = true;
        Log.d(MediaQueue.class.getName(), "updateQueueItems create postDelayed");
        // new Handler() binds to the calling thread's Looper, so this must run on a Looper thread;
        // the retry comes 2000 ms later.
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            Log.d(MediaQueue.class.getName(), "updateQueueItems postDelay Run");
            updateQueueRunning = false;
            updateQueueItems();
            }
        }, 2000);
      }
    }

    /**
     * Add a {@link ChromecastMediaItem ChromecastMediaItem} (along with all necessary Chromecast media methods) to an {@link MediaQueueItem} list of media.<br><br>
     * For use with {@link ChromecastMediaHandler.MediaQueue MediaQueue}.<br>
     * Wraps {@link ChromecastMediaHandler#remoteMediaClient remoteMediaClient} methods to {@link com.google.android.gms.cast.framework.media.RemoteMediaClient#queueAppendItem(MediaQueueItem, JSONObject) queueAppendItem()} for list.
     *
     * @param chromecastMediaItem the current {@link ChromecastMediaItem ChromecastMediaItem} to add
     */
    public void add(ChromecastMediaItem chromecastMediaItem) {
      if (castSession == null) { return; }
      remoteMediaClient = castSession.getRemoteMediaClient();
      if (remoteMediaClient == null) { return; }

      // The item is always kept locally, but it reaches the receiver at once only while media is
      // loaded there (playing, paused or buffering).
      chromecastMediaItems.add(chromecastMediaItem);
      MediaQueueItem mediaQueueItem = new MediaQueueItem.Builder(chromecastMediaItem.buildMediaInfo())
              .setAutoplay(chromecastMediaItem.isAutoPlay())
              .setPreloadTime(PRELOAD_TIME_S)
                      .setStartTime(chromecastMediaItem.getStartPoint())
              .setActiveTrackIds(chromecastMediaItem.getActiveTrackIds())
              .build();
      mediaQueueItems.add(mediaQueueItem);
      // When no media is loaded, the item waits in the local lists until play() is called without
      // a list.
      if (remoteMediaClient.hasMediaSession()) {
        remoteMediaClient.queueAppendItem(mediaQueueItem, null);
      }
    }

    /**
     * Clears the media queue list.
     */
    public void clearQueue() {
      // The local lists are cleared even without a session; the receiver is stopped only when a
      // client exists.
      chromecastMediaItems.clear();
      mediaQueueItems.clear();

      if (castSession == null) { return; }
      remoteMediaClient = castSession.getRemoteMediaClient();
      if (remoteMediaClient == null) { return; }
      remoteMediaClient.stop();
    }

    /**
     *
     * @return List of {@link ChromecastMediaItem ChromecastMediaItems} in the current media queue.
     */
    public List<ChromecastMediaItem> getChromecastMediaItems() { return chromecastMediaItems; }

    /**
     *
     * @return Internal/private object list for determining active tracks status updates.<br>
     *
     * @see com.google.android.gms.cast.MediaQueueItem.Builder
     */
    public List<MediaQueueItem> getMediaQueueItems() { return mediaQueueItems; }

    /**
     *
     * @return Returns current subtitles for current queue item.<br>
     * For use in {@link #updateQueueItems() updateQueueItems()} for item tracks.
     */
    public String getQueueSelectedSubtitleName(){
      return queueSelectedSubtitleName;
    }

    /**
     * @return true if media is playing
     */
    public boolean isPlaying() {
      // After release (null castSession) nothing plays.
      if (castSession == null) { return false; }
      remoteMediaClient = castSession.getRemoteMediaClient();
      return remoteMediaClient != null && remoteMediaClient.isPlaying();
    }

    /**
     * @see #play(List, int) play(ChromecastMediaItems, index)
     *
     * @return corresponding to {@link #playInternal(List, int) playInternal(null, 0)}
     */
    public boolean play() {
      return playInternal(null, 0);
    }

    /**
     *For use in corresponding {@link #play(List) play(List, index)}
     *
     * @param optionalStartIndex the index at which to begin playback
     *
     * @return method corresponding to {@link #playInternal(List, int)  playInternal(null, optionalStartIndex)}
     */
    public boolean play(int optionalStartIndex) {
      return playInternal(null, optionalStartIndex);
    }

    /**
     * Start playing a custom list of ChromecastMediaItems.<br>
     * Mirror also object for list in class variable.
     *
     * @param chromecastMediaItems the custom list of Chromecast MediaItems to appends
     *
     * @return {@code false} if the castSession was never started or has terminated, {@code true} otherwise.
     *
     * @see MediaQueue#add(ChromecastMediaItem) add(ChromecastMediaItem)
     * @see #playInternal(List, int) playInternal(chromecastMediaItems,0)
     */
    public boolean play(List<ChromecastMediaItem> chromecastMediaItems) {
      // A copy of the caller's list is held, so later add, clear and release leave the caller's
      // list alone.
      this.chromecastMediaItems = new ArrayList<>(chromecastMediaItems);
      return playInternal(chromecastMediaItems, 0);
    }

    /**
     * For use in corresponding {@link #play(List) play(List, Index)}
     *
     * @param chromecastMediaItems  the current List of {@link ChromecastMediaItem ChromecastMediaItems}.
     *
     * @param optionalStartIndex the index at which to begin playback
     *
     * @return corresponding method to {@link #playInternal(List, int) playInternal(List, optionalStartIndex)}
     */
    public boolean play(List<ChromecastMediaItem> chromecastMediaItems, int optionalStartIndex) {
      this.chromecastMediaItems = new ArrayList<>(chromecastMediaItems);
      return playInternal(chromecastMediaItems, optionalStartIndex);
    }

    /**
     * Release the Chromecast media queue from memory.
     *
     * Unregister the RemoteMediaClientCallback,<br>
     * Clear the {@link #chromecastMediaItems} and
     * {@link #mediaQueueItems}.<br>
     *
     * @see ChromecastMediaHandler#releaseMediaQueue
     */
    void release() {
      // Only the user callback is removed here; the one-shot and persistent listeners belong to
      // the handler.
      if (this.remoteMediaClientCallback != null && remoteMediaClient != null) {
        remoteMediaClient.unregisterCallback(this.remoteMediaClientCallback);
      }
      this.remoteMediaClientCallback = null;
      chromecastMediaItems.clear();
      mediaQueueItems.clear();
    }

    /**
     * Updates necessary information in {@link #mediaQueueItems} including Current Subtitle.
     * {@link #queueSelectedSubtitleName}.<br>
     *
     * Retries later if the remote queue is not available yet.
     */
    public void updateQueueItems() {
      Log.d(MediaQueue.class.getName(), "updateQueueItems");
      // Without a client there is nothing to sync and no retry is scheduled.
      if (remoteMediaClient == null) { return; }
      MediaStatus mediaStatus = remoteMediaClient.getMediaStatus();

      // Remote queue not ready yet: retry later.
      if (mediaStatus == null || remoteMediaClient.getMediaQueue().getItemCount() == 0) {
        updateQueuePostDelayed();
        return;
      }

      String currentSubtitleName = null;
      // Active track ids are used directly as positions in the media track list.
      long[] activeTrackIds = mediaStatus.getActiveTrackIds();
      if (activeTrackIds != null) {
        for (int index = 0; index < activeTrackIds.length; index++) {
          MediaTrack mediaTrack = mediaStatus.getMediaInfo().getMediaTracks().get((int) activeTrackIds[index]);
          // The first active subtitle track decides the selected name.
          if (mediaTrack.getSubtype() == MediaTrack.SUBTYPE_SUBTITLES) {
            currentSubtitleName = mediaTrack.getName();
            break;
          }
        }
      }

      // Null-aware equality: both null, or equal strings.
      boolean isTheSame = (queueSelectedSubtitleName == null && currentSubtitleName == null)
              || (queueSelectedSubtitleName != null && queueSelectedSubtitleName.equals(currentSubtitleName));
      // Items are rebuilt only when the subtitle selection differs from the last completed sync.
      if (!isTheSame) {
        mediaQueueItems.clear();
        boolean queueLoading = false;
        for (int index = 0; index < remoteMediaClient.getMediaQueue().getItemCount(); index++) {
          MediaQueueItem updatedMediaQueueItem = remoteMediaClient.getMediaQueue().getItemAtIndex(index);
          Log.d(MediaQueue.class.getName(), "mediaQueueItem = " + updatedMediaQueueItem);
          // A null entry is an item the receiver has not fetched yet. The pass is marked
          // incomplete, and that item is left out of the rebuilt list.
          if (updatedMediaQueueItem == null) { queueLoading = true; continue;}
          Log.d(MediaQueue.class.getName(), "mediaQueueItem.getItemId() = " + updatedMediaQueueItem.getItemId());
          if (currentSubtitleName == null) {
            // With no subtitle active, every item gets an empty active-track list, which turns
            // subtitles off across the queue.
            this.mediaQueueItems.add(new MediaQueueItem.Builder(updatedMediaQueueItem).setActiveTrackIds(new long[0]).build());
          } else {
            // A track's position in its item's list serves as its id. For tracks [audio, subtitle
            // "en"] with "en" active, the id is 1. Items without a subtitle of that name are left
            // out.
            long subtitleIndex = 0;
            for (MediaTrack track : updatedMediaQueueItem.getMedia().getMediaTracks()) {
              if (track.getSubtype() == MediaTrack.SUBTYPE_SUBTITLES && track.getName().equals(currentSubtitleName)) {
                this.mediaQueueItems.add(new MediaQueueItem.Builder(updatedMediaQueueItem).setActiveTrackIds(new long[]{subtitleIndex}).build());
                break;
              }
              subtitleIndex++;
            }
          }
        }

        // Only a complete pass stores the name and pushes the items. Otherwise the old name stays,
        // so the retry rebuilds again.
        if (!queueLoading) {
          updateQueueRunning = false;
          queueSelectedSubtitleName = currentSubtitleName;
          Log.d(MediaQueue.class.getName(), "passed into remote media client queueUpdateItems");
          MediaQueueItem[] mediaQueueItems = new MediaQueueItem[this.mediaQueueItems.size()];
          mediaQueueItems = this.mediaQueueItems.toArray(mediaQueueItems);
          // Sends the rebuilt active-track selection for every item to the receiver queue.
          remoteMediaClient.queueUpdateItems(mediaQueueItems, null);
        }
        else {
          updateQueuePostDelayed();
        }
      }
    }
  }
}
