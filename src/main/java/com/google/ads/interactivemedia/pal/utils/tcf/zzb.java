package com.google.ads.interactivemedia.pal.utils.tcf;

final class zzb {
    /**
     * Boxed so that map lookups keyed by Integer match by equals.
     */
    public static final Integer zza =
            755; /* Vendor id whose storage consent is checked. */
}
