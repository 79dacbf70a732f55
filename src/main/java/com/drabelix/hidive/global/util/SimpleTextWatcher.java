/*
 * Base text watcher with empty before and after callbacks, so subclasses implement only
 * onTextChanged.
 */
package com.drabelix.hidive.global.util;

import android.text.Editable;
import android.text.TextWatcher;

public abstract class SimpleTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        //no implementation
    }

    @Override
    public void afterTextChanged(Editable editable) {
        //no implementation
    }
}
