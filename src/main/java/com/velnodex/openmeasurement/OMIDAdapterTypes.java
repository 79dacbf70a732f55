package com.velnodex.openmeasurement;

/**
 * A contract for Open measurement player states.
 */
public class OMIDAdapterTypes
{
    /** Indicates the player state */
    public enum OMIDPlayerState
    {
        /** Indicates the video player is in a minimised state. */
        OMIDPlayerStateMinimised,
        /** Indicates the video player is in a collapsed state. */
        OMIDPlayerStateCollapsed,
        /** Indicates the video player is in a normal state (neither minimised, collapsed, expanded nor fullscreen). */
        OMIDPlayerStateNormal,
        /** Indicates the video player is in a expanded state. */
        OMIDPlayerStateExpanded,
        /** Indicates the video player is in a fullscreen state. */
        OMIDPlayerStateFullscreen
    }

    /** Indicates the purpose of why a view is involved in a friendly obstruction */
    public enum OMIDFriendlyObstructionPurpose
    {
        /** Indicates the purpose for a friendly obstruction is intended to help the media controls. */
        OMIDFriendlyObstructionPurposeMediaControls,
        /** Indicates the purpose for a friendly obstruction is  to facilitate closing the ad. */
        OMIDFriendlyObstructionPurposeCloseAd,
        /** Indicates the purpose for a friendly obstruction is not visible. */
        OMIDFriendlyObstructionPurposeNotVisible,
        /** Indicates the purpose for a friendly obstruction has not been stated. */
        OMIDFriendlyObstructionPurposeOther
    }

}
