/*
 * Holds one decoded TCF consent record in final fields: the raw string, the GDPR flag, the CMP id
 * and version, the publisher country code, a purpose-one flag and five zzno maps. Each field is
 * exposed through the matching accessor declared by zzc. Two records are equal when every field
 * matches, and hashCode combines the same fields in the same order, so equal records give equal
 * hashes.
 */
package com.google.ads.interactivemedia.pal.utils.tcf;

import com.google.android.gms.internal.pal.zzno;

import javax.annotation.Nullable;

final class zza extends zzc {

    private final String zza;
    @Nullable private final Boolean zzb;
    private final int zzc;
    private final int zzd;
    private final String zze;
    private final boolean zzf;
    private final zzno
            zzg;
    private final zzno
            zzh;
    private final zzno zzi;
    private final zzno
            zzj;
    private final zzno
            zzk;

    /**
     * tcString and publisherCc are checked in turn and throw NullPointerException when null.
     * gdprApplies may be null, and the five map arguments are stored without a check.
     */
    zza(
            String tcString,
            @Nullable Boolean gdprApplies,
            int cmpId,
            int cmpVersion,
            String publisherCc,
            boolean purposeOneTreatment,
            zzno
                    purposeConsents,
            zzno
                    purposeLegitimateInterests,
            zzno vendorConsents,
            zzno
                    vendorLegitimateInterests,
            zzno
                    publisherRestrictions) {
        if (tcString == null) {
            throw new NullPointerException("Null tcString");
        }
        this.zza = tcString;
        this.zzb = gdprApplies;
        this.zzc = cmpId;
        this.zzd = cmpVersion;
        if (publisherCc == null) {
            throw new NullPointerException("Null publisherCc");
        }
        this.zze = publisherCc;
        this.zzf = purposeOneTreatment;
        this.zzg = purposeConsents;
        this.zzh = purposeLegitimateInterests;
        this.zzi = vendorConsents;
        this.zzj = vendorLegitimateInterests;
        this.zzk = publisherRestrictions;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any zzc subclass can compare equal to this one, because the other side is read through
        // its accessors rather than its fields. Fields are compared in declaration order, and the
        // chain stops at the first mismatch.
        if (o instanceof zzc) {
            zzc that = (zzc) o;
            return this.zza.equals(that.zza())
                    && this.zzb.equals(that.zzb())
                    && this.zzc == that.zzc()
                    && this.zzd == that.zzd()
                    && this.zze.equals(that.zze())
                    && this.zzf == that.zzf()
                    && this.zzg.equals(that.zzg())
                    && this.zzh.equals(that.zzh())
                    && this.zzi.equals(that.zzi())
                    && this.zzj.equals(that.zzj())
                    && this.zzk.equals(that.zzk());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Each step multiplies the running value by 1000003 and then XORs in the next field's
        // hash, so field order matters. Ints are used as they are, and the boolean adds 1231 for
        // true or 1237 for false, the values Boolean.hashCode uses. Example: if the first field
        // hashes to 5, h goes from 1 to 1000003 and then to 1000003 ^ 5 = 1000006.
        int h = 1;
        h *= 1000003;
        h ^= this.zza.hashCode();
        h *= 1000003;
        h ^= this.zzb.hashCode();
        h *= 1000003;
        h ^= this.zzc;
        h *= 1000003;
        h ^= this.zzd;
        h *= 1000003;
        h ^= this.zze.hashCode();
        h *= 1000003;
        h ^= this.zzf ? 1231 : 1237;
        h *= 1000003;
        h ^= this.zzg.hashCode();
        h *= 1000003;
        h ^= this.zzh.hashCode();
        h *= 1000003;
        h ^= this.zzi.hashCode();
        h *= 1000003;
        h ^= this.zzj.hashCode();
        h *= 1000003;
        h ^= this.zzk.hashCode();
        return h;
    }

    @Override
    public final String toString() {
        zzno publisherRestrictions
                = this.zzk;
        zzno
                vendorLegitimateInterests = this.zzj;
        zzno vendorConsents = this.zzi;
        zzno
                purposeLegitimateInterests = this.zzh;
        // Each map is rendered through its own toString. The output labels the record TcData,
        // names every field and includes the full raw consent string.
        String purposeConsents = this.zzg.toString();
        String purposeLegitimateInterestsString = purposeLegitimateInterests.toString();
        String vendorConsentsString = vendorConsents.toString();
        String vendorLegitimateInterestsString = vendorLegitimateInterests.toString();
        String publisherRestrictions1 = publisherRestrictions.toString();
        return "TcData{"
                + "tcString="
                + zza
                + ", gdprApplies="
                + zzb
                + ", cmpId="
                + zzc
                + ", cmpVersion="
                + zzd
                + ", publisherCc="
                + zze
                + ", purposeOneTreatment="
                + zzf
                + ", purposeConsents="
                + purposeConsents
                + ", purposeLegitimateInterests="
                + purposeLegitimateInterestsString
                + ", vendorConsents="
                + vendorConsentsString
                + ", vendorLegitimateInterests="
                + vendorLegitimateInterestsString
                + ", publisherRestrictions="
                + publisherRestrictions1
                + "}";
    }

    /**
     * The accessors return the stored references directly, and zzb may return null.
     */
    @Override
    final String zza() {
        return zza;
    }

    @Override
    @Nullable
    final Boolean zzb() {
        return zzb;
    }

    @Override
    final int zzc() {
        return zzc;
    }

    @Override
    final int zzd() {
        return zzd;
    }

    @Override
    final String zze() {
        return zze;
    }

    @Override
    final boolean zzf() {
        return zzf;
    }

    @Override
    final zzno
    zzg() {
        return zzg;
    }

    @Override
    final zzno
    zzh() {
        return zzh;
    }

    @Override
    final zzno zzi() {
        return zzi;
    }

    @Override
    final zzno
    zzj() {
        return zzj;
    }

    @Override
    final zzno
    zzk() {
        return zzk;
    }
}
