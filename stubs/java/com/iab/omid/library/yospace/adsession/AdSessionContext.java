/*
 * Stand-in for the IAB Open Measurement SDK partner build (not served by any registry): only the
 * members com.velnodex.openmeasurement.OMIDAdapter calls. It measures nothing; it keeps the
 * session state the adapter relies on and logs each event.
 */
package com.iab.omid.library.yospace.adsession;

import java.util.ArrayList;
import java.util.List;

public final class AdSessionContext {
    final Partner mPartner;
    final String mOmidJsScript;
    final List<VerificationScriptResource> mResources;

    private AdSessionContext(Partner partner, String omidJsScript, List<VerificationScriptResource> resources) {
        mPartner = partner;
        mOmidJsScript = omidJsScript;
        mResources = new ArrayList<>(resources);
    }

    public static AdSessionContext createNativeAdSessionContext(Partner partner, String omidJsScript,
            List<VerificationScriptResource> resources, String contentUrl, String customReferenceData) {
        // contentUrl and customReferenceData are dropped; the OM SDK keeps them.
        if (partner == null || omidJsScript == null || resources == null) {
            throw new IllegalArgumentException("Partner, script and resources cannot be null");
        }
        return new AdSessionContext(partner, omidJsScript, resources);
    }
}
