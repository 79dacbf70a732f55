/*
 * Marker interface with no methods, implemented by MediaItem for row lists.
 */
package com.drabelix.smartlibrary.shared.rowitem.model;

public interface RowItem {

}
