/*
 * Adapts the Cast framework context for the view layer. Listener registration goes to the context
 * obtained at construction, while the current state is looked up through the utility on each call.
 */
package com.alletec.doris.custom.ui.view.plugin.chromecast;

import android.content.Context;

import com.alletec.doris.chromecast.CastState;
import com.alletec.doris.chromecast.util.CastUtil;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastStateListener;

public class ViewCastStateObserver implements IViewCastStateObserver {
  private final CastContext castContext;

  public ViewCastStateObserver(Context context) {
    castContext = CastUtil.obtainCastContext(context);
  }

  @Override
  public void addCastStateListener(CastStateListener castStateListener) {
    // If no cast context could be obtained, registration is silently skipped and the listener is
    // not registered.
    if (castContext != null) {
      castContext.addCastStateListener(castStateListener);
    }
  }

  @Override
  public void removeCastStateListener(CastStateListener castStateListener) {
    if (castContext != null) {
      castContext.removeCastStateListener(castStateListener);
    }
  }

  @Override
  public CastState getCurrentState(Context context) {
    return CastUtil.getCurrentCastState(context);
  }
}
