/*
 * Hooks the extension uses to delegate seeks and deliver user text.
 */
package com.alletec.doris.ext.imadai;

public interface ExoDorisImaDaiPlayerCallback {

    void onSeek(int windowIndex, long positionMs);

    void onUserTextReceived(String userText);

}
