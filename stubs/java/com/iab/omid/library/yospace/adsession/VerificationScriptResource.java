/*
 * Stand-in for the IAB Open Measurement SDK partner build (not served by any registry): only the
 * members com.velnodex.openmeasurement.OMIDAdapter calls. It measures nothing; it keeps the
 * session state the adapter relies on and logs each event.
 */
package com.iab.omid.library.yospace.adsession;

import java.net.URL;

public final class VerificationScriptResource {
    private final String mVendor;
    private final URL mResourceUrl;
    private final String mParameters;

    private VerificationScriptResource(String vendor, URL resourceUrl, String parameters) {
        if (resourceUrl == null) {
            throw new IllegalArgumentException("Resource URL cannot be null");
        }
        mVendor = vendor;
        mResourceUrl = resourceUrl;
        mParameters = parameters;
    }

    public static VerificationScriptResource createVerificationScriptResourceWithoutParameters(URL resourceUrl) {
        return new VerificationScriptResource(null, resourceUrl, null);
    }

    /**
     * Only the URL is checked; the OM SDK also needs vendor and parameters.
     */
    public static VerificationScriptResource createVerificationScriptResourceWithParameters(
            String vendor, URL resourceUrl, String parameters) {
        return new VerificationScriptResource(vendor, resourceUrl, parameters);
    }

    @Override
    public String toString() {
        return mVendor + " " + mResourceUrl + " " + mParameters;
    }
}
