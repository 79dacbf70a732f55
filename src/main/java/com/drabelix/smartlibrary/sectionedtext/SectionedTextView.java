/*
 * Lays out a row of single-line text sections with a thin vertical separator between each pair of
 * neighbours. Styling comes from XML attributes, with the shared colour palette and a library
 * dimension filling the gaps; initView reads these once into fields. Content appears only after
 * setData, and every public setter changes one field and then rebuilds all child views through
 * refreshContent. Because of this, each change to the style or to the texts needs a setter call
 * before it shows up on screen.
 */
package com.drabelix.smartlibrary.sectionedtext;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.drabelix.smartlibrary.R;
import com.drabelix.smartlibrary.shared.styling.ColorPalette;
import com.drabelix.smartlibrary.shared.styling.SmartStyleManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SectionedTextView extends LinearLayout {
    private int separatorColor;
    private int separatorWidth;
    private int textVerticalMargin;
    private int textAppearance;
    private boolean textColorOverriden;
    private int textColor;
    private int horizontalSpacing;

    /**
     * Holds the list passed to setData as is, not a copy, so getTexts returns that same list.
     * Edits made to it do not show until a setter rebuilds the row.
     */
    private List<CharSequence> texts;

    public SectionedTextView(Context context) {
        this(context, null);
    }

    public SectionedTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SectionedTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void addSeparator() {
        View separator = new View(getContext());
        separator.setBackgroundColor(separatorColor);
        // The separator is separatorWidth pixels wide and as tall as the row, with
        // horizontalSpacing on each side. This places 2 × horizontalSpacing plus the separator
        // width between two texts.
        LayoutParams layoutParams = new LayoutParams(separatorWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(horizontalSpacing, 0, horizontalSpacing, 0);
        separator.setLayoutParams(layoutParams);
        addView(separator);
    }

    private void addText(CharSequence text) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setMaxLines(1);
        textView.setTextColor(textColor);
        // A text appearance can set its own colour, which would replace the palette colour set
        // just above.
        if (textAppearance != 0) {
            textView.setTextAppearance(getContext(), textAppearance);
        }
        // The colour is applied again here so that a colour from the textColor attribute or
        // setTextColor wins over the appearance. The plain palette colour does not get this second
        // pass.
        if (textColorOverriden) {
            textView.setTextColor(textColor);
        }
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, textVerticalMargin, 0, textVerticalMargin);
        textView.setLayoutParams(layoutParams);
        addView(textView);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        ColorPalette colors = SmartStyleManager.getInstance().getColourPalette();
        TypedArray sectionedTextView = context.obtainStyledAttributes(attrs, R.styleable.SectionedTextView, defStyleAttr, 0);
        texts = new ArrayList<>();
        separatorColor = sectionedTextView.getColor(R.styleable.SectionedTextView_separatorColor, colors.getAccent());
        separatorWidth = sectionedTextView.getDimensionPixelSize(R.styleable.SectionedTextView_separatorWidth, 1);
        textVerticalMargin = sectionedTextView.getDimensionPixelSize(R.styleable.SectionedTextView_textVerticalMargin, 0);
        textAppearance = sectionedTextView.getResourceId(R.styleable.SectionedTextView_android_textAppearance, 0);
        // hasValue separates "attribute not given" from any given colour. Only an explicit colour
        // marks the text colour as overridden.
        if (sectionedTextView.hasValue(R.styleable.SectionedTextView_android_textColor)) {
            textColor = sectionedTextView.getColor(R.styleable.SectionedTextView_android_textColor, Color.WHITE);
            textColorOverriden = true;
        } else {
            textColor = colors.getTextPrimary();
        }
        // The library dimension is the fallback. The horizontalSpacing attribute replaces it when
        // present.
        horizontalSpacing = context.getResources().getDimensionPixelSize(R.dimen.smart_lib_sectioned_text_spacing);
        horizontalSpacing = sectionedTextView.getDimensionPixelSize(R.styleable.SectionedTextView_horizontalSpacing, horizontalSpacing);
        sectionedTextView.recycle();
    }

    private void refreshContent() {
        // Clears every child first, so a rebuild never adds copies of earlier texts or separators.
        this.removeAllViews();
        boolean first = true;
        for (CharSequence text : texts) {
            // Adds a separator before each text except the first. For example, three texts give
            // the children text, separator, text, separator, text, which is five views; an empty
            // list leaves the row with no children.
            if (!first) {
                addSeparator();
            }
            addText(text);
            first = false;
        }
    }

    public int getHorizontalSpacing() {
        return horizontalSpacing;
    }

    public int getSeparatorColor() {
        return separatorColor;
    }

    public int getSeparatorWidth() {
        return separatorWidth;
    }

    public int getTextAppearance() {
        return textAppearance;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextVerticalMargin() {
        return textVerticalMargin;
    }

    public List<CharSequence> getTexts() {
        return texts;
    }

    public void setData(List<CharSequence> texts) {
        // Null is turned into an empty list, so refreshContent can loop over it without a null
        // check and simply clears the row.
        this.texts = texts == null ? Collections.<CharSequence> emptyList() : texts;
        refreshContent();
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        refreshContent();
    }

    public void setSeparatorColor(int separatorColor) {
        this.separatorColor = separatorColor;
        refreshContent();
    }

    public void setSeparatorWidth(int separatorWidth) {
        this.separatorWidth = separatorWidth;
        refreshContent();
    }

    public void setTextAppearance(int textAppearance) {
        this.textAppearance = textAppearance;
        refreshContent();
    }

    public void setTextColor(int textColor) {
        // Setting the flag makes this colour survive any text appearance, as in addText.
        this.textColorOverriden = true;
        this.textColor = textColor;
        refreshContent();
    }

    public void setTextVerticalMargin(int textVerticalMargin) {
        this.textVerticalMargin = textVerticalMargin;
        refreshContent();
    }
}
