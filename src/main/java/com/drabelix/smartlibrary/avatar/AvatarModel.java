/*
 * Holds an avatar's display name, initials and active flag. Initials are derived from the name
 * through InitialsBuilder until explicit initials are set, and passing null initials switches back
 * to derived mode.
 */
package com.drabelix.smartlibrary.avatar;

import android.text.TextUtils;

public class AvatarModel {

    private String  initials;
    /**
     * True while the initials follow the name; explicit initials clear it.
     */
    private boolean automaticInitials = true;
    private String  name;
    private boolean active;


    public String getInitials() {
        return initials;
    }


    public String getName() {
        return name;
    }


    public boolean isActive() {
        return active;
    }


    public void setActive(boolean active) {
        this.active = active;
    }


    public void setInitials(String initials) {
        if (initials == null) {
            automaticInitials = true;
            initials = InitialsBuilder.buildInitials(name);
        } else {
            automaticInitials = false;
        }

        this.initials = initials;
    }


    public void setName(String name) {
        // Ignore if same
        if (TextUtils.equals(this.name, name)) return;

        this.name = name;

        // For example, setName("ada lovelace") gives "AL", but after setInitials("X") a later
        // setName keeps "X".
        if (automaticInitials) {
            this.initials = InitialsBuilder.buildInitials(name);
        }
    }
}
