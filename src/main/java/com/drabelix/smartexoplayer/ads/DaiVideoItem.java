/*
 * Holds the identifiers for a dynamic ad insertion stream. A live stream is named by an asset key,
 * and a video-on-demand stream by a content source id and a video id. The item's id and VOD flag
 * both follow from whether the asset key is null.
 */
package com.drabelix.smartexoplayer.ads;

public class DaiVideoItem {
    private final String mApiKey;
    private final String mAssetKey;
    private final String mContentSourceId;
    private final String mVideoId;
    private final String mId;
    private final String mTitle;

    public DaiVideoItem(String title, String assetKey, String apiKey,
                        String contentSourceId, String videoId) {
        mTitle = title;
        mAssetKey = assetKey;
        mApiKey = apiKey;
        mContentSourceId = contentSourceId;
        mVideoId = videoId;
        // With no asset key the id concatenates the two VOD ids, so source "123" and video "abc"
        // give "123abc".
        mId = mAssetKey == null ? mContentSourceId + mVideoId : mAssetKey;
    }

    public String getApiKey() {
        return mApiKey;
    }

    public String getAssetKey() {
        return mAssetKey;
    }

    public String getContentSourceId() {
        return mContentSourceId;
    }

    public String getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getVideoId() {
        return mVideoId;
    }

    /**
     * Uses the same null test as the id, so a VOD item's id is always built from its two VOD
     * fields.
     */
    public boolean isVod() {
        return mAssetKey == null;
    }
}
