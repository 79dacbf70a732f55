/*
 * Base class for view models, where ensureMainThread() throws IllegalStateException whenever the
 * current thread's Looper is not the main one.
 */
package com.alletec.doris.custom.ui.view.viewmodels.base;

import android.os.Looper;

public class BaseViewModel {
	protected void ensureMainThread() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			throw new IllegalStateException("View model should only be accessed from the UI thread.");
		}
	}
}
