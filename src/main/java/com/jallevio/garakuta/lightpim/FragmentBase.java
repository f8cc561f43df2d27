package com.jallevio.garakuta.lightpim;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.jallevio.garakuta.lightpim.data.DBNote;

public class FragmentBase extends Fragment {
	public ActivityMain getActivityMain() {
		return (ActivityMain)getActivity();
	}

	public DBNote getDBNote() {
		return getActivityMain().getDBNote();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The folder spinner shows only on the note list, which shows it again in its onResume.
		getActivityMain().getSpinnerNoteTag().setVisibility(View.GONE);
	}
}
