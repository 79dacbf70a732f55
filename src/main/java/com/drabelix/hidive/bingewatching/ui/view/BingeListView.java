/*
 * Single-method view contract for repositioning on-screen labels; the fragment implements it by
 * laying labels out as if the row were unscrolled.
 */
package com.drabelix.hidive.bingewatching.ui.view;

public interface BingeListView {

    void updateLabelPosition();

}
