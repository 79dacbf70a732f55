/*
 * Links the app to the Cast framework through one process-wide instance. init gets the shared
 * CastContext and, via setChromecastState, registers the session listener. Session callbacks keep
 * castSession and a ChromecastMediaHandler in step and forward connects and disconnects to an
 * optional listener. Activities hand themselves over with setActivity, inflate the cast button
 * with inflateChromecastMenu, call setChromecastState from their lifecycle and finally
 * releaseActivity. When the cast state leaves NO_DEVICES_AVAILABLE, it tries once per process to
 * show an introductory overlay over that button. If CastContext cannot be obtained, the state and
 * receiver calls do nothing.
 */
package com.drabelix.androidcore.chromecast;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.drabelix.androidcore.R;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.IntroductoryOverlay;
import com.google.android.gms.cast.framework.SessionManagerListener;

/*
 * Deals with the google cast library.
 */
public class ChromecastPresenter {

    /**
     * Milliseconds, as postDelayed takes, after which a shown introductory overlay is removed.
     */
    public static final int DELAY_TWO_SECS = 2000;
    private static final String TAG = "ChromecastPresenter";
    /**
     * Created eagerly; it has listeners but no context or CastContext until init runs.
     */
    private static final ChromecastPresenter instance = new ChromecastPresenter();
    /**
     * Lifecycle steps passed to setChromecastState: CREATE and RESUME both add the cast state
     * listener and PAUSE removes it.
     */
    public enum ChromecastState {
        CREATE, PAUSE, RESUME
    }

    public enum PlaybackLocation {
        LOCAL, REMOTE
    }

    private CastContext castContext;
    private ChromecastConnectListener chromecastConnectListener;
    private ChromecastMediaHandler mediaHandler;
    private Context context;
    /**
     * Non-null from a started or resumed session until the session ends or fails;
     * isChromecastConnected reads only this.
     */
    private CastSession castSession;
    private CastStateListener castStateListener;
    /**
     * Becomes true after the first overlay's timed removal and is never reset, so as a singleton
     * field it blocks further overlays for the life of the process.
     */
    private boolean hasBeenShowIntroduction = false;
    private IntroductoryOverlay introductoryOverlay;
    private MenuItem mediaRouteMenuItem;
    private SessionManagerListener<CastSession> sessionManagerListener;

    /**
     * Both listeners are built here so that they already exist when init or setChromecastState
     * registers them.
     */
    private ChromecastPresenter() {
        setupCastListener();
        setUpCastStateListener();
    }

    public static ChromecastPresenter getInstance() {
        return instance;
    }

    private void setUpCastStateListener() {

        castStateListener = new CastStateListener() {

            /**
             * Called when the CastState changes.
             *
             * @param newState the new CastState.
             */
            @Override
            public void onCastStateChanged(int newState) {
                // Every state but NO_DEVICES_AVAILABLE, connecting and connected included,
                // triggers an attempt; the guards in showIntroductoryOverlay decide whether
                // anything shows.
                if (newState != CastState.NO_DEVICES_AVAILABLE) {
                    showIntroductoryOverlay();
                }
            }
        };

    }

    private void setupCastListener() {
        sessionManagerListener = new SessionManagerListener<CastSession>() {

            // Ended, resume-failed and start-failed all go to the same disconnect path, which
            // drops the session and the media handler.
            @Override
            public void onSessionEnded(CastSession castSession, final int error) {

                Log.e(TAG, "onSessionEnded: " + error);
                onApplicationDisconnected(error);

            }

            // Resumed and started both go to onApplicationConnected, so a resumed session gets the
            // same handler setup as a new one.
            @Override
            public void onSessionResumed(CastSession session, boolean wasSuspended) {
                Log.i(TAG, "onSessionResumed");
                onApplicationConnected(session);
            }

            @Override
            public void onSessionResumeFailed(CastSession castSession, final int error) {

                Log.e(TAG, "onSessionResumeFailed: " + error);
                onApplicationDisconnected(error);

            }

            @Override
            public void onSessionStarted(CastSession session, String sessionId) {
                Log.i(TAG, "onSessionStarted");
                onApplicationConnected(session);
            }

            // Transitional callbacks such as this one only log; state changes wait for the
            // started, resumed, ended or failed callbacks.
            @Override
            public void onSessionResuming(CastSession castSession, String sessionId) {
                Log.i(TAG, "onSessionResuming");
            }

            @Override
            public void onSessionStarting(CastSession castSession) {
                Log.i(TAG, "onSessionStarting");
            }

            @Override
            public void onSessionStartFailed(CastSession castSession, final int error) {

                Log.e(TAG, "onSessionStartFailed: " + error);
                onApplicationDisconnected(error);

            }

            @Override
            public void onSessionEnding(CastSession castSession) {
                Log.i(TAG, "onSessionEnding");
            }

            // A suspension only logs, so castSession and the media handler are kept for a later
            // resume.
            @Override
            public void onSessionSuspended(CastSession castSession, final int i) {

                Log.e(TAG, "onSessionSuspended: " + i);

            }

            /**
             * Called when a cast session has started
             *
             * @param session the current session
             */
            private void onApplicationConnected(CastSession session) {
                // Rebuilds a media handler that does not hold this session, so one created before
                // the session started gets it; a handler already holding it keeps its queue.
                castSession = session;
                if (mediaHandler == null || mediaHandler.getCastSession() != session) {
                    if (mediaHandler != null) {
                        mediaHandler.release();
                    }
                    mediaHandler = new ChromecastMediaHandler(castSession, context);
                }

                if (chromecastConnectListener != null) {
                    chromecastConnectListener.onApplicationConnected(session);
                }
            }

            /**
             * Called when the session has ended (or cannot start)
             *
             * @param i, the reason it ended.
             */
            private void onApplicationDisconnected(int i) {
                // Clearing the session makes isChromecastConnected return false and makes the next
                // getMediaHandler build a handler with a null session.
                castSession = null;
                if (mediaHandler != null) {
                    // The old handler is released before the field is cleared, so it is not
                    // dropped while still holding the ended session.
                    mediaHandler.release();
                }
                mediaHandler = null;
                if (chromecastConnectListener != null) {
                    chromecastConnectListener.onApplicationDisconnected(i);
                }
            }
        };

    }

    /**
     * Change the app id and reconnect with it
     *
     * @param receiverId, The receiver aka app id.
     */
    public void changeReceiverId(String receiverId) {
        // Does nothing when init has not run or failed to get the CastContext.
        if (castContext != null) {
            castContext.setReceiverApplicationId(receiverId);
        }
    }

    public ChromecastMediaHandler getMediaHandler() {
        // Created lazily; called before any session starts, the handler gets a null castSession
        // and is later replaced by onApplicationConnected.
        if (mediaHandler == null) {
            mediaHandler = new ChromecastMediaHandler(castSession, context);
        }
        return mediaHandler;
    }

    public SessionManagerListener<CastSession> getSessionManagerListener() {
        return sessionManagerListener;
    }

    /**
     * Inflates the chromecast menu.
     *
     * @param menu, Toolbar chromecast menu.
     */
    public void inflateChromecastMenu(Menu menu) {
        ((Activity) context).getMenuInflater().inflate(R.menu.detail, menu);
        // The returned item is what showIntroductoryOverlay anchors the overlay to; it is held
        // until releaseActivity clears it.
        mediaRouteMenuItem = CastButtonFactory.setUpMediaRouteButton(context.getApplicationContext(), menu, R.id.media_route_menu_item);
    }

    /**
     * The context is kept and later cast to Activity for the menu and overlay, so it needs to be
     * an Activity; setActivity and releaseActivity keep it to one not yet destroyed.
     */
    public void init(Context context) {
        this.context = context;

        // Any exception here leaves castContext null, so changeReceiverId and setChromecastState
        // then do nothing, while the context is still kept.
        try {
            castContext = CastContext.getSharedInstance(context);
            // CREATE registers both the session listener and the cast state listener.
            setChromecastState(ChromecastState.CREATE);
        } catch (Exception e) {
            castContext = null;
        }
    }

    /**
     * The activity whose menu is inflated is the one the menu and the overlay use.
     */
    public void setActivity(Activity activity) {
        this.context = activity;
    }

    /**
     * Lets a destroyed activity go, with the menu item it inflated, so this shared instance does
     * not keep it; the application context stays in its place.
     */
    public void releaseActivity(Activity activity) {
        // Only the activity currently held is released; if another activity was set since, it
        // stays in place.
        if (context == activity) {
            context = activity.getApplicationContext();
            mediaRouteMenuItem = null;
        }
    }

    public boolean isChromecastConnected() {
        return castSession != null;
    }

    public void setChromecastConnectListener(ChromecastConnectListener chromecastConnectListener) {
        this.chromecastConnectListener = chromecastConnectListener;
    }

    public void setChromecastState(ChromecastState chromecastState) {
        if (castContext == null) {
            return;
        }
        // Added on every call, PAUSE included, and not removed anywhere in this class, so session
        // callbacks keep arriving while paused.
        castContext.getSessionManager().addSessionManagerListener(getSessionManagerListener(), CastSession.class);
        switch (chromecastState) {
            case CREATE:
                castContext.addCastStateListener(castStateListener);
                break;
            case PAUSE:
                castContext.removeCastStateListener(castStateListener);
                break;
            case RESUME:
                castContext.addCastStateListener(castStateListener);
                break;
        }
    }

    /**
     * Cast introduction.
     */
    public void showIntroductoryOverlay() {
        // An overlay still held is removed before a new attempt is considered.
        if (introductoryOverlay != null) {
            introductoryOverlay.remove();
        }
        // The attempt needs the cast button's menu item, inflated and visible.
        if ((mediaRouteMenuItem != null) && mediaRouteMenuItem.isVisible()) {
            // Posting defers the check to a later message on this thread, giving the action view a
            // chance to be laid out before its size is tested.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // Stops if an overlay is held, one was already shown, the activity was
                    // released, or the button's view has no size yet, for example width 0 before
                    // layout.
                    if (introductoryOverlay != null
                            || hasBeenShowIntroduction
                            || mediaRouteMenuItem == null
                            || mediaRouteMenuItem.getActionView() == null
                            || mediaRouteMenuItem.getActionView().getWidth() <= 0
                            || mediaRouteMenuItem.getActionView().getHeight() <= 0) {
                        return;
                    }
                    // Needs context to be an Activity; after releaseActivity the menu item is
                    // null, so the guard above returns first.
                    introductoryOverlay = new IntroductoryOverlay.Builder((Activity) context, mediaRouteMenuItem)
                            .setTitleText(context.getResources().getString(R.string.chromecast_introducing_cast))
                            .setSingleTime()
                            .setOnOverlayDismissedListener(
                                    new IntroductoryOverlay.OnOverlayDismissedListener() {
                                        @Override
                                        public void onOverlayDismissed() {
                                            // Clears the field when the user dismisses it, so the
                                            // timed removal below finds nothing to remove.
                                            introductoryOverlay = null;
                                        }
                                    })
                            .build();
                    introductoryOverlay.show();
                    // After 2000 ms the overlay is removed if still held and the one-time flag is
                    // set, whether or not the user dismissed it first.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // the overlay may already have been dismissed by the user
                            if (introductoryOverlay != null) {
                                introductoryOverlay.remove();
                            }
                            hasBeenShowIntroduction = true;
                        }
                    }, DELAY_TWO_SECS);
                }
            });
        }
    }
}
