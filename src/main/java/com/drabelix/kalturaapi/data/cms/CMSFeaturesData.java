/*
 * Features section of the CMS config, assembled by ApiResponseInterceptor rather than parsed whole
 * by Gson.
 */
package com.drabelix.kalturaapi.data.cms;

public class CMSFeaturesData {

    /**
     * Set only when promo_splashscreen arrived as an object, and null otherwise.
     */
    private CMSPromoSplashScreen splashScreen;
    private CMSAccountsFeature accounts;

    /**
     * True when the JSON gave true or a splash screen object. hasSplashscreen reports this value.
     */
    private boolean promo_splashscreen;
    /**
     * These flags have no setters and the interceptor never fills them, so they stay false.
     */
    private boolean clips;
    private boolean adobeanalytics;
    private boolean freewheel;
    private boolean adobepass;


    public CMSPromoSplashScreen getSplashScreen() {
        return splashScreen;
    }

    public boolean hasSplashscreen() {
        return promo_splashscreen;
    }

    public void setAccounts(CMSAccountsFeature accounts) {
        this.accounts = accounts;
    }

    public void setPromo_splashscreen(boolean promo_splashscreen) {
        this.promo_splashscreen = promo_splashscreen;
    }

    public void setSplashScreen(CMSPromoSplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }
}
