/*
 * Extends the media item with a live channel's name, id and stream address, plus the guide entries
 * for the program on air and the one after it; all are filled in by setters and stay null until
 * set.
 */
package com.drabelix.hidive.global.api.smartModel.live;

import com.drabelix.hidive.global.api.smartModel.dashboard.SmartMediaItem;
import com.drabelix.hidive.global.api.smartModel.guide.GuideSmartItem;

public class LiveSmartMediaItem extends SmartMediaItem {

    /**
     * Guide entries carry their own times, so GuideSmartItem.isLive and hasFinished can tell
     * whether this current entry is still on air.
     */
    private GuideSmartItem currentProgram;
    private String channelName;
    private String channelId;
    private GuideSmartItem nextProgram;
    private String streamUrl;

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public GuideSmartItem getCurrentProgram() {
        return currentProgram;
    }

    public GuideSmartItem getNextProgram() {
        return nextProgram;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setCurrentProgram(GuideSmartItem currentProgram) {
        this.currentProgram = currentProgram;
    }

    public void setNextProgram(GuideSmartItem nextProgram) {
        this.nextProgram = nextProgram;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

}
