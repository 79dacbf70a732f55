/*
 * Binds one live channel row: channel and program titles, image, 24-hour start and end times,
 * seek-bar progress, width and palette colours. Missing dates are tolerated: the times show "--"
 * and progress is 0. Colours are read from SmartStyleManager on each getter call.
 */
package com.drabelix.smartlibrary.live;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.drabelix.smartlibrary.shared.helper.SeekBarProgressHelper;
import com.drabelix.smartlibrary.shared.styling.ColorPalette;
import com.drabelix.smartlibrary.shared.styling.SmartStyleManager;

import java.text.SimpleDateFormat;

public class LiveItemViewModel extends BaseObservable {

    /**
     * Used both as the helper's max and as the bar's max, so progress and bar share one scale.
     */
    private static final int SEEKBAR_MAX = 100;

    private LiveModel liveModel;

    private SimpleDateFormat simpleDateFormat;

    /**
     * Set by LiveAdapter: -1 unless a tablet is in landscape.
     */
    private float seekBarWidth;

    public LiveItemViewModel(LiveModel liveModel, float seekBarWidth) {
        this.liveModel = liveModel;
        // "HH:mm" prints times such as 09:30 or 21:45.
        this.simpleDateFormat = new SimpleDateFormat("HH:mm");
        this.seekBarWidth = seekBarWidth;
    }


    @Bindable
    public int getBorderColor() {
        return SmartStyleManager.getInstance().getColourPalette().getBackground();
    }

    @Bindable
    public String getChannelTitle() {
        return liveModel.getChannelTitle();
    }

    @Bindable
    public String getEndTime() {
        // A missing end date shows "--" instead of formatting null.
        if (liveModel.getEndDate() == null) {
            return "--";
        }
        return simpleDateFormat.format(liveModel.getEndDate());
    }

    @Bindable
    public String getImageUrl() {
        return liveModel.getImageUrl();
    }

    @Bindable
    public String getProgramTitle() {
        return liveModel.getProgramTitle();
    }

    @Bindable
    public int getProgress() {
        // Progress needs both timestamps; if either date is missing the bar shows 0.
        if (liveModel.getStartDate() != null && liveModel.getEndDate() != null) {
            return SeekBarProgressHelper.calculateSeekBarProgress(SEEKBAR_MAX,
                    liveModel.getStartDate().getTime(), liveModel.getEndDate().getTime());
        }
        return 0;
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
        // A missing start date shows "--", matching getEndTime.
        if (liveModel.getStartDate() == null) {
            return "--";
        }
        return simpleDateFormat.format(liveModel.getStartDate());
    }

    @Bindable
    public int getSubTextColor() {
        ColorPalette colorPalette = SmartStyleManager.getInstance().getColourPalette();
        // Secondary text always passes alpha 128 to setAlpha, while getTextColor returns the full
        // primary colour.
        return ColorPalette.setAlpha(colorPalette.getTextPrimary(), 128);
    }

    @Bindable
    public int getTextColor() {
        ColorPalette colorPalette = SmartStyleManager.getInstance().getColourPalette();
        return colorPalette.getTextPrimary();
    }
}
