/*
 * Relabels an IMA AdEvent with a chosen type while keeping its ad and ad data, which are read once
 * at construction.
 */
package com.alletec.doris.ext.imadai.entity;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdEvent;

import java.util.Map;

public class ImaAdEvent implements AdEvent {
    private final AdEventType adEventType;
    private final Ad ad;
    private final Map<String, String> adData;

    public ImaAdEvent(AdEventType adEventType, AdEvent adEvent) {
        this.adEventType = adEventType;
        // A null source event gives a null ad and null ad data, but the given type is kept.
        this.ad = adEvent != null ? adEvent.getAd() : null;
        this.adData = adEvent != null ? adEvent.getAdData() : null;
    }

    @Override
    public Ad getAd() {
        return ad;
    }

    @Override
    public AdEventType getType() {
        return adEventType;
    }

    @Override
    public Map<String, String> getAdData() {
        return adData;
    }
}
