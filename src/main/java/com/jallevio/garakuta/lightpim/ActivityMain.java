/*
 * The single activity opens the Room note database and fills the toolbar's folder spinner with
 * every folder name in id order. It creates the default folder when the table is empty. Fragments
 * reach the database, the spinner and its adapter through the getters. The spinner's selected name
 * is how the current folder is found.
 */
package com.jallevio.garakuta.lightpim;

import android.os.Bundle;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.room.Room;

import com.jallevio.garakuta.lightpim.data.DBNote;
import com.jallevio.garakuta.lightpim.data.DaoTag;
import com.jallevio.garakuta.lightpim.data.DataTag;

public class ActivityMain extends AppCompatActivity {
	private DBNote mDB;
	private AppCompatSpinner mSpinnerNoteTag;
	private ArrayAdapter<String> mNoteTagList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		setSupportActionBar(findViewById(R.id.toolbar));
		mSpinnerNoteTag = findViewById(R.id.spinner_note_tag);
		// The spinner's context carries the toolbar's theme, so its text stays readable there.
		mNoteTagList = new ArrayAdapter<>(mSpinnerNoteTag.getContext(), android.R.layout.simple_spinner_item);
		mNoteTagList.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// allowMainThreadQueries lets the DAO calls in this UI code run synchronously on the main
		// thread, which Room otherwise rejects.
		mDB = Room.databaseBuilder(this, DBNote.class, "note.db").allowMainThreadQueries().build();
		DaoTag daoTag = mDB.daoTag();
		for(DataTag d: daoTag.getAll()) {
			mNoteTagList.add(d.tag);
		}
		// The default folder, at position 0, is made on first start.
		if(mNoteTagList.isEmpty()) {
			DataTag d = new DataTag();
			d.tag = getString(R.string.default_folder);
			daoTag.insertAll(d);
			mNoteTagList.add(d.tag);
		}
		mSpinnerNoteTag.setAdapter(mNoteTagList);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The activity owns the database, so it is closed here, and getDBNote must not be used
		// after this.
		mDB.close();
	}

	public DBNote getDBNote() {
		return mDB;
	}

	public DataTag getCurrentTag() {
		// Maps the shown name back to its row, so this relies on folder names being unique;
		// getByName returns a single row.
		return mDB.daoTag().getByName((String)mSpinnerNoteTag.getSelectedItem());
	}

	public AppCompatSpinner getSpinnerNoteTag() {
		return mSpinnerNoteTag;
	}

	public ArrayAdapter<String> getNoteTagList() {
		return mNoteTagList;
	}
}
