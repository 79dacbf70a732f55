/*
 * Stand-in for androidx.webkit (a runtime dependency of the IMA SDK that Maven Central does not
 * serve): the members IMA calls. The WebView here (Robolectric's) supports none of the optional
 * features, so IMA uses its plain JavaScript bridge.
 */
package androidx.webkit;

public final class WebViewFeature {

    public static final String WEB_MESSAGE_LISTENER = "WEB_MESSAGE_LISTENER";

    private WebViewFeature() {
    }

    public static boolean isFeatureSupported(String feature) {
        return false;
    }
}
