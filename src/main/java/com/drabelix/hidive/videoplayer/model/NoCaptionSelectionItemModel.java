/*
 * A caption choice that stands for no subtitles. The context constructor sets the inherited text
 * field to the localized no_subtitles string, and the no-argument constructor leaves it unset.
 */
package com.drabelix.hidive.videoplayer.model;

import android.content.Context;

import com.drabelix.hidive.R;

public class NoCaptionSelectionItemModel extends CaptionSelectionItemModel {
    public NoCaptionSelectionItemModel() { }

    public NoCaptionSelectionItemModel(Context context) {
        text = context.getString(R.string.no_subtitles);
    }
}
