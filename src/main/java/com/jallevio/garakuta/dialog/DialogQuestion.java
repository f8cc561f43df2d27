package com.jallevio.garakuta.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class DialogQuestion extends DialogFragment {
	public String mMessage;
	public DialogInterface.OnClickListener mOkClickListener;
	public DialogInterface.OnClickListener mCancelClickListener;

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(requireContext())
				.setMessage(mMessage)
				.setPositiveButton(android.R.string.ok, mOkClickListener)
				.setNegativeButton(android.R.string.cancel, mCancelClickListener)
				.create();
	}
}
