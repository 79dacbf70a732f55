/*
 * Integer sizing helpers for grid items: a column width from screen width, spacing and padding,
 * and aspect-ratio conversions between width and height.
 */
package com.drabelix.classlibrary.helpers;

import android.content.Context;

public class SmartItemHelper {

    public static final int TYPE_16_9 = -1;
    public static final int TYPE_2_3 = 1;
    public static final int TYPE_1_1 = 2;

    public static int getItemWidth(Context context, int columns, int gridSpacing,
                                   int paddingLeft, int paddingRight) {
        // Converts the screen width from dp to pixels, e.g. 360 dp at density 2 gives 720.
        int screenWidth = toDimensionsPixelSize(context,
                context.getResources().getConfiguration().screenWidthDp);
        // With 720 px, 3 columns, spacing 30 and paddings 15: 240 - (20 + 5) - 5 = 210.
        int spaceAdjustedByLastItem = gridSpacing - (gridSpacing / columns);
        int adjustedLeftPadding = paddingLeft / columns;
        int adjustedRightPadding = paddingRight / columns;
        return (screenWidth / columns) - (spaceAdjustedByLastItem + adjustedLeftPadding)
                - adjustedRightPadding;
    }

    public static int getWidthByAspectRatio(int height, int aspectRatioType) {
        switch (aspectRatioType) {
            case TYPE_16_9:
                // Any unknown type falls back to 16:9 below.
                return height * 16 / 9;
            case TYPE_2_3:
                // Division comes first and truncates, so height 100 gives 33 * 2 = 66.
                return height / 3 * 2;
            case TYPE_1_1:
                return height;
        }
        return height * 16 / 9;
    }

    public static int getHeightByAspectRatio(int width, int aspectRatioType) {
        switch (aspectRatioType) {
            case TYPE_16_9:
                // Dividing first truncates, so width 100 gives 6 * 9 = 54.
                return width / 16 * 9;
            case TYPE_2_3:
                return width * 3 / 2;
            case TYPE_1_1:
                return width;
        }
        return width / 16 * 9;
    }

    public static int toDimensionsPixelSize(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel.
        return (int) (dp * density + 0.5f);
    }
}
