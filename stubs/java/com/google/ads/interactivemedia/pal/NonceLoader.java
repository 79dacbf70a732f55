// Stand-in for the PAL library's NonceLoader (PAL is not served; no ad service is reached): it
// makes a NonceManager whose nonce encodes the request's fields (URL-safe Base64, cut to the
// request's length limit). A released loader fails further requests.
package com.google.ads.interactivemedia.pal;

import android.content.Context;
import android.util.Base64;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class NonceLoader {
    private final ConsentSettings consentSettings;
    private boolean released;

    public NonceLoader(Context context, ConsentSettings consentSettings) {
        this.consentSettings = consentSettings;
    }

    public Task<NonceManager> loadNonceManager(NonceRequest request) {
        if (released) {
            return Tasks.forException(new IllegalStateException("NonceLoader released"));
        }
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, Object> field : request.fields.entrySet()) {
            // Without storage consent no publisher id leaves the device.
            if (field.getKey().equals("ppid") && !consentSettings.allowStorage) continue;
            query.append(query.length() == 0 ? "" : "&").append(field.getKey()).append('=').append(field.getValue());
        }
        String nonce = Base64.encodeToString(query.toString().getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        if (request.nonceLengthLimit != null && request.nonceLengthLimit > 0 && nonce.length() > request.nonceLengthLimit) {
            nonce = nonce.substring(0, request.nonceLengthLimit);
        }
        // The task is already complete here; PAL's loader completes its task later, after
        // collecting signals.
        return Tasks.forResult(new NonceManager(nonce));
    }

    public void release() {
        released = true;
    }
}
