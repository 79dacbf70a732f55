package com.drabelix.hidive.settings.model;

import java.io.Serializable;

/**
 * A settings entry: a page title and its content (text or a URL).
 */
public class SettingsItem implements Serializable {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
