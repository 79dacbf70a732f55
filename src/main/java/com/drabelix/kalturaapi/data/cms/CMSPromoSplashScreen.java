/*
 * Promo splash screen settings, parsed when promo_splashscreen holds an object.
 */
package com.drabelix.kalturaapi.data.cms;

public class CMSPromoSplashScreen {

    private boolean enabled;
    private String promo_url;
    private boolean show_only_once;
    /**
     * Stays 0 when the key is absent from the JSON.
     */
    private int promo_timeout;

    public int getPromo_timeout() {
        return promo_timeout;
    }

    public String getPromo_url() {
        return promo_url;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isShow_only_once() {
        return show_only_once;
    }
}
