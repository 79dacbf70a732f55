/*
 * Converts backend EPG programme entries into GuideSmartItem objects. fromEpgItems sends each
 * entry in order through fromEpgItem. That method copies the plain fields, parses the start and
 * end strings as UTC times, and sets the catch-up flag from the entry's metadata.
 */
package com.drabelix.hidive.global.api.kalturaTvinci.smartMapper;

import com.drabelix.hidive.global.api.smartModel.guide.GuideSmartItem;
import com.drabelix.kalturaapi.data.EPGItem;
import com.drabelix.kalturaapi.data.KeyValueObj;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class SmartGuideItemMapper {

    private static final String CATCHUPINHOME = "catchupinhome";
    final private static String YES = "yes";

    /**
     * Only the first meta with key catchupinhome counts, and the key must match exactly. The value
     * is compared case-insensitively, so "Yes" gives true, while "no" or a missing key gives
     * false. A null meta list throws NullPointerException.
     */
    private static boolean catchupFromMetas(List<KeyValueObj> metas) {
        for (KeyValueObj meta : metas) {
            if (meta.getKey().equals(CATCHUPINHOME)) {
                return meta.getValue().toLowerCase().equals(YES);
            }
        }
        return false;
    }

    private static Date dateFromApiString(String dateString) {
        // Expects day/month/year followed by 24-hour hours:minutes:seconds, separated by slashes
        // and colons.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        // The backend's times are in UTC, whatever the device's time zone.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        // If parsing fails, the current time is used instead, so a bad date gives "now" rather
        // than an error.
        Date date = new Date();
        try {
            date = sdf.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The Calendar step returns a Date for the same instant that was parsed or defaulted.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.getTime();
    }

    private static GuideSmartItem fromEpgItem(EPGItem epgItem) {
        GuideSmartItem item = new GuideSmartItem();
        item.setId(epgItem.getEpgId());
        item.setProgramTitle(epgItem.getName());
        item.setStartDate(dateFromApiString(epgItem.getStartDate()));
        item.setEndDate(dateFromApiString(epgItem.getEndDate()));
        item.setChannelId(epgItem.getEpgChannelId());
        item.setDescription(epgItem.getDescription());
        item.setThumbUrl(epgItem.getPicUrl());
        item.setCatchup(catchupFromMetas(epgItem.getEpgMeta()));
        return item;
    }

    /**
     * The result has one item per input entry in the same order. A null input list throws
     * NullPointerException.
     */
    public static List<GuideSmartItem> fromEpgItems(List<EPGItem> epgItems) {
        List<GuideSmartItem> ret = new ArrayList<>();
        for (EPGItem epgItem : epgItems) {
            ret.add(fromEpgItem(epgItem));
        }
        return ret;
    }
}
