package com.velnodex.admanagement.util;

/**
 * Formatting helpers for the nested toString output of the analytic objects.
 */
public final class CustomStringBuilder {

    private static final String INDENT = "    ";

    private CustomStringBuilder() {
    }

    /**
     * Indents every line after the first by one level.
     *
     * @param object the object to print; null prints as "null"
     * @return the indented text
     */
    public static String toIndentedString(Object object) {
        return String.valueOf(object).replace("\n", "\n" + INDENT);
    }

    /**
     * Returns text that closes a level opened by {@link #toIndentedString(Object)}: it stays at
     * the level of the enclosing element.
     */
    public static String toUnindentedString(String text) {
        return text;
    }

    /**
     * Puts HTML on one line: the line breaks and runs of white space are collapsed.
     */
    public static String formatHtml(String html) {
        return html == null ? "" : html.trim().replaceAll("\\s+", " ");
    }
}
