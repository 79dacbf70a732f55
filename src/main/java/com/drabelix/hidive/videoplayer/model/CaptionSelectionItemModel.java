package com.drabelix.hidive.videoplayer.model;

/**
 * One choice of the caption or audio menu: its label, its stream or caption URL, whether that
 * stream is DRM-protected, and whether it is the selected choice.
 */
public class CaptionSelectionItemModel {
    /**
     * Protected, unlike the other fields, so subclasses can read or set the label directly.
     */
    protected String text;
    private String url;
    private boolean drmEnabled;
    /**
     * This class does not ensure a single selection; whoever builds the menu decides which choices
     * are selected.
     */
    private boolean selected;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isDrmEnabled() {
        return drmEnabled;
    }

    public void setDrmEnabled(boolean drmEnabled) {
        this.drmEnabled = drmEnabled;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
