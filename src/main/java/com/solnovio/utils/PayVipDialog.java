/*
 * Shows one shared "pay for membership" prompt on a running Activity and passes the confirm,
 * cancel and back-key actions to caller callbacks. A single static AlertDialog is reused while its
 * owner is the given Activity and is rebuilt otherwise. Each handler dismisses it and clears the
 * static reference, so the next showDialog call builds a fresh one. In a WebActivity, the back key
 * also finishes that activity.
 */
package com.solnovio.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.solnovio.R;
import com.solnovio.ui.WebActivity;

//支付会员提示
public class PayVipDialog {

    /**
     * Shared by all callers. Null means the next showDialog call creates a new dialog.
     */
    private static AlertDialog dialog;

    private static TextView confirm, cancel;

    public static void showDialog(final Context context,
                                  final MyListener confirmListener,  final MyListener canlListener) {

        //只在未结束的Activity中显示
        if (!(context instanceof Activity) || ((Activity)context).isFinishing()){
            return;
        }
        // A dialog owned by an earlier Activity is never reused, so the prompt always attaches to
        // the caller's window.
        if (dialog == null || dialog.getOwnerActivity() != context) {
            dialog = new AlertDialog.Builder(context).create();
            dialog.setOwnerActivity((Activity) context);
        }
        // show() must come before setContentView, because an AlertDialog installs its own layout
        // when first shown. The button lookups below depend on the custom layout that replaces it.
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_pay_vip);
        // Only outside touches are ignored; the back key still reaches the key listener set below.
        dialog.setCanceledOnTouchOutside(false);
        confirm = (TextView) dialog.getWindow().findViewById(R.id.btn_dialog_confirm);
        cancel = (TextView) dialog.getWindow().findViewById(R.id.btn_dialog_cancel);

        //确定按钮被点击
        dialog.getWindow().findViewById(R.id.btn_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                // The key listener is removed before the reference is dropped, so the confirm path
                // cannot also trigger the back-key handling.
                dialog.setOnKeyListener(null);
                dialog = null;
                if (confirmListener != null){
                    confirmListener.call();
                }

            }
        });
        //取消按钮被点击
        dialog.getWindow().findViewById(R.id.btn_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                dialog = null;
                if (canlListener != null){
                    canlListener.call();
                }
            }
        });

        //监听回退键


        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // Checking for a repeat count of 0 means holding the back key acts once, not on
                // every repeat.
                if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){

                    dialog.dismiss();

                    dialog = null;
                     if (context instanceof WebActivity){
                         ((Activity)context).finish();
                     }


                }
                // Returning false leaves the key unconsumed, so the dialog's default back handling
                // still runs as well.
                return false;
            }
        });
    }


    /**
     * A no-argument callback. It runs after the dialog has been dismissed and cleared.
     */
    public interface MyListener {

        void call();
    }

}
