/*
 * Shows one purchase confirmation dialog shared through static fields: the price is on the confirm
 * button, a picture has rounded top corners, and confirm, cancel and the back key are handled. The
 * cached dialog is reused only while its owner activity is the context passed in. Confirm, cancel
 * and back each dismiss it and null the static reference, so the next call builds a fresh dialog.
 */
package com.solnovio.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnovio.R;
import com.squareup.picasso.Picasso;

/**
 * 购买弹出框对话框
 */
public class BuyOnlineDialog {

    /**
     * Static, so at most one purchase dialog is held at a time.
     */
    private static AlertDialog dialog;
    private static TextView confirm, cancel;
    private static ImageView ivTop;


    public static void showDialog(Context context, String money, final MyListener confirmListener, final MyListener canlListener) {
        // A new dialog is built when none is cached or the cached one belongs to another activity;
        // the owner comparison can only match when context is an Activity.
        if (dialog == null || dialog.getOwnerActivity() != context) {
            dialog = new AlertDialog.Builder(context).create();
            if (context instanceof Activity) {
                dialog.setOwnerActivity((Activity) context);
            }
        }
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog.show();// 在show的后面调用才有效
            dialog.getWindow().setContentView(R.layout.dialog_buy_online);
            dialog.setCanceledOnTouchOutside(false);
            confirm = dialog.getWindow().findViewById(R.id.btn_dialog_confirm);
            // For money "99", the label is a currency sign, a space, "99", " | " and then the
            // confirm string.
            String strConfirm = "\u00A5 " + money + " | " + context.getResources().getString(R.string.text_dialog_buy_online_confirm);
            confirm.setText(strConfirm);
        }

        // 顶部图片上方圆角
        ivTop = dialog.getWindow().findViewById(R.id.iv_top);
        Picasso.with(context)
                .load(R.drawable.bg_buy_online)
                .transform(PicassoUtil.getInstance(context).getUpRoundTransformation(DisplayUtils.dip2px(310), DisplayUtils.dip2px(138), DisplayUtils.dip2px(34)))
                .into(ivTop);

        cancel = dialog.getWindow().findViewById(R.id.btn_dialog_cancel);

        // 确认
        dialog.getWindow().findViewById(R.id.btn_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key listener is cleared before the reference is dropped, and the callback
                // runs last, so it may call showDialog again.
                dialog.dismiss();
                dialog.setOnKeyListener(null);
                dialog = null;
                if (confirmListener != null) {
                    confirmListener.call();
                }
            }
        });

        // 取消
        dialog.getWindow().findViewById(R.id.btn_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialog = null;
                if (canlListener != null) {
                    canlListener.call();
                }
            }
        });

        //对话框的监听事件，按返回键的操作
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // Only the first back-key event is handled and auto-repeats are ignored; returning
                // false leaves the key unconsumed, so the default back handling still runs.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    dialog.dismiss();
                    dialog = null;
                }
                return false;
            }
        });
    }


    public interface MyListener {
        void call();

    }
}
