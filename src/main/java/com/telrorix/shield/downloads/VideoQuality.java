/*
 * Three quality levels a caller chooses when adding a download.
 */
package com.telrorix.shield.downloads;

public enum VideoQuality {
    LOW,
    MEDIUM,
    HIGH
}
