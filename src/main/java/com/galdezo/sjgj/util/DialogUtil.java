/*
 * Shows a one-off dialog built from dialog_layout with the given text; type picks which buttons
 * show and whether clicks reach the caller.
 */
package com.galdezo.sjgj.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galdezo.sjgj.R;

public class DialogUtil {

	/**
	 * Type 1: confirm and cancel, each closes the dialog and passes the click on. Type 2: one OK
	 * button that closes it and passes the click on. Type 4: one OK button that only closes it.
	 */
	public static void customDialog(Context context, String text, final int type, final View.OnClickListener listener) {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_layout, null);
		final Dialog dialog = new Dialog(context, R.style.CustomDialog);
		dialog.setContentView(view);
		((TextView) view.findViewById(R.id.dialog_text)).setText(text);
		// One listener serves all three buttons, so the caller's listener must tell confirm from
		// cancel by the clicked view's id. The dialog is dismissed before that call.
		View.OnClickListener close = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (type != 4 && listener != null) {
					listener.onClick(v);
				}
			}
		};
		view.findViewById(R.id.dialog_comfirmorcancel_layout).setVisibility(type == 1 ? View.VISIBLE : View.GONE);
		// Every type other than 1 shows the OK layout, and only type 4 keeps the click from the
		// caller.
		view.findViewById(R.id.dialog_ok_layout).setVisibility(type == 1 ? View.GONE : View.VISIBLE);
		view.findViewById(R.id.dialog_confirm).setOnClickListener(close);
		view.findViewById(R.id.dialog_cancel).setOnClickListener(close);
		view.findViewById(R.id.dialog_ok).setOnClickListener(close);
		dialog.show();
	}
}
