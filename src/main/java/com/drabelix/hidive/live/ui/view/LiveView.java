/*
 * Receives channel lists; in LiveFragment, showData replaces the adapter's channels and addData
 * appends to them.
 */
package com.drabelix.hidive.live.ui.view;

import com.drabelix.hidive.global.api.smartModel.dashboard.SmartMediaItem;

import java.util.List;

public interface LiveView {
    void addData(List<SmartMediaItem> items);

    void showData(List<SmartMediaItem> items);
}
