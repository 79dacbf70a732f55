/*
 * Immutable settings for the widget: the host activity name, a deeplink prefix, two colors and a
 * logo resource id. WidgetDataSource saves it as JSON and reads it back, so the field names below
 * become the JSON keys.
 */
package com.telrorix.widget.model;

public class WidgetConfiguration {

    private final String hostActivityName;
    private final String deeplinkPrefix;
    /**
     * The colors are kept as plain ints with no conversion, in this class and in the stored JSON.
     */
    private final int primaryColor;
    private final int backgroundColor;
    private final int logoResId;

    public WidgetConfiguration(String hostActivityName,
                               String deeplinkPrefix,
                               int primaryColor,
                               int backgroundColor,
                               int logoResId) {
        this.hostActivityName = hostActivityName;
        this.deeplinkPrefix = deeplinkPrefix;
        this.primaryColor = primaryColor;
        this.backgroundColor = backgroundColor;
        this.logoResId = logoResId;
    }

    public String getHostActivityName() {
        return hostActivityName;
    }

    public String getDeeplinkPrefix() {
        return deeplinkPrefix;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getLogoResId() {
        return logoResId;
    }

    /**
     * Used for logging; it prints all five fields, with the host activity name last.
     */
    @Override
    public String toString() {
        return "WidgetConfiguration{" +
                "deeplinkPrefix='" + deeplinkPrefix + '\'' +
                ", primaryColor=" + primaryColor +
                ", backgroundColor=" + backgroundColor +
                ", logoResId=" + logoResId +
                ", hostActivityName='" + hostActivityName + '\'' +
                '}';
    }
}
