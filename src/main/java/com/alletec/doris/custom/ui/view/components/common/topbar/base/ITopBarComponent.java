/*
 * Declares the top bar's Input, which holds the calls the bar accepts, and its Output, which holds
 * the callbacks it raises for button presses and visibility changes. Every method is a default
 * no-op, so implementers override only the ones they need.
 */
package com.alletec.doris.custom.ui.view.components.common.topbar.base;

import com.alletec.doris.custom.ui.view.dialog.chromecast.DorisChromecastRouteDialog;

public interface ITopBarComponent {
    interface Input {
        default void showChromecastDialog(DorisChromecastRouteDialog chromecastRouteDialog) {
        }

        default void showChromecastButton(boolean show) {
        }
    }

    interface Output {
        default void onSettings() {
        }

        default void onEpgButton() {
        }

        default void onFavoriteButton() {
        }

        default void onWatchlistButton() {
        }

        default void onInfoButton() {
        }

        default void onStatsButton() {
        }

        default void onShare() {
        }


        default void onChromecast() {
        }

        default void onAnnotations() {
        }

        default void onExternalOverlay() {
        }

        /**
         * Carries the bar's new visibility state.
         */
        default void onVisibilityChanged(boolean visible) {
        }
    }
}
