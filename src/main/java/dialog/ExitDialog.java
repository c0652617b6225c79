/*
 * Wraps one AlertDialog built from the inflated layout. The static create builds it, the optional
 * listener is set by chaining, and show displays it. The exit handler reads the listener at click
 * time, so a listener set after show still applies.
 */
package dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.databinding.DlgExitConfirmBinding;

/**
 * Asks before leaving the app. Exit closes the dialog and runs the exit listener (without one it
 * finishes the activity); cancel only closes the dialog.
 */
public final class ExitDialog {
    private final Activity activity;
    private final DlgExitConfirmBinding binding;
    private final AlertDialog dialog;
    private View.OnClickListener onExitClickListener;

    private ExitDialog(Activity activity) {
        this.activity = activity;
        this.binding = DlgExitConfirmBinding.inflate(activity.getLayoutInflater());
        // The binding's root is the dialog's whole content, so both buttons are wired here before
        // the dialog is ever shown.
        this.dialog = new AlertDialog.Builder(activity).setView(binding.getRoot()).create();
        // A transparent window lets the layout's own background shape show.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        binding.cancelButton.setOnClickListener(v -> dialog.dismiss());
        binding.exitButton.setOnClickListener(v -> {
            // The dialog is dismissed first, so it is already closing when the listener or finish
            // runs.
            dialog.dismiss();
            if (onExitClickListener != null) {
                onExitClickListener.onClick(v);
            } else {
                this.activity.finish();
            }
        });
    }

    public static ExitDialog create(Activity activity) {
        return new ExitDialog(activity);
    }

    public ExitDialog setOnExitClickListener(View.OnClickListener listener) {
        this.onExitClickListener = listener;
        return this;
    }

    public void show() {
        dialog.show();
    }
}
