package d2d.v3m.in.model;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import d2d.v3m.in.R;

/**
 * Shared information dialog used across the app to report the result of an action.
 */
public class Validation {

    /**
     * Shows a dialog with a success or failure icon and a single OK button that only dismisses it.
     * An empty or null title falls back to the app name. Nothing is shown when the context is null
     * (a fragment that is no longer attached passes getActivity() == null).
     */
    public static void showAlertDialog(Context context, String title, String message, Boolean status) {
        if (context == null) {
            return;
        }
        final AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.DialogTheme).create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawableResource(R.color.whiteCardColor);
        }
        if (title != null && !title.isEmpty()) {
            alertDialog.setTitle(title);
        } else {
            alertDialog.setTitle(context.getResources().getString(R.string.app_name));
        }
        alertDialog.setMessage(message);
        // A null status is treated as a failure.
        alertDialog.setIcon(Boolean.TRUE.equals(status) ? R.drawable.ic_success : R.drawable.ic_cancel);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }
}
