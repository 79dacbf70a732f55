/*
 * Builds and shows a drawer menu from a list of BaseModel entries, placing each in the TOP or
 * BOTTOM container or in one of three MIDDLE containers, and tracks which middle level, 0 to 2, is
 * visible. setModel and a style change call resetViews, which clears the sections and rebuilds the
 * elements through the build methods; each of these inflates a layout, binds a view model to it
 * and registers a view holder in its section. openSublevel and closeSublevel swap the visible
 * middle container and recolour the background by level. Click dispatch, selection lookup and
 * saved state all walk the section holders, and one SavedState object is passed to every element.
 */
package com.drabelix.smartlibrary.menu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.drabelix.smartlibrary.BR;
import com.drabelix.smartlibrary.R;
import com.drabelix.smartlibrary.menu.helper.SectionHolder;
import com.drabelix.smartlibrary.menu.helper.SectionHolderLocation;
import com.drabelix.smartlibrary.menu.helper.SectionHoldersMap;
import com.drabelix.smartlibrary.menu.helper.ViewHolderBase;
import com.drabelix.smartlibrary.menu.helper.ViewHolderBreadcrumb;
import com.drabelix.smartlibrary.menu.helper.ViewHolderNavigationItem;
import com.drabelix.smartlibrary.menu.helper.ViewHolderRoot;
import com.drabelix.smartlibrary.menu.model.AvatarModel;
import com.drabelix.smartlibrary.menu.model.BaseModel;
import com.drabelix.smartlibrary.menu.model.NavigationItemModel;
import com.drabelix.smartlibrary.menu.model.SectionLocation;
import com.drabelix.smartlibrary.menu.viewmodel.AvatarViewModel;
import com.drabelix.smartlibrary.menu.viewmodel.BaseViewModel;
import com.drabelix.smartlibrary.menu.viewmodel.BreadcrumbViewModel;
import com.drabelix.smartlibrary.menu.viewmodel.NavigationItemViewModel;
import com.drabelix.smartlibrary.shared.styling.ColorPalette;
import com.drabelix.smartlibrary.shared.styling.SmartStyleManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class NavigationView extends FrameLayout
{

    // <editor-fold defaultstate="collapsed" desc="Static values">
    public static final int EXPAND_STYLE_DROPDOWN = 0;
    /**
     * Values for expandStyle; EXPAND_STYLE_DROPDOWN is also the default when the menuExpandStyle
     * attribute is absent.
     */
    public static final int EXPAND_STYLE_BREADCRUMB = 1;
    // </editor-fold>

    private int currentLevel;
    /**
     * Read from XML in initAttrs before any element is built, and changed afterwards only through
     * setMenuExpandStyle.
     */
    private int expandStyle;
    /**
     * Created in initViews; a listener may be added more than once and is then called once per
     * registration.
     */
    private List<OnClickListener> onClickListeners;
    /**
     * Passed to every view holder that the build methods create.
     */
    private ViewHolderRoot rootHolder;
    /**
     * The entries that resetViews rebuilds from; it starts empty, so a rebuild before setModel
     * builds nothing.
     */
    private List<BaseModel> models = Collections.emptyList();
    /**
     * One holder per location (TOP, MIDDLE0 to MIDDLE2, BOTTOM), each keeping its container view
     * and its element holders.
     */
    private SectionHoldersMap sections = new SectionHoldersMap();

    // <editor-fold defaultstate="collapsed" desc="Constructors">
    public NavigationView(Context context)
    {
        this(context, null);
    }

    public NavigationView(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public NavigationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // initAttrs must run before initViews, and initViews must run before any other method,
        // because it creates the listener list, the root holder and the section containers.
        initAttrs(context, attrs, defStyleAttr);
        initViews(context);
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Private methods">
    private void buildAvatarElement(SectionHolder section, AvatarModel model)
    {
        BaseViewModel viewModel = new AvatarViewModel(getContext(), model);
        // Inflated with attachToRoot false, so the element joins the container only through
        // section.addElement below.
        View uiElement = LayoutInflater.from(getContext()).inflate(R.layout.navigation_view_avatar, section.getContainer(), false);
        ViewHolderBase viewHolder = new ViewHolderBase(rootHolder);
        viewHolder.setSection(section);
        viewModel.attachViewHolder(viewHolder);
        // executePendingBindings applies the view model to the views immediately instead of on the
        // next frame, so the element is already filled in when it is added.
        ViewDataBinding binding = DataBindingUtil.bind(uiElement);
        binding.setVariable(BR.viewModel, viewModel);
        binding.executePendingBindings();
        section.addElement(viewHolder, uiElement);
    }

    private void buildBreadcrumbElement(SectionHolder section, NavigationItemModel model, int level)
    {
        BaseViewModel viewModel = new BreadcrumbViewModel(model);
        View uiElement = LayoutInflater.from(getContext()).inflate(R.layout.navigation_view_breadcrumb, section.getContainer(), false);
        ViewHolderBreadcrumb viewHolder = new ViewHolderBreadcrumb(rootHolder);
        viewHolder.setSection(section);
        // The level tells the breadcrumb which menu depth it stands for; openSublevel computes it.
        viewHolder.setLevel(level);
        viewModel.attachViewHolder(viewHolder);
        ViewDataBinding binding = DataBindingUtil.bind(uiElement);
        binding.setVariable(BR.viewModel, viewModel);
        binding.executePendingBindings();
        section.addElement(viewHolder, uiElement);
    }

    private void buildNavigationItem(SectionHolder section, ViewHolderNavigationItem parent, NavigationItemModel model)
    {
        NavigationItemViewModel viewModel = new NavigationItemViewModel(getContext(), model);
        View uiElement = LayoutInflater.from(getContext()).inflate(R.layout.navigation_view_item, section.getContainer(), false);
        ViewHolderNavigationItem viewHolder = new ViewHolderNavigationItem(rootHolder, parent, viewModel);
        viewHolder.setSection(section);
        // The internal id is taken from the holder and set before the view model is attached and
        // bound.
        viewModel.setInternalId(viewHolder.generateInternalId());
        viewModel.attachViewHolder(viewHolder);
        ViewDataBinding binding = DataBindingUtil.bind(uiElement);
        binding.setVariable(BR.viewModel, viewModel);
        binding.executePendingBindings();
        section.addElement(viewHolder, uiElement);

        // Children are built inline in the same section only when the item does not expand to the
        // side. The recursion passes this holder as their parent. Each child is cast to
        // NavigationItemModel, so any other type throws ClassCastException.
        if (!viewModel.getExpandsToSide() && model.getSubItems() != null)
        {
            for (BaseModel child : model.getSubItems())
            {
                buildNavigationItem(section, viewHolder, (NavigationItemModel) child);
            }
            // Collapsing after all children exist makes a dropdown start closed.
            viewHolder.collapse();
        }
    }

    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr)
    {
        // defStyleRes is 0, so menuExpandStyle comes only from the XML attributes or the default
        // style attribute.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NavigationView, defStyleAttr, 0);
        expandStyle = ta.getInteger(R.styleable.NavigationView_menuExpandStyle, EXPAND_STYLE_DROPDOWN);
        ta.recycle();
    }

    private void initViews(Context context)
    {
        // Inflates the layout into this view, so the five containers can be looked up by id right
        // afterwards.
        NavigationView.inflate(context, R.layout.navigation_view, this);
        sections.get(SectionHolderLocation.TOP).setContainer(findViewById(R.id.navigation_top));
        sections.get(SectionHolderLocation.MIDDLE0).setContainer(findViewById(R.id.navigation_middle0));
        sections.get(SectionHolderLocation.MIDDLE1).setContainer(findViewById(R.id.navigation_middle1));
        sections.get(SectionHolderLocation.MIDDLE2).setContainer(findViewById(R.id.navigation_middle2));
        sections.get(SectionHolderLocation.BOTTOM).setContainer(findViewById(R.id.navigation_bottom));
        rootHolder = new ViewHolderRoot(this);
        onClickListeners = new ArrayList<>();
        // currentLevel is still 0 here, so the background starts with the secondary colour.
        setBackgroundColor(getBackgroundColorForLevel(currentLevel));
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state)
    {
        // A state this class did not create goes straight to the superclass. Otherwise the parent
        // state is restored first, then every element in each section reads what it needs from the
        // shared SavedState.
        if (state instanceof SavedState)
        {
            SavedState ss = (SavedState) state;
            super.onRestoreInstanceState(ss.getSuperState());
            onRestoreInstanceState(SectionHolderLocation.TOP, ss);
            onRestoreInstanceState(SectionHolderLocation.BOTTOM, ss);
            onRestoreInstanceState(SectionHolderLocation.MIDDLE0, ss);
            onRestoreInstanceState(SectionHolderLocation.MIDDLE1, ss);
            onRestoreInstanceState(SectionHolderLocation.MIDDLE2, ss);
        }
        else
        {
            super.onRestoreInstanceState(state);
        }
    }

    private void onRestoreInstanceState(SectionHolderLocation location, SavedState ss)
    {
        // Only elements present at restore time read the state; an empty section restores nothing.
        SectionHolder section = sections.get(location);
        for (ViewHolderBase element : section.getElements())
        {
            element.onRestoreInstanceState(ss);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState()
    {
        // One SavedState collects data from every element in every section, visited in the same
        // section order that restore uses.
        SavedState ss = createSavedState(super.onSaveInstanceState());
        onSaveInstanceState(SectionHolderLocation.TOP, ss);
        onSaveInstanceState(SectionHolderLocation.BOTTOM, ss);
        onSaveInstanceState(SectionHolderLocation.MIDDLE0, ss);
        onSaveInstanceState(SectionHolderLocation.MIDDLE1, ss);
        onSaveInstanceState(SectionHolderLocation.MIDDLE2, ss);
        return ss;
    }

    private void onSaveInstanceState(SectionHolderLocation location, SavedState ss)
    {
        SectionHolder section = sections.get(location);
        for (ViewHolderBase element : section.getElements())
        {
            element.onSaveInstanceState(ss);
        }
    }

    private void resetViews()
    {
        // Returns to level 0, clears every section's contents, shows MIDDLE0 and rebuilds each
        // model entry in the section its SectionLocation maps to. Entries that are neither
        // AvatarModel nor NavigationItemModel are skipped.
        currentLevel = 0;
        sections.clearContents();
        sections.getMiddle(currentLevel).getContainer().setVisibility(View.VISIBLE);
        setBackgroundColor(getBackgroundColorForLevel(currentLevel));
        for (BaseModel top : models)
        {
            SectionHolder section = sections.get(SectionHolderLocation.from(top.getSection()));
            if (top instanceof AvatarModel)
            {
                buildAvatarElement(section, (AvatarModel) top);
            }
            else if (top instanceof NavigationItemModel)
            {
                buildNavigationItem(section, null, (NavigationItemModel) top);
            }
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Protected methods">
    protected SavedState createSavedState(Parcelable superState)
    {
        // Protected so a subclass can return its own SavedState subtype that carries extra fields.
        return new SavedState(superState);
    }

    protected int getBackgroundColorForLevel(int level)
    {
        ColorPalette palette = SmartStyleManager.getInstance().getColourPalette();
        // Level 0 uses the secondary colour and any other level the tertiary one, so levels 1 and
        // 2 look the same.
        return (level == 0) ? palette.getSecondary() : palette.getTertiary();
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Public methods">
    public void addOnClickListener(OnClickListener listener)
    {
        onClickListeners.add(listener);
    }

    /**
     * Steps down at most two levels, from 2 to 1 and from 1 to 0, closing every level at or above
     * targetLevel; with targetLevel 1 at level 2 both MIDDLE2 and MIDDLE1 are cleared.
     */
    public void closeSublevel(int targetLevel)
    {
        // The two checks run in sequence, so closing from level 2 can fall through and close level
        // 1 as well. Level 0 is never closed, so closeSublevel(0) at level 0 only shows MIDDLE0
        // again.
        if (currentLevel == 2 && currentLevel >= targetLevel)
        {
            SectionHolder section = sections.get(SectionHolderLocation.MIDDLE2);
            section.getContainer().setVisibility(View.GONE);
            section.clear();
            currentLevel--;
        }
        if (currentLevel == 1 && currentLevel >= targetLevel)
        {
            SectionHolder section = sections.get(SectionHolderLocation.MIDDLE1);
            section.getContainer().setVisibility(View.GONE);
            section.clear();
            currentLevel--;
        }
        // The level left visible is shown again and its elements are told a sublevel closed. This
        // happens even when nothing was closed, for example when targetLevel is above
        // currentLevel.
        sections.getMiddle(currentLevel).getContainer().setVisibility(View.VISIBLE);
        for (ViewHolderBase currentElement : sections.getMiddle(currentLevel).getElements())
        {
            currentElement.notifySublevelClosed();
        }
        setBackgroundColor(getBackgroundColorForLevel(currentLevel));
    }

    public void dispatchOnClick(BaseModel target)
    {
        // Listeners run in the order they were added; adding or removing one from inside a
        // callback changes the list mid-loop, and ArrayList's iterator then throws
        // ConcurrentModificationException.
        for (OnClickListener listener : onClickListeners)
        {
            listener.onMenuClicked(target);
        }
    }

    public int getMenuExpandStyle()
    {
        return expandStyle;
    }

    public BaseModel getSelectedMenuItem()
    {
        // Searches TOP, MIDDLE0 to MIDDLE2, then BOTTOM, and returns the first non-null item an
        // element reports. It returns null when no element reports one, including when no model
        // was set.
        List<ViewHolderBase> allElements = new ArrayList<>();
        allElements.addAll(sections.get(SectionHolderLocation.TOP).getElements());
        allElements.addAll(sections.get(SectionHolderLocation.MIDDLE0).getElements());
        allElements.addAll(sections.get(SectionHolderLocation.MIDDLE1).getElements());
        allElements.addAll(sections.get(SectionHolderLocation.MIDDLE2).getElements());
        allElements.addAll(sections.get(SectionHolderLocation.BOTTOM).getElements());
        for (ViewHolderBase currentElement : allElements)
        {
            BaseModel selected = currentElement.findSelectedItem();
            if (selected != null)
            {
                return selected;
            }
        }
        return null;
    }

    /**
     * First closes every level at or above targetLevel, hides the level left and builds
     * targetLevel, whose breadcrumbs come from the MIDDLE items in top.
     */
    public void openSublevel(int targetLevel, List<BaseModel> remaining, List<BaseModel> top)
    {
        closeSublevel(targetLevel);
        // The level that closeSublevel left is hidden, and the new level is one above it; from
        // level 2 with targetLevel 1 this closes down to 0 and then opens 1.
        sections.getMiddle(currentLevel).getContainer().setVisibility(View.GONE);
        currentLevel++;
        SectionHolder section = sections.getMiddle(currentLevel);
        // Counts only the breadcrumbs actually built, starting at 1
        int breadcrumbIndex = 1;
        for (BaseModel current : top)
        {
            if (current.getSection() == SectionLocation.MIDDLE && current instanceof NavigationItemModel)
            {
                // The level is currentLevel + breadcrumbIndex - top.size(), where top.size()
                // counts every entry, not only the built ones. With two MIDDLE items in top and
                // new level 2, they get levels 1 and 2.
                buildBreadcrumbElement(section, (NavigationItemModel) current, currentLevel + breadcrumbIndex - top.size());
                breadcrumbIndex++;
            }
        }

        // Every remaining entry goes into the new level's section whatever its own
        // SectionLocation; other model types are skipped.
        for (BaseModel current : remaining)
        {
            if (current instanceof AvatarModel)
            {
                buildAvatarElement(section, (AvatarModel) current);
            }
            else if (current instanceof NavigationItemModel)
            {
                buildNavigationItem(section, null, (NavigationItemModel) current);
            }
        }
        section.getContainer().setVisibility(View.VISIBLE);
        setBackgroundColor(getBackgroundColorForLevel(currentLevel));
    }

    public void removeOnClickListener(OnClickListener listener)
    {
        // Removes only the first equal registration; a listener that is not registered leaves the
        // list unchanged.
        onClickListeners.remove(listener);
    }

    public void setMenuExpandStyle(int expandStyle)
    {
        // Setting the current style again does nothing; a different style rebuilds every element
        // through resetViews, which also returns to level 0.
        if (this.expandStyle == expandStyle)
        {
            return;
        }
        this.expandStyle = expandStyle;
        resetViews();
    }

    public void setModel(List<BaseModel> topLevel)
    {
        // A null list is replaced by an empty one; any other list is stored by reference, not
        // copied, and resetViews rebuilds from it.
        this.models = (topLevel == null) ? Collections.emptyList() : topLevel;
        resetViews();
    }

    public void setSelectedMenuItem(BaseModel target)
    {
        List<ViewHolderBase> allElements = new ArrayList<>();
        allElements.addAll(sections.get(SectionHolderLocation.TOP).getElements());
        allElements.addAll(sections.get(SectionHolderLocation.MIDDLE0).getElements());
        allElements.addAll(sections.get(SectionHolderLocation.MIDDLE1).getElements());
        allElements.addAll(sections.get(SectionHolderLocation.MIDDLE2).getElements());
        allElements.addAll(sections.get(SectionHolderLocation.BOTTOM).getElements());
        for (ViewHolderBase currentElement : allElements)
        {
            // Every element receives the target and decides for itself whether it matches, unlike
            // getSelectedMenuItem, which stops at the first hit.
            currentElement.markAsSelected(target);
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="SavedState">
    public static class SavedState extends BaseSavedState
    {
        /**
         * The Parcelable framework uses CREATOR to rebuild a SavedState from a parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>()
        {
            public SavedState createFromParcel(Parcel in)
            {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size)
            {
                return new SavedState[size];
            }
        };
        /**
         * Filled by the elements during save and read back by them during restore.
         */
        public HashSet<String> expandedIds;
        public String selectedId;

        protected SavedState(Parcel in)
        {
            super(in);
            // Fields are read in the exact order writeToParcel writes them: selectedId, the count,
            // then that many ids. Changing one side without the other corrupts restore.
            selectedId = in.readString();
            expandedIds = new HashSet<>();
            int expandedCount = in.readInt();
            for (int i = 0; i < expandedCount; i++)
            {
                expandedIds.add(in.readString());
            }
        }

        public SavedState(Parcelable source)
        {
            super(source);
            // A fresh state has no selected id and an empty set, which writeToParcel stores as a
            // count of 0.
            expandedIds = new HashSet<>();
        }

        @Override
        public void writeToParcel(Parcel out, int flags)
        {
            super.writeToParcel(out, flags);
            out.writeString(selectedId);
            out.writeInt(expandedIds.size());
            for (String expandedId : expandedIds)
            {
                out.writeString(expandedId);
            }
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="OnClickListener">
    public interface OnClickListener
    {
        /**
         * Called with the model of the menu entry that was clicked.
         */
        void onMenuClicked(BaseModel target);
    }
    // </editor-fold>
}
