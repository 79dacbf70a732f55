/*
 * Screen actions the drawer can trigger: profile, login, subtitle colour picker and logout.
 */
package com.drabelix.hidive.menu.ui.view;

public interface DrawerView {
    void goToProfile();
    void gotoLogin();
    void gotoSubtitleColorPick();
    void logout();
}
