/*
 * Lists the calls the dashboard logic can make on its screen, and DashboardFragment implements
 * them. Each setup method picks one layout, and its data method must come after it: setupTabsPager
 * before setDataTabs, setupComposedView before setDataComposed, setupSingleList before
 * showSingleList. The rest report errors and give access to the host activity and selected menu.
 */
package com.drabelix.hidive.dashboard.ui.view;

import android.view.View;

import com.drabelix.hidive.global.api.smartModel.dashboard.SmartMediaItem;
import com.drabelix.hidive.global.api.smartModel.menu.MenuSmartItem;
import com.drabelix.hidive.global.ui.view.BaseActivity;
import com.drabelix.smartlibrary.composed.model.ComposedMediaModel;
import com.drabelix.smartlibrary.mediatabs.model.TabsModel;
import com.drabelix.smartlibrary.shared.mediaitem.model.MediaItem;

import java.util.List;

public interface DashboardView {
    void onMediaItemClick(View view, SmartMediaItem item);

    void setDataTabs(List<TabsModel> models);

    void setDataComposed(List<ComposedMediaModel> models);

    void showSingleList(List<MediaItem> data);

    void setupSingleList();

    void setupComposedView();

    void setupTabsPager();

    void connectionError();

    BaseActivity getBaseActivity();

    void showError(String error);

    MenuSmartItem getSelectedMenu();

    String getMenuId();
}
