/*
 * Holds the id and menu section that menu entries share; NavigationView maps the section to the
 * container an entry is built in.
 */
package com.drabelix.smartlibrary.menu.model;

import java.io.Serializable;

public class BaseModel implements Serializable
{
    private String id;
    private SectionLocation section;
    private String type;

    public BaseModel()
    {
    }

    public String getId()
    {
        return id;
    }

    public SectionLocation getSection()
    {
        return section;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setSection(SectionLocation section)
    {
        this.section = section;
    }
}
