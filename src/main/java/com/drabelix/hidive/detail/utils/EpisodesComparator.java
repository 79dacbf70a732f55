/*
 * Orders episodes ascending by episode number, compared as floats with Float.compare, so an
 * episode numbered 2.5 sorts between 2 and 3.
 */
package com.drabelix.hidive.detail.utils;

import com.drabelix.hidive.global.api.smartModel.dashboard.EpisodeSmartMediaItem;

import java.util.Comparator;

/**
 * Orders a season's episodes by their episode number.
 */
public class EpisodesComparator implements Comparator<EpisodeSmartMediaItem> {

    @Override
    public int compare(EpisodeSmartMediaItem first, EpisodeSmartMediaItem second) {
        return Float.compare(first.getEpisodeNumber(), second.getEpisodeNumber());
    }
}
