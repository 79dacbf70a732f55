/*
 * Shows a dialog for a lost connection whose single button closes it only while the button is
 * enabled. onCreateView restores the enabled flag from the saved state and passes the dialog to a
 * BaseActivity host through onNoNetworkDialogCreated. The host can then toggle the button with
 * setEnabledState. onSaveInstanceState writes the flag back, so the state survives recreation. A
 * dismiss that goes through first notifies the host with onNoNetworkDialogClose.
 */
package com.drabelix.hidive.global.ui.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drabelix.hidive.R;

public class NoNetworkDialog extends DialogFragment {

    @BindView(R.id.button) Button buttonTryAgain;

    @Override
    public void dismiss() {
        // The button's own enabled state is the gate: while it is disabled, dismiss neither
        // notifies the host nor closes.
        if(!buttonTryAgain.isEnabled()) return;

        if(getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).onNoNetworkDialogClose();
        }
        super.dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_dialog_no_connection, container, false);
        ButterKnife.bind(this, root);

        // A new dialog starts enabled. A restored one uses the saved flag, which reads false if
        // the key is absent.
        boolean enabled = true;
        if(savedInstanceState != null) {
            enabled = savedInstanceState.getBoolean("ENABLED", false);
        }

        buttonTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        buttonTryAgain.setEnabled(enabled);

        if(getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).onNoNetworkDialogCreated(this);
        }

        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // This writes under the same "ENABLED" key that onCreateView reads on restore.
        outState.putBoolean("ENABLED", buttonTryAgain.isEnabled());
        super.onSaveInstanceState(outState);
    }

    /**
     * This needs buttonTryAgain, which is bound in onCreateView.
     */
    public void setEnabledState(boolean enable) {
        buttonTryAgain.setEnabled(enable);
    }
}
