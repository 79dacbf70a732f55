/*
 * Decides whether the single vendor whose id is held in zzb.zza may store and access information
 * on the device, given a decoded TCF record.
 */
package com.google.ads.interactivemedia.pal.utils.tcf;

import com.google.android.gms.internal.pal.zzuo;
import com.google.android.gms.internal.pal.zzuv;

import java.util.Map;

final class zzd {
    /**
     * Verifies TC Data's consent for storage/access for a particular vendor.
     *
     * @param tcData TC Data to read consent data from
     * @return if Storage/Access is allowed.
     */
    public static boolean zza(
            zzc tcData, boolean purposeOne, boolean useLiConsent) {
        // Storage is allowed without further checks when GDPR does not apply, or when the raw
        // string is empty or equals "tcunavailable".
        if (!tcData.zzb()
                || tcData.zza().equals("tcunavailable")
                || tcData.zza().isEmpty()) {
            return true;
        }

        zzuo purpose =
                zzuo.IAB_TCF_PURPOSE_STORE_AND_ACCESS_INFORMATION_ON_A_DEVICE;
        Integer vendorId = zzb.zza;

        Map<Integer, zzuv> restrictionVendors =
                (Map<Integer, zzuv>) tcData.zzk().get(purpose);
        zzuv purposeRestriction =
                restrictionVendors == null ? null : restrictionVendors.get(vendorId);
        // A publisher restriction that marks this vendor as not allowed for the storage purpose
        // overrides any consent checked below.
        if (purposeRestriction
                == zzuv
                .PURPOSE_RESTRICTION_NOT_ALLOWED) {
            return false;
        }

        boolean vendorHasConsented =
                zzb(tcData.zzi(), vendorId);
        // With vendor consent present, storage is allowed if purpose one treatment is on and the
        // publisher country code is "CH", or else if the purpose itself has consent. Every other
        // case returns false.
        if (vendorHasConsented) {
            if (purpose.equals(zzuo
                    .IAB_TCF_PURPOSE_STORE_AND_ACCESS_INFORMATION_ON_A_DEVICE)
                    && tcData.zzf()
                    && tcData.zze().equals("CH")) {
                return true;
            }

            // Consent for the storage/access purpose.
            if (zzb(tcData.zzg(), purpose)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns false if undefined
     */
    private static boolean zzb(Map map, Object key) {
        // A missing key counts as false rather than null.
        Boolean val = (Boolean) map.get(key);
        return val != null && val;
    }
}
