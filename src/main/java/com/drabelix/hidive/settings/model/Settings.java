/*
 * Holds settings content lists and maps list positions to sections; a present FAQ list adds one
 * leading "FAQ" row ahead of the section titles.
 */
package com.drabelix.hidive.settings.model;

import java.io.Serializable;
import java.util.List;

/**
 * This class is the model class for the settings.
 */
public class Settings implements Serializable {

  private List<SettingsItem> resources;
  private List<SettingsItem> sections;
  private List<SettingsItem> urls;
  private List<FAQItem> faq;

  /**
   * With FAQ present, position 1 maps to section 0, so position 0 is left to the caller as the FAQ
   * row.
   */
  public SettingsItem getContent(int position) {

    int offset = 0;
    if (faq != null)
      offset = 1;
    return sections.get(position - offset);

  }

  public List<SettingsItem> getContents() {

    return sections;

  }

  public List<FAQItem> getFaq() {
    return faq;
  }

  public String getResourceByKey(String key) {
    // The title match ignores case and the first match wins; null is returned when none match.
    String result = null;
    for (SettingsItem r : resources) {
      if (r.getTitle().equalsIgnoreCase(key)) {
        result = r.getContent();
        break;
      }
    }
    return result;
  }

  public List<SettingsItem> getResources() {
    return resources;
  }

  public String[] getSettingsArray() {

    int offset = 0;
    if (faq != null)
      offset = 1;
    // For example, with FAQ and three sections the array has four entries: "FAQ" followed by the
    // three titles.
    String[] items = new String[sections.size() + offset];
    if (faq != null)
      items[0] = "FAQ";
    for (int i = offset; i < sections.size() + offset; i++) {
      items[i] = sections.get(i - offset).getTitle();
    }
    return items;

  }

  public List<SettingsItem> getUrls() {
    return urls;
  }

  public void setResources(List<SettingsItem> resources) {
    this.resources = resources;
  }

  public void setSections(List<SettingsItem> sections) {
    this.sections = sections;
  }

  public void setUrls(List<SettingsItem> urls) {
    this.urls = urls;
  }
}
