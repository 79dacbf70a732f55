/*
 * Backs one row of an FAQ list for data binding. It exposes an item's title and answer, picks a
 * striped background colour from the row index, and holds whether the row is expanded. The click
 * listener flips answerVisibility and notifies both bindable properties that depend on it, so the
 * layout re-reads the answer visibility and the arrow icon together.
 */
package com.drabelix.hidive.settings.ui.viewmodel;

import com.drabelix.hidive.BR;
import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.drabelix.hidive.R;
import com.drabelix.hidive.global.ui.TemplateColors;
import com.drabelix.hidive.settings.model.FAQItem;

public class FAQListItemViewModel extends BaseObservable {
    /**
     * Rows start collapsed, so getDropdownIcon also starts on the down arrow.
     */
    private int answerVisibility = View.GONE;

    private int index;
    private FAQItem model;
    private TemplateColors templateColors;

    public FAQListItemViewModel(FAQItem item, int index, TemplateColors templateColors) {
        model = item;
        this.index = index;
        this.templateColors = templateColors;
    }

    private boolean numberIsEven(int i) {
        return (i % 2 == 0);
    }

    @Bindable
    public String getAnswer() {
        return model.getText();
    }

    @Bindable
    public int getAnswerVisibility() {
        return answerVisibility;
    }

    @Bindable
    public String getBackgroundColor() {
        // Even indices get the dark shade and odd ones the light: index 0 is dark, 1 light, 2
        // dark. Negative indices follow the same parity, since -2 % 2 is 0.
        if (numberIsEven(index)) {
            return templateColors.getListDark();
        } else {
            return templateColors.getListLight();
        }
    }

    @Bindable
    public int getDropdownIcon() {
        if (answerVisibility == View.GONE) {
            return R.drawable.ic_arrow_drop_down_white_24dp;
        } else {
            return R.drawable.ic_arrow_drop_up_white_24dp;
        }
    }

    @Bindable
    public View.OnClickListener getOnClickQuestion() {
        // A new listener is made on each call, but every one toggles this same view model's field.
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                answerVisibility = answerVisibility == View.GONE ? View.VISIBLE : View.GONE;
                // generated binding ids for the visibility and the dropdown icon
                notifyPropertyChanged(BR.answerVisibility);
                notifyPropertyChanged(BR.dropdownIcon);
            }
        };
    }

    @Bindable
    public TemplateColors getTemplate() {
        return templateColors;
    }

    @Bindable
    public String getTitle() {
        return model.getTitle();
    }
}
