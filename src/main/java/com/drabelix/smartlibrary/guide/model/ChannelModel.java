package com.drabelix.smartlibrary.guide.model;

/**
 * A channel of the guide's channel list: its logo and title.
 */
public class ChannelModel {

    private final String title;

    private final String imageUrl;

    /**
     * Title comes first, then the image URL; GridMediaItemModel takes the image URL first.
     */
    public ChannelModel(String title, String imageUrl) {
        this.title = title;
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }
}
