/*
 * Reduces a URL string to its path part.
 */
package com.drabelix.classlibrary.helpers;

import java.net.MalformedURLException;
import java.net.URL;

public class UrlHelper {

    public static String removeEndPoint(String url) {
        try {
            // Scheme, host, port and query are dropped; unparsable input is returned unchanged.
            return new URL(url).getPath();
        } catch (MalformedURLException e) {
            return url;
        }
    }
}
