package com.ms.square.android.expandabletextview;

/**
 * The child views ExpandableTextView looks up in its layout (its R.id).
 */
final class b {
    /** the toggle ImageButton */
    static final int a = R.id.expand_collapse;
    /** the TextView holding the text */
    static final int b = R.id.expandable_text;

    /**
     * No instances; only the constants are used.
     */
    private b() {
    }
}
