/*
 * Holds the display values for the next-item card that NextMediaItemModelMapper fills: header,
 * title, subtitle, thumbnail address and play-control visibility. The header is stored in the
 * field headerNext but read and written through getHeaderText and setHeaderText.
 */
package com.drabelix.hidive.videoplayer.model;

public class NextMediaItemSmartModel {
    private String headerNext;

    /**
     * Holds an android.view.View visibility constant. The mapper sets VISIBLE for shows and
     * INVISIBLE for live items, and an unset model holds 0, which equals View.VISIBLE.
     */
    private int playVisibility;

    private String title;
    private String subtitle;
    private String thumbUrl;

    public String getHeaderText() {
        return headerNext;
    }

    public int getPlayVisibility() {
        return playVisibility;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setHeaderText(String headerText) {
        this.headerNext = headerText;
    }

    public void setPlayVisibility(int playVisibility) {
        this.playVisibility = playVisibility;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
