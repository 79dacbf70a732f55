/*
 * Holds an app name and client version string, with no constructor or accessors.
 */
package com.drabelix.kalturaapi.data;

public class Version {

    private String appname;
    private String clientversion;

}
