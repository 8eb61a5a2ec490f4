/*
 * Shows and hides one app-wide loading dialog held in a static field; showLoading acts only for an
 * Activity that is not finishing, and dimissLoading drops the reference after dismissing.
 */
package com.solnovio.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.solnovio.R;

/**
 * 对话框Util
 */
public class DialogUtil {

	private static AlertDialog loadingDialog;
	
	
	/**
	 * 展示加载对话框
	 * @param mContext
	 */
	public static void showLoading(final Context mContext) {
		// Non-Activity or finishing contexts get no dialog created or shown.
		if (mContext instanceof Activity && !((Activity) mContext).isFinishing()){
			// A dialog that is already showing is reused, so repeated calls add no extra dialogs;
			// otherwise a new one is built for this context.
			if (loadingDialog == null || !loadingDialog.isShowing()) {
				loadingDialog = new AlertDialog.Builder(mContext).create();
			}
			loadingDialog.show();// 在show的后面调用才有效
			loadingDialog.getWindow().setContentView(R.layout.dialog_loading);
			loadingDialog.setCanceledOnTouchOutside(false);

		}
		
	}
	
	/**
	 * 取消加载对话框
	 */
	public static void dimissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			// Clearing the reference lets the next showLoading create a dialog for whichever
			// activity is current.
			loadingDialog = null;
		}
	}
	
}
