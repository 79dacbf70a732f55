/*
 * Holds the menu draw sections and looks one up either by list position or by id.
 */
package com.drabelix.hidive.global.api.kalturaTvinci.model;

import java.util.List;

public class MenuDrawConfig {
    private List<MenuDrawSection> sections;

    //This function returns a menu section by position.
    public MenuDrawSection get(int position) {
        // Throws IndexOutOfBoundsException when position is below 0 or not less than size().
        return sections.get(position);
    }

    //This function returns a menu section by id.
    public MenuDrawSection get(String id) {

        // Searches only top-level sections and their direct subsections, checking each section
        // before its own subsections. It returns null when nothing matches.
        for (MenuDrawSection section : sections) {
            if (section.getId().equals(id)) {
                return section;
            }

            if (section.getSections() != null) {
                for (MenuDrawSection subSection : section.getSections()) {
                    if (subSection.getId().equals(id)) {
                        return subSection;
                    }
                }
            }
        }

        return null;
    }

    public boolean isEmpty() {
        return sections.isEmpty();
    }

    public int size() {
        return sections.size();
    }
}
