/*
 * Holds an ad's click-through URL together with its click-tracking and custom-click URL lists,
 * normalising missing values to "" or an empty list. Callers get the stored lists directly, and
 * those lists are read-only. toString writes one bullet line per non-empty item.
 */
package com.velnodex.admanagement;

import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

final class VideoClicks {
    private final List<String> mClickTrackingUrls;
    private final List<String> mCustomClicks;
    private final String mClickThroughUrl;

    // <editor-fold defaultstate="collapsed" desc="Inherited">
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        // Empty parts add nothing, so a default instance prints as "".
        if (! TextUtils.isEmpty(mClickThroughUrl)) {
            builder.append("\n* Click-through Url: ").append(mClickThroughUrl);
        }

        if (! mClickTrackingUrls.isEmpty()) {
            for (String url : mClickTrackingUrls) {
                builder.append("\n* Click tracking Url: ").append(url);
            }
        }

        if (! mCustomClicks.isEmpty()) {
            for (String url : mCustomClicks) {
                builder.append("\n* Custom click Url: ").append(url);
            }
        }
        return builder.toString();
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Getters">
    String getClickThroughUrl() {
        return mClickThroughUrl;
    }

    List<String> getClickTrackingUrls() {
        return mClickTrackingUrls;
    }

    List<String> getCustomClicks() {
        return mCustomClicks;
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Package Scoped">
    VideoClicks() {
        mClickThroughUrl = "";
        // The shared immutable empty list: the no-argument form holds no URLs and can never gain
        // any.
        mClickTrackingUrls = (List<String>) Collections.EMPTY_LIST;
        mCustomClicks = (List<String>) Collections.EMPTY_LIST;
    }

    VideoClicks(String clickThroughUrl, List<String> clickTrackingUrls, List<String> customClicks) {
        // Null and "" both become "", so getClickThroughUrl never returns null.
        mClickThroughUrl = (TextUtils.isEmpty(clickThroughUrl) ? "" : clickThroughUrl);
        // Wraps rather than copies, so later changes the caller makes to its own list show through
        // here; a null list becomes the immutable empty list.
        mClickTrackingUrls = (clickTrackingUrls == null ? (List<String>)Collections.EMPTY_LIST : Collections.unmodifiableList(clickTrackingUrls));
        mCustomClicks = (customClicks == null ? (List<String>)Collections.EMPTY_LIST : Collections.unmodifiableList(customClicks));
    }
    // </editor-fold>
}
