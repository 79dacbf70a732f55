/*
 * EditText that reports the back key to a listener before the input method handles it, and still
 * lets the event go on to its usual handling.
 */
package com.drabelix.hidive.global.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class CustomEditText extends EditText {

    private EditTextHideKeyboardListener listener;

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // The event's action is not checked, so the listener runs for both the down and the up
        // event of a single press.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            // Back pressed while the keyboard is shown: notify the listener
            if(listener != null) {
                listener.onKeyboadHidden();
                // Returning false leaves the event unconsumed, so the input method still receives
                // the back key.
                return false;
            }
        }
        return super.onKeyPreIme(keyCode, event);
    }

    /**
     * Passing null removes the listener, and back then goes straight to the default handling.
     */
    public void setOnKeyboardHiddenListener(EditTextHideKeyboardListener listener) {
        this.listener = listener;
    }
}
