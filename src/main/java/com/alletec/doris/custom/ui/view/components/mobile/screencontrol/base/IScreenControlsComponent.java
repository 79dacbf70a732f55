/*
 * Screen-controls API: no inputs, and one full-screen request event that does nothing by default.
 */
package com.alletec.doris.custom.ui.view.components.mobile.screencontrol.base;

public interface IScreenControlsComponent {

    interface Input {
    }

    interface Output {

        default void onFullScreen() {
        }
    }

}
