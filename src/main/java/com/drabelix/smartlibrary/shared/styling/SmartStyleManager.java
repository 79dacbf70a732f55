/*
 * Lazily created process-wide holder of the current ColorPalette, which starts as a fixed dark
 * palette. It also holds an EpgStyle that is built from the palette on first request. View models
 * read the palette through getInstance on each binding, so replacing it affects later reads.
 */
package com.drabelix.smartlibrary.shared.styling;

import android.content.Context;
import android.graphics.Color;

import com.drabelix.smartlibrary.epg.EpgStyle;

public class SmartStyleManager {

    private static SmartStyleManager _instance;

    private ColorPalette colorPalette = new ColorPalette(Color.parseColor("#262626"),
            Color.parseColor("#2F2F2F"),
            Color.parseColor("#444444"),
            Color.parseColor("#FFFFFF"),
            Color.parseColor("#FFFFFF"),
            Color.parseColor("#FF4444"),
            Color.parseColor("#1C1C1C"));

    private EpgStyle epgStyle;

    private SmartStyleManager() {
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static SmartStyleManager getInstance() {
        if (_instance == null)
            _instance = new SmartStyleManager();

        return _instance;
    }

    public ColorPalette getColourPalette() {
        return colorPalette;
    }

    public EpgStyle getEpgStyle(Context context) {
        // Built once from the palette current at that time. A later setColorPalette does not
        // rebuild it, and the Context passed on later calls is ignored.
        if (epgStyle == null)
            epgStyle = new EpgStyle(context, colorPalette);

        return epgStyle;
    }

    public void setColorPalette(ColorPalette colorPalette) {
        this.colorPalette = colorPalette;
    }

    public void setEpgStyle(EpgStyle epgStyle) {
        this.epgStyle = epgStyle;
    }

}
