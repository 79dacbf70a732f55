package com.alletec.doris.chromecast

import android.content.Context
import androidx.mediarouter.media.MediaRouteSelector
import androidx.mediarouter.media.MediaRouter
import androidx.mediarouter.media.MediaRouter.RouteInfo
import com.alletec.doris.R
import com.google.android.gms.cast.CastMediaControlIntent

/**
 * Manages Chromecast route discovery using AndroidX MediaRouter.
 * Monitors for available Cast devices and filters based on receiver app ID.
 */
class CastDiscoveryManager(
    context: Context,
    private val onRoutesUpdated: ((List<RouteInfo>) -> Unit)? = null
) {
    /**
     * MediaRouter is a process-wide singleton, so the callback added here must be removed in
     * stopRouteListener or it stays registered.
     */
    private val mediaRouter = MediaRouter.getInstance(context)
    private val mediaRouteSelector: MediaRouteSelector
    private val routes = mutableListOf<RouteInfo>()

    init {
        val builder = MediaRouteSelector.Builder()
        
        // Get receiver ID from resources, only filter by it if it is set
        val receiverId = context.getString(R.string.galrefen_cast_receiver_id)
        // An empty receiver ID adds no control category, so the selector matches every route that
        // passes the other filters.
        if (receiverId.isNotEmpty()) {
            builder.addControlCategory(
                CastMediaControlIntent.categoryForCast(receiverId)
            )
        }
        
        mediaRouteSelector = builder.build()
    }

    /**
     * Every event rebuilds the whole list rather than patching it, so added, removed and changed
     * routes all take the same path.
     */
    private val mediaRouteCallback = object : MediaRouter.Callback() {
        override fun onRouteAdded(router: MediaRouter, route: RouteInfo) {
            refreshRoutes()
        }

        override fun onRouteRemoved(router: MediaRouter, route: RouteInfo) {
            refreshRoutes()
        }

        override fun onRouteChanged(router: MediaRouter, route: RouteInfo) {
            refreshRoutes()
        }

        // An unselected route can become eligible again, for example when it stops being the
        // selected one.
        override fun onRouteUnselected(router: MediaRouter, route: RouteInfo, reason: Int) {
            refreshRoutes()
        }
    }

    /**
     * Start listening for Cast routes.
     */
    fun startRouteListener() {
        // Remove any existing callback
        mediaRouter.removeCallback(mediaRouteCallback)
        
        // Add callback with selector
        mediaRouter.addCallback(
            mediaRouteSelector,
            mediaRouteCallback,
            MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY
        )
        
        // Initial route refresh
        refreshRoutes()
    }

    /**
     * Stop listening for Cast routes.
     */
    fun stopRouteListener() {
        // Removing a callback that was never added is allowed, so this can run before
        // startRouteListener.
        mediaRouter.removeCallback(mediaRouteCallback)
    }

    /**
     * Refresh the list of available routes.
     */
    private fun refreshRoutes() {
        // Get all available routes
        val allRoutes = mediaRouter.routes
        
        // Filter routes that match our selector and aren't the default route
        val filteredRoutes = allRoutes.filter { route ->
            route.isEnabled && 
            !route.isDefault && 
            route.matchesSelector(mediaRouteSelector)
        }
        
        // Update internal list
        routes.clear()
        // The callback receives this same mutable list, which the next refresh clears and refills;
        // listeners that keep it should copy it.
        routes.addAll(filteredRoutes)
        
        // Notify listeners
        onRoutesUpdated?.invoke(routes)
    }

}
