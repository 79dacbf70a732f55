/*
 * Builds upper-case initials from the first letter of each whitespace-separated word; a null or
 * empty name gives an empty string.
 */
package com.drabelix.smartlibrary.avatar;

import android.text.TextUtils;

public class InitialsBuilder {

    public static String buildInitials(String name) {
        if (TextUtils.isEmpty(name)) return "";

        StringBuilder initialsBuilder = new StringBuilder();

        // First letter after each whitespace run becomes an initial
        boolean nextValid = true;
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);

            if (Character.isWhitespace(c)) {
                nextValid = true;
            } else if (nextValid && Character.isLetter(c)) {
                initialsBuilder.append(Character.toUpperCase(c));
                nextValid = false;
            }
        }

        return initialsBuilder.toString();
    }
}
