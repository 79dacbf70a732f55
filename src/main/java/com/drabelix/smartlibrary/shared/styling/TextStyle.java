/*
 * Describes text appearance as a colour, a size in sp and a font asset path. The path defaults to
 * the Open Sans Regular asset when none is set. A static helper loads a Typeface for any asset
 * path through Calligraphy's TypefaceUtils.
 */
package com.drabelix.smartlibrary.shared.styling;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.TextUtils;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class TextStyle {

    public static final String FONT_OPEN_SANS_REGULAR = "font/OpenSans-Regular.ttf";

    private int textColor;

    private float textSizeSp;

    private String fontPath;

    /**
     * Leaves colour and size at 0 and the path null until setters run.
     */
    public TextStyle() {

    }

    public TextStyle(int textColor, String fontPath, float textSizeSp) {
        this.textColor = textColor;
        this.fontPath = fontPath;
        this.textSizeSp = textSizeSp;
    }

    public static Typeface getTypeFace(Context context, String fontPath) {
        AssetManager assets = context.getAssets();

        // fontPath is relative to the app's assets folder, for example FONT_OPEN_SANS_REGULAR.
        return TypefaceUtils.load(assets, fontPath);
    }

    public String getFontPath() {
        // Null or empty paths fall back to the default, so this getter never returns null or an
        // empty string.
        if (TextUtils.isEmpty(fontPath))
            return FONT_OPEN_SANS_REGULAR;
        else
            return fontPath;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSizeSp() {
        return textSizeSp;
    }

    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSizeSp(float textSizeSp) {
        this.textSizeSp = textSizeSp;
    }

}
