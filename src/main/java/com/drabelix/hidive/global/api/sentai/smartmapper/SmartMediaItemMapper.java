/*
 * Converts lists from the current backend into SmartMediaItem lists for the app's screens.
 * fromTitles builds one ShowSmartMediaItem per title and, when the title carries episodes, fills
 * them through fromEpisodes. fromGenres and fromCategories flatten their nested groups and turn
 * each entry into a MovieSmartMediaItem through namedItem. Each public method returns an empty
 * list, not null, when its input list is null.
 */
package com.drabelix.hidive.global.api.sentai.smartmapper;

import com.drabelix.hidive.global.api.smartModel.dashboard.EpisodeSmartMediaItem;
import com.drabelix.hidive.global.api.smartModel.dashboard.MovieSmartMediaItem;
import com.drabelix.hidive.global.api.smartModel.dashboard.ShowSmartMediaItem;
import com.drabelix.hidive.global.api.smartModel.dashboard.SmartMediaItem;
import com.drabelix.hidive.global.util.MediaType;
import com.drabelix.sentaiapi.data.category.Category;
import com.drabelix.sentaiapi.data.genre.Genre;
import com.drabelix.sentaiapi.data.title.Episode;
import com.drabelix.sentaiapi.data.title.Title;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps the current backend's titles, episodes, genres and categories to the app's smart media
 * items. A title is a show; genres and categories are listed as named items whose id is the filter
 * that lists their titles.
 */
public class SmartMediaItemMapper {

    public static List<SmartMediaItem> fromTitles(List<Title> titles) {
        List<SmartMediaItem> items = new ArrayList<>();
        // A null list gives an empty, mutable ArrayList, so callers can iterate or add to it
        // without a null check.
        if (titles == null) {
            return items;
        }
        for (Title title : titles) {
            ShowSmartMediaItem item = new ShowSmartMediaItem();
            item.setId(String.valueOf(title.getId()));
            item.setType(MediaType.Show.getType());
            item.setShowName(title.getName());
            item.setName(title.getName());
            // Prefers the long synopsis and falls back to the short one only when the long one is
            // null; an empty long synopsis is still used.
            item.setDescription(title.getLongSynopsis() != null ? title.getLongSynopsis() : title.getShortSynopsis());
            item.setThumbUrl(title.getKeyArtUrl());
            // Rounded to the nearest whole number, then narrowed to int: for example 3.5 becomes 4
            // and 3.49 becomes 3.
            item.setRating((int) Math.round(title.getOveralRating()));
            item.setPresentInQueue(title.isInQueue());
            // Until the title's episodes are known, the watching episode name holds the episode id
            // (DetailViewModel matches it to the episode); the mark's time in ms becomes seconds.
            if (title.isContinueWatching() && title.getContinueWatching() != null) {
                item.setWatchingEpisodeName(title.getContinueWatching().getEpisodeId());
                item.setWatchingEpisodeProgress(title.getContinueWatching().getCurrentTime() / 1000);
            }
            if (title.getEpisodes() != null) {
                // Passes the title along so each episode also carries the show's name.
                item.setEpisodes(fromEpisodes(title, title.getEpisodes()));
            }
            items.add(item);
        }
        return items;
    }

    /**
     * The title supplies only the show name; every other field comes from the episode itself.
     */
    public static List<SmartMediaItem> fromEpisodes(Title title, List<Episode> episodes) {
        List<SmartMediaItem> items = new ArrayList<>();
        if (episodes == null) {
            return items;
        }
        for (Episode episode : episodes) {
            EpisodeSmartMediaItem item = new EpisodeSmartMediaItem();
            item.setId(String.valueOf(episode.getId()));
            item.setType(MediaType.Episodes.getType());
            item.setTitleId(episode.getTitleId());
            item.setName(episode.getName());
            item.setEpisodeName(episode.getName());
            item.setEpisodeNumber(episode.getEpisodeNumberValue());
            item.setSeasonNumber(episode.getSeasonNumberValue());
            item.setShowName(title.getName());
            item.setDescription(episode.getSumary());
            item.setThumbUrl(episode.getScreenShotSmallUrl());
            item.setDetailUrl(episode.getScreenShotLargeUrl());
            item.setVideoKey(episode.getVideoKey());
            item.setStreamUrl(episode.getPlayUrl());
            items.add(item);
        }
        return items;
    }

    public static List<SmartMediaItem> fromGenres(List<List<Genre>> genres) {
        List<SmartMediaItem> items = new ArrayList<>();
        if (genres == null) {
            return items;
        }
        // Groups are flattened in order, so the result keeps the group order and then the entry
        // order within each group.
        for (List<Genre> group : genres) {
            for (Genre genre : group) {
                items.add(namedItem(genre.getId(), genre.getName(), genre.getImageUrl()));
            }
        }
        return items;
    }

    public static List<SmartMediaItem> fromCategories(List<List<Category>> categories) {
        List<SmartMediaItem> items = new ArrayList<>();
        if (categories == null) {
            return items;
        }
        for (List<Category> group : categories) {
            for (Category category : group) {
                items.add(namedItem(category.getId(), category.getName(), category.getImageUrl()));
            }
        }
        return items;
    }

    /**
     * The name goes into both the name and the movie name, and no type is set, unlike the show and
     * episode items built above.
     */
    private static SmartMediaItem namedItem(String id, String name, String imageUrl) {
        MovieSmartMediaItem item = new MovieSmartMediaItem();
        item.setId(id);
        item.setName(name);
        item.setMovieName(name);
        item.setThumbUrl(imageUrl);
        return item;
    }
}
