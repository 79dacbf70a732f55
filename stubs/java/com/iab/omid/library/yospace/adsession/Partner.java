/*
 * Stand-in for the IAB Open Measurement SDK partner build (not served by any registry): only the
 * members com.velnodex.openmeasurement.OMIDAdapter calls. It measures nothing; it keeps the
 * session state the adapter relies on and logs each event.
 */
package com.iab.omid.library.yospace.adsession;

import android.text.TextUtils;

public final class Partner {
    private final String mName;
    private final String mVersion;

    private Partner(String name, String version) {
        mName = name;
        mVersion = version;
    }

    public static Partner createPartner(String name, String version) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(version)) {
            throw new IllegalArgumentException("Partner name and version must be given");
        }
        return new Partner(name, version);
    }

    @Override
    public String toString() {
        return mName + "/" + mVersion;
    }
}
