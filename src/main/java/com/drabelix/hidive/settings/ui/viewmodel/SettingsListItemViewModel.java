/*
 * Binds one settings list row: a plain string shown as its title, plus the shared template
 * colours. Both are fixed at construction, so no property notifications are ever sent.
 */
package com.drabelix.hidive.settings.ui.viewmodel;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.drabelix.hidive.global.ui.TemplateColors;

public class SettingsListItemViewModel extends BaseObservable {
    private String model;
    private TemplateColors templateColors;

    public SettingsListItemViewModel(String model, TemplateColors templateColors) {
        this.model = model;
        this.templateColors = templateColors;
    }

    @Bindable
    public TemplateColors getTemplate() {
        return templateColors;
    }

    @Bindable
    public String getTitle() {
        return model;
    }
}
