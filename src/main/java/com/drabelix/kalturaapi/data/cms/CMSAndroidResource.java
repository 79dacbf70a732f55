package com.drabelix.kalturaapi.data.cms;

/**
 * One image of the CMS Android data, as a URL per screen density bucket; carried only through
 * serialization.
 */
@SuppressWarnings("unused")
public class CMSAndroidResource {

    /**
     * Gson sets private fields by reflection, so no setters are needed.
     */
    private String ldpi;
    private String mdpi;
    private String hdpi;
    private String xhdpi;
    private String xxhdpi;
    private String xxxhdpi;
}
