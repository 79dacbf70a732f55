/*
 * Abstract activity that attaches a ChromecastPresenter to its lifecycle whenever the subclass's
 * isCastingEnabled returns true. onCreate gets and initializes the presenter, the options menu is
 * handed to it, pause and resume are reported while a cast device is connected, and onDestroy
 * releases the activity. The field is assigned only in onCreate, so the later hooks rely on
 * isCastingEnabled answering the same way throughout.
 */
package com.drabelix.androidcore.chromecast;

import android.os.Bundle;
import android.view.Menu;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

abstract public class ChromecastBaseActivity extends AppCompatActivity {
  protected ChromecastPresenter chromecastPresenter;
  private static final String TAG = "ChromecastBaseActivity";

  /**
   * Checked first in every lifecycle hook below; when it returns false the activity behaves as a
   * plain AppCompatActivity.
   */
  public abstract boolean isCastingEnabled();

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    if (isCastingEnabled()) {
      chromecastPresenter = ChromecastPresenter.getInstance();
      chromecastPresenter.init(this);
    }
    super.onCreate(savedInstanceState);
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    if (isCastingEnabled()) {
      chromecastPresenter.setActivity(this);
      chromecastPresenter.inflateChromecastMenu(menu);
    }
    super.onCreateOptionsMenu(menu);
    // Returns true whatever the superclass returns, so the menu is always shown.
    return true;
  }

  @Override
  protected void onPause() {
    if (isCastingEnabled()) {
      // Connection is checked on the getInstance result, while the state is sent through the field
      // set in onCreate.
      if (ChromecastPresenter.getInstance().isChromecastConnected()) {
        chromecastPresenter.setChromecastState(ChromecastPresenter.ChromecastState.PAUSE);
      }
    }
    super.onPause();
  }

  @Override
  protected void onResume() {
    if (isCastingEnabled()) {
      if (ChromecastPresenter.getInstance().isChromecastConnected()) {
        chromecastPresenter.setChromecastState(ChromecastPresenter.ChromecastState.RESUME);
      }
    }
    super.onResume();
  }

  @Override
  protected void onDestroy() {
    if (isCastingEnabled()) {
      chromecastPresenter.releaseActivity(this);
    }
    super.onDestroy();
  }
}
