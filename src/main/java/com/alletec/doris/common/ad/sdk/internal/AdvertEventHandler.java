/*
 * Fans advert session events out to registered listeners and fires tracking beacons over the
 * network. Every raise method first checks the released flag, then posts a runnable to the main
 * looper, so listener callbacks run on the main thread; each listener call is wrapped so an
 * exception from one listener does not stop delivery to the rest. Beacon requests from fireBeacons
 * run on the io scheduler, are observed on the main thread, are held in a CompositeDisposable, and
 * report failures as tracking errors. release() ends the object's useful life: it sets the flag,
 * drops listeners, disposes pending requests and clears queued main-thread callbacks.
 */
package com.alletec.doris.common.ad.sdk.internal;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alletec.doris.common.ad.sdk.AdvertSession;
import com.alletec.doris.common.ad.sdk.AdvertSessionManager.AnalyticEvent;
import com.alletec.doris.common.ad.sdk.AdvertSessionManager.EventListener;
import com.alletec.doris.common.ad.sdk.AdvertSessionManager.SessionError;
import com.alletec.doris.common.ad.sdk.AdvertTrackError;
import com.alletec.doris.common.ad.util.AdEventTracker;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArraySet;

public final class AdvertEventHandler {
    private static final String TAG = "AdSdkEventHandler";
    /**
     * Main-looper handler that delivers every listener callback on the UI thread; release()
     * empties its queue.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write set: iteration inside a posted runnable works on a snapshot, so listeners can
     * be added or removed during a callback without a ConcurrentModificationException, and adding
     * the same listener twice keeps one entry.
     */
    private final Collection<EventListener> listeners = new CopyOnWriteArraySet<>();

    /**
     * Set only by release(); once true, every raise and fire method returns without doing
     * anything.
     */
    private boolean released;
    /**
     * Holds the beacon request subscriptions so that release() can cancel any still in flight.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    public void addEventListener(EventListener listener) {
        listeners.add(listener);
    }

    public void removeEventListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void raiseAnalyticUpdateCallback(AdvertSession session) {
        if (isReleased()) {
            return;
        }

        // The listener set is read when the runnable runs, not when it is posted, so a listener
        // removed in between is skipped.
        mainHandler.post(() -> {
            for (EventListener listener : listeners) {
                // Exceptions from a listener are swallowed so the remaining listeners still
                // receive the callback.
                try {
                    listener.onAnalyticUpdate(session);
                } catch (Exception ignored) {
                }
            }
        });
    }

    public void raiseSessionErrorCallback(SessionError error, AdvertSession session) {
        if (isReleased()) {
            return;
        }

        mainHandler.post(() -> {
            for (EventListener listener : listeners) {
                try {
                    listener.onSessionError(error, session);
                } catch (Exception ignored) {
                }
            }
        });
    }

    public void raiseBreakCallback(boolean isStart, String id, AdvertSession session) {
        if (isReleased()) {
            return;
        }

        mainHandler.post(() -> {
            for (EventListener listener : listeners) {
                try {
                    // isStart chooses between onAdBreakStart and onAdBreakEnd, with the same id
                    // and session passed to either.
                    if (isStart) {
                        listener.onAdBreakStart(id, session);
                    } else {
                        listener.onAdBreakEnd(id, session);
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    public void raiseAdvertCallback(boolean isStart, AdvertSession.AdvertInfo advertInfo, AdvertSession session) {
        if (isReleased()) {
            return;
        }

        mainHandler.post(() -> {
            for (EventListener listener : listeners) {
                try {
                    if (isStart) {
                        listener.onAdvertStart(advertInfo, session);
                    } else {
                        listener.onAdvertEnd(advertInfo, session);
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    public void raiseMarkersCallback(AdvertSession.AdvertMarkers markers, AdvertSession session) {
        if (isReleased()) {
            return;
        }

        mainHandler.post(() -> {
            for (EventListener listener : listeners) {
                try {
                    listener.onAdvertMarkersUpdate(markers, session);
                } catch (Exception ignored) {
                }
            }
        });
    }

    public void raiseNonLinearAdvertCallback(AdvertSession session) {
        if (isReleased()) {
            return;
        }

        mainHandler.post(() -> {
            for (EventListener listener : listeners) {
                try {
                    listener.onNonLinearAdvertUpdate(session);
                } catch (Exception ignored) {
                }
            }
        });
    }

    public void raiseAdPositionUpdateCallback(
            long position, AdvertSession.AdvertInfo advertInfo, AdvertSession session
    ) {
        if (isReleased()) {
            return;
        }

        mainHandler.post(() -> {
            for (EventListener listener : listeners) {
                try {
                    listener.onAdPositionUpdate(position, advertInfo, session);
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * For each event, looks up its beacon URLs in the advert's analytics and fires them, then
     * raises a tracking callback. A null varargs array returns early, and a null beacon array for
     * an event is ignored by fireBeacons.
     */
    public void fireEventsBeacons(
            AdvertSession.AdvertInfo advertInfo, AdvertSession session, AnalyticEvent... analyticEvents) {
        if (isReleased() || analyticEvents == null) {
            return;
        }

        for (AnalyticEvent event : analyticEvents) {
            fireBeacons(event.name(), advertInfo.advert.analytics.get(event), advertInfo, session);
            raiseTrackingCallback(advertInfo.advert.uid, event, session);
        }
    }

    public void fireBeacons(
            String event, String[] beacons, AdvertSession.AdvertInfo advertInfo, AdvertSession session) {
        // Null beacons count as zero length, so nothing is logged or fired.
        int length = beacons == null ? 0 : beacons.length;
        if (isReleased() || length == 0) {
            return;
        }

        Log.d(TAG, "Fire " + length + " beacons, " + event + ", advert " + advertInfo.advert.uid);
        for (String beacon : beacons) {
            // Each URL is a separate request. Success is ignored, and a failure raises a tracking
            // error carrying the throwable's message, the URL, the event name and the advert info.
            compositeDisposable.add(
                    AdEventTracker.track(beacon)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    responseBody -> {
                                    },
                                    throwable -> raiseTrackingErrorCallback(
                                            new AdvertTrackError(throwable.getMessage(), beacon, event, advertInfo),
                                            session
                                    )
                            )
            );
        }
    }

    /**
     * The flag is set first so that no new callbacks get posted. removeCallbacksAndMessages(null)
     * then drops runnables already queued, so no listener runs after release, even for events
     * raised just before it.
     */
    public void release() {
        released = true;
        listeners.clear();
        compositeDisposable.dispose();
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void raiseTrackingCallback(String uid, AnalyticEvent event, AdvertSession session) {
        if (isReleased()) {
            return;
        }

        // Only start, the quartiles, midpoint and complete reach onTrackingEvent. Any other event
        // still has its beacons fired but is not reported to listeners.
        switch (event) {
            case start:
            case firstQuartile:
            case midpoint:
            case thirdQuartile:
            case complete:
                break;
            default:
                return;
        }

        mainHandler.post(() -> {
            for (EventListener listener : listeners) {
                try {
                    listener.onTrackingEvent(event, session);
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * Called from the beacon error handler, which already runs on the main thread. It still goes
     * through the handler like the other callbacks and is dropped after release.
     */
    private void raiseTrackingErrorCallback(AdvertTrackError error, AdvertSession session) {
        if (isReleased()) {
            return;
        }

        mainHandler.post(() -> {
            for (EventListener listener : listeners) {
                try {
                    listener.onTrackingError(error, session);
                } catch (Exception ignored) {
                }
            }
        });
    }

    private boolean isReleased() {
        return released;
    }
}
