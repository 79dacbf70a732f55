/*
 * Binds a DetailViewModel to the views of the detail layout and keeps them in step with its
 * property changes. The constructor maps 28 view slots, hands the named ones to the
 * ActivityDetailBinding base and keeps seven in private fields. setViewModel registers the view
 * model in observed slot 0, and each property change then sets one bit in mDirtyFlags and requests
 * a rebind. executeBindings snapshots and clears those bits, then reads only the getters and calls
 * only the binding adapters whose mask overlaps them. Bit 0x1 (whole view model) and bit 0x800000
 * (set by invalidateAll) are in every mask, so either one refreshes every view.
 */
package com.drabelix.hidive.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drabelix.hidive.R;

public class ActivityDetailBindingSw600dpImpl extends ActivityDetailBinding  {

    /**
     * Null because this layout has no included sub-bindings to map.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Sends views found by these ids to binding-array slots 21–27; slots 0–20 are filled from the
     * views' binding tags during mapBindings.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.app_bar_layout, 21);
        sViewsWithIds.put(R.id.image, 22);
        sViewsWithIds.put(R.id.toolbar, 23);
        sViewsWithIds.put(R.id.expand_text_view, 24);
        sViewsWithIds.put(R.id.meta_container, 25);
        sViewsWithIds.put(R.id.detailOptionsFragmentHolder, 26);
        sViewsWithIds.put(R.id.mini_controller_parent, 27);
    }
    /**
     * These seven views have no field in the base class and are bound only here. For example,
     * mboundView5 gets a click listener, a drawable and a visibility, and mboundView15 gets two
     * colors and a visibility.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView15;
    @NonNull
    private final android.widget.TextView mboundView16;
    @NonNull
    private final android.widget.ProgressBar mboundView20;
    @NonNull
    private final com.drabelix.smartlibrary.sectionedtext.SectionedTextView mboundView3;
    @NonNull
    private final android.widget.ImageView mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.widget.RelativeLayout mboundView7;

    public ActivityDetailBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for 28 slots (indices 0–27), so every index used in the private constructor and in
        // sViewsWithIds must stay below 28.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    private ActivityDetailBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; slot 0 is the view model registered in
        // setViewModel. Each cast takes a view out of the array by a fixed index, so the order of
        // these arguments has to match the base constructor's parameters.
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[21]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[26]
            , (android.widget.ImageButton) bindings[12]
            , (com.ms.square.android.expandabletextview.ExpandableTextView) bindings[24]
            , (android.view.View) bindings[13]
            , (android.widget.TextView) bindings[11]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[19]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.FrameLayout) bindings[27]
            , (android.widget.ProgressBar) bindings[18]
            , (android.widget.RatingBar) bindings[4]
            , (android.widget.TextView) bindings[10]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (androidx.core.widget.NestedScrollView) bindings[2]
            , (android.widget.SeekBar) bindings[9]
            , (android.widget.Spinner) bindings[17]
            , (com.google.android.material.tabs.TabLayout) bindings[14]
            , (com.drabelix.hidive.global.util.CollapsingToolbar) bindings[23]
            );
        // Clearing the tags after mapping removes the lookup tags from the bound views.
        this.collapsingToolbar.setTag(null);
        this.expandCollapse.setTag(null);
        this.expandableGradient.setTag(null);
        this.expandableText.setTag(null);
        this.fab.setTag(null);
        this.leftTime.setTag(null);
        this.mboundView15 = (android.widget.LinearLayout) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (android.widget.TextView) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView20 = (android.widget.ProgressBar) bindings[20];
        this.mboundView20.setTag(null);
        this.mboundView3 = (com.drabelix.smartlibrary.sectionedtext.SectionedTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (android.widget.ImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.RelativeLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.progress.setTag(null);
        this.ratingBar.setTag(null);
        this.rightTime.setTag(null);
        this.rootView.setTag(null);
        this.scroll.setTag(null);
        this.seekBarDetail.setTag(null);
        this.spinner.setTag(null);
        this.tabs.setTag(null);
        // setRootTag links the root view back to this binding, and invalidateAll then schedules
        // the first full bind. The field initializer has already run at this point, so
        // invalidateAll's value replaces the all-ones default.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces every pending bit with 0x800000. That bit is in every mask in executeBindings, so
     * the next pass reads every getter and sets every view.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x800000L;
        }
        requestRebind();
    }

    /**
     * Returns true whenever any dirty bit is set, that is, from a change or invalidateAll until
     * executeBindings clears the bits. No included bindings need checking.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only variable id 140 and routes it to setViewModel. Any other id returns false, so
     * the caller knows nothing was set. A value of the wrong type fails at the cast with
     * ClassCastException.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (140 == variableId) {
            setViewModel((com.drabelix.hidive.detail.ui.viewmodel.DetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Registering in slot 0 moves the change listener to the new view model, so only the current
     * one's property changes reach onFieldChange. Setting 0x1 makes every mask match on the next
     * pass. notifyPropertyChanged(140) tells observers of this binding that the variable changed.
     */
    public void setViewModel(@Nullable com.drabelix.hidive.detail.ui.viewmodel.DetailViewModel ViewModel) {
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(140);
        super.requestRebind();
    }

    /**
     * Slot 0 is the only observed field. A change from any other slot returns false, and no rebind
     * follows.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.drabelix.hidive.detail.ui.viewmodel.DetailViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Maps each property id to one dirty bit, from 0x1 to 0x400000. Returning true makes the
     * caller schedule a rebind; an unknown id returns false, and nothing is refreshed. For
     * example, a seekbarProgress change (id 110) sets 0x800, which in executeBindings overlaps
     * only the 0x800801 mask.
     */
    private boolean onChangeViewModel(com.drabelix.hidive.detail.ui.viewmodel.DetailViewModel ViewModel, int fieldId) {
        // Field id 0 stands for a change of the whole object, so it sets 0x1, which every mask in
        // executeBindings contains.
        if (fieldId == 0) {
            // whole view model
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 127) {
            // template
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 44) {
            // extraInfoTexts
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 99) {
            // rating
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 83) {
            // onClickOpenDetailOptions
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 2) {
            // addToImage
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 3) {
            // addToVisibility
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 24) {
            // chapterInfo
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 25) {
            // chapterVisibility
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 111) {
            // seekbarVisibility
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 66) {
            // leftTimeIndicator
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 110) {
            // seekbarProgress
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 103) {
            // rightTimeIndicator
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 30) {
            // description
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 49) {
            // gradientVisibility
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 126) {
            // tabsVisibility
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == 105) {
            // seasonOrRelatedVisibility
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == 101) {
            // relatedVisibility
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        else if (fieldId == 116) {
            // spinnerVisibility
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        else if (fieldId == 96) {
            // progressVisibility
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        else if (fieldId == 84) {
            // onClickPlay
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        else if (fieldId == 92) {
            // playVisibility
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        else if (fieldId == 104) {
            // roundProgressVisibility
            synchronized(this) {
                    mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Works in two stages: it first reads the getters for the set bits into locals, then pushes
     * those locals into the views. If the view model is null, every local keeps its default (null,
     * 0 or 0f), and the adapters receive those values.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the bits under the lock means a change that arrives during this pass
        // sets new bits and triggers another pass instead of being cleared unseen.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelLeftTimeIndicator = null;
        int viewModelSeekbarVisibility = 0;
        int viewModelGradientVisibility = 0;
        int viewModelTabsVisibility = 0;
        int viewModelRoundProgressVisibility = 0;
        int viewModelPlayVisibility = 0;
        float viewModelRating = 0f;
        int viewModelSeekbarProgress = 0;
        android.graphics.drawable.Drawable viewModelAddToImage = null;
        int viewModelAddToVisibility = 0;
        int viewModelSpinnerVisibility = 0;
        java.lang.String viewModelTemplateSecondary = null;
        int viewModelRelatedVisibility = 0;
        java.util.List<java.lang.CharSequence> viewModelExtraInfoTexts = null;
        android.view.View.OnClickListener viewModelOnClickPlay = null;
        int viewModelSeasonOrRelatedVisibility = 0;
        java.lang.String viewModelTemplatePrimary = null;
        int viewModelProgressVisibility = 0;
        java.lang.String viewModelTemplateAccent = null;
        java.lang.String viewModelChapterInfo = null;
        int viewModelChapterVisibility = 0;
        java.lang.String viewModelDescription = null;
        java.lang.String viewModelRightTimeIndicator = null;
        android.view.View.OnClickListener viewModelOnClickOpenDetailOptions = null;
        com.drabelix.hidive.detail.ui.viewmodel.DetailViewModel viewModel = mViewModel;
        com.drabelix.hidive.global.ui.TemplateColors viewModelTemplate = null;

        // Mask 0x800003 is invalidateAll (0x800000), the whole view model (0x1) and the template
        // bit (0x2). The template is fetched once and its three color strings are read from it; a
        // null template leaves all three null.
        if ((dirtyFlags & 0x800003L) != 0) {


                if (viewModel != null) {
                    // read viewModel.template
                    viewModelTemplate = viewModel.getTemplate();
                }


                if (viewModelTemplate != null) {
                    // read viewModel.template.secondary
                    viewModelTemplateSecondary = viewModelTemplate.getSecondary();
                    // read viewModel.template.primary
                    viewModelTemplatePrimary = viewModelTemplate.getPrimary();
                    // read viewModel.template.accent
                    viewModelTemplateAccent = viewModelTemplate.getAccent();
                }
        }
        // Every read block follows the same rule: its mask is the property's own bit plus 0x1 and
        // 0x800000. For example, 0x800401 adds the leftTimeIndicator bit 0x400, so a change to
        // seekbarProgress alone (0x800) skips this read.
        if ((dirtyFlags & 0x800401L) != 0) {

                if (viewModel != null) {
                    // read viewModel.leftTimeIndicator
                    viewModelLeftTimeIndicator = viewModel.getLeftTimeIndicator();
                }
        }
        if ((dirtyFlags & 0x800201L) != 0) {

                if (viewModel != null) {
                    // read viewModel.seekbarVisibility
                    viewModelSeekbarVisibility = viewModel.getSeekbarVisibility();
                }
        }
        if ((dirtyFlags & 0x804001L) != 0) {

                if (viewModel != null) {
                    // read viewModel.gradientVisibility
                    viewModelGradientVisibility = viewModel.getGradientVisibility();
                }
        }
        if ((dirtyFlags & 0x808001L) != 0) {

                if (viewModel != null) {
                    // read viewModel.tabsVisibility
                    viewModelTabsVisibility = viewModel.getTabsVisibility();
                }
        }
        // 0xc00001 is the roundProgressVisibility bit 0x400000 merged with 0x800000 and 0x1;
        // likewise 0xa00001 below carries the playVisibility bit 0x200000.
        if ((dirtyFlags & 0xc00001L) != 0) {

                if (viewModel != null) {
                    // read viewModel.roundProgressVisibility
                    viewModelRoundProgressVisibility = viewModel.getRoundProgressVisibility();
                }
        }
        if ((dirtyFlags & 0xa00001L) != 0) {

                if (viewModel != null) {
                    // read viewModel.playVisibility
                    viewModelPlayVisibility = viewModel.getPlayVisibility();
                }
        }
        if ((dirtyFlags & 0x800009L) != 0) {

                if (viewModel != null) {
                    // read viewModel.rating
                    viewModelRating = viewModel.getRating();
                }
        }
        if ((dirtyFlags & 0x800801L) != 0) {

                if (viewModel != null) {
                    // read viewModel.seekbarProgress
                    viewModelSeekbarProgress = viewModel.getSeekbarProgress();
                }
        }
        if ((dirtyFlags & 0x800011L) != 0) {

                if (viewModel != null) {
                    // read viewModel.onClickOpenDetailOptions
                    viewModelOnClickOpenDetailOptions = viewModel.getOnClickOpenDetailOptions();
                }
        }
        if ((dirtyFlags & 0x800041L) != 0) {

                if (viewModel != null) {
                    // read viewModel.addToVisibility
                    viewModelAddToVisibility = viewModel.getAddToVisibility();
                }
        }
        if ((dirtyFlags & 0x800081L) != 0) {

                if (viewModel != null) {
                    // read viewModel.chapterInfo
                    viewModelChapterInfo = viewModel.getChapterInfo();
                }
        }
        if ((dirtyFlags & 0x880001L) != 0) {

                if (viewModel != null) {
                    // read viewModel.progressVisibility
                    viewModelProgressVisibility = viewModel.getProgressVisibility();
                }
        }
        if ((dirtyFlags & 0x800021L) != 0) {

                if (viewModel != null) {
                    // read viewModel.addToImage
                    viewModelAddToImage = viewModel.getAddToImage();
                }
        }
        if ((dirtyFlags & 0x802001L) != 0) {

                if (viewModel != null) {
                    // read viewModel.description
                    viewModelDescription = viewModel.getDescription();
                }
        }
        if ((dirtyFlags & 0x810001L) != 0) {

                if (viewModel != null) {
                    // read viewModel.seasonOrRelatedVisibility
                    viewModelSeasonOrRelatedVisibility = viewModel.getSeasonOrRelatedVisibility();
                }
        }
        if ((dirtyFlags & 0x900001L) != 0) {

                if (viewModel != null) {
                    // read viewModel.onClickPlay
                    viewModelOnClickPlay = viewModel.getOnClickPlay();
                }
        }
        if ((dirtyFlags & 0x800005L) != 0) {

                if (viewModel != null) {
                    // read viewModel.extraInfoTexts
                    viewModelExtraInfoTexts = viewModel.getExtraInfoTexts();
                }
        }
        if ((dirtyFlags & 0x840001L) != 0) {

                if (viewModel != null) {
                    // read viewModel.spinnerVisibility
                    viewModelSpinnerVisibility = viewModel.getSpinnerVisibility();
                }
        }
        if ((dirtyFlags & 0x801001L) != 0) {

                if (viewModel != null) {
                    // read viewModel.rightTimeIndicator
                    viewModelRightTimeIndicator = viewModel.getRightTimeIndicator();
                }
        }
        if ((dirtyFlags & 0x820001L) != 0) {

                if (viewModel != null) {
                    // read viewModel.relatedVisibility
                    viewModelRelatedVisibility = viewModel.getRelatedVisibility();
                }
        }
        if ((dirtyFlags & 0x800101L) != 0) {

                if (viewModel != null) {
                    // read viewModel.chapterVisibility
                    viewModelChapterVisibility = viewModel.getChapterVisibility();
                }
        }
        // Template colors are reapplied only when the template, the whole view model or
        // invalidateAll is flagged. fab, seekBarDetail and tabs receive the whole TemplateColors
        // object, and the other views receive one of its color strings.
        if ((dirtyFlags & 0x800003L) != 0) {

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.contentScrimTemplate(this.collapsingToolbar, viewModelTemplateSecondary);
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.tintTemplate(this.expandCollapse, viewModelTemplateAccent);
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.gradientBackground(this.expandableGradient, viewModelTemplatePrimary);
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.fabTemplate(this.fab, viewModelTemplate);
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.setTextTemplateColor(this.leftTime, viewModelTemplateAccent);
            // mboundView15 gets two adapters from the same template, the secondary color as its
            // background and the accent color as its progress tint.
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.backgroundTemplateColor(this.mboundView15, viewModelTemplateSecondary);
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.progressTintColor(this.mboundView15, viewModelTemplateAccent);
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.backgroundTemplateColor(this.mboundView16, viewModelTemplatePrimary);
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.progressTint(this.mboundView20, viewModelTemplateAccent);
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.backgroundTemplateColor(this.progress, viewModelTemplatePrimary);
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.setRatingTintColor(this.ratingBar, viewModelTemplateAccent);
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.backgroundTemplateColor(this.scroll, viewModelTemplatePrimary);
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.seekBarTemplate(this.seekBarDetail, viewModelTemplate);
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.tabsTemplateDetail(this.tabs, viewModelTemplate);
        }
        // collapsingConf takes the whole view model, so it runs only on 0x1 or invalidateAll,
        // never when a single property changes.
        if ((dirtyFlags & 0x800001L) != 0) {

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.collapsingConf(this.collapsingToolbar, viewModel);
        }
        if ((dirtyFlags & 0x804001L) != 0) {

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.expandableGradient, viewModelGradientVisibility);
        }
        if ((dirtyFlags & 0x802001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.expandableText, viewModelDescription);
        }
        // The fab's listener (bit 0x100000) and its visibility (bit 0x200000) are bound
        // separately, so a change to one does not reapply the other.
        if ((dirtyFlags & 0x900001L) != 0) {

            this.fab.setOnClickListener(viewModelOnClickPlay);
        }
        if ((dirtyFlags & 0xa00001L) != 0) {

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.fab, viewModelPlayVisibility);
        }
        if ((dirtyFlags & 0x800401L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.leftTime, viewModelLeftTimeIndicator);
        }
        if ((dirtyFlags & 0x810001L) != 0) {

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.mboundView15, viewModelSeasonOrRelatedVisibility);
        }
        if ((dirtyFlags & 0x820001L) != 0) {

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.mboundView16, viewModelRelatedVisibility);
        }
        if ((dirtyFlags & 0xc00001L) != 0) {

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.mboundView20, viewModelRoundProgressVisibility);
        }
        // Passes the extraInfoTexts list straight to the SectionedTextView. It is null when the
        // view model is null.
        if ((dirtyFlags & 0x800005L) != 0) {

            this.mboundView3.setData(viewModelExtraInfoTexts);
        }
        if ((dirtyFlags & 0x800011L) != 0) {

            // mboundView5 has three independent bindings: the listener (0x10), the drawable (0x20)
            // and the visibility (0x40). Each is reapplied only when its own bit, 0x1 or
            // invalidateAll is set.
            this.mboundView5.setOnClickListener(viewModelOnClickOpenDetailOptions);
        }
        if ((dirtyFlags & 0x800021L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView5, viewModelAddToImage);
        }
        if ((dirtyFlags & 0x800041L) != 0) {

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.mboundView5, viewModelAddToVisibility);
        }
        if ((dirtyFlags & 0x800081L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, viewModelChapterInfo);
        }
        if ((dirtyFlags & 0x800101L) != 0) {

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.mboundView6, viewModelChapterVisibility);
        }
        if ((dirtyFlags & 0x800201L) != 0) {

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.mboundView7, viewModelSeekbarVisibility);
        }
        if ((dirtyFlags & 0x880001L) != 0) {

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.progress, viewModelProgressVisibility);
        }
        if ((dirtyFlags & 0x800009L) != 0) {

            androidx.databinding.adapters.RatingBarBindingAdapter.setRating(this.ratingBar, viewModelRating);
        }
        if ((dirtyFlags & 0x801001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rightTime, viewModelRightTimeIndicator);
        }
        if ((dirtyFlags & 0x800801L) != 0) {

            // The seekbar progress is applied through the custom adapter on bit 0x800; with a null
            // view model the adapter receives 0.
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.progress(this.seekBarDetail, viewModelSeekbarProgress);
        }
        if ((dirtyFlags & 0x840001L) != 0) {

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.spinner, viewModelSpinnerVisibility);
        }
        if ((dirtyFlags & 0x808001L) != 0) {

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.tabs, viewModelTabsVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
