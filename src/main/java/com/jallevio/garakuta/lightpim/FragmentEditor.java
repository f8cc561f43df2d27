/*
 * A note editor: a full-screen text field holds the note passed in the navigation arguments, or is
 * empty for a new note. The text is written back to the database each time the fragment pauses.
 */
package com.jallevio.garakuta.lightpim;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;

import com.jallevio.garakuta.lightpim.data.DaoNote;
import com.jallevio.garakuta.lightpim.data.DataNote;

public class FragmentEditor extends FragmentBase {
	private DataNote mDataNote;
	private AppCompatEditText mEditText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mDataNote = FragmentEditorArgs.fromBundle(getArguments()).getDataNote();
		mEditText = new AppCompatEditText(requireContext());
		mEditText.setGravity(Gravity.TOP);
		if(mDataNote != null) {
			mEditText.setText(mDataNote.note);
		}
		return mEditText;
	}

	@Override
	public void onPause() {
		super.onPause();
		// The note is stored whenever the editor is left; a new note only once something is typed.
		String s = mEditText.getText().toString();
		if(mDataNote == null) {
			if(s.isEmpty()) {
				return;
			}
			mDataNote = new DataNote();
			// A new note goes into the folder that is selected in the spinner when the editor is
			// left.
			mDataNote.tag_id = getActivityMain().getCurrentTag().id;
		}
		mDataNote.note = s;
		// The title is the first line, so "Shopping\nmilk" gives "Shopping"; text without a
		// newline is its own title.
		mDataNote.title = s.split("\n", 2)[0];
		DaoNote dao = getDBNote().daoNote();
		// id 0 means the note was never stored. The generated id is kept, so a later pause updates
		// the note instead of inserting it again.
		if(mDataNote.id == 0) {
			mDataNote.id = (int)dao.insert(mDataNote);
		} else {
			dao.update(mDataNote);
		}
	}
}
