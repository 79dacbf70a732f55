/*
 * Binds one guide program row, formatting its start and end as 24-hour times and supplying
 * seek-bar progress, colours and a caller-given width. A finished program is dimmed, both by row
 * alpha and text colour, unless it is marked forced active. State is read from the ProgramModel
 * and the clock at each getter call, so values change only when the binding re-reads them.
 */
package com.drabelix.smartlibrary.guide.viewmodel;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.drabelix.smartlibrary.guide.model.ProgramModel;
import com.drabelix.smartlibrary.shared.helper.SeekBarProgressHelper;
import com.drabelix.smartlibrary.shared.styling.ColorPalette;
import com.drabelix.smartlibrary.shared.styling.SmartStyleManager;

import java.text.SimpleDateFormat;

public class ChannelProgramItemViewModel extends BaseObservable {

    /**
     * Given both to the progress helper and to getSeekBarMax, so the bar's maximum and the
     * computed progress share one scale.
     */
    private static final int SEEKBAR_MAX = 100;

    private ProgramModel programModel;

    private SimpleDateFormat simpleDateFormat;

    private float seekBarWidth;

    public ChannelProgramItemViewModel(ProgramModel programModel, float seekBarWidth) {
        this.programModel = programModel;
        // One formatter per instance; "HH:mm" prints a 24-hour time, such as 14:05 for 2:05 pm.
        this.simpleDateFormat = new SimpleDateFormat("HH:mm");
        this.seekBarWidth = seekBarWidth;
    }

    @Bindable
    public float getAlpha() {
        float alpha = 1.0f;
        // An ended program drops to 0.2 alpha; if isForcedActive is true it stays at 1.0 even
        // after its end date.
        if (!programModel.isForcedActive() && programModel.hasFinished()) {
            alpha = .2f;
        }
        return alpha;
    }

    @Bindable
    public int getAlphaTextColor() {
        ColorPalette colorPalette = SmartStyleManager.getInstance().getColourPalette();
        // This colour is always dimmed, whatever the program's state, unlike getTextColor.
        return ColorPalette.setAlpha(colorPalette.getTextPrimary(), 128);
    }

    @Bindable
    public int getBorderColor() {
        return SmartStyleManager.getInstance().getColourPalette().getBackground();
    }

    @Bindable
    public String getEndTime() {
        // The formatter needs a non-null end date here.
        return simpleDateFormat.format(programModel.getEndDate());
    }

    @Bindable
    public int getProgress() {
        // Takes the start and end as epoch milliseconds, so both dates must be set before binding.
        return SeekBarProgressHelper.calculateSeekBarProgress(SEEKBAR_MAX,
                programModel.getStartDate().getTime(), programModel.getEndDate().getTime());
    }

    @Bindable
    public int getSeekBarColor() {
        return SmartStyleManager.getInstance().getColourPalette().getAccent();
    }

    @Bindable
    public int getSeekBarMax() {
        return SEEKBAR_MAX;
    }

    @Bindable
    public float getSeekBarWidth() {
        return seekBarWidth;
    }

    @Bindable
    public String getStartTime() {
        return simpleDateFormat.format(programModel.getStartDate());
    }

    @Bindable
    public int getTextColor() {
        ColorPalette colorPalette = SmartStyleManager.getInstance().getColourPalette();
        int color = colorPalette.getTextPrimary();
        // Same condition as getAlpha, so row opacity and text dimming stay in step.
        if (!programModel.isForcedActive() && programModel.hasFinished()) {
            color = ColorPalette.setAlpha(color,128);
        }
        return color;
    }

    @Bindable
    public String getTitle() {
        return programModel.getTitle();
    }

    @Bindable
    public boolean isLive() {
        // Computed against the current time on each call.
        return programModel.isLive();
    }
}
