/*
 * Read-only holder of seven packed ARGB colour ints for surfaces, text and accent. A static helper
 * rewrites a colour's alpha channel.
 */
package com.drabelix.smartlibrary.shared.styling;

public class ColorPalette {

    private int accent;

    private int background;

    private int primary;

    private int secondary;

    private int tertiary;

    private int textPrimary;

    private int textSecondary;

    /**
     * Parameter order differs from field order: primary, secondary, tertiary, then the two text
     * colours, with accent and background last.
     */
    public ColorPalette(int primary, int secondary, int tertiary, int textPrimary, int textSecondary, int accent, int background) {
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;

        this.textPrimary = textPrimary;
        this.textSecondary = textSecondary;

        this.accent = accent;
        this.background = background;
    }

    public static int setAlpha(int color, int alpha) {
        // Keeps the low 24 RGB bits and shifts alpha into the top byte. Only the low 8 bits of
        // alpha survive the shift, so use 0 to 255. Example: color 0xFF262626 with alpha 64 gives
        // 0x40262626.
        return (color & 0x00FFFFFF) | (alpha << 24);
    }

    public int getAccent() {
        return accent;
    }

    public int getBackground() {
        return background;
    }

    public int getPrimary() {
        return primary;
    }

    public int getSecondary() {
        return secondary;
    }

    public int getTertiary() {
        return tertiary;
    }

    public int getTextPrimary() {
        return textPrimary;
    }

    public int getTextSecondary() {
        return textSecondary;
    }

}
