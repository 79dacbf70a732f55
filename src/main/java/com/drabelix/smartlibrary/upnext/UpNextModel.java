/*
 * Plain mutable holder for what one up-next card shows: header and content text, an image address
 * for the thumbnail, and whether the play button is hidden. Fields stay null or false until set,
 * and the pager adapter reads them each time it fills the card page.
 */
package com.drabelix.smartlibrary.upnext;

public class UpNextModel {

    private String contentTitle;

    private String contentSubtitle;

    private String headerTitle;

    private String imageUrl;

    /**
     * When true the adapter sets the floating play button to GONE; the default false leaves it
     * visible.
     */
    private boolean playButtonHidden;

    public String getContentSubtitle() {
        return contentSubtitle;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isPlayButtonHidden() {
        return playButtonHidden;
    }

    public void setContentSubtitle(String contentSubtitle) {
        this.contentSubtitle = contentSubtitle;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPlayButtonHidden(boolean playButtonHidden) {
        this.playButtonHidden = playButtonHidden;
    }
}
