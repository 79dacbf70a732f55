/*
 * Supplies seek jump sizes, chosen by display type first and then by video type.
 */
package com.alletec.doris.custom.ui.view.viewmodels.immutable;

import com.alletec.doris.custom.ui.view.viewmodels.base.BaseViewModel;
import com.alletec.doris.custom.ui.view.viewmodels.state.DisplayType;
import com.alletec.doris.entity.SeekInterval;
import com.alletec.doris.entity.VideoType;

public class SeekBarViewModel extends BaseViewModel {
    private final SeekInterval seekIntervalVod;
    private final SeekInterval seekIntervalLive;

    public SeekBarViewModel() {
        // Defaults to 30 seconds back and 30 seconds forward for both VOD and live.
        seekIntervalVod = new SeekInterval(30_000, 30_000);
        seekIntervalLive = new SeekInterval(30_000, 30_000);
    }

    public SeekBarViewModel(long seekBackwardVodMs, long seekForwardVodMs,
                            long seekBackwardLiveMs, long seekForwardLiveMs) {
        seekIntervalVod = new SeekInterval(seekBackwardVodMs, seekForwardVodMs);
        seekIntervalLive = new SeekInterval(seekBackwardLiveMs, seekForwardLiveMs);
    }

    public SeekInterval getSeekInterval(VideoType videoType) {
        return getSeekInterval(videoType, DisplayType.REGULAR);
    }

    public SeekInterval getSeekInterval(VideoType videoType, DisplayType display) {
        // The minibar ignores video type and the configured intervals, and returns a fresh
        // 10-second-each-way SeekInterval on every call.
        if (display == DisplayType.MINIBAR) {
            return new SeekInterval(10000, 10000);
        } else if (videoType == VideoType.VOD) {
            return seekIntervalVod;
        } else {
            // Any type other than VOD, including UNKNOWN, falls through to the live intervals.
            return seekIntervalLive;
        }
    }
}
