package com.drabelix.smartlibrary.menu.model;

import java.io.Serializable;

/**
 * The user entry of the navigation menu: who is signed in, or that nobody is.
 */
public class AvatarModel extends BaseModel implements Serializable
{
    /**
     * Defaults to false, so a new model means nobody is signed in; the strings start as null.
     */
    private boolean loggedIn;
    private String initials;
    private String name;
    private String email;

    public AvatarModel()
    {
        super();
    }

    public String getEmail()
    {
        return email;
    }

    /**
     * May be null; the view model then builds the initials from the name.
     */
    public String getInitials()
    {
        return initials;
    }

    public String getName()
    {
        return name;
    }

    public boolean isLoggedIn()
    {
        return loggedIn;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    public void setInitials(String initials)
    {
        this.initials = initials;
    }

    public void setLoggedIn(boolean loggedIn)
    {
        this.loggedIn = loggedIn;
    }

    public void setName(String name)
    {
        this.name = name;
    }
}
