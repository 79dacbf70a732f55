/*
 * Observable view model for one FAQ row, exposing title, answer, colours, answer visibility and
 * the expand arrow as bindable properties. Colours are read from the shared SmartStyleManager
 * palette on every get, while the expanded flag is its only changing state. onToggleClick flips
 * that flag and setExpanded notifies the two properties that depend on it, so the row updates
 * without being rebound.
 */
package com.drabelix.smartlibrary.faq;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.drabelix.smartlibrary.BR;
import com.drabelix.smartlibrary.R;
import com.drabelix.smartlibrary.shared.styling.ColorPalette;
import com.drabelix.smartlibrary.shared.styling.SmartStyleManager;

public class FaqViewModel extends BaseObservable {
    private Context context;
    private FaqModel model;
    private boolean expanded;
    private boolean evenPosition;

    public FaqViewModel(Context context, FaqModel model, boolean evenPosition) {
        this.context = context;
        this.model = model;
        this.evenPosition = evenPosition;
    }

    private ColorPalette getColourPalette() {
        return SmartStyleManager.getInstance().getColourPalette();
    }

    @Bindable
    public int getAnswerColor() {
        int textPrimaryColor = getColourPalette().getTextPrimary();
        return ColorPalette.setAlpha(textPrimaryColor, 128);
    }

    @Bindable
    public String getAnswerText() {
        return model.getTextPrimary();
    }

    @Bindable
    public int getAnswerVisibility() {
        // GONE rather than INVISIBLE, so a collapsed row reserves no space for the answer.
        return expanded ? View.VISIBLE : View.GONE;
    }

    @Bindable
    public int getBackgroundColor() {
        // evenPosition comes from FaqView as the row's position parity, giving alternating primary
        // and secondary backgrounds.
        return evenPosition ? getColourPalette().getPrimary() : getColourPalette().getSecondary();
    }

    @Bindable
    public Drawable getExpandIcon() {
        // The arrow points up when expanded and down when collapsed; the drawable is resolved
        // against the construction context on each read.
        @DrawableRes int drawable = expanded ? R.drawable.ic_arrow_drop_up_white_24dp : R.drawable.ic_arrow_drop_down_white_24dp;
        return ContextCompat.getDrawable(context, drawable);
    }

    @Bindable
    public int getTitleColor() {
        return getColourPalette().getTextPrimary();
    }

    @Bindable
    public String getTitleText() {
        return model.getTitle();
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Takes a View so a layout can bind it as a click handler; the view argument is ignored.
     */
    public void onToggleClick(View view) {
        setExpanded(!isExpanded());
    }

    /**
     * Only answerVisibility and expandIcon are notified because they are the getters that read
     * expanded; any new getter that reads it must be notified here too.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        notifyPropertyChanged(BR.answerVisibility);
        notifyPropertyChanged(BR.expandIcon);
    }
}
