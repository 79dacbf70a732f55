/*
 * Stand-in for androidx.webkit (a runtime dependency of the IMA SDK that Maven Central does not
 * serve): the members IMA calls. Web message listeners are an optional WebView feature that the
 * WebView here does not have (see WebViewFeature), so adding one fails as it does on such a device.
 */
package androidx.webkit;

import android.net.Uri;
import android.webkit.WebView;

import java.util.Set;

public final class WebViewCompat {

    public interface WebMessageListener {
        void onPostMessage(WebView view, WebMessageCompat message, Uri sourceOrigin, boolean isMainFrame,
                           JavaScriptReplyProxy replyProxy);
    }

    private WebViewCompat() {
    }

    public static void addWebMessageListener(WebView webView, String jsObjectName, Set<String> allowedOriginRules,
                                             WebMessageListener listener) {
        throw new UnsupportedOperationException("This WebView has no web message listeners");
    }

    public static void removeWebMessageListener(WebView webView, String jsObjectName) {
        throw new UnsupportedOperationException("This WebView has no web message listeners");
    }
}
