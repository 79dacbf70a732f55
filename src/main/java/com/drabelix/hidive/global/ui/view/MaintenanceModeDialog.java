/*
 * Shows a dialog with a message and a try-again button that closes it only after the host has
 * enabled the button. createInstance stores the message and a button color in the arguments.
 * onCreateView reads them, falls back to a default message when the given one is empty, starts the
 * button disabled and gives the dialog to a BaseActivity host through onMaintenanceDialogCreated.
 * dismiss does nothing while disabled. Once enabled, it tells the host through
 * onMaintenanceDialogClosed and then closes.
 */
package com.drabelix.hidive.global.ui.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drabelix.hidive.R;

public class MaintenanceModeDialog extends DialogFragment {

    /**
     * These keys are shared by createInstance, which writes the arguments, and onCreateView, which
     * reads them back.
     */
    private static final String EXTRA_MESSAGE = "extra_message";
    private static final String EXTRA_COLOR = "extra_color";
    @BindView(R.id.button) Button buttonTryAgain;
    @BindView(R.id.message) TextView messageView;
    /**
     * dismiss reads this flag. onCreateView resets it to false every time the view is built, so a
     * recreated dialog starts disabled again.
     */
    private boolean tryAgainEnabled;

    /**
     * color is parsed by Color.parseColor in onCreateView without any check, so it must be a form
     * that method accepts, such as "#FF0000". An empty message selects the default text.
     */
    public static MaintenanceModeDialog createInstance(String message, String color) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_MESSAGE, message);
        bundle.putString(EXTRA_COLOR, color);
        MaintenanceModeDialog fragment = new MaintenanceModeDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The button stays clickable; only its text turns gray, and dismiss ignores the click. This
     * needs buttonTryAgain, which is bound only in onCreateView.
     */
    public void disableButtonTryAgain() {
        tryAgainEnabled = false;
        buttonTryAgain.setTextColor(Color.GRAY);
    }

    @Override
    public void dismiss() {
        // While disabled, the call returns without closing the dialog and without notifying the
        // host.
        if(!tryAgainEnabled) return;

        if(getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).onMaintenanceDialogClosed();
        }
        super.dismiss();
    }

    /**
     * Like disableButtonTryAgain, this needs the view bound by onCreateView.
     */
    public void enableButtonTryAgain() {
        tryAgainEnabled = true;
        buttonTryAgain.setTextColor(Color.WHITE);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back and a touch outside would close the dialog without passing through dismiss, so
        // only the button closes it.
        setCancelable(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_dialog_maintenance, container, false);
        ButterKnife.bind(this, root);

        String message = getArguments().getString(EXTRA_MESSAGE);
        String buttonColor = getArguments().getString(EXTRA_COLOR);

        // A null message and an empty one both fall back to the default string.
        if(TextUtils.isEmpty(message)) {
            message = getString(R.string.maintenance_dialog_message);
        }

        messageView.setText(message);
        buttonTryAgain.setBackgroundColor(Color.parseColor(buttonColor));

        // The button always starts disabled, whatever the state before the view was rebuilt.
        disableButtonTryAgain();

        buttonTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The host gets a reference to this dialog, through which it can call enableButtonTryAgain
        // and disableButtonTryAgain.
        if(getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).onMaintenanceDialogCreated(this);
        }

        return root;
    }
}
