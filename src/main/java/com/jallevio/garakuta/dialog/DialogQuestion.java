/*
 * Turns the message dialog into an OK/Cancel question: it takes the parent's builder, replaces its
 * OK button so mOkClickListener runs, and adds Cancel with mCancelClickListener.
 */
package com.jallevio.garakuta.dialog;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class DialogQuestion extends DialogMessage {
	public DialogInterface.OnClickListener mOkClickListener;
	public DialogInterface.OnClickListener mCancelClickListener;

	@Override
	AlertDialog.Builder createBuilder() {
		return super.createBuilder()
				.setPositiveButton(android.R.string.ok, mOkClickListener)
				.setNegativeButton(android.R.string.cancel, mCancelClickListener);
	}
}
