/*
 * Shows an AlertDialog holding the dialog_error layout with one confirm button, kept in a single
 * static field. showErrorDialog reuses that dialog while it belongs to the same Activity, and
 * shows it only if the context is an Activity that is not finishing; confirm dismisses it and
 * clears the field.
 */
package com.solnovio.ui.tool;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.solnovio.R;

/**
 * 显示提示信息，只有一个确认键的dialog
 *
 */
public class MyErrorDialog {
    /**
     * Shared across calls: reused while it belongs to the Activity given, rebuilt otherwise or after confirm clears it.
     */
    private static android.app.AlertDialog dialog;

    public static void showErrorDialog(Context c) {
        if (dialog == null || dialog.getOwnerActivity() != c) {
            dialog = new android.app.AlertDialog.Builder(c).create();
            if (c instanceof Activity) {
                dialog.setOwnerActivity((Activity) c);
            }
        }
        if (c instanceof Activity) {
            if (!((Activity) c).isFinishing()) {
                dialog.show();

                // Content is set after show(), once the window exists, so dialog_error replaces
                // the AlertDialog's own layout.
                dialog.getWindow().setContentView(R.layout.dialog_error);
                dialog.setCanceledOnTouchOutside(false);
                dialog.getWindow().findViewById(R.id.btn_dialog_confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        dialog = null;
                    }
                });
            }
        }
    }


}
