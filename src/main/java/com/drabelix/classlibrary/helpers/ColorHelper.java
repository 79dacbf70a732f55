/*
 * Formats a color int as a six-digit uppercase hex string.
 */
package com.drabelix.classlibrary.helpers;

public class ColorHelper {
    public static String colorToString(int color) {
        // The mask drops the alpha byte, so 0x8000FF00 gives "#00FF00".
        return String.format("#%06X", (0xFFFFFF & color));
    }
}
