package com.google.ads.interactivemedia.pal.utils.tcf;

import com.google.android.gms.internal.pal.zzno;
import com.google.android.gms.internal.pal.zzuo;
import com.google.android.gms.internal.pal.zzuv;
import com.google.android.gms.internal.pal.zzuw;
import com.google.android.gms.internal.pal.zzvg;
import com.google.android.gms.internal.pal.zzvl;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

abstract class zzc {

    /**
     * Builds the value object from a parsed model. gdprApplies is stored as given, which may be
     * null.
     */
    static zzc zzl(
            zzvg tcModel,
            String tcString,
            @Nullable Boolean gdprApplies,
            @Nullable
            List<Integer>
                    consentedVendors) {

        zzvl coreModel =
                tcModel.zza();

        int cmpId = coreModel.zza();
        int cmpVersion = coreModel.zzb();
        String publisherCc = coreModel.zzf();
        boolean purposeOneTreatment = coreModel.zze();
        // Each id list becomes a map from id to true. An id not in the list means no choice was
        // recorded.
        Map<Integer, Boolean> purposeConsent =
                zzm(coreModel.zzc(), null);
        Map<Integer, Boolean> purposeLegitimateInterests =
                zzm(coreModel.zzd(), null);
        Map<Integer, Boolean> vendorConsents =
                zzm(coreModel.zzg(), null);
        Map<Integer, Boolean> vendorLegitimateInterest =
                zzm(coreModel.zzh(), null);

        List<zzuw>
                restrictions = coreModel.zzi();
        Map<
                zzuo,
                Map<Integer, zzuv>>
                publisherRestrictions = new EnumMap<>(zzuo.class);
        // Groups restrictions by purpose into vendor-to-type maps. If a vendor appears twice under
        // one purpose, the later type replaces the earlier one.
        for (zzuw restriction : restrictions) {
            zzuo purpose = restriction.zza();
            // The inner map is created the first time a purpose is seen, so get() below never
            // returns null.
            if (!publisherRestrictions.containsKey(purpose)) {
                publisherRestrictions.put(purpose, new HashMap<>());
            }
            for (int vendorId : restriction.zzc()) {
                publisherRestrictions
                        .get(purpose)
                        .put(vendorId, restriction.zzb());
            }
        }

        return new zza(
                tcString,
                gdprApplies,
                cmpId,
                cmpVersion,
                publisherCc,
                purposeOneTreatment,
                zzno.zze(purposeConsent),
                zzno.zze(purposeLegitimateInterests),
                zzno.zze(vendorConsents),
                zzno.zze(vendorLegitimateInterest),
                zzno.zze(publisherRestrictions));
    }

    /**
     * Duplicates collapse into one entry. For example, ids [0, 2, 5, 5] give {2=true, 5=true}.
     */
    private static Map<Integer, Boolean> zzm(List<Integer> ids, @Nullable List<Integer> limiter) {
        Map<Integer, Boolean> map = new HashMap<>();
        for (int id : ids) {
            map.put(id, true);
        }
        // Id 0 is dropped.
        map.remove(
                0);
        return map;
    }

    /**
     * Raw TC string without decoding.
     */
    abstract String zza();

    /**
     * Whether or not the GDPR applies.
     * If {@code false} then consent can be ignored/disregarded.
     */
    @Nullable
    abstract Boolean zzb();

    /**
     * CMP id.
     */
    abstract int zzc();

    /**
     * CMP version.
     */
    abstract int zzd();

    /**
     * Publisher country code.
     */
    abstract String zze();

    /**
     * Whether the publisher has enabled a specific treatment for Purpose 1.
     */
    abstract boolean zzf();

    /**
     * Points from purpose id to consent choice.
     */
    abstract zzno
    zzg();

    /**
     * Points from purpose id to legitimate interest choice.
     */
    abstract zzno
    zzh();

    /**
     * Points from vendor id to consent choice.
     */
    abstract zzno zzi();

    /**
     * Points from vendor id to legitimate interest choice.
     */
    abstract zzno
    zzj();

    /**
     * Points from purpose to a collection of vendor id to
     * Publisher Restriction Types.
     */
    abstract zzno
    zzk();

}
