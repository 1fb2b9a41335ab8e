package com.nordatec.dsat.adapter;

import android.app.AlertDialog;
import android.view.View;

/**
 * A class use for dismiss the dialog.
 *
 */
class DismissDialogClickListener implements View.OnClickListener {

	/**
	 * dialog must be set before the first click, since onClick dismisses it unchecked.
	 */
	AlertDialog dialog;
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
