// Stand-in for the OM SDK partner build (com.iab.omid.library.datazoomio, not served): no
// measurement script runs here; sessions and events only keep their state. Only the members the
// project calls.
package com.iab.omid.library.datazoomio.adsession;

import java.util.List;

public final class AdSessionContext {
    final Partner partner;
    final String omidJs;
    final List<VerificationScriptResource> resources;
    final String contentUrl;
    final String customReferenceData;

    private AdSessionContext(Partner partner, String omidJs, List<VerificationScriptResource> resources, String contentUrl, String customReferenceData) {
        this.partner = partner;
        this.omidJs = omidJs;
        this.resources = resources;
        this.contentUrl = contentUrl;
        this.customReferenceData = customReferenceData;
    }

    /**
     * Nulls pass here; the OM SDK rejects a null partner, script or list.
     */
    public static AdSessionContext createNativeAdSessionContext(Partner partner, String omidJs, List<VerificationScriptResource> resources, String contentUrl, String customReferenceData) {
        return new AdSessionContext(partner, omidJs, resources, contentUrl, customReferenceData);
    }
}
