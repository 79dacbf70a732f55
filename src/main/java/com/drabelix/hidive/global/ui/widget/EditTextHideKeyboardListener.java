/*
 * Callback that CustomEditText calls from onKeyPreIme when the back key arrives.
 */
package com.drabelix.hidive.global.ui.widget;

public interface EditTextHideKeyboardListener {

    void onKeyboadHidden();

}
