/*
 * Stand-in for androidx.webkit (a runtime dependency of the IMA SDK that Maven Central does not
 * serve): the reply channel a web message listener is handed.
 */
package androidx.webkit;

public abstract class JavaScriptReplyProxy {

    public abstract void postMessage(String message);
}
