/*
 * Hands the template colours to the settings screen's layout through data binding; the value is
 * set once in the constructor and never re-notified.
 */
package com.drabelix.hidive.settings.ui.viewmodel;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.drabelix.hidive.global.ui.TemplateColors;

public class SettingsViewModel extends BaseObservable {
    private TemplateColors templateColors;

    public SettingsViewModel(TemplateColors templateColors) {
        this.templateColors = templateColors;
    }

    @Bindable
    public TemplateColors getTemplate() {
        return templateColors;
    }
}
