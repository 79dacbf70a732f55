/*
 * Describes one clickable menu entry: its text, its icon, whether it is selected, and an optional
 * list of child entries shown beneath it.
 */
package com.drabelix.smartlibrary.menu.model;

import android.text.TextUtils;

import com.drabelix.smartlibrary.menu.helper.MenuIconFactory;

import java.io.Serializable;
import java.util.List;

public class NavigationItemModel extends BaseModel implements Serializable
{
    public static final String TYPE = "NavigationItem";

    private String iconUri;
    private boolean selected;
    /**
     * Child entries; NavigationView casts each one to NavigationItemModel when it builds them.
     */
    private List<BaseModel> subItems;
    private String text;

    public NavigationItemModel()
    {
        super();
    }

    public String getIconUri()
    {
        return iconUri;
    }

    public List<BaseModel> getSubItems()
    {
        return subItems;
    }

    public String getTextPrimary()
    {
        return text;
    }

    public boolean isSelected()
    {
        return selected;
    }

    /**
     * A null or empty type clears the icon; otherwise the type is looked up in MenuIconFactory and
     * stored through setIconResource, so a lookup result of 0 also leaves no icon.
     */
    public void setIconByType(String type)
    {
        if (TextUtils.isEmpty(type))
        {
            iconUri = null;
        }
        else
        {
            int iconRef = MenuIconFactory.getResource(type);
            setIconResource(iconRef);
        }
    }

    public void setIconResource(int resId)
    {
        // The icon is kept as a string: resource id 0 means no icon and gives null, and any other
        // id, say 42, becomes "drawable:42".
        iconUri = resId == 0 ? null : "drawable:" + resId;
    }

    public void setIconUri(String iconUri)
    {
        this.iconUri = iconUri;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    public void setSubItems(List<BaseModel> subItems)
    {
        this.subItems = subItems;
    }

    public void setText(String text)
    {
        this.text = text;
    }
}
