/*
 * Shows the dialog_error layout in a new AlertDialog on each call, when the context is an Activity
 * that is not finishing, and attaches the caller's dismiss listener. Confirm dismisses the dialog
 * and clears the static field, after which the listener runs on dismissal.
 */
package com.solnovio.ui.tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.solnovio.R;

/**
 *  show sing confirm button dialog only show error message
 *
 */
public class MySNSDialog {
    private static AlertDialog dialog;

	public static void showErrorDialog(Context c, MyOnDismissListener listener) {
        if (c instanceof Activity) {
            if (!((Activity) c).isFinishing()) {
                dialog = new AlertDialog.Builder(c).create();
                dialog.show();

                dialog.getWindow().setContentView(R.layout.dialog_error);
                dialog.setCanceledOnTouchOutside(false);
                dialog.getWindow().findViewById(R.id.btn_dialog_confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        dialog = null;
                    }
                });


                // A null listener leaves the dialog with no dismiss callback.
                dialog.setOnDismissListener(listener);

            }
        }
    }

	/**
	 * Listener that calls dismiss on the dialog it receives.
	 */
	public static class MyOnDismissListener implements DialogInterface.OnDismissListener{

		@Override
		public void onDismiss(DialogInterface dialog) {
			dialog.dismiss();
		}
	}

}
