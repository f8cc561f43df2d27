/*
 * Shows the text in mMessage with a single OK button that only closes the dialog; subclasses
 * change the buttons by overriding createBuilder, which onCreateDialog builds from.
 */
package com.jallevio.garakuta.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class DialogMessage extends DialogFragment {
	public String mMessage;

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return createBuilder().create();
	}

	AlertDialog.Builder createBuilder() {
		return new AlertDialog.Builder(requireContext())
				.setMessage(mMessage)
				.setPositiveButton(android.R.string.ok, null);
	}
}
