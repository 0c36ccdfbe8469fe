/*
 * Wraps an indeterminate ProgressDialog in a DialogFragment so the fragment manager shows and
 * dismisses it. showDialog commits the show and returns the fragment; dismissDialog dismisses it
 * at once when attached, or, when the show transaction has not run yet, sets a flag that onStart
 * acts on. If the show failed, the flag is set but never read, and nothing appears.
 */
package la.dxxd.dxxd.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

/**
 * A spinning progress dialog with a message, kept by its screen while a request runs.
 */
public class ProgressDialogFragment extends DialogFragment {
    /**
     * Every dialog from showDialog is added under this same tag.
     */
    private static final String TAG = "progress_dialog";
    private static final String KEY_MESSAGE = "message";

    /** Set when dismissDialog ran before the show transaction did; onStart then dismisses. */
    private boolean dismissRequested;

    /**
     * Shows a new progress dialog over the activity and returns it, for dismissDialog.
     */
    public static ProgressDialogFragment showDialog(FragmentActivity activity, String message) {
        ProgressDialogFragment dialog = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putString(KEY_MESSAGE, message);
        dialog.setArguments(args);
        try {
            // show commits a transaction that runs later, so isAdded can still be false right
            // after this returns.
            dialog.show(activity.getSupportFragmentManager(), TAG);
        } catch (IllegalStateException e) {
            // The activity has saved its state (it is going away): nothing to show.
        }
        return dialog;
    }

    /**
     * Dismisses the dialog; does nothing for null or a dialog already gone.
     */
    public static void dismissDialog(ProgressDialogFragment dialog) {
        if (dialog == null) {
            return;
        }
        if (dialog.isAdded()) {
            // Allowing state loss keeps a dismiss after onSaveInstanceState from throwing.
            dialog.dismissAllowingStateLoss();
        } else {
            dialog.dismissRequested = true;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        dialog.setMessage(getArguments() != null ? getArguments().getString(KEY_MESSAGE) : null);
        // Only outside touches are blocked; the fragment's cancelable setting is left unchanged.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs once the fragment is attached, so a dismiss requested earlier takes effect
        // before the dialog stays on screen.
        if (dismissRequested) {
            dismissAllowingStateLoss();
        }
    }
}
