/*
 * Shows short toasts and keeps at most one loading dialog in a static field. showLoadingDialog
 * first closes any dialog already open.
 */
package com.elrarix.miaohui.bu;

import android.content.Context;
import android.widget.Toast;

import com.elrarix.miaohui.R;

/**
 * 提示与加载框
 */
public class UIHelper {

	private static LoadingDialog loadingDialog;

	public static void Toast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showLoadingDialog(Context context, String msg) {
		// Without this, a second call would leave the first dialog on screen with nothing
		// referring to it.
		closeLoadingDialog();
		loadingDialog = new LoadingDialog(context, R.style.LoadingStyle, R.layout.ql_dialog_common_loading);
		loadingDialog.show();
		loadingDialog.setText(msg);
	}

	public static void closeLoadingDialog() {
		if (loadingDialog != null) {
			try {
				loadingDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			loadingDialog = null;
		}
	}
}
