/*
 * Mobile-only events fed to MobileViewStateManager.mutate alongside the shared StateChangingEvent
 * set. They cover cast connection, external overlays, countdowns, fast seeking, playlist dragging,
 * rotation and picture-in-picture. Each is a singleton object, so the manager's when branches
 * match it by type.
 */
package com.alletec.doris.custom.ui.view.plugin.viewstate

internal sealed interface MobileStateChangingEvent : StateChangingEvent {
    object CastConnecting : MobileStateChangingEvent
    object CastConnected : MobileStateChangingEvent
    object CastPlaying : MobileStateChangingEvent
    object ExternalOverlayShown : MobileStateChangingEvent
    object ExternalOverlayDismissed : MobileStateChangingEvent
    object CountdownShown : MobileStateChangingEvent
    object CountdownDismissed : MobileStateChangingEvent
    object FastSeekingStarted : MobileStateChangingEvent
    object FastSeekingEnded : MobileStateChangingEvent
    object PlaylistDragged : MobileStateChangingEvent
    object PlaylistCollapsed : MobileStateChangingEvent
    object Rotation : MobileStateChangingEvent
    /**
     * Picture-in-picture events change no state, but the manager returns true for them, so
     * listeners are still told.
     */
    object EnterPictureInPicture : MobileStateChangingEvent
    object ExitPictureInPicture : MobileStateChangingEvent
}
