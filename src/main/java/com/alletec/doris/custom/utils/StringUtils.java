/*
 * Static text helpers: one upper-cases the first character of a string, and one turns an exception
 * and its cause chain into a multi-line report that keeps only media3 stack frames.
 */
package com.alletec.doris.custom.utils;

import androidx.media3.common.PlaybackException;

public class StringUtils {

    private StringUtils() {
    }

    public static String capitalize(String str) {
        // str must not be null, since calling isEmpty on null throws NullPointerException.
        if (str.isEmpty()) {
            return str;
        } else if (str.length() == 1) {
            return str.toUpperCase();
        } else {
            // For "english" this returns "English"; the rest of the string stays unchanged.
            return Character.toUpperCase(str.charAt(0)) + str.substring(1);
        }
    }

    /**
     * Null input gives null. For a PlaybackException the report starts "code:<errorCode>, <code
     * name>, ". Then come "message:<text>", the filtered frames, and one "Cause:<text>" line with
     * its frames for each cause.
     */
    public static String parseInformation(Exception ex) {
        if (ex == null) {
            return null;
        }

        StringBuilder infoFromStacktrace = new StringBuilder();

        if (ex instanceof PlaybackException) {
            PlaybackException playbackException = (PlaybackException) ex;
            infoFromStacktrace.append("code:").append(playbackException.errorCode).append(", ").append(playbackException.getErrorCodeName()).append(", ");
        }
        infoFromStacktrace.append("message:").append(ex.getMessage()).append("\n");

        parseStackTrace(infoFromStacktrace, ex.getStackTrace());
        Throwable throwable = ex.getCause();
        while (throwable != null) {
            infoFromStacktrace.append("Cause:").append(throwable.getMessage()).append("\n");
            parseStackTrace(infoFromStacktrace, throwable.getStackTrace());
            throwable = throwable.getCause();
        }

        return infoFromStacktrace.toString();
    }

    private static void parseStackTrace(StringBuilder sb, StackTraceElement[] stackTrace) {
        if (stackTrace == null) {
            return;
        }
        for (StackTraceElement element : stackTrace) {
            // Keeps only frames whose class name contains "media3", indented four spaces, so a
            // trace without such frames adds no lines.
            if (element.getClassName().contains("media3")) {
                sb.append("    ").append(element).append("\n");
            }
        }
    }
}
