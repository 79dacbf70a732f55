/*
 * Converts dashboard API data into the shared library's row and tab models. convertToComposed and
 * convertToTabs walk the media map in its insertion order and pair each key with every menu item
 * of the same id, using the menu name as the title. Both hand item conversion to convertToSingle,
 * which wraps each API item in a MappedMediaItem that keeps the original for later lookup.
 */
package com.drabelix.hidive.dashboard.ui.mapper;

import com.drabelix.hidive.global.api.smartModel.dashboard.MovieSmartMediaItem;
import com.drabelix.hidive.global.api.smartModel.dashboard.ShowSmartMediaItem;
import com.drabelix.hidive.global.api.smartModel.dashboard.SmartMediaItem;
import com.drabelix.hidive.global.api.smartModel.menu.MenuSmartItem;
import com.drabelix.smartlibrary.composed.model.ComposedMediaModel;
import com.drabelix.smartlibrary.mediatabs.model.TabsModel;
import com.drabelix.smartlibrary.shared.mediaitem.model.MediaItem;
import com.drabelix.smartlibrary.shared.mediaitem.model.MediaItemsList;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DashboardMapper {

    public static List<ComposedMediaModel> convertToComposed(List<MenuSmartItem> menuItems, LinkedHashMap<String,List<SmartMediaItem>> medias){
        List<ComposedMediaModel> result = new ArrayList<>();

        // Output order follows the map, not the menu list. A key with no matching menu item is
        // dropped, and a menu id listed twice yields two rows.
        for (Map.Entry<String, List<SmartMediaItem>> smartItem : medias.entrySet()) {
            for (MenuSmartItem menuItem : menuItems) {
                if (menuItem.getId().equals(smartItem.getKey())) {
                    // Empty sections make no row here, unlike in convertToTabs, which keeps them.
                    if (smartItem.getValue().size() != 0) {
                        MappedComposedModel matchedComposedModel = new MappedComposedModel();
                        matchedComposedModel.setId(menuItem.getId());
                        matchedComposedModel.setHeaderTitle(menuItem.getName());
                        matchedComposedModel.setComposedRowType(getComposedRowType());
                        matchedComposedModel.setMediaItemList(convertToSingle(smartItem.getValue()));
                        // Every row carries the same whole map, not just its own section, so
                        // MappedComposedModel.getSmartSection on any row returns all sections.
                        matchedComposedModel.setSmartSection(medias);
                        result.add(matchedComposedModel);
                    }
                }
            }
        }
        return result;
    }

    private static String getComposedRowType() {
        return "single_row";
    }

    public static MediaItemsList convertToSingle(List<SmartMediaItem> items) {
        List<MediaItem> result = new ArrayList<>();
        for (SmartMediaItem smartItem : items) {
            MappedMediaItem matchedMediaItem = new MappedMediaItem();
            matchedMediaItem.setId(smartItem.getId());
            matchedMediaItem.setTitle(smartItem.getName());

            int progress = 0;
            // A zero or negative duration leaves progress at 0 and avoids dividing by zero.
            // Otherwise 600 s of 2400 s gives 600 * 1000 / 2400 = 250, the same 0–1000 scale as
            // the dashboard seek bar.
            if(smartItem.getDuration() > 0)
                progress = (smartItem.getPositionInSeconds() * 1000)/smartItem.getDuration();
            matchedMediaItem.setSeekbarProgress(progress);

            matchedMediaItem.setImageUrl(smartItem.getThumbUrl());
            matchedMediaItem.setStreamUrl("");

            // Only shows and movies get a subtitle from their info text; any other type, such as
            // an episode, gets an empty string.
            String subtitle = "";
            if (smartItem instanceof ShowSmartMediaItem) {
                subtitle = ((ShowSmartMediaItem) smartItem).getInfoText();
            } else if (smartItem instanceof MovieSmartMediaItem) {
                subtitle = ((MovieSmartMediaItem) smartItem).getInfoText();
            }

            matchedMediaItem.setSubtitle(subtitle);
            // Keeps the source item so MappedMediaItem.getSmartItem can recover it from the
            // generic MediaItem.
            matchedMediaItem.setSmartItem(smartItem);
            result.add(matchedMediaItem);
        }

        return new MediaItemsList(result);
    }

    public static List<TabsModel> convertToTabs(List<MenuSmartItem> menuItems, LinkedHashMap<String, List<SmartMediaItem>> medias){
        List<TabsModel> temp = new ArrayList<>();

        for (Map.Entry<String, List<SmartMediaItem>> smartItem : medias.entrySet()) {
            for (MenuSmartItem menuItem : menuItems) {
                if (menuItem.getId().equals(smartItem.getKey())) {
                    TabsModel matchedTabModel = new TabsModel();
                    matchedTabModel.setId(menuItem.getId());
                    matchedTabModel.setTitle(menuItem.getName());
                    matchedTabModel.setItems(convertToSingle(smartItem.getValue()));
                    matchedTabModel.setThematicHeader(null);
                    temp.add(matchedTabModel);
                }
            }
        }
        return temp;
    }
}
