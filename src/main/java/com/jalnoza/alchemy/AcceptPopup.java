/*
 * Shows a terms-acceptance dialog with a custom centred title, a message taken from resources and
 * a single positive button, and passes a press of that button to a registered listener.
 * onCreateDialog builds the dialog. onStart runs once the dialog's views exist and restyles the
 * message and button there. On KitKat and later, onStart also puts the dialog's own window into
 * immersive mode. Until setListener is called, a press only closes the dialog.
 */
package com.jalnoza.alchemy;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class AcceptPopup extends DialogFragment implements DialogInterface.OnClickListener {

    public static String keyAccept = "accept_terms_of_use_and_privacy_policy_of_jalnoza";
    /**
     * Stays null until setListener is called, so onClick checks for null before calling it.
     */
    private IAcceptPopupListener listener;

    public void setListener(IAcceptPopupListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        TextView title = new TextView(getActivity());
        title.setText(R.string.title);
        title.setPadding(15,15,15,15);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.parseColor("#33B5E5"));
        title.setTextSize(25);

        // Passing this as the positive-button listener sends presses to onClick below.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
        return builder
                .setCustomTitle(title)
                .setMessage(R.string.content)
                .setPositiveButton(R.string.accept, this)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Only the positive button is added, so any other button code is ignored.
        if (i == Dialog.BUTTON_POSITIVE) {
            if (listener != null) {
                listener.onPositiveClick();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // This runs after super.onStart(), when the dialog is shown and its views exist; before
        // that, findViewById would return null here.
        TextView message = getDialog().findViewById(android.R.id.message);
        if (message != null) {
            // Without LinkMovementMethod, links in the message text would show but not respond to
            // taps.
            message.setMovementMethod(LinkMovementMethod.getInstance());
            message.setGravity(Gravity.CENTER);
            message.setPadding(30, 30, 30, 30);
        }

        // android.R.id.button1 is the framework id of an AlertDialog's positive button.
        Button button_accept = getDialog().findViewById(android.R.id.button1);
        if (button_accept != null) {
            button_accept.setTextSize(20);
            button_accept.setTextColor(Color.WHITE);
            button_accept.setBackgroundColor(Color.parseColor("#33B5E5"));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The dialog has its own window, so the activity's immersive mode does not carry over
            // to it; without these flags the system bars would reappear while the dialog has
            // focus.
            View decorView = getDialog().getWindow().getDecorView();
            if (decorView != null) {
                int uiOptions =
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY  // set the app in immersive sticky mode
                        | View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide navigation bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN      // hide the status bar
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

                decorView.setSystemUiVisibility(uiOptions);
            }
        }
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    public interface IAcceptPopupListener {
        void onPositiveClick();
    }
}
