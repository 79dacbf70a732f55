/*
 * Exposes an int current position that NextMediaItemFragment supplies.
 */
package com.drabelix.hidive.videoplayer.ui.view;

public interface NextMediaItemView {

    int getCurrentPosition();
}
