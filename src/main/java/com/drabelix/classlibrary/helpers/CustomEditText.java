/*
 * Edit text that reports the back key pressed while the soft keyboard has focus to an optional
 * listener, so callers learn when the keyboard is being dismissed.
 */
package com.drabelix.classlibrary.helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class CustomEditText extends AppCompatEditText {

    private EditTextHideKeyboardListener listener;

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // onKeyPreIme runs before the input method sees the key.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && listener != null) {
            listener.onKeyboadHidden();
            // Returning false leaves the event unconsumed, so the input method still handles back
            // and closes.
            return false;
        }
        // Without a listener, the event goes to the default pre-IME handling.
        return super.onKeyPreIme(keyCode, event);
    }

    public interface EditTextHideKeyboardListener {
        void onKeyboadHidden();
    }

    public void setOnKeyboardHiddenListener(EditTextHideKeyboardListener listener) {
        this.listener = listener;
    }
}
