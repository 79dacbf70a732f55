package com.ms.square.android.expandabletextview;

/**
 * The attributes ExpandableTextView reads (its R.styleable.ExpandableTextView).
 */
final class c_2 {
    /**
     * Array to pass to obtainStyledAttributes; b to f are indexes into it.
     */
    static final int[] a = R.styleable.ExpandableTextView;
    /** animAlphaStart: alpha the text fades in from (float) */
    static final int b = R.styleable.ExpandableTextView_animAlphaStart;
    /** animDuration: ms (integer) */
    static final int c = R.styleable.ExpandableTextView_animDuration;
    /**
     * d and e: collapse and expand drawables; when unset, a.a and a.b are used.
     */
    static final int d = R.styleable.ExpandableTextView_collapseDrawable;
    static final int e = R.styleable.ExpandableTextView_expandDrawable;
    /** maxCollapsedLines: lines shown while collapsed (integer) */
    static final int f = R.styleable.ExpandableTextView_maxCollapsedLines;

    private c_2() {
    }
}
