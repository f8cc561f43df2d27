/*
 * Asks for a folder name in a single-line text field, where OK runs mOkClickListener and Cancel
 * only closes. Callers set the title, and for renaming also mDB and mId, before the dialog is
 * created, because onCreateDialog reads them once. Each onCreateDialog makes a new field and
 * stores it in the public mEditText, which is where the OK listener reads the typed name.
 */
package com.jallevio.garakuta.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.DialogFragment;

import com.jallevio.garakuta.lightpim.data.DBNote;

public class DialogTag extends DialogFragment {
	public DBNote mDB;
	public AppCompatEditText mEditText;
	public DialogInterface.OnClickListener mOkClickListener;
	private String mTitle;
	private int mId;

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setId(int id) {
		mId = id;
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		mEditText = new AppCompatEditText(requireContext());
		mEditText.setSingleLine();
		// Given the database, the dialog edits the folder of mId and shows its current name.
		if(mDB != null) {
			mEditText.setText(mDB.daoTag().get(mId).tag);
		}
		return new AlertDialog.Builder(requireContext())
				.setTitle(mTitle)
				.setView(mEditText)
				.setPositiveButton(android.R.string.ok, mOkClickListener)
				.setNegativeButton(android.R.string.cancel, null)
				.create();
	}
}
