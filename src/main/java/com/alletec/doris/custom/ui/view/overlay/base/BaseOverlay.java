/*
 * Base for full-screen overlay views. Each subclass supplies its content views, its Type, and
 * animated show and hide methods that end by running a callback. This class starts the overlay
 * hidden and keeps the landscape screen size for layout.
 */
package com.alletec.doris.custom.ui.view.overlay.base;

import android.content.Context;
import android.widget.FrameLayout;

import com.alletec.doris.utils.ScreenUtils;

import java.util.List;

/**
 * Base class for overlay views. Controls visibility of overlay views and actions.
 */
public abstract class BaseOverlay extends FrameLayout {
  public interface OnCloseListener {
    void onClose();
  }

  public enum Type {
    SIDE,
    BOTTOM,
    EXPANDED, FULL,
  }

  protected static final int DURATION_MS = 300;

  protected Context context;
  protected OnCloseListener onCloseListener;
  protected int screenWidth;
  protected int screenHeight;

  public BaseOverlay(Context context) {
    super(context);
    this.context = context;

    // Both sizes are read once here and are not refreshed later.
    screenHeight = ScreenUtils.getLandscapeScreenHeight(context);
    screenWidth = ScreenUtils.getLandscapeScreenWidth(context);

    // Every overlay starts hidden.
    setVisibility(GONE);
  }

  public abstract List<IOverlayContentView> getContentViews();

  public void setOnCloseListener(OnCloseListener onCloseListener) {
    this.onCloseListener = onCloseListener;
  }

  public abstract Type getType();

  public abstract void show(Runnable callback);

  public abstract void hide(Runnable callback);

  /**
   * Skips any animation: the overlay is hidden at once and the callback runs synchronously, so the
   * callback must not be null.
   */
  public void hideImmediately(Runnable callback) {
    setVisibility(GONE);
    callback.run();
  }

  public boolean shouldDismissOnRotation() {
    return true;
  }
}
