/*
 * Callback receiving a clicked grid media item.
 */
package com.drabelix.smartlibrary.detailtab.view;

import com.drabelix.smartlibrary.detailtab.model.GridMediaItemModel;

public interface IDetailTabView {
    void onClick(GridMediaItemModel gridMediaItemModel);
}
