/*
 * Reads IAB TCF values from SharedPreferences once, in the constructor, and answers whether
 * storage is allowed. The GDPR flag and the decoded consent record are kept in final fields, and
 * isStorageAllowed defers to the consent check in zzd.
 */
package com.google.ads.interactivemedia.pal.utils.tcf;

import android.content.SharedPreferences;

import com.google.android.gms.internal.pal.zzvg;
import com.google.android.gms.internal.pal.zzvh;

import java.util.Optional;

/**
 * Stores the consent settings retrieved from the device's SharedPreferences.
 */
public class TcfConsentSettings {

    private final boolean zza; // False by default.
    private final zzc zzb; // TCF consent.

    public TcfConsentSettings(SharedPreferences preferences) {
        boolean gdprAppliesValue;
        // A stored value of the wrong type throws ClassCastException and is treated as absent, so
        // gdprApplies becomes false and the TC string becomes empty.
        try {
            gdprAppliesValue =
                    preferences.getInt("IABTCF_gdprApplies", 0) == 1;
        } catch (ClassCastException e) {
            gdprAppliesValue = false;
        }
        zza = gdprAppliesValue;
        String tcfConsentString;
        try {
            tcfConsentString =
                    preferences.getString("IABTCF_TCString", "");
        } catch (ClassCastException e) {
            tcfConsentString = "";
        }

        Optional<zzvg> model =
                zzvh.zza(tcfConsentString);
        if (model.isEmpty()) {
            zzb = null;
        } else {
            zzb =
                    zzc.zzl(model.get(),
                            tcfConsentString, gdprAppliesValue, null);
        }
    }

    /**
     * Example: if gdprApplies is stored as 1 and zzvh.zza returns an empty Optional for the TC
     * string, zzb is null and storage is refused. If gdprApplies is 0, storage is allowed whatever
     * the string holds.
     */
    public boolean isStorageAllowed() {
        if (!zza) {
            return true;
        }
        return zzb == null
                ? false : zzd.zza(zzb,
                false, false);
    }

    public boolean gdprApplies() {
        return zza;
    }
}
