/*
 * TextWatcher with empty before and after callbacks, so subclasses implement only onTextChanged.
 */
package com.drabelix.classlibrary.helpers;

import android.text.Editable;
import android.text.TextWatcher;

public abstract class SimpleTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
