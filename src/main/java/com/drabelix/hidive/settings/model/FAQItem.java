package com.drabelix.hidive.settings.model;

import java.io.Serializable;

/**
 * This class is the model class for the faq.
 */
public class FAQItem implements Serializable {

  private String title;
  private String text;

  public String getText() {
    return text;
  }

  public String getTitle() {
    return title;
  }
}
