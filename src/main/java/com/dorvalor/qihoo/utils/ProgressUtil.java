/*
 * Wraps ProgressDialog so that callers can update or close a dialog reference that may be null
 * without checking it themselves.
 */
package com.dorvalor.qihoo.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/** A cancelable progress dialog; setText and dismiss do nothing for a null dialog. */
public class ProgressUtil {
	public static ProgressDialog show(Context context, String title, String message) {
		// The two true flags make the dialog indeterminate and cancelable, so the player can
		// cancel it and fire the listener given to setText.
		return ProgressDialog.show(context, title, message, true, true);
	}

	public static void setText(ProgressDialog dialog, String title, String message,
			DialogInterface.OnCancelListener onCancel) {
		if (dialog != null) {
			dialog.setTitle(title);
			dialog.setMessage(message);
			dialog.setOnCancelListener(onCancel);
		}
	}

	public static void dismiss(ProgressDialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
