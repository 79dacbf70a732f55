/*
 * Groups the api, application and features sections of the CMS config's all block.
 * ApiResponseInterceptor fills it through the setters.
 */
package com.drabelix.kalturaapi.data.cms;

public class CMSAllData {

    private CMSApiData api;
    /**
     * application has a setter but no getter, so only api and features can be read back.
     */
    private CMSApplicationData application;
    private CMSFeaturesData features;


    public CMSApiData getApi() {
        return api;
    }

    public CMSFeaturesData getFeatures() {
        return features;
    }

    public void setApi(CMSApiData api) {
        this.api = api;
    }

    public void setApplication(CMSApplicationData application) {
        this.application = application;
    }

    public void setFeatures(CMSFeaturesData features) {
        this.features = features;
    }
}
