/*
 * A dialog with no title that shows the dialog_loading layout. The title feature is requested
 * before setContentView because Android rejects window features requested after the content is
 * set.
 */
package com.obbero.positiveenergy.myview;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.obbero.positiveenergy.R;

/**
 * 网络请求时显示的加载框
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_loading);
	}
}
