/*
 * Stand-in for a cast device (Google Play services' cast module and a receiver, which do not run
 * here): a connected session whose media client plays what it is asked to. It keeps the queue it
 * was asked to load (items with their content URLs, active tracks and start times), the start
 * index, and reports a status update to the registered callbacks after each load, as a receiver
 * does. The framework hands it to the app on connect: SessionManagerListener.onSessionStarted.
 */
package stubs.cast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.cast.internal.zzar;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CastDeviceSession extends CastSession {

    private final Player player = new Player();

    /** The framework's session finds no Play services here and keeps no link to a module. */
    public CastDeviceSession(Context context) {
        super(context, "stand-in", "stand-in-session", null, null, null);
    }

    @Override
    public RemoteMediaClient getRemoteMediaClient() {
        return player;
    }

    public Player getPlayer() {
        return player;
    }

    /** The device's media player: it loads a queue and plays it from the start index. */
    public static class Player extends RemoteMediaClient {
        /** Null while the framework's constructor registers its own listeners, which stay out. */
        private List<Callback> callbacks;
        private final List<MediaQueueItem> queue = new ArrayList<>();
        private int currentIndex = -1;
        private int playerState = MediaStatus.PLAYER_STATE_IDLE;

        Player() {
            // The framework's media channel (its only public constructor), which sends nothing here.
            super(new zzar(null));
            callbacks = new ArrayList<>();
        }

        public List<MediaQueueItem> getQueue() {
            return queue;
        }

        public int getCurrentIndex() {
            return currentIndex;
        }

        @Override
        public void registerCallback(Callback callback) {
            if (callbacks != null && !callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }

        @Override
        public void unregisterCallback(Callback callback) {
            if (callbacks != null) {
                callbacks.remove(callback);
            }
        }

        @Override
        public PendingResult<MediaChannelResult> queueLoad(MediaQueueItem[] items, int startIndex, int repeatMode, JSONObject customData) {
            if (items.length == 0 || startIndex < 0 || startIndex >= items.length) {
                throw new IllegalArgumentException("no item at start index " + startIndex + " of " + items.length);
            }
            // The receiver numbers the items of the queue it loads.
            queue.clear();
            for (MediaQueueItem item : items) {
                queue.add(new MediaQueueItem.Builder(item).setItemId(queue.size() + 1).build());
            }
            currentIndex = startIndex;
            playerState = MediaStatus.PLAYER_STATE_PLAYING;
            new Handler(Looper.getMainLooper()).post(() -> {
                for (Callback callback : new ArrayList<>(callbacks)) {
                    callback.onStatusUpdated();
                }
            });
            return new Done();
        }

        @Override
        public MediaQueueItem getCurrentItem() {
            return currentIndex >= 0 && currentIndex < queue.size() ? queue.get(currentIndex) : null;
        }

        /**
         * Always null in this stub, even after a load has posted its status update. The
         * framework's client gives the receiver's last media status once one has come in, so code
         * that reads state here must use getPlayerState and getCurrentItem.
         */
        @Override
        public MediaStatus getMediaStatus() {
            return null;
        }

        @Override
        public int getPlayerState() {
            return playerState;
        }

        @Override
        public int getIdleReason() {
            return MediaStatus.IDLE_REASON_NONE;
        }
    }

    /** A request the device has carried out. */
    private static class Done extends PendingResult<RemoteMediaClient.MediaChannelResult> {
        private final RemoteMediaClient.MediaChannelResult result = new RemoteMediaClient.MediaChannelResult() {
            @Override
            public Status getStatus() {
                return Status.RESULT_SUCCESS;
            }

            @Override
            public JSONObject getCustomData() {
                return null;
            }

            @Override
            public com.google.android.gms.cast.MediaError getMediaError() {
                return null;
            }
        };

        @Override
        public RemoteMediaClient.MediaChannelResult await() {
            return result;
        }

        @Override
        public RemoteMediaClient.MediaChannelResult await(long time, TimeUnit unit) {
            return result;
        }

        @Override
        public void addStatusListener(StatusListener listener) {
            listener.onComplete(result.getStatus());
        }

        @Override
        public void setResultCallback(ResultCallback<? super RemoteMediaClient.MediaChannelResult> callback) {
            callback.onResult(result);
        }

        @Override
        public void setResultCallback(ResultCallback<? super RemoteMediaClient.MediaChannelResult> callback, long time, TimeUnit unit) {
            callback.onResult(result);
        }

        @Override
        public void cancel() {
        }

        @Override
        public boolean isCanceled() {
            return false;
        }
    }
}
