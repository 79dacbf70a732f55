package com.drabelix.smartlibrary.faq;

/**
 * One question of the FAQ list: an id (keeps its expanded state across recycling), the question
 * and its answer.
 */
public class FaqModel {

    /**
     * Two items sharing an id would share one expanded state.
     */
    private final String id;

    private final String title;

    private final String textPrimary;

    public FaqModel(String id, String title, String textPrimary) {
        this.id = id;
        this.title = title;
        this.textPrimary = textPrimary;
    }

    public String getId() {
        return id;
    }

    /**
     * The answer text.
     */
    public String getTextPrimary() {
        return textPrimary;
    }

    public String getTitle() {
        return title;
    }
}
