/*
 * Checks that EpgHelpers and GuideHeaderModel format clock times and weekday names with the JVM's
 * default locale and default zone. It also checks that EpgData counts a channel's group as a row
 * whose loading flag starts off. Both the java.util and the Joda defaults are changed, so setUp
 * saves them and tearDown restores them; otherwise a test's zone and language would carry into
 * later tests.
 */
package com.drabelix.smartlibrary.epg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drabelix.smartlibrary.epg.model.EpgChannel;
import com.drabelix.smartlibrary.epg.model.EpgChannelGroup;
import com.drabelix.smartlibrary.epg.model.EpgData;
import com.drabelix.smartlibrary.epg.model.EpgEvent;
import com.drabelix.smartlibrary.guide.model.GuideHeaderModel;

import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Guide times and day names follow the device's zone and language.
 */
public class EpgHelpersTest {

    /** 1970-01-01 23:30 UTC: a Thursday in UTC, Friday 08:30 in Tokyo. */
    private static final long LATE_THURSDAY_UTC = (23 * 60 + 30) * 60 * 1000L;

    private Locale locale;
    private TimeZone zone;
    private DateTimeZone jodaZone;

    @Before
    public void setUp() {
        locale = Locale.getDefault();
        zone = TimeZone.getDefault();
        // Joda-Time keeps a default zone of its own, apart from TimeZone's, so it is saved and
        // restored separately.
        jodaZone = DateTimeZone.getDefault();
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
        TimeZone.setDefault(zone);
        DateTimeZone.setDefault(jodaZone);
    }

    /**
     * Sets both libraries' default zone to the same id, so results don't depend on which one the
     * formatting code reads.
     */
    private static void useZone(String id) {
        TimeZone.setDefault(TimeZone.getTimeZone(id));
        DateTimeZone.setDefault(DateTimeZone.forID(id));
    }

    /**
     * Some locale data put a narrow or ordinary no-break space before AM and PM; mapping both to a
     * space lets the US expectations hold either way.
     */
    private static String plain(String text) {
        return text.replace('\u202f', ' ').replace('\u00a0', ' ');
    }

    @Test
    public void timesAndDaysFollowZoneAndLanguage() {
        Locale.setDefault(Locale.US);
        useZone("UTC");
        // (23 × 60 + 30) minutes is 84,600,000 ms after the epoch, whose day was a Thursday, so
        // UTC shows 11:30 PM on Thursday.
        assertEquals("11:30 PM", plain(EpgHelpers.getShortTime(LATE_THURSDAY_UTC)));
        assertEquals("Thursday", EpgHelpers.getWeekdayName(LATE_THURSDAY_UTC));

        useZone("Asia/Tokyo");
        // Tokyo is nine hours ahead: 23:30 plus 9 h is 08:30 on the next day, a Friday.
        assertEquals("8:30 AM", plain(EpgHelpers.getShortTime(LATE_THURSDAY_UTC)));
        assertEquals("Friday", EpgHelpers.getWeekdayName(LATE_THURSDAY_UTC));

        Locale.setDefault(Locale.GERMANY);
        assertEquals("08:30", EpgHelpers.getShortTime(LATE_THURSDAY_UTC));
        assertEquals("Freitag", EpgHelpers.getWeekdayName(LATE_THURSDAY_UTC));
        assertEquals("Freitag", new GuideHeaderModel("0", new Date(LATE_THURSDAY_UTC)).getCurrentDay());
    }

    @Test
    public void groupedChannelsStartNotLoading() {
        Map<EpgChannel, List<EpgEvent>> programmes = new LinkedHashMap<>();
        programmes.put(new EpgChannel(null, "Sky Harbor", "1", null), new ArrayList<EpgEvent>());
        // Every channel goes into one group, so the expected count of two is the channel plus its
        // group's row.
        EpgData data = new EpgData(programmes, channel -> new EpgChannelGroup("Anime", 1));

        assertEquals(2, data.getChannelCount());
        assertFalse(data.isInProgress(1));
        data.setProgressOfChannel(1, true);
        assertTrue(data.isInProgress(1));
    }
}
