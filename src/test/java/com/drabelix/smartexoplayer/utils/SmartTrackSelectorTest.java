/*
 * Checks which text track SmartTrackSelector picks from two single-format VTT groups for a named,
 * default or disabled preference. It also checks that renderer support outranks the name asked
 * for. Each call builds a fresh selector, so no selection carries over between assertions.
 */
package com.drabelix.smartexoplayer.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.drabelix.smartexoplayer.model.TrackPreference;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.util.MimeTypes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmartTrackSelectorTest {

    /**
     * Support flags as a renderer reports them, one handled and one beyond its capabilities.
     */
    private static final int HANDLED = RendererCapabilities.create(C.FORMAT_HANDLED);
    private static final int EXCEEDS = RendererCapabilities.create(C.FORMAT_EXCEEDS_CAPABILITIES);

    /**
     * SELECTION_FLAG_DEFAULT marks the default track, which the DEFAULT preference relies on.
     */
    private static Format text(String id, String language, int flags) {
        return new Format.Builder().setId(id).setSampleMimeType(MimeTypes.TEXT_VTT)
                .setLanguage(language).setSelectionFlags(flags).build();
    }

    /**
     * support is indexed by group and then by track, matching groups. The id of the chosen format
     * is returned, or null when nothing is selected.
     */
    private static String selectedText(TrackGroupArray groups, int[][] support, TrackPreference preference) {
        SmartTrackSelector selector = new SmartTrackSelector(new AdaptiveTrackSelection.Factory());
        com.google.android.exoplayer2.trackselection.TrackSelection selection =
                selector.selectTextTrack(groups, support, preference);
        return selection == null ? null : selection.getFormat(0).id;
    }

    @Test
    public void textTrackFollowsThePreference() {
        TrackGroupArray groups = new TrackGroupArray(
                new TrackGroup(text("English", "en", C.SELECTION_FLAG_DEFAULT)),
                new TrackGroup(text("Override", "xx", 0)));
        int[][] handled = {{HANDLED}, {HANDLED}};

        // The named preference finds Override by its id.
        assertEquals("Override", selectedText(groups, handled, TrackPreference.forName("Override")));
        assertEquals("English", selectedText(groups, handled, TrackPreference.DEFAULT));
        // DISABLED selects no text track at all, so the helper returns null.
        assertNull(selectedText(groups, handled, TrackPreference.DISABLED));
        // A track the renderer handles outranks the named one that exceeds its capabilities.
        assertEquals("English", selectedText(groups, new int[][] {{HANDLED}, {EXCEEDS}},
                TrackPreference.forName("Override")));
    }
}
