/*
 * Callback for an AdChoices click, receiving the clicked view and an optional fallback image.
 */
package com.alletec.doris.common.ad.ui;

import android.view.View;

import androidx.annotation.Nullable;

import com.alletec.doris.common.ad.sdk.AdvertBreakClip;

public interface AdChoicesClickViewRenderer {

    void onClick(final View view, @Nullable final AdvertBreakClip.ClickFallbackImage clickFallbackImage);

}
