/*
 * Builds and shows a title-less dialog holding only a ProgressBar; the caller keeps the returned
 * dialog and must dismiss it itself.
 */
package com.belnelix.android.traxstar.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A modal busy spinner shown while a request runs. The message is not displayed.
 */
public class ProgressHUD extends Dialog {

	private ProgressHUD(Context context) {
		super(context);
	}

	public static ProgressHUD show(Context context, CharSequence message, boolean indeterminate,
			boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		ProgressHUD dialog = new ProgressHUD(context);
		// Must come before setContentView, as Android refuses window features once content is set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ProgressBar progressBar = new ProgressBar(context);
		progressBar.setIndeterminate(indeterminate);
		dialog.setContentView(progressBar);
		dialog.setCancelable(cancelable);
		// The listener fires on back press only when cancelable is true.
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return dialog;
	}
}
