/*
 * Stand-in for androidx.webkit (a runtime dependency of the IMA SDK that Maven Central does not
 * serve): a message posted from a page to a web message listener, with the member IMA calls.
 */
package androidx.webkit;

public class WebMessageCompat {

    private final String data;

    public WebMessageCompat(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
