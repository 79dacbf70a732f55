// Stand-in for the OM SDK partner build (com.iab.omid.library.datazoomio, not served): no
// measurement script runs here; sessions and events only keep their state. Only the members the
// project calls.
package com.iab.omid.library.datazoomio.adsession.media;

/**
 * The OM SDK also has INVITATION_ACCEPTED.
 */
public enum InteractionType { CLICK }
