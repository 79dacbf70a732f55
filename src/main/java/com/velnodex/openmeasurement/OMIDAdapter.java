package com.velnodex.openmeasurement;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alletec.doris.ext.yossai.R;
import com.iab.omid.library.yospace.Omid;
import com.iab.omid.library.yospace.adsession.AdEvents;
import com.iab.omid.library.yospace.adsession.AdSession;
import com.iab.omid.library.yospace.adsession.AdSessionConfiguration;
import com.iab.omid.library.yospace.adsession.AdSessionContext;
import com.iab.omid.library.yospace.adsession.CreativeType;
import com.iab.omid.library.yospace.adsession.FriendlyObstructionPurpose;
import com.iab.omid.library.yospace.adsession.ImpressionType;
import com.iab.omid.library.yospace.adsession.Owner;
import com.iab.omid.library.yospace.adsession.Partner;
import com.iab.omid.library.yospace.adsession.VerificationScriptResource;
import com.iab.omid.library.yospace.adsession.media.InteractionType;
import com.iab.omid.library.yospace.adsession.media.MediaEvents;
import com.iab.omid.library.yospace.adsession.media.PlayerState;
import com.iab.omid.library.yospace.adsession.media.Position;
import com.iab.omid.library.yospace.adsession.media.VastProperties;
import com.velnodex.admanagement.AdBreak;
import com.velnodex.admanagement.AdVerification;
import com.velnodex.admanagement.Advert;
import com.velnodex.admanagement.AnalyticEventObserver;
import com.velnodex.admanagement.PlaybackEventHandler;
import com.velnodex.admanagement.Session;
import com.velnodex.admanagement.TrackingErrors;
import com.velnodex.admanagement.VASTProperty;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * OMIDAdapter class implements an OpenMeasurement integration for Velnodex Analytic events.
 * <p>
 * The SDK can be initialsed and used by calling the function create, passing the current android application's Context,
 * the current view, OMIDProperties which currently only contains the current volume of the device and an
 * OmidAdapterErrorObserver used in case of initialisation failures.
 * </p>
 * e.g.:
 * <pre>
 *     mOmidAdapter = OMIDAdapter.create(getContext(), view, new OMIDProperties(volume), new OMIDAdapter.OmidAdapterErrorObserver() {
 *          &#064;Override
 *          public void onOmidSessionError(String errorEvent) {
 *              // Omid SDK setup failed
 *          }
 *      });
 * </pre>
 * <p>
 * Velnodex Analytic events are received through the public interface AnalyticEventObserver, implementations of which are:
 * <ul>
 * 	<li>onAdvertBreakStart(AdBreak adbreak, Session session)</li>
 * 	<li>onAdvertBreakEnd(Session session)</li>
 * 	<li>onAdvertStart(Advert advert, Session session)</li>
 * 	<li>onAdvertEnd(Session session)</li>
 * 	<li>onTrackingEvent(String event, Session session)</li>
 * 	<li>onTrackingError(Error event, Session session)</li>
 * 	<li>onAnalyticUpdate(Session session)</li>
 * 	<li>onSessionError(SessionError event, Session session)</li>
 * </ul>
 * </p>
 * <p>
 * OM SDK player state and volume can be reported by using the SDK methods:
 * <ul>
 * 	<li>onPlayerStateChange(OMIDPlayerState state)</li>
 * 	<li>onPlayerVolumeChange(float volume)</li>
 * </ul>
 * </p>
 * <p>
 * OM SDK playback events can be reported by using the SDK method:
 * <ul>
 * 	<li>onPlayerEvent(PlayerEvent event)</li>
 * </ul>
 * </p>
 * <p>
 * OM SDK Advertising Session can be shutdown using the method shutdown().
 * </p>
 */
public class OMIDAdapter implements AnalyticEventObserver
{
    private static final String OMADAPTER_VERSION = "1.1.1";

    AdSession mAdSession;
    MediaEvents mMediaEvents;
    AdEvents mAdEvents;

    Context mContext;

    View mVideoView;
    float mPlayerVolume;

    boolean mValid;

    String mPartnerName = "velnodex";

    String mOmidServiceContent;
    Partner mPartner;

    List<OMIDFriendlyObstruction> mFriendlyObstructions;
    OmidAdapterErrorObserver mErrorObserver;

    AdBreak mCurrentAdbreak;

    private OMIDAdapter(Context context, View view, OMIDProperties omidProperties, OmidAdapterErrorObserver observer)
    {
        // Defaults
        mAdSession = null;
        mMediaEvents = null;
        mAdEvents = null;
        mOmidServiceContent = null;
        mPartner = null;
        mFriendlyObstructions = new ArrayList<>();

        Log.d(getLogTag(), "Creating OM SDK Adapter");

        mContext = context;
        mVideoView = view;
        mPlayerVolume = omidProperties.getPlayerVolume();
        mErrorObserver = observer;
        // init runs last, after every field it reads (context, observer) has been set.
        mValid = init();
    }

    /**
     * Creates a new OMIDAdapter instance for a given OMIDProperties and OmidAdapterErrorObserver
     *
     * @param context        Application context.
     * @param view           The current view
     * @param omidProperties The OMIDProperties object that contains the current device volume level.
     * @param observer       A callback for any error event.
     * @return A new OMIDAdapter instance.
     */
    public static OMIDAdapter create(Context context, View view, OMIDProperties omidProperties, OmidAdapterErrorObserver observer)
    {
        // Callers get null, not an unusable adapter, when Omid activation or loading the JS
        // library failed.
        OMIDAdapter adapter = new OMIDAdapter(context, view, omidProperties, observer);
        if (adapter.isValid())
            return adapter;
        else return null;
    }

    /**
     * Checks whether the OMIDAdapter has been correctly initialized and can be used
     *
     * @return true if the OMIDAdapter is valid, false otherwise
     */
    private boolean isValid()
    {
        return mValid;
    }

    private boolean init()
    {
        Log.i(getLogTag(), String.format("Velnodex Open Measurement Adapter for Android v%s ", OMADAPTER_VERSION));

        try {
            Omid.activate(mContext);
            Log.d(getLogTag(), "Omid activated");
        } catch (Exception e) {
            raiseError("Failed to initialise Omid:" + e);
            return false;
        }

        // Load Omid JS library
        Log.d(getLogTag(), "Loading Omid JS library");
        Resources res = mContext.getResources();

        // Read Omid JS library JavaScript from the input stream
        try (InputStream jsInputStream = res.openRawResource(R.raw.omsdk_v1)) {
            // Pull data in from the InputStream
            byte[] buffer = new byte[jsInputStream.available()];
            int bytesRead = jsInputStream.read(buffer);
            mOmidServiceContent = new String(buffer, 0, bytesRead, StandardCharsets.UTF_8);
            Log.d(getLogTag(), "Service Content loaded, size " + mOmidServiceContent.length());
        } catch (IOException ex) {
            raiseError("Omid JS library resource not found:" + ex);
            return false;
        }

        // Create partner
        try {
            // A failure here is reported to the observer, but init still returns true, so the
            // adapter is created with mPartner left null.
            mPartner = Partner.createPartner(mPartnerName, OMADAPTER_VERSION);

            Log.d(getLogTag(), "Created OM SDK Partner: " + mPartnerName);
        } catch (IllegalArgumentException e) {
            raiseError("Failed to create OM SDK Partner:" + e);
        }

        return true;
    }

    /**
     * Shuts down the currently active OM SDK Ad Session. Calls finish() on the underlying AdSession.
     */
    public void shutdown()
    {
        Log.d(getLogTag(), "Shutting down OM SDK Adapter");

        cleanup();
    }

    /**
     * Sets the current view within the current AdSession
     *
     * @param view Current Active view object Object
     */
    public void setView(View view)
    {
        mVideoView = view;
        // If an Ad Session has been started then update the view in OMSDK
        if (mAdSession != null) {
            Log.d(getLogTag(), "Setting view");
            mAdSession.registerAdView(mVideoView);
        }
    }

    /**
     * Add a View that provides some facility of its obstruction.
     *
     * @param obstruction The View that may obstruct the main view.
     */
    public void addFriendlyObstruction(OMIDFriendlyObstruction obstruction)
    {
        mFriendlyObstructions.add(obstruction);
    }

    /**
     * Remove a View from the friendly obstructions collection.
     *
     * @param obstruction The View to be removed.
     */
    public void removeFriendlyObstruction(final View obstruction)
    {
        // Views are compared by identity, and only the last matching entry is removed.
        for (int index = mFriendlyObstructions.size() - 1; index >= 0; --index) {
            if (mFriendlyObstructions.get(index).getObstruction() == obstruction) {
                mFriendlyObstructions.remove(index);
                return;
            }
        }
    }

    /**
     * Remove All Friendly Obstructions and clear the collection
     */
    public void removeAllFriendlyObstructions()
    {
        mFriendlyObstructions.clear();
    }

    /**
     * Called from onAdvertStart after a session just started.
     */
    private void registerFriendlyObstructionsWithAdSession()
    {
        for (OMIDFriendlyObstruction obstruction : mFriendlyObstructions) {
            registerFriendlyObstruction(obstruction);
        }
    }

    /**
     * Called from registerFriendlyObstructionsWithAdSession.
     *
     * @param obstruction The view to register.
     */
    private void registerFriendlyObstruction(OMIDFriendlyObstruction obstruction)
    {
        if (mAdSession != null) {
            try {
                mAdSession.addFriendlyObstruction(
                        obstruction.getObstruction(),
                        FriendlyObstructionPurpose.values()[obstruction.getPurpose().ordinal()],
                        obstruction.getReason());
            }
            catch (IllegalArgumentException ex) {
                raiseError("Unable to register FriendlyObstruction:" + ex);
            }
        }
    }

    /**
     * This can be called at any time to register Player State changes.
     * We will only report to OMSDK if they are received between ONAdvertStart and ONAdvertEnd
     *
     * @param playerstate The current Video player state
     */
    public void onPlayerStateChange(OMIDAdapterTypes.OMIDPlayerState playerstate)
    {
        Log.d(getLogTag(), "Received player state event: " + playerstate.name());
        if (isInAdvert()) {
            // The state is mapped by ordinal, so OMIDPlayerState must stay in the same order as
            // the OM SDK PlayerState.
            mMediaEvents.playerStateChange(PlayerState.values()[playerstate.ordinal()]);
            Log.d(getLogTag(), "Raised player state event: " + playerstate.name());
        }
    }

    /**
     * onPlayerEvent(PlayerEvent playerevent) - PlayerEvent
     * <p>
     * This can be called at any time to register playback events, currently only used to register
     * buffering occurring
     *
     * @param playerevent The current Video player Event
     */
    public void onPlayerEvent(PlaybackEventHandler.PlayerEvent playerevent)
    {
        Log.d(getLogTag(), "Received player event: " + playerevent.name());
        // This checks only mAdSession, unlike the other player callbacks, which use isInAdvert.
        if (mAdSession != null) {
            switch (playerevent) {
                //raise stall event
                case STALL:
                    mMediaEvents.bufferStart();
                    break;
                // raise return from stall event so that total measured stall time is shown
                case CONTINUE:
                    mMediaEvents.bufferFinish();
                    break;
                // No other events are processed here
                default:
                    return;
            }
            Log.d(getLogTag(), "Raised player event: " + playerevent.name());
        }
    }

    /**
     * This can be called at any time to register player volume changes, however, it will only
     * report volume changes to OMSDK between ONAdvertStart and ONAdvertEnd
     *
     * @param playervolume Current Video player volume, which must be a value between 0 and 1.
     */
    public void onPlayerVolumeChange(float playervolume)
    {
        // Volume change can occur at any time. We need to register the current value if an Ad is playing
        mPlayerVolume = playervolume;
        if (isInAdvert()) {
            mMediaEvents.volumeChange(playervolume);
        }
    }

    /**
     * This is called for advert breaks preceding a new advert starting. It is used to store the current
     * AdBreak object, whose position is used for VastProperties.
     *
     * @param adbreak  The current AdBreak Object being provided from the Velnodex Java API for Android
     * @param adSession The current Session provided from the Velnodex Java API for Android
     */
    @Override
    public void onAdvertBreakStart(AdBreak adbreak, Session adSession)
    {
        mCurrentAdbreak = adbreak;
    }

    /**
     * Clears the stored AdBreak. The underlying AdSession is torn down in onAdvertEnd.
     *
     * @param adSession The current Session object being provided from the Velnodex Java API for Android
     */
    @Override
    public void onAdvertBreakEnd(Session adSession)
    {
        // Session Break has ended clear the current Ad break
        mCurrentAdbreak = null;
    }

    /**
     * Called at the start of every advert. Provides a full list of the current advert and resources.
     * The current VerificationScriptResource is then extracted from the AdVerifications and the
     * relevant Adsession for an advert with JavaScript resource for OMSDK is initialised and started.
     *
     * @param advert   The current advert object being provided from the Velnodex Java API for Android
     * @param adSession The current Session object being provided from the Velnodex Java API for Android
     */
    @Override
    public void onAdvertStart(Advert advert, Session adSession)
    {
        int errorCode = 0;

        // Inactive and filler adverts get no measurement session at all.
        if (!advert.isActive()) {
            Log.d(getLogTag(), "Advert is not active");
            return;
        }

        if (advert.isFiller()) {
            Log.d(getLogTag(), "Advert is filler");
            return;
        }

        Log.d(getLogTag(), ">>>-> Advert start");

        List<VerificationScriptResource> scriptResources = new ArrayList<>();
        for (AdVerification adv : advert.getAdVerifications()) {
            VerificationScriptResource scriptResource = createVerificationScriptResource(adv);
            if (scriptResource != null) {
                scriptResources.add(scriptResource);
            } else {
                // Each verification without a usable OMID script is reported individually with
                // code 3. The other verifications still proceed.
                errorCode = 3;
                adv.onVerificationEvent("verificationNotExecuted", errorCode);
            }
        }

        // No AdSession is created unless at least one verification script is usable.
        if (scriptResources.isEmpty()) {
            Log.d(getLogTag(), "No AdVerifications for OMID found");
            return;
        }

        // Create an AdSessionContext using the partner, JavaScript and verification script resources
        AdSessionContext adSessionContext;
        try {
            adSessionContext = AdSessionContext.createNativeAdSessionContext(mPartner, mOmidServiceContent, scriptResources, null, "");
        } catch (IllegalArgumentException e) {
            raiseError("AdSessionContext.createNativeAdSessionContext failed:" + e);
            return;
        }

        /* Create an AdSessionConfiguration from the CreativeType, ImpressionType, and Owner
           objects. */
        AdSessionConfiguration adSessionConfiguration;
        try {
            adSessionConfiguration = AdSessionConfiguration.createAdSessionConfiguration(CreativeType.VIDEO, ImpressionType.BEGIN_TO_RENDER, Owner.NATIVE, Owner.NATIVE, false);
        } catch (IllegalArgumentException e) {
            raiseError("AdSessionConfiguration.createAdSessionConfiguration failed:" + e);
            return;
        }

        // this advert's session...
        try {
            mAdSession = AdSession.createAdSession(adSessionConfiguration, adSessionContext);
        } catch (IllegalArgumentException e) {
            raiseError("AdSession.createAdSession failed:" + e);
            // From this point on, a failure tears down any partial session so that isInAdvert
            // stays false.
            cleanup();
            return;
        }

        try {
            mMediaEvents = MediaEvents.createMediaEvents(mAdSession);
        } catch (IllegalArgumentException | IllegalStateException e) {
            raiseError("MediaEvents.createMediaEvents failed:" + e);
            cleanup();
            return;
        }

        try {
            mAdEvents = AdEvents.createAdEvents(mAdSession);
        } catch (IllegalArgumentException | IllegalStateException e) {
            raiseError("AdEvents.createAdEvents failed:" + e);
            cleanup();
            return;
        }

        // finish generic ad session setup
        try {
            // This must come after mAdSession is assigned, because setView only registers the view
            // with the OM SDK when a session exists.
            setView(mVideoView);
            registerFriendlyObstructionsWithAdSession();
        }

        catch (IllegalArgumentException e) {
            raiseError("AdSession.registerAdView failed:" + e);
            cleanup();
            return;
        }

        /* set up and start current Ad Session */
        Log.d(getLogTag(), "Starting AdSession");
        // The session is started before loaded, impression and start are sent, which keeps the OM
        // SDK event order.
        mAdSession.start();

        // check is skippable and record in vast properties

        // Vast properties is a Core Object that describes the properties of the VAST video ad .
        VastProperties vastProperties;
        long verticalStartPos = advert.getSkipOffset();
        // A skip offset of -1 means the advert is not skippable.
        if (verticalStartPos == -1) {
            Log.d(getLogTag(), "Create VastProperties For Non-Skippable Media");
            // Without a stored break, or with an unknown break position, the position is reported
            // as STANDALONE.
            vastProperties = VastProperties.createVastPropertiesForNonSkippableMedia(true, getOmSdkPosition(mCurrentAdbreak));
        }
        else {
            // The offset is given in milliseconds, so 5000 becomes a 5.0 second skip offset.
            float skipOffsetSeconds = verticalStartPos / 1000.0F;
            Log.d(getLogTag(), "Create VastProperties For Skippable Media: " + skipOffsetSeconds);

            vastProperties = VastProperties.createVastPropertiesForSkippableMedia(skipOffsetSeconds, true, getOmSdkPosition(mCurrentAdbreak));
        }
        Log.d(getLogTag(), "Advert tracking event: loaded");
        mAdEvents.loaded(vastProperties);
        Log.d(getLogTag(), "Advert tracking event: impression");
        mAdEvents.impressionOccurred();

        // we need milliseconds converted to seconds
        float duration = advert.getDuration() / 1000.0F;
        Log.d(getLogTag(), "Advert tracking event: start(duration:" + duration + ")");
        // The advert duration is given in milliseconds, so 30000 becomes 30.0 seconds. The volume
        // passed is the latest one from creation or onPlayerVolumeChange.
        mMediaEvents.start(duration, mPlayerVolume);
    }

    /**
     * Indicates an explicit end to the advert has been reached, i.e. the resources indicate that
     * no more adverts should follow immediately.
     *
     * @param adSession The current Session object being provided from the Velnodex Java API for Android
     */
    @Override
    public void onAdvertEnd(Session adSession)
    {
        // Ends the measurement session only when one is in progress, so a repeated or unmatched
        // end does nothing.
        if (isInAdvert()) {
            Log.d(getLogTag(), ">>>-> Advert end");
            mMediaEvents.complete();
            Log.d(getLogTag(), "Advert tracking event: complete");
            // ensure cleanup if no further adverts in progress
            cleanup();
            Log.d(getLogTag(), "AdSession stopped");
            // Obstructions are dropped after each advert, so the host must add them again before
            // the next advert starts.
            mFriendlyObstructions.clear();
        }
    }

    /**
     * Fired when impression tracking event occurs.
     *
     * @param eventname Impression Tracking event string
     * @param adSession The current Session object being provided from the Velnodex Java API for Android
     */
    @Override
    public void onTrackingEvent(String eventname, Session adSession)
    {
        int errorCode = 0;

        // If no advert or break in progress we will not send tracking event
        if (isInAdvert()) {

            Log.d(getLogTag(), "Received tracking event: " + eventname);

            // The event name is first turned into a code. Only codes 0–2 and 7–11 reach the OM
            // SDK; all other names return without a "Raised" log.
            switch (eventname) {

                case "firstQuartile":
                    errorCode = 0;
                    break;
                case "midpoint":
                    errorCode = 1;
                    break;
                case "thirdQuartile":
                    errorCode = 2;
                    break;
                case "progress":
                    errorCode = 3;
                    break;
                case "loaded":
                    errorCode = 4;
                    break;
                case "start":
                    errorCode = 5;
                    break;
                case "complete":
                    errorCode = 6;
                    break;
                case "skip":
                    errorCode = 7;
                    break;
                case "ClickTracking":
                    errorCode = 8;
                    break;
                case "acceptInvitation":
                    errorCode = 9;
                    break;
                case "pause":
                    errorCode = 10;
                    break;
                case "resume":
                    errorCode = 11;
                    break;
                case "closeLinear":
                    errorCode = 12;
                    break;
                case "NonLinearClickTracking":
                    errorCode = 13;
                    break;
                case "rewind":
                    errorCode = 14;
                    break;
                case "mute":
                    errorCode = 15;
                    break;
                case "unmute":
                    errorCode = 16;
                    break;
                case "playerExpand":
                    errorCode = 17;
                    break;
                case "playerCollapse":
                    errorCode = 18;
                    break;
                case "adExpand":
                    errorCode = 19;
                    break;
                case "adCollapse":
                    errorCode = 20;
                    break;
                default:
                    errorCode = -1;
                    break;
            }

            // Specific cases require the corresponding OMSDK MediaEvents or AdEvents.
            switch (errorCode) {
                case 0:
                    mMediaEvents.firstQuartile();
                    break;
                case 1:
                    mMediaEvents.midpoint();
                    break;
                case 2:
                    mMediaEvents.thirdQuartile();
                    break;
                case 7:
                    mMediaEvents.skipped();
                    break;
                case 8:
                    mMediaEvents.adUserInteraction(InteractionType.CLICK);
                    break;
                case 9:
                    mMediaEvents.adUserInteraction(InteractionType.INVITATION_ACCEPTED);
                    break;
                case 10:
                    mMediaEvents.pause();
                    break;
                case 11:
                    mMediaEvents.resume();
                    break;

                // No other events are processed here
                default:
                    return;
            }
            Log.d(getLogTag(), "Raised tracking event: " + eventname);
        }
    }

    /**
     * Fired when a tracking error occurs.
     *
     * @param errorEvent A VAST tracking error
     * @param adSession  The current Session object being provided from the Velnodex Java API for Android
     */
    @Override
    public void onTrackingError(TrackingErrors.Error errorEvent, Session adSession)
    {
        Log.d(getLogTag(), "+++-> Tracking Error: " + errorEvent.toJsonString());
    }

    /**
     * Called upon receiving an analytic update.
     *
     * @param adSession The current Session object being provided from the Velnodex Java API for Android
     */
    @Override
    public void onAnalyticUpdate(Session adSession)
    {
        // Generic Call back so we do not need to take any action here
    }

    /**
     * Called in session error conditions.
     *
     * @param error     Error Event
     * @param adSession The current Session object being provided from the Velnodex Java API for Android
     */
    @Override
    public void onSessionError(SessionError error, Session adSession)
    {
        // Generic Call back so we do not need to take any action here
    }

    /**
     * Called on an early return from an ad break.
     *
     * @param adbreak   Break Event
     * @param adSession The current Session object being provided from the Velnodex Java API for Android
     */
    @Override
    public void onEarlyReturn(AdBreak adbreak, Session adSession)
    {
        // Generic Call back so we do not need to take any action here
    }

    private static String findOmidJavaScriptResourceUrl(List<VASTProperty> vastProperties)
    {
        for (VASTProperty vastProperty : vastProperties) {
            // The first JavaScriptResource with apiFramework "omid" wins; any later ones are
            // ignored.
            if (vastProperty.getName().equals("JavaScriptResource")) {
                for (Map.Entry<String, String> attribute : vastProperty.getAttributes().entrySet()) {
                    if (attribute.getKey().equals("apiFramework")) {
                        if (attribute.getValue().equals("omid")) {
                                return vastProperty.getValue();
                            }
                        }
                    }
                }
            }
        return null;
    }

    private static VerificationScriptResource createVerificationScriptResource(AdVerification adVerification)
    {
        try {
            String resourceUrlString = findOmidJavaScriptResourceUrl(adVerification.getResources());
            URL resourceUrl = new URL(resourceUrlString);
            String params = adVerification.getParameters();
            // An empty or null parameter string selects the factory method that takes no vendor or
            // parameters.
            VerificationScriptResource result = TextUtils.isEmpty(params) ?
                    VerificationScriptResource.createVerificationScriptResourceWithoutParameters(resourceUrl) :
                    VerificationScriptResource.createVerificationScriptResourceWithParameters(adVerification.getVendor(), resourceUrl, params);
            Log.d(getLogTag(), "Found AdVerification for OMID, url: " + resourceUrlString + " params: " + params);
            return result;
        } catch (MalformedURLException e) {
            // A verification with an unparseable URL yields null, which onAdvertStart reports as
            // not executed.
            Log.w(getLogTag(), "Invalid resource URL: " + e);
            return null;
        }
    }

    private Position getOmSdkPosition (AdBreak adBreak) {
        if (adBreak == null) {
            return Position.STANDALONE;
        } else if ("preroll".equalsIgnoreCase(adBreak.getPosition())) {
            return Position.PREROLL;
        } else if ("midroll".equalsIgnoreCase(adBreak.getPosition())) {
            return Position.MIDROLL;
        } else if ("postroll".equalsIgnoreCase(adBreak.getPosition())) {
            return Position.POSTROLL;
        } else {
            return Position.STANDALONE;
        }
    }

    private void raiseError(String errorEvent)
    {
        Log.e(getLogTag(), errorEvent);
        // The observer is called synchronously on the thread that hit the error.
        mErrorObserver.onOmidSessionError(errorEvent);
    }

    private void cleanup()
    {
        // clear advert specific resources
        if (mAdSession != null) {
            // finish is called at most once per session, because the reference is cleared right
            // after.
            mAdSession.finish();
            mAdSession = null;
        }
        mMediaEvents = null;
        mAdEvents = null;
    }

    private boolean isInAdvert()
    {
        // An advert counts as in progress only when both the session and its media events were
        // created successfully.
        return mAdSession != null && mMediaEvents != null;
    }

    /**
     * Returns a tag for log output including the source filename, method name and line number
     * of the specified caller frame.
     *
     * @return String formatted for logging purposes.
     * @param frame The specified caller frame
     */
    public static String getLogTag(int frame)
    {
        // Frame 0 is this method and frame 1 is its caller. The no-argument overload passes 2 so
        // the tag names the code that logged, not getLogTag itself.
        StackTraceElement[] trace = new Throwable().fillInStackTrace().getStackTrace();
        return "OpenMeasurement adapter:" + trace[frame].getFileName() + ":" + trace[frame].getMethodName() + ":"
                + trace[frame].getLineNumber();
    }

    /**
     * @return a suitable Tag for LogCat output, including the caller's source filename,
     * method and line number
     */
    public static String getLogTag()
    {
        return getLogTag(2);
    }

    /**
     * OMSDK error callback that should be given to the OMIDAdapter on creation. Raised when
     * the OMIDAdapter reports an error
     */
    public interface OmidAdapterErrorObserver
    {
        void onOmidSessionError(String errorEvent);
    }
}
