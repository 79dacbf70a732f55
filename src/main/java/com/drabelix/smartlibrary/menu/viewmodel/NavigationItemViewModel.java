/*
 * Drives one entry of the navigation menu: text, icon, colours, sizes and the expand arrow for
 * data binding, plus what a click does. Most values depend on the item's level and the root's
 * expand style. Both are read through the attached holder, so the getters need a
 * ViewHolderNavigationItem attached. Expanded, parent-expanded and selected state arrive through
 * setters, and each setter notifies only the bindings that depend on it. Icons come from local
 * drawable: URIs or from an asynchronous Glide load, and the result is cached.
 */
package com.drabelix.smartlibrary.menu.viewmodel;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.databinding.Bindable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.drabelix.smartlibrary.BR;
import com.drabelix.smartlibrary.R;
import com.drabelix.smartlibrary.menu.helper.ViewHolderNavigationItem;
import com.drabelix.smartlibrary.menu.model.BaseModel;
import com.drabelix.smartlibrary.menu.model.NavigationItemModel;
import com.drabelix.smartlibrary.shared.styling.ColorPalette;
import com.drabelix.smartlibrary.shared.styling.SmartStyleManager;

import java.util.List;

public class NavigationItemViewModel extends BaseViewModel {

    private Context context;
    private Drawable iconDrawable;
    private List<BaseModel> childrenToOpen;
    private SimpleTarget<Drawable> iconTarget;

    private String iconUri;
    private String text;

    private boolean expandable;
    private boolean expanded;
    private boolean parentExpanded;
    private boolean selected;

    public NavigationItemViewModel(Context context, NavigationItemModel model) {
        super(model);

        this.context = context;

        // An item is expandable only when its sub-item list is non-null and non-empty.
        // childrenToOpen keeps that same list, which may be null.
        expandable = model.getSubItems() != null && model.getSubItems().size() != 0;
        iconUri = model.getIconUri();
        text = model.getTextPrimary();
        selected = model.isSelected();

        childrenToOpen = model.getSubItems();
    }

    protected static ColorPalette getColorPalette() {
        return SmartStyleManager.getInstance().getColourPalette();
    }

    @Bindable
    public int getBackgroundColor() {
        // Sub-items in side-expand style, and items that are expanded or have an expanded parent,
        // use the primary colour. For example, a collapsed level-0 item under a collapsed parent
        // gets the secondary colour.
        if (getLevel() > 0 && getExpandsToSide()) {
            return getColorPalette().getPrimary();
        } else if (isExpanded() || isParentExpanded()) {
            return getColorPalette().getPrimary();
        } else {
            return getColorPalette().getSecondary();
        }
    }

    public List<BaseModel> getChildrenToOpen() {
        return childrenToOpen;
    }

    @Bindable
    public Drawable getExpandIcon() {
        // The side style always shows the end arrow, whatever the expanded state. Otherwise the
        // arrow points up when expanded and down when collapsed.
        if (getExpandsToSide()) {
            return ContextCompat.getDrawable(context, R.drawable.ic_keyboard_arrow_end_white_24dp);
        } else if (isExpanded()) {
            return ContextCompat.getDrawable(context, R.drawable.ic_keyboard_arrow_up_white_24dp);
        } else {
            return ContextCompat.getDrawable(context, R.drawable.ic_keyboard_arrow_down_white_24dp);
        }
    }

    @Bindable
    public int getExpandIconVisibility() {
        if (isExpandable()) {
            return View.VISIBLE;
        } else {
            // For centred text, INVISIBLE rather than GONE keeps the arrow's space reserved in the
            // layout.
            if ((getTextGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
                return View.INVISIBLE;
            }

            return View.GONE;
        }
    }

    protected int getExpandStyle() {
        return getRootViewHolder().getExpandStyle();
    }

    @Bindable
    public boolean getExpandsToSide() {
        // Only expand style 1 counts as expanding to the side. Every other value takes the
        // expand/collapse path in onClick.
        return getExpandStyle() == 1;
    }

    @Bindable
    public int getExtraIconMarginEnd() {
        // The indent grows with level and sits on one side only. Centred text and level 0 get
        // none. In this class isExtraMarginOnStart returns true, so the end margin is always 0
        // unless a subclass overrides it.
        if (getLevel() != 0 && !isExtraMarginOnStart()) {
            if ((getTextGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
                return 0;
            }

            return getLevel() * getExtraMarginPerLevel();
        }

        return 0;
    }

    @Bindable
    public int getExtraIconMarginStart() {
        // Worked case: at level 2 with a per-level margin of 16px, the start margin is 2 × 16 =
        // 32px.
        if (getLevel() != 0 && isExtraMarginOnStart()) {
            if ((getTextGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
                return 0;
            }

            return getLevel() * getExtraMarginPerLevel();
        }

        return 0;
    }

    protected int getExtraMarginPerLevel() {
        Resources resources = context.getResources();

        // getDimensionPixelSize converts the dimension to whole pixels, rounding it.
        return resources.getDimensionPixelSize(R.dimen.smart_lib_navigation_item_level_margin);
    }

    @Bindable
    public Drawable getIcon() {
        // Order of lookup: the cached drawable first. Next, if a URI exists and no Glide load has
        // started, try local resolution. Failing that, start a Glide load and return null for now.
        // A non-null iconTarget stops repeated getIcon calls from starting a second load while one
        // is pending.
        if (iconDrawable != null) {
            return iconDrawable;
        } else if (!TextUtils.isEmpty(iconUri) && iconTarget == null) {
            Drawable iconDrawable = tryResolveIconUri(iconUri);
            if (iconDrawable != null) {
                // A non-null result is cached, including the empty ColorDrawable for an unknown
                // drawable name, so such URIs never go to Glide.
                this.iconDrawable = iconDrawable;
                return iconDrawable;
            }

            iconTarget = new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
                    // Caching the drawable and then notifying the icon binding makes data binding
                    // call getIcon again, and that call returns the cached drawable.
                    NavigationItemViewModel.this.iconDrawable = resource;
                    notifyPropertyChanged(BR.icon);
                }
            };
            Glide.with(context).load(iconUri).into(iconTarget);
        }

        return null;
    }

    @Bindable
    public int getIconSize() {
        // Level 0 uses the item dimensions, and any deeper level uses the subitem dimensions.
        // Height and text size follow the same rule.
        if (getLevel() == 0) {
            return context.getResources().getDimensionPixelSize(R.dimen.smart_lib_navigation_item_icon_size);
        } else {
            return context.getResources().getDimensionPixelSize(R.dimen.smart_lib_navigation_subitem_icon_size);
        }
    }

    @Bindable
    public int getIconTint() {
        return getColorPalette().getTextPrimary();
    }

    @Bindable
    public int getItemHeight() {
        int dimenId;
        if (getLevel() == 0) {
            dimenId = R.dimen.smart_lib_navigation_item_height;
        } else {
            dimenId = R.dimen.smart_lib_navigation_subitem_height;
        }

        return context.getResources().getDimensionPixelSize(dimenId);
    }

    @Bindable
    public int getLevel() {
        // The level lives in the view holder, so this throws NullPointerException when no holder
        // is attached.
        return getNavigationViewHolder().getLevel();
    }

    protected ViewHolderNavigationItem getNavigationViewHolder() {
        return (ViewHolderNavigationItem) getViewHolder();
    }

    @Bindable
    public int getTextColor() {
        if (isSelected()) {
            // Selected items show their text in the accent colour.
            return getColorPalette().getAccent();
        } else {
            return getColorPalette().getTextPrimary();
        }
    }

    @Bindable
    public int getTextGravity() {
        // Only sub-items in side-expand style are centred on both axes. Gravity.CENTER includes
        // CENTER_HORIZONTAL, so the masked checks elsewhere are true only in this case.
        if (getLevel() > 0 && getExpandStyle() == 1) {
            return Gravity.CENTER;
        }

        return Gravity.CENTER_VERTICAL | Gravity.START;
    }

    @Bindable
    public String getTextPrimary() {
        return text;
    }

    @Bindable
    public float getTextSize() {
        int dimenId;
        if (getLevel() == 0) {
            dimenId = R.dimen.smart_lib_navigation_item_text_size;
        } else {
            dimenId = R.dimen.smart_lib_navigation_subitem_text_size;
        }

        // The pixel size is returned as a float; it is not a scaled-point value.
        return context.getResources().getDimensionPixelSize(dimenId);
    }

    @Bindable
    public boolean isExpandable() {
        return expandable;
    }

    @Bindable
    public boolean isExpanded() {
        return expanded;
    }

    protected boolean isExtraMarginOnStart() {
        // Subclasses can override this to move the level indent to the end side.
        return true;
    }

    @Bindable
    public boolean isParentExpanded() {
        return parentExpanded;
    }

    @Bindable
    public boolean isSelected() {
        return selected;
    }

    public void onClick(View eventSource) {
        // Leaf items dispatch their model to the root. Expandable items either open the side menu
        // or, based on the current expanded flag, ask the holder to collapse or expand.
        if (!isExpandable()) {
            getRootViewHolder().dispatchClick(getModel());
        } else {
            if (getExpandsToSide()) {
                getNavigationViewHolder().openSideMenu();
            } else {
                if (isExpanded()) {
                    getNavigationViewHolder().collapse();
                } else {
                    getNavigationViewHolder().expand();
                }
            }
        }
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;

        // The arrow and the background both depend on the expanded state, so their bindings are
        // refreshed as well.
        notifyPropertyChanged(BR.expanded);
        notifyPropertyChanged(BR.expandIcon);
        notifyPropertyChanged(BR.backgroundColor);
    }

    public void setParentExpanded(boolean parentExpanded) {
        this.parentExpanded = parentExpanded;

        // Of this item's bindings, only the background depends on the parent's state.
        notifyPropertyChanged(BR.backgroundColor);
    }

    public void setSelected(boolean selected) {
        this.selected = selected;

        // Selection switches the text colour between accent and primary. The selected and icon
        // tint bindings are refreshed along with it.
        notifyPropertyChanged(BR.selected);
        notifyPropertyChanged(BR.iconTint);
        notifyPropertyChanged(BR.textColor);
    }

    // Resolves "drawable:<id>" or "drawable:<name>" URIs to a local drawable; other URIs yield null
    protected Drawable tryResolveIconUri(String iconUri) {
        Uri uri = Uri.parse(iconUri);
        if ("drawable".equals(uri.getScheme())) {
            int drawableId;
            // A digits-only part is used directly as a resource id, e.g. "drawable:123" gives id
            // 123. Digit strings beyond int range make parseInt throw NumberFormatException.
            if (TextUtils.isDigitsOnly(uri.getSchemeSpecificPart())) {
                drawableId = Integer.parseInt(uri.getSchemeSpecificPart());
            } else {
                // getIdentifier looks the name up in this app's package and returns 0 when no
                // drawable has that name.
                drawableId = context.getResources().getIdentifier(uri.getSchemeSpecificPart(), "drawable", context.getPackageName());
            }

            if (drawableId != 0) {
                iconDrawable = ContextCompat.getDrawable(context, drawableId);
                return iconDrawable;
            } else {
                // An unknown drawable yields an empty ColorDrawable rather than null, so the
                // caller treats the URI as resolved.
                return new ColorDrawable();
            }
        } else {
            return null;
        }
    }
}
