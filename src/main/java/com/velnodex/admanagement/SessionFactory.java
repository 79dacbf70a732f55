package com.velnodex.admanagement;

import com.velnodex.admanagement.net.ProxyResponseHandler;
import com.velnodex.admanagement.net.ProxyServer;
import com.velnodex.admanagement.util.YoLog;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Creates LIVE and DVRLIVE sessions through a local proxy server.
 * <p>
 * The player is given a local proxy url; when the proxy has obtained the initial playlist/manifest,
 * the session is created and delivered to the client's listener.
 */
public final class SessionFactory
{
    /**
     * Live factories by SessionProperties token; a token may have only one factory at a time.
     */
    static final Map<UUID, SessionFactory> mFactories = new ConcurrentHashMap<>();

    private final String mPlayerUrl;

    private final ProxyServer mProxyServer;

    private final Session.PlaybackMode mMode;

    /**
     * Static when a normal create request is dispatched
     *
     * @param aPlaybackUrl String
     * @param aMode PlaybackMode
     * @param aProperties SessionProperties
     * @param aListener EventListener
     * @return String
     */
    public static String create(String aPlaybackUrl, Session.PlaybackMode aMode, Session.SessionProperties aProperties,
            EventListener<Session> aListener)
    {
        // Check modes are supported
        if (aMode != Session.PlaybackMode.LIVE && aMode != Session.PlaybackMode.DVRLIVE)
        {
            // Only LIVE and DVRLIVE are handled; other modes get a failed session with -12 and a
            // null return.
            aListener.handle(new Event<>(dummySession(Session.SessionState.FAILED, -12, aMode + " session cannot be created by SessionFactory")));
            return null;
        }

        // Check url is valid
        try
        {
            // Calling toURI also rejects urls that URL accepts but that are not valid URIs.
            new URL(aPlaybackUrl).toURI();
        }
        catch (URISyntaxException | MalformedURLException e)
        {
            aListener.handle(new Event<>(dummySession(Session.SessionState.FAILED, -3, "******* Malformed URL exception:"
                    + e.getMessage())));
            return null;
        }

        // Create new properties object to avoid client modifying after initialisation
        Session.SessionProperties properties = new Session.SessionProperties(aProperties);

        // Check for clashing tokens
        if (mFactories.containsKey(properties.getToken()))
        {
            aListener.handle(new Event<>(dummySession(Session.SessionState.FAILED, -12, "SessionProperties token must be unique")));
            return null;
        }

        // Create proxy server
        ProxyResponseHandler proxyResponseHandler = new ProxyResponseHandler();
        ProxyServer proxyServer = ProxyServer.create(null, proxyResponseHandler, properties);

        // Shouldn't get this but must always be checked
        if (proxyServer == null)
        {
            aListener.handle(new Event<>(dummySession(Session.SessionState.FAILED, -12, "Cannot initialise ProxyServer")));
            return null;
        }

        SessionFactory factory = new SessionFactory(aPlaybackUrl, proxyServer, aMode);

        // Runs once the proxy has fetched the first playlist or manifest; the result is that
        // response's status code.
        proxyServer.addListener((responseEvent) -> {

            // Shutdown proxy unless client has requested proxy be kept alive after session creation
            if (!properties.getKeepProxyAlive())
                proxyServer.shutdown();

            int result = responseEvent.getPayload();

            // Now create the session in complete state, with callback to application
            if (factory.mMode == Session.PlaybackMode.LIVE)
                SessionLive.createFromProxy(aListener, properties, proxyResponseHandler.getPlaylistDetails(),
                        result, aPlaybackUrl);
            else if (factory.mMode == Session.PlaybackMode.DVRLIVE)
                SessionDVRLive.createFromProxy(aListener, properties, proxyResponseHandler.getPlaylistDetails(),
                        result, aPlaybackUrl);
        });

        // Registered only after every check passes, so a failed create leaves nothing to shut
        // down.
        mFactories.put(properties.getToken(), factory);
        return factory.getPlayerUrl();
    }

    /**
     * Dummy session dispatcher, required for simplification of initialisation
     *
     * @param aError SessionState
     * @param aResult Result
     * @param aMessage Message
     * @return Session
     */
    private static Session dummySession(Session.SessionState aError, int aResult, String aMessage)
    {
        YoLog.e(Constant.getLogTag(), aMessage);
        // A failed session made only to carry the state and result code to the listener.
        Session session = new SessionLive(null, null);
        session.completeWithStatus(aError, aResult);
        return session;
    }

    /**
     * Shutdown specific SessionFactory
     *
     * @param aToken UUID
     */
    public static void shutdown(UUID aToken)
    {
        // Removing the entry first means a second shutdown with the same token does nothing.
        SessionFactory factory = mFactories.remove(aToken);
        if (factory != null)
        {
            YoLog.d(YoLog.DEBUG_LIFECYCLE, Constant.getLogTag(), "Shutting down SessionFactory " + aToken);
            factory.mProxyServer.shutdown();
        }
        YoLog.trace("sessionFactoryShutdown");
    }

    /**
     * Shutdown all SessionFactories
     */
    public static void shutdown()
    {
        YoLog.d(YoLog.DEBUG_LIFECYCLE, Constant.getLogTag(), "Shutting down all (" + mFactories.size() + ") SessionFactories ");
        for (SessionFactory factory : mFactories.values())
        {
            factory.mProxyServer.shutdown();
        }
        // Proxies are shut down before the map is cleared, so no factory is dropped with its proxy
        // still running.
        mFactories.clear();
        YoLog.trace("sessionFactoryShutdown");
    }

    /**
     * Private constructor so clients must invoke factory method.
     *
     * @param aPlaybackUrl playback url
     * @param aProxyServer ProxyServer
     * @param aMode PlaybackMode
     */
    private SessionFactory(String aPlaybackUrl, ProxyServer aProxyServer, Session.PlaybackMode aMode)
    {
        mPlayerUrl = aPlaybackUrl;
        mProxyServer = aProxyServer;
        mMode = aMode;
        YoLog.trace("sessionFactoryCreate");
        YoLog.d(YoLog.DEBUG_LIFECYCLE, Constant.getLogTag(),
                "SessionFactory constructed (proxy is listening on port " + aProxyServer.getPort() + ")");
    }

    /**
     * Get player url.
     *
     * @return the local proxy url for the player, or an empty string if there is no proxy
     */
    private String getPlayerUrl()
    {
        return (mProxyServer != null)
                ? "http://localhost:" + mProxyServer.getPort() + '/' + mPlayerUrl
                : "";
    }

}
