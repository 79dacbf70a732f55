/*
 * Builds a MediaProgressView from an attribute set that gives only a progress of 250, then reads
 * its inner seek bar. The max of 1000 is not in the attribute set, so it comes from the view or
 * its layout.
 */
package com.drabelix.smartlibrary.mediaprogress;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.SeekBar;

import com.drabelix.smartlibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The progress row of a detail: its seek bar shows the progress and max given in the layout. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaProgressViewTest {

    @Test
    public void progressFromTheLayoutIsShownAgainstItsMax() {
        MediaProgressView view = new MediaProgressView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.progress, "250")
                .build());

        // Found by id inside the view, which shows the constructor inflates its layout.
        SeekBar seekBar = view.findViewById(R.id.seekBar);
        assertEquals(1000, seekBar.getMax());
        assertEquals(250, seekBar.getProgress());
    }
}
