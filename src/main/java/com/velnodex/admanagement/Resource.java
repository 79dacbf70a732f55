/*
 * Models one creative resource whose kind is fixed by the constructor that builds it: a URI string
 * alone makes an iFrame, a URL plus a creative type makes a static resource, and markup plus an
 * encoded flag makes HTML. prefetch downloads non-HTML content asynchronously into the byte buffer
 * that getByteData exposes. isValid applies a separate rule for each kind, and the fallback flag
 * relaxes the creative-type check for static resources.
 */
package com.velnodex.admanagement;

import android.text.TextUtils;

import com.velnodex.admanagement.net.HttpConnection;
import com.velnodex.admanagement.net.HttpRequest;
import com.velnodex.admanagement.net.HttpResponse;
import com.velnodex.admanagement.util.CustomStringBuilder;
import com.velnodex.admanagement.util.YoLog;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Class that models a creative resource: a static, HTML or iFrame resource
 */
public final class Resource implements XmlValidation {

    /**
     * Set only by the constructors, so no instance built here holds UNKNOWN.
     */
    private final ResourceType mType;
    /**
     * Holds the URL for the static and iFrame kinds, and the markup itself for HTML.
     */
    private final String mStringData;
    private final String mCreativeType;

    // Downloaded content of the resource, filled in by prefetch.
    private byte[] mByteData = null;
    /**
     * Only the HTML constructor can set this; the other kinds keep false.
     */
    private final boolean mEncoded;
    private boolean isFallbackImage = false;

    Resource(String uri) {
        this.mStringData = uri;
        this.mCreativeType = null;
        this.mType = ResourceType.IFRAME;
        this.mEncoded = false;
    }

    Resource(String url, String creativeType) {
        this.mStringData = url;
        this.mCreativeType = creativeType;
        this.mType = ResourceType.STATIC;
        this.mEncoded = false;
    }

    Resource(String html, boolean encoded) {
        this.mStringData = html;
        this.mCreativeType = null;
        this.mType = ResourceType.HTML;
        this.mEncoded = encoded;
    }

    /**
     * Stays null until a prefetch response succeeds; a read made right after prefetch may still
     * see null, because the download finishes on another thread.
     */
    public byte[] getByteData() {
        return this.mByteData;
    }

    public String getCreativeType() {
        return this.mCreativeType;
    }

    public ResourceType getResourceType() {
        return this.mType;
    }

    public String getStringData() {
        return this.mStringData;
    }

    public boolean isEncoded() {
        return this.mEncoded;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        switch (this.mType) {
            case STATIC:
                sb.append("\nStatic resource (");
                sb.append(this.mCreativeType);
                sb.append("): ");
                sb.append(this.mStringData);
                break;
            case HTML:
                sb.append("\nHTML resource (");
                sb.append(this.mEncoded ? "encoded): " : "unencoded): ");
                sb.append(CustomStringBuilder.formatHtml(this.mStringData));
                break;
            case IFRAME:
                sb.append("\niFrame resource: ");
                sb.append(this.mStringData);
                break;
            // UNKNOWN leaves the text empty.
            default:
                break;
        }
        return sb.toString();
    }

    /**
     * Triggers an {@link HttpRequest} to prefetch this resource
     *
     * @param timeout Http time-out.
     */
    void prefetch(int timeout) {

        // HTML content is already inline, and non-null bytes mean an earlier download succeeded,
        // so neither case is requested again.
        if (this.mByteData != null || this.mType == ResourceType.HTML) {
            return;
        }
        HttpConnection.get(new HttpRequest(this.mStringData, timeout), httpEvent -> {
            HttpResponse response = httpEvent.getPayload();
            // On failure the buffer stays null, so a later prefetch call tries the download again.
            if (response.isFailed()) {
                YoLog.e(Constant.getLogTag(),
                        "Resource prefetch failed, url: " + mStringData + ", status: " +
                                response.getStatus() + ", error: " + response.getErrorCode());
            } else {
                this.mByteData = response.getContent();
            }
        });
    }

    void setFallbackImage(boolean isFallbackImage) {
        this.isFallbackImage = isFallbackImage;
    }

    @Override
    public boolean isValid() {
        switch (this.mType) {
            case STATIC:
                // A static resource needs a URL and, unless it is marked as a fallback image, a
                // creative type; for example, a URL with a null type is valid only after
                // setFallbackImage(true).
                if (TextUtils.isEmpty(this.mStringData) ||
                        (!isFallbackImage && TextUtils.isEmpty(this.mCreativeType))) {
                    return false;
                }
                return true;
            case HTML:
                return !TextUtils.isEmpty(this.mStringData);
            case IFRAME:
                try {
                    // The URL object is built only to check its syntax and is then dropped.
                    new URL(this.mStringData);
                } catch (MalformedURLException e) {
                    return false;
                }
                return true;
            // UNKNOWN lands here and is never valid.
            default:
                return false;
        }
    }

    /**
     * Enumeration representing the different types of resources used to represent
     * an advert.
     */
    public enum ResourceType {
        STATIC,
        HTML,
        IFRAME,
        UNKNOWN
    }
}
