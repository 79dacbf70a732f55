/*
 * Callback contract for receiving a click on a row item along with its position.
 */
package com.drabelix.smartlibrary.shared.rowitem.view;

import com.drabelix.smartlibrary.shared.rowitem.model.RowItem;

public interface RowItemView {

    void onRowItemClick(RowItem rowItem, int position);

}
