package com.ms.square.android.expandabletextview;

/**
 * The drawables ExpandableTextView falls back to when its layout names none (its R.drawable).
 */
final class a {
    /** collapse icon (shown while expanded) */
    static final int a = R.drawable.ic_keyboard_arrow_up_white_24dp;
    /** expand icon (shown while collapsed) */
    static final int b = R.drawable.ic_keyboard_arrow_down_white_24dp;

    /**
     * No instances; only the constants are used.
     */
    private a() {
    }
}
