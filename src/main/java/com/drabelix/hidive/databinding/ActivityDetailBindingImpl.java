/*
 * Binds the detail screen's views to one DetailViewModel and turns changes to that view model into
 * bits in a dirty mask, which decide which views get refreshed. The view model is attached through
 * setViewModel or setVariable and registered as observable slot 0. Each recognized property change
 * then arrives in onChangeViewModel and ORs one bit into mDirtyFlags. executeBindings takes and
 * clears that mask under the object lock, calls only the getters whose masks overlap it, and hands
 * the values to CustomBindingAdapter and the androidx binding adapters. Bit 0 (a new view model)
 * and bit 23 (invalidateAll) are in every mask, so either one refreshes every view.
 */
package com.drabelix.hidive.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drabelix.hidive.R;

/**
 * Keeps its own final references to seven bound views, taken from the bindings array, in addition
 * to the views handed to the superclass constructor. All of its mutable state is mViewModel and
 * mDirtyFlags, and every write to mDirtyFlags is made while holding this object's lock.
 */
public class ActivityDetailBindingImpl extends ActivityDetailBinding  {

    /**
     * Passed to mapBindings as null, so no included layouts are mapped into the bindings array.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps R.id values to slots in the bindings array for views that are found by id alone,
        // using slots 21 to 27. For example, R.id.image goes to slot 22, which the constructor
        // casts to ImageView, and R.id.app_bar_layout goes to slot 21, the first view passed to
        // the superclass.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.app_bar_layout, 21);
        sViewsWithIds.put(R.id.image, 22);
        sViewsWithIds.put(R.id.toolbar, 23);
        sViewsWithIds.put(R.id.expand_text_view, 24);
        sViewsWithIds.put(R.id.meta_container, 25);
        sViewsWithIds.put(R.id.detailOptionsFragmentHolder, 26);
        sViewsWithIds.put(R.id.mini_controller_parent, 27);
    }
    // views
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

    public ActivityDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks mapBindings for 28 slots, indices 0 to 27, which is enough for the highest slot
        // used here (27, mini_controller_parent). The filled array is then passed to the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    /**
     * Receives the array already filled by mapBindings; every slot it reads is cast to a fixed
     * view type.
     */
    private ActivityDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots this binding tracks, and setViewModel uses slot
        // 0, the only one. Each later argument casts one array slot to its view type, so if a slot
        // held a view of another type, construction would fail here with a ClassCastException.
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
        // Clears the tag that mapBindings used to find each bound view. Slots 0 to 20 are all
        // cleared across these lines, while slots 21 to 27, found by id, keep their tags.
        this.collapsingToolbar.setTag(null);
        this.expandCollapse.setTag(null);
        this.expandableGradient.setTag(null);
        this.expandableText.setTag(null);
        this.fab.setTag(null);
        this.leftTime.setTag(null);
        // These seven fields belong to this class, so they can only be assigned after super
        // returns. Each is read from the same array and has its tag cleared right after.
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
        // Links the root view back to this binding so the binding can be looked up from the view.
        setRootTag(root);
        // Runs last, after every field is assigned, so the first executeBindings pass finds all
        // views set and updates each one.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Overwrites the mask instead of ORing into it. 0x800000 is bit 23, which every mask in
        // executeBindings contains, so the next pass calls every getter and updates every view,
        // covering any narrower bits that were set before.
        synchronized(this) {
                mDirtyFlags = 0x800000L;
        }
        // Called outside the lock; it asks for an executeBindings pass instead of running one
        // here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the mask under the same lock its writers use. Any nonzero value, including the
        // all-ones starting value, means a pass is still due.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // 140 is the only variable id this binding accepts. Any other id returns false and
            // changes nothing, while a non-null object of another type under id 140 throws a
            // ClassCastException at the cast.
            if (140 == variableId) {
                setViewModel((com.drabelix.hidive.detail.ui.viewmodel.DetailViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.drabelix.hidive.detail.ui.viewmodel.DetailViewModel ViewModel) {
        // Registers the new view model in observable slot 0, replacing the previous registration,
        // so its later property callbacks reach onFieldChange with localFieldId 0.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0 is in every mask of executeBindings, so a new view model refreshes every view,
            // including the collapsingConf call, which only bits 0 and 23 can reach.
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners of this binding that variable 140 changed, and then asks for a rebind so
        // the views follow the new model.
        notifyPropertyChanged(140);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only slot registered, so a callback for any other localFieldId returns
        // false and no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.drabelix.hidive.detail.ui.viewmodel.DetailViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Each recognized fieldId ORs exactly one bit into the mask and returns true, which lets the
     * base class schedule a rebind. Bits pile up until executeBindings clears them. For example,
     * fieldId 66 sets 0x400, and 0x800401 is the only mask that contains it, so the next pass
     * calls just getLeftTimeIndicator and sets leftTime's text.
     */
    private boolean onChangeViewModel(com.drabelix.hidive.detail.ui.viewmodel.DetailViewModel ViewModel, int fieldId) {
        // fieldId 0 sets the same bit as setViewModel, so it refreshes every view, not just one.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 127) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 44) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 99) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 83) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 2) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 3) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 24) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 25) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 111) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 66) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 110) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 103) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 30) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 49) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 126) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == 105) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == 101) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        else if (fieldId == 116) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        else if (fieldId == 96) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        else if (fieldId == 84) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        else if (fieldId == 92) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        else if (fieldId == 104) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000L;
            }
            // 0x400000 is bit 22, the highest bit set here; bit 23 is set only by invalidateAll.
            return true;
        }
        // An unrecognized fieldId sets no bit and returns false, so it causes no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and zeroes the mask in one locked step. A change that arrives during this pass
        // sets a fresh bit and gets its own later pass, instead of being wiped out by a reset at
        // the end.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
            // Each local starts as null, 0 or false and keeps that default when viewModel is null.
            // A value whose read block is skipped is never used, because for every value the read
            // block and the matching view block below test the same mask.
            java.util.List<java.lang.CharSequence> androidxDatabindingViewDataBindingSafeUnboxExtraInfoTexts = null;
            int androidxDatabindingViewDataBindingSafeUnboxAddToVisibility = 0;
            android.graphics.drawable.Drawable androidxDatabindingViewDataBindingSafeUnboxAddToImage = null;
            java.lang.String androidxDatabindingViewDataBindingSafeUnboxLeftTimeIndicator = null;
            int androidxDatabindingViewDataBindingSafeUnboxChapterVisibility = 0;
            android.view.View.OnClickListener androidxDatabindingViewDataBindingSafeUnboxOnClickPlay = null;
            int androidxDatabindingViewDataBindingSafeUnboxSeasonOrRelatedVisibility = 0;
            int androidxDatabindingViewDataBindingSafeUnboxTabsVisibility = 0;
            java.lang.String androidxDatabindingViewDataBindingSafeUnboxSecondary = null;
            int androidxDatabindingViewDataBindingSafeUnboxRelatedVisibility = 0;
            java.lang.String androidxDatabindingViewDataBindingSafeUnboxDescription = null;
            java.lang.String androidxDatabindingViewDataBindingSafeUnboxChapterInfo = null;
            android.view.View.OnClickListener androidxDatabindingViewDataBindingSafeUnboxOnClickOpenDetailOptions = null;
            java.lang.String androidxDatabindingViewDataBindingSafeUnboxPrimary = null;
            int androidxDatabindingViewDataBindingSafeUnboxSpinnerVisibility = 0;
            int androidxDatabindingViewDataBindingSafeUnboxGradientVisibility = 0;
            int androidxDatabindingViewDataBindingSafeUnboxRoundProgressVisibility = 0;
            java.lang.String androidxDatabindingViewDataBindingSafeUnboxAccent = null;
            java.lang.String androidxDatabindingViewDataBindingSafeUnboxRightTimeIndicator = null;
            com.drabelix.hidive.global.ui.TemplateColors androidxDatabindingViewDataBindingSafeUnboxTemplate = null;
            float androidxDatabindingViewDataBindingSafeUnboxRating = 0;
            int androidxDatabindingViewDataBindingSafeUnboxSeekbarProgress = 0;
            int androidxDatabindingViewDataBindingSafeUnboxSeekbarVisibility = 0;
            // Reads mViewModel once, so all getters in this pass use the same instance even if
            // setViewModel runs meanwhile.
            com.drabelix.hidive.detail.ui.viewmodel.DetailViewModel viewModel = mViewModel;
            int androidxDatabindingViewDataBindingSafeUnboxProgressVisibility = 0;
            // Holds whether getTemplate returned non-null; it guards the three color getters.
            boolean androidxDatabindingViewModelInt0 = false;
            int androidxDatabindingViewDataBindingSafeUnboxPlayVisibility = 0;

        // 0xffffff covers bits 0 to 23, every bit the setters use. The view blocks after this one
        // run their own mask tests whatever this check decides.
        if ((dirtyFlags & 0xffffffL) != 0) {


                // Runs for bit 0, bit 1 or bit 23. The template object itself is kept, because
                // several adapters below take it whole rather than as one color.
                if ((dirtyFlags & 0x800003L) != 0) {

                        // read viewModel != null ? viewModel.getTemplate() : null
                        androidxDatabindingViewDataBindingSafeUnboxTemplate = viewModel != null ? viewModel.getTemplate() : null;
                        // read (viewModel != null ? viewModel.getTemplate() : null) != null
                        androidxDatabindingViewModelInt0 = androidxDatabindingViewDataBindingSafeUnboxTemplate != null;

                    if (androidxDatabindingViewModelInt0) {
                            // read template.getPrimary()
                            androidxDatabindingViewDataBindingSafeUnboxPrimary = androidxDatabindingViewDataBindingSafeUnboxTemplate.getPrimary();
                            // read template.getSecondary()
                            androidxDatabindingViewDataBindingSafeUnboxSecondary = androidxDatabindingViewDataBindingSafeUnboxTemplate.getSecondary();
                            // read template.getAccent()
                            androidxDatabindingViewDataBindingSafeUnboxAccent = androidxDatabindingViewDataBindingSafeUnboxTemplate.getAccent();
                    }
                }
                // From here on, each block calls one getter. Its mask is bit 23, bit 0 and one
                // property bit, so a single property change re-reads only that one value.
                if ((dirtyFlags & 0x800401L) != 0) {

                        // read viewModel != null ? viewModel.getLeftTimeIndicator() : null
                        androidxDatabindingViewDataBindingSafeUnboxLeftTimeIndicator = viewModel != null ? viewModel.getLeftTimeIndicator() : null;
                }
                if ((dirtyFlags & 0x800201L) != 0) {

                        // read viewModel != null ? viewModel.getSeekbarVisibility() : 0
                        androidxDatabindingViewDataBindingSafeUnboxSeekbarVisibility = viewModel != null ? viewModel.getSeekbarVisibility() : 0;
                }
                if ((dirtyFlags & 0x804001L) != 0) {

                        // read viewModel != null ? viewModel.getGradientVisibility() : 0
                        androidxDatabindingViewDataBindingSafeUnboxGradientVisibility = viewModel != null ? viewModel.getGradientVisibility() : 0;
                }
                if ((dirtyFlags & 0x808001L) != 0) {

                        // read viewModel != null ? viewModel.getTabsVisibility() : 0
                        androidxDatabindingViewDataBindingSafeUnboxTabsVisibility = viewModel != null ? viewModel.getTabsVisibility() : 0;
                }
                // 0xc00001 is bit 23, bit 22 and bit 0. fieldId 104 sets 0x400000, so of all these
                // reads it triggers only getRoundProgressVisibility, and below only mboundView20's
                // visibility.
                if ((dirtyFlags & 0xc00001L) != 0) {

                        // read viewModel != null ? viewModel.getRoundProgressVisibility() : 0
                        androidxDatabindingViewDataBindingSafeUnboxRoundProgressVisibility = viewModel != null ? viewModel.getRoundProgressVisibility() : 0;
                }
                if ((dirtyFlags & 0xa00001L) != 0) {

                        // read viewModel != null ? viewModel.getPlayVisibility() : 0
                        androidxDatabindingViewDataBindingSafeUnboxPlayVisibility = viewModel != null ? viewModel.getPlayVisibility() : 0;
                }
                if ((dirtyFlags & 0x800009L) != 0) {

                        // read viewModel != null ? viewModel.getRating() : 0
                        androidxDatabindingViewDataBindingSafeUnboxRating = viewModel != null ? viewModel.getRating() : 0;
                }
                if ((dirtyFlags & 0x800801L) != 0) {

                        // read viewModel != null ? viewModel.getSeekbarProgress() : 0
                        androidxDatabindingViewDataBindingSafeUnboxSeekbarProgress = viewModel != null ? viewModel.getSeekbarProgress() : 0;
                }
                if ((dirtyFlags & 0x800011L) != 0) {

                        // read viewModel != null ? viewModel.getOnClickOpenDetailOptions() : null
                        androidxDatabindingViewDataBindingSafeUnboxOnClickOpenDetailOptions = viewModel != null ? viewModel.getOnClickOpenDetailOptions() : null;
                }
                if ((dirtyFlags & 0x800041L) != 0) {

                        // read viewModel != null ? viewModel.getAddToVisibility() : 0
                        androidxDatabindingViewDataBindingSafeUnboxAddToVisibility = viewModel != null ? viewModel.getAddToVisibility() : 0;
                }
                if ((dirtyFlags & 0x800081L) != 0) {

                        // read viewModel != null ? viewModel.getChapterInfo() : null
                        androidxDatabindingViewDataBindingSafeUnboxChapterInfo = viewModel != null ? viewModel.getChapterInfo() : null;
                }
                // Visibility getters fall back to 0 when viewModel is null; 0 is the value of
                // View.VISIBLE.
                if ((dirtyFlags & 0x880001L) != 0) {

                        // read viewModel != null ? viewModel.getProgressVisibility() : 0
                        androidxDatabindingViewDataBindingSafeUnboxProgressVisibility = viewModel != null ? viewModel.getProgressVisibility() : 0;
                }
                if ((dirtyFlags & 0x800021L) != 0) {

                        // read viewModel != null ? viewModel.getAddToImage() : null
                        androidxDatabindingViewDataBindingSafeUnboxAddToImage = viewModel != null ? viewModel.getAddToImage() : null;
                }
                if ((dirtyFlags & 0x802001L) != 0) {

                        // read viewModel != null ? viewModel.getDescription() : null
                        androidxDatabindingViewDataBindingSafeUnboxDescription = viewModel != null ? viewModel.getDescription() : null;
                }
                if ((dirtyFlags & 0x810001L) != 0) {

                        // read viewModel != null ? viewModel.getSeasonOrRelatedVisibility() : 0
                        androidxDatabindingViewDataBindingSafeUnboxSeasonOrRelatedVisibility = viewModel != null ? viewModel.getSeasonOrRelatedVisibility() : 0;
                }
                if ((dirtyFlags & 0x900001L) != 0) {

                        // read viewModel != null ? viewModel.getOnClickPlay() : null
                        androidxDatabindingViewDataBindingSafeUnboxOnClickPlay = viewModel != null ? viewModel.getOnClickPlay() : null;
                }
                // The list may be null, either from the getter or because viewModel is null, and
                // it is passed on to setData unchanged.
                if ((dirtyFlags & 0x800005L) != 0) {

                        // read viewModel != null ? viewModel.getExtraInfoTexts() : null
                        androidxDatabindingViewDataBindingSafeUnboxExtraInfoTexts = viewModel != null ? viewModel.getExtraInfoTexts() : null;
                }
                if ((dirtyFlags & 0x840001L) != 0) {

                        // read viewModel != null ? viewModel.getSpinnerVisibility() : 0
                        androidxDatabindingViewDataBindingSafeUnboxSpinnerVisibility = viewModel != null ? viewModel.getSpinnerVisibility() : 0;
                }
                if ((dirtyFlags & 0x801001L) != 0) {

                        // read viewModel != null ? viewModel.getRightTimeIndicator() : null
                        androidxDatabindingViewDataBindingSafeUnboxRightTimeIndicator = viewModel != null ? viewModel.getRightTimeIndicator() : null;
                }
                if ((dirtyFlags & 0x820001L) != 0) {

                        // read viewModel != null ? viewModel.getRelatedVisibility() : 0
                        androidxDatabindingViewDataBindingSafeUnboxRelatedVisibility = viewModel != null ? viewModel.getRelatedVisibility() : 0;
                }
                if ((dirtyFlags & 0x800101L) != 0) {

                        // read viewModel != null ? viewModel.getChapterVisibility() : 0
                        androidxDatabindingViewDataBindingSafeUnboxChapterVisibility = viewModel != null ? viewModel.getChapterVisibility() : 0;
                }
        }
        // collapsingConf receives the whole view model, which may be null, and its mask holds only
        // bits 0 and 23. A property change alone therefore never calls it again.
        if ((dirtyFlags & 0x800001L) != 0) {
            // api target 1

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.collapsingConf(this.collapsingToolbar, viewModel);
        }
        // Fourteen calls apply the template colors. mboundView15 receives both a background color
        // and a progress tint from the same template, and fab, seekBarDetail and tabs receive the
        // whole template object.
        if ((dirtyFlags & 0x800003L) != 0) {
            // api target 1

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.contentScrimTemplate(this.collapsingToolbar, androidxDatabindingViewDataBindingSafeUnboxSecondary);
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.tintTemplate(this.expandCollapse, androidxDatabindingViewDataBindingSafeUnboxAccent);
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.gradientBackground(this.expandableGradient, androidxDatabindingViewDataBindingSafeUnboxPrimary);
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.fabTemplate(this.fab, androidxDatabindingViewDataBindingSafeUnboxTemplate);
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.setTextTemplateColor(this.leftTime, androidxDatabindingViewDataBindingSafeUnboxAccent);
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.backgroundTemplateColor(this.mboundView15, androidxDatabindingViewDataBindingSafeUnboxSecondary);
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.progressTintColor(this.mboundView15, androidxDatabindingViewDataBindingSafeUnboxAccent);
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.backgroundTemplateColor(this.mboundView16, androidxDatabindingViewDataBindingSafeUnboxPrimary);
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.progressTint(this.mboundView20, androidxDatabindingViewDataBindingSafeUnboxAccent);
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.backgroundTemplateColor(this.progress, androidxDatabindingViewDataBindingSafeUnboxPrimary);
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.setRatingTintColor(this.ratingBar, androidxDatabindingViewDataBindingSafeUnboxAccent);
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.backgroundTemplateColor(this.scroll, androidxDatabindingViewDataBindingSafeUnboxPrimary);
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.seekBarTemplate(this.seekBarDetail, androidxDatabindingViewDataBindingSafeUnboxTemplate);
            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.tabsTemplateDetail(this.tabs, androidxDatabindingViewDataBindingSafeUnboxTemplate);
        }
        // The gradient view's visibility has its own bit (0x4000), separate from the template bit
        // that sets its background, so either can change without the other being redone.
        if ((dirtyFlags & 0x804001L) != 0) {
            // api target 1

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.expandableGradient, androidxDatabindingViewDataBindingSafeUnboxGradientVisibility);
        }
        if ((dirtyFlags & 0x802001L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.expandableText, androidxDatabindingViewDataBindingSafeUnboxDescription);
        }
        // The listener is null when viewModel or getOnClickPlay is null, and it is still set on
        // fab. The play click (0x100000) and fab visibility (0x200000) are refreshed separately.
        if ((dirtyFlags & 0x900001L) != 0) {
            // api target 1

            this.fab.setOnClickListener(androidxDatabindingViewDataBindingSafeUnboxOnClickPlay);
        }
        if ((dirtyFlags & 0xa00001L) != 0) {
            // api target 1

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.fab, androidxDatabindingViewDataBindingSafeUnboxPlayVisibility);
        }
        if ((dirtyFlags & 0x800401L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.leftTime, androidxDatabindingViewDataBindingSafeUnboxLeftTimeIndicator);
        }
        if ((dirtyFlags & 0x810001L) != 0) {
            // api target 1

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.mboundView15, androidxDatabindingViewDataBindingSafeUnboxSeasonOrRelatedVisibility);
        }
        if ((dirtyFlags & 0x820001L) != 0) {
            // api target 1

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.mboundView16, androidxDatabindingViewDataBindingSafeUnboxRelatedVisibility);
        }
        if ((dirtyFlags & 0xc00001L) != 0) {
            // api target 1

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.mboundView20, androidxDatabindingViewDataBindingSafeUnboxRoundProgressVisibility);
        }
        // mboundView3 gets the extra info list only when bits 0, 2 or 23 are set.
        if ((dirtyFlags & 0x800005L) != 0) {
            // api target 1

            this.mboundView3.setData(androidxDatabindingViewDataBindingSafeUnboxExtraInfoTexts);
        }
        // mboundView5 takes three separately flagged updates: its click listener (0x10), its
        // drawable (0x20) and its visibility (0x40), so changing one leaves the other two as they
        // were.
        if ((dirtyFlags & 0x800011L) != 0) {
            // api target 1

            this.mboundView5.setOnClickListener(androidxDatabindingViewDataBindingSafeUnboxOnClickOpenDetailOptions);
        }
        if ((dirtyFlags & 0x800021L) != 0) {
            // api target 1

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView5, androidxDatabindingViewDataBindingSafeUnboxAddToImage);
        }
        if ((dirtyFlags & 0x800041L) != 0) {
            // api target 1

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.mboundView5, androidxDatabindingViewDataBindingSafeUnboxAddToVisibility);
        }
        // mboundView6's text and its visibility are driven by two different bits, 0x80 and 0x100.
        if ((dirtyFlags & 0x800081L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, androidxDatabindingViewDataBindingSafeUnboxChapterInfo);
        }
        if ((dirtyFlags & 0x800101L) != 0) {
            // api target 1

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.mboundView6, androidxDatabindingViewDataBindingSafeUnboxChapterVisibility);
        }
        if ((dirtyFlags & 0x800201L) != 0) {
            // api target 1

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.mboundView7, androidxDatabindingViewDataBindingSafeUnboxSeekbarVisibility);
        }
        if ((dirtyFlags & 0x880001L) != 0) {
            // api target 1

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.progress, androidxDatabindingViewDataBindingSafeUnboxProgressVisibility);
        }
        // The rating falls back to 0 when viewModel is null.
        if ((dirtyFlags & 0x800009L) != 0) {
            // api target 1

            androidx.databinding.adapters.RatingBarBindingAdapter.setRating(this.ratingBar, androidxDatabindingViewDataBindingSafeUnboxRating);
        }
        if ((dirtyFlags & 0x801001L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rightTime, androidxDatabindingViewDataBindingSafeUnboxRightTimeIndicator);
        }
        // The seek bar's progress (0x800) is refreshed separately from its container's visibility
        // on mboundView7 (0x200) and from its template colors (0x2).
        if ((dirtyFlags & 0x800801L) != 0) {
            // api target 1

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.progress(this.seekBarDetail, androidxDatabindingViewDataBindingSafeUnboxSeekbarProgress);
        }
        if ((dirtyFlags & 0x840001L) != 0) {
            // api target 1

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.spinner, androidxDatabindingViewDataBindingSafeUnboxSpinnerVisibility);
        }
        // This is the last per-view update. Every bit from 0 to 23 is read by at least one block,
        // so no recognized change is left without an effect.
        if ((dirtyFlags & 0x808001L) != 0) {
            // api target 1

            com.drabelix.hidive.global.ui.binding.CustomBindingAdapter.visibility(this.tabs, androidxDatabindingViewDataBindingSafeUnboxTabsVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
