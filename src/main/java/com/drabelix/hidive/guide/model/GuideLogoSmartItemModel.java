package com.drabelix.hidive.guide.model;

/**
 * A channel logo of the guide.
 */
public class GuideLogoSmartItemModel {

    /**
     * May be null until setLogoUrl is called; nothing here checks the value.
     */
    private String logoUrl;

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }
}
