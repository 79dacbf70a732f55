/*
 * Creates one GuideViewModel from the view, colors and right-to-left flag at construction, and
 * returns that same instance each time it is asked.
 */
package com.drabelix.hidive.guide.di;

import com.drabelix.hidive.global.ui.TemplateColors;
import com.drabelix.hidive.guide.ui.view.GuideView;
import com.drabelix.hidive.guide.ui.viewmodel.GuideViewModel;

public class GuideModule {

    private GuideViewModel viewModel;

    public GuideModule(GuideView view, TemplateColors templateColors, boolean isRtl) {
        this.viewModel = new GuideViewModel(view, templateColors, isRtl);
    }

    GuideViewModel provideChannelsViewModel() {
        return viewModel;
    }
}
