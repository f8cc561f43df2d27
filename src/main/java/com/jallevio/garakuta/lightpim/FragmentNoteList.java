/*
 * Shows the notes of the tag selected in the activity's spinner and manages tags and notes from
 * the options menu. Picking a tag, closing a search or adding a tag reloads the list from the note
 * DAO; submitting a search replaces it with matching notes. Tapping a note or the add button
 * navigates to the editor, with or without a DataNote argument. An action mode turns on row
 * selection for multi-delete, and add, rename and delete tag work through dialogs that update both
 * the spinner's adapter and the tag table. The spinner listener and back callback are only active
 * between onResume and onPause.
 */
package com.jallevio.garakuta.lightpim;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jallevio.garakuta.dialog.DialogMessage;
import com.jallevio.garakuta.dialog.DialogQuestion;
import com.jallevio.garakuta.dialog.DialogTag;
import com.jallevio.garakuta.lightpim.data.DaoNote;
import com.jallevio.garakuta.lightpim.data.DaoTag;
import com.jallevio.garakuta.lightpim.data.DataNote;
import com.jallevio.garakuta.lightpim.data.DataTag;

import java.util.ArrayList;
import java.util.List;

public class FragmentNoteList extends FragmentBase implements View.OnClickListener {
	private static final String TAG = "FragmentNoteList";

	private RecyclerView mListView;
	private AppCompatImageView mImageNoNote;
	private AppCompatTextView mTextNoNote;
	private AdapterNoteListItem mAdapter;
	private FloatingActionButton mButtonAdd;
	private MenuItem mMenuSetting;
	private MenuItem mMenuDeleteFolder;
	private MenuItem mMenuRenameFolder;
	private MenuItem mMenuEdit;
	private MenuItem mMenuAddTag;
	private View mView;
	/**
	 * True once a search has been submitted since the search view opened, so closing it knows the
	 * list holds search results and must be reloaded.
	 */
	private boolean mIsSearched;
	private SearchView mSearchView;
	private ActionMode mActionMode;

	public static FragmentNoteList newInstance(int index) {
		FragmentNoteList fragment = new FragmentNoteList();
		Bundle bundle = new Bundle();
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Rebuilds the list for the activity's current tag and shows the no-note image and text only
	 * when that list is empty.
	 */
	private void updateNoteList() {
		DaoNote dao = getDBNote().daoNote();

		mAdapter.setItems(dao.getAllWithoutNote(getActivityMain().getCurrentTag().id));
		if(mAdapter.getItems().size() > 0) {
			mImageNoNote.setVisibility(View.GONE);
			mTextNoNote.setVisibility(View.GONE);
		} else {
			mImageNoNote.setVisibility(View.VISIBLE);
			mTextNoNote.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Reloads the list whenever the spinner selection changes, including when code calls
	 * setSelection after adding or deleting a tag.
	 */
	private final AdapterView.OnItemSelectedListener mSpinnerOnItemSelectedListener =
		new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
			updateNoteList();
		}

		@Override
		public void onNothingSelected(AdapterView<?> adapterView) {

		}
	};

	private SearchView.OnQueryTextListener mOnQueryTextListener = new SearchView.OnQueryTextListener() {
		@Override
		public boolean onQueryTextSubmit(String s) {
			// Stores the results before setting the flag, so a later close of the search view
			// restores the tag's list.
			searchData(s);
			mIsSearched = true;
			return false;
		}

		@Override
		public boolean onQueryTextChange(String s) {
			return false;
		}
	};

	public void searchData(String s) {
		mSearchView.clearFocus();
		DaoNote dao = getDBNote().daoNote();
		// Wraps the text in percent signs, e.g. "abc" becomes "%abc%", before passing it to the
		// DAO.
		String query = String.format("%%%s%%", s);
		List<DataNote> list = dao.getAllWithoutNote(query);
		// An empty result only shows a centered toast; the empty list is still given to the
		// adapter and the no-note placeholders are left as they were.
		if(list == null || list.size() < 1) {
			Log.v(TAG, "searchData data count = 0");
			Toast toast = Toast.makeText(getActivity(), getString(R.string.info_data_is_not_found), Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		mAdapter.setItems(list);
		mListView.scrollToPosition(0);
		Log.v(TAG, "searchData <<");
	}

	/**
	 * Back first collapses an expanded search view and only finishes the activity when the search
	 * is already iconified.
	 */
	private final OnBackPressedCallback mOnBackPressedCallback = new OnBackPressedCallback(true) {
		@Override
		public void handleOnBackPressed() {

			if(!mSearchView.isIconified()) {
				mSearchView.setIconified(true);
			} else {
				getActivityMain().finish();
			}
		}
	};


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(
			LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mView = inflater.inflate(R.layout.fragment_note_list, container, false);

		mListView = mView.findViewById(R.id.list);
		mImageNoNote = mView.findViewById(R.id.image_no_note);
		mTextNoNote = mView.findViewById(R.id.text_no_note);
		mButtonAdd = mView.findViewById(R.id.button_add_note);
		mButtonAdd.setOnClickListener(this);

		mAdapter = new AdapterNoteListItem(getContext());
		mAdapter.setOnItemClickListener(mAdapterClickIF);
		// Fills the adapter before it is attached, so the first layout already shows the current
		// tag's notes.
		updateNoteList();

		mListView.setLayoutManager(new LinearLayoutManager(getContext()));
		mListView.setAdapter(mAdapter);

		// Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
		this.setHasOptionsMenu(true);

		// Admob
		AdView adView = mView.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		// Registered against the view lifecycle, so the callback is removed when this fragment's
		// view is destroyed; onResume and onPause toggle it in between.
		getActivityMain().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), mOnBackPressedCallback);

		return mView;
	}

	private final AdapterClickIF mAdapterClickIF = new AdapterClickIF() {
		@Override
		public void onItemClicked(int i) {
			DaoNote daoNote = getDBNote().daoNote();
			// The row's position indexes the adapter's current items; the note is then read again
			// by id so the editor receives the record returned by get rather than the list entry.
			DataNote d = mAdapter.getItems().get(i);
			DataNote note = daoNote.get(d.id);
			FragmentNoteListDirections.ActionFragmentNoteListToFragmentEditor action =
					FragmentNoteListDirections.actionFragmentNoteListToFragmentEditor();
			action.setDataNote(note);
			Navigation.findNavController(mView).navigate(action);
		}

		@Override
		public void onItemLongClicked(int i) {
		}
	};

	@Override
	public void onResume() {
		super.onResume();

		ActivityMain activityMain = getActivityMain();
		// The spinner takes the title's place in the action bar while this list is shown.
		activityMain.getSupportActionBar().setDisplayShowTitleEnabled(false);
		activityMain.getSpinnerNoteTag().setVisibility(View.VISIBLE);
		// Attached here and cleared in onPause, so tag changes made while another screen is in
		// front do not reload this list.
		activityMain.getSpinnerNoteTag().setOnItemSelectedListener(mSpinnerOnItemSelectedListener);

		mOnBackPressedCallback.setEnabled(true);
	}

	@Override
	public void onPause() {
		super.onPause();

		getActivityMain().getSpinnerNoteTag().setOnItemSelectedListener(null);

		mOnBackPressedCallback.setEnabled(false);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_note_list, menu);
		MenuItem itemSearch = menu.findItem(R.id.menu_search);
		// Menu items are kept in fields so opening and closing the search view can hide and show
		// them.
		mMenuAddTag = menu.findItem(R.id.add_folder);
		mMenuEdit = menu.findItem(R.id.edit);
		mMenuRenameFolder = menu.findItem(R.id.menu_rename_folder);
		mMenuDeleteFolder = menu.findItem(R.id.menu_delete_folder);
		mMenuSetting = menu.findItem(R.id.menu_setting);

		mSearchView = (SearchView)itemSearch.getActionView();
		mSearchView.setOnQueryTextListener(mOnQueryTextListener);

		// Opening search hides the tag controls and spinner, since results come from all notes
		// rather than one tag, and resets the flag for a fresh search.
		mSearchView.setOnSearchClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mMenuAddTag.setVisible(false);
				mMenuEdit.setVisible(false);
				mMenuRenameFolder.setVisible(false);
				mMenuDeleteFolder.setVisible(false);
				mMenuSetting.setVisible(false);
				getActivityMain().getSpinnerNoteTag().setVisibility(View.GONE);
				mIsSearched = false;
			}
		});

		mSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
			@Override
			public boolean onClose() {
				mMenuAddTag.setVisible(true);
				mMenuEdit.setVisible(true);
				mMenuRenameFolder.setVisible(true);
				mMenuDeleteFolder.setVisible(true);
				mMenuSetting.setVisible(true);
				getActivityMain().getSpinnerNoteTag().setVisibility(View.VISIBLE);
				// Without a submitted search the list was never replaced, so no reload is needed.
				if(mIsSearched) {
					updateNoteList();
				}
				return false;
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(@NonNull MenuItem item) {
		// Returns true for every item handled here and defers unknown ids to the superclass.
		switch(item.getItemId()) {
			case R.id.add_folder:
				onMenuAddFolder();
				break;
			case R.id.edit:
				onMenuEdit();
				break;
			case R.id.menu_setting:
				onMenuSetting();
				break;
			case R.id.menu_rename_folder:
				onMenuRenameFolder();
				break;
			case R.id.menu_delete_folder:
				onMenuDeleteFolder();
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

	private void onMenuAddFolder() {
		final DialogTag dlg = new DialogTag();
		dlg.setTitle(getString(R.string.create_new_tag));
		dlg.setId(-1);
		dlg.mOkClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				String s = dlg.mEditText.getText().toString();
				// An empty name shows an error dialog and leaves both the spinner and the tag
				// table unchanged.
				if(s == null || s.isEmpty()) {
					DialogMessage dlg = new DialogMessage();
					dlg.mMessage = getString(R.string.message_error_no_folder_name);
					dlg.show(getChildFragmentManager(), "");
					return;
				}

				ArrayAdapter<String> list = getActivityMain().getNoteTagList();
				AppCompatSpinner spinner = getActivityMain().getSpinnerNoteTag();
				boolean isFound = false;
				// A name already in the spinner's list is selected rather than inserted a second
				// time.
				for(int j = 0; j < list.getCount(); ++j) {
					if(list.getItem(j).equals(s)) {
						spinner.setSelection(j);
						isFound = true;
						break;
					}
				}
				// A new tag is stored with order 0, count 0 and notifications off, appended to the
				// spinner's list and selected as its last entry, e.g. the fourth entry becomes
				// position 3.
				if(!isFound) {
					DaoTag daoTag = getDBNote().daoTag();
					DataTag d = new DataTag();
					d.tag = s;
					d.disp_order = 0;
					d.count = 0;
					d.is_notification = false;
					daoTag.insertAll(d);
					list.add(s);
					list.notifyDataSetChanged();
					spinner.setSelection(list.getCount()-1);
				}
			}
		};
		dlg.show(getChildFragmentManager(), "dialog");
	}

	private void onMenuRenameFolder() {
		DataTag dataTag = getActivityMain().getCurrentTag();

		final DialogTag dlg = new DialogTag();
		dlg.mDB = getDBNote();
		dlg.setTitle(getString(R.string.edit_tag_name));
		dlg.setId(dataTag.id);
		dlg.mOkClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				String s = dlg.mEditText.getText().toString();
				if(s == null || s.isEmpty()) {
					DialogMessage dlg = new DialogMessage();
					dlg.mMessage = getString(R.string.message_error_no_folder_name);
					dlg.show(getChildFragmentManager(), "");
					return;
				}

				ArrayAdapter<String> list = getActivityMain().getNoteTagList();
				int n = getActivityMain().getSpinnerNoteTag().getSelectedItemPosition();
				String oldName = list.getItem(n);
				// Inserting the new name at the old position before removing the old name keeps
				// the selected position unchanged.
				list.insert(s, n);
				list.remove(oldName);

				DaoTag daoTag = getDBNote().daoTag();
				// The in-memory tag from getCurrentTag is renamed and written back, so the table
				// row and the spinner text match.
				dataTag.tag = s;
				daoTag.update(dataTag);
				list.notifyDataSetChanged();
			}
		};
		dlg.show(getChildFragmentManager(), "dialog");
	}

	private void onMenuDeleteFolder() {
		// Position 0 is the default tag, which this menu refuses to delete.
		if(getActivityMain().getSpinnerNoteTag().getSelectedItemPosition() == 0) {
			DialogMessage dialogMessage = new DialogMessage();
			dialogMessage.mMessage = getString(R.string.message_cant_delete_default_folder);
			dialogMessage.show(getChildFragmentManager(), "dialog");
			return;
		}
		DialogQuestion dialog = new DialogQuestion();
		dialog.mMessage = getString(R.string.message_delete_folder);
		dialog.mOkClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				// The tag and position are read before setSelection(0), because afterwards the
				// current tag would be the default one.
				DataTag tag = getActivityMain().getCurrentTag();
				int n = getActivityMain().getSpinnerNoteTag().getSelectedItemPosition();
				getActivityMain().getNoteTagList().remove(getActivityMain().getNoteTagList().getItem(n));
				// Moving to position 0 lets the spinner listener reload the list with the default
				// tag's notes.
				getActivityMain().getSpinnerNoteTag().setSelection(0);
				getDBNote().daoTag().delete(tag.id);
				// Notes carrying the deleted tag's id are removed along with the tag row.
				getDBNote().daoNote().deleteByTagId(tag.id);
			}
		};
		dialog.show(getChildFragmentManager(), "dialog");
	}

	private void onMenuSetting() {
		NavDirections action = FragmentNoteListDirections.actionFragmentNoteListToFragmentSettings();
		Navigation.findNavController(mView).navigate(action);
	}

	private void onMenuEdit() {
		// Row selection stays enabled until the action mode ends, where onDestroyActionMode clears
		// and disables it.
		mActionMode = getActivityMain().startActionMode(mEditActionMode);
		mAdapter.setEnableSelect(true);
	}

	private final ActionMode.Callback mEditActionMode =new ActionMode.Callback() {
		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			Activity activity = getActivity();
			if(activity == null) {
				return false;
			}

			mode.setTitle(R.string.note_list_title_mode_delete);

			MenuInflater inflater = activity.getMenuInflater();
			inflater.inflate(R.menu.menu_note_list_edit_mode, menu);

			mButtonAdd.setVisibility(View.GONE);

			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			// Returning false reports that the menu was not changed on prepare.
			return false;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			if(item.getItemId() == R.id.menu_delete) {
				onMenuDelete();
				return true;
			}
			return false;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			// Ending the mode by any route clears the selection and brings back the add button.
			mAdapter.clearSelections(true);
			mAdapter.setEnableSelect(false);
			mButtonAdd.setVisibility(View.VISIBLE);
		}
	};

	private void onMenuDelete() {
		FragmentManager fm = getChildFragmentManager();
		if(fm == null) {
			return;
		}

		if(mAdapter.getSelectedItemCount() == 0) {
			DialogMessage dlg = new DialogMessage();
			dlg.mMessage = getString(R.string.note_list_message_select_file);
			dlg.show(fm, "");
		}
		else {
			DialogQuestion dlg = new DialogQuestion();
			dlg.mMessage = getString(R.string.note_list_message_confirm_delete);
			dlg.mOkClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					List<Integer> selectedItems = mAdapter.getSelectedItems();
					// The notes are collected first because removing items shifts the positions
					// that the selected indexes refer to.
					List<DataNote> itemsTmp = new ArrayList<>();
					for(Integer n: selectedItems) {
						itemsTmp.add(mAdapter.getItems().get(n));
					}

					DaoNote dao = getDBNote().daoNote();
					for(int j = 0; j < selectedItems.size(); ++j) {
						DataNote d = itemsTmp.get(j);
						dao.delete(d.id);
						// Each earlier removal shifts later rows up by one, so the position is
						// reduced by j; selected positions 2 and 5 are reported as removals at 2
						// and then 4, which holds when the positions come in ascending order.
						mAdapter.notifyItemRemoved(selectedItems.get(j) - j);
						mAdapter.getItems().remove(d);
					}
					// The mode ends after deletion or cancel, which clears the selection state
					// through onDestroyActionMode.
					mActionMode.finish();
				}
			};
			dlg.mCancelClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					mActionMode.finish();
				}
			};
			dlg.show(fm, "");
		}
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
			case R.id.button_add_note:
				onClick_ButtonAddNote();
				break;
		}
	}

	private void onClick_ButtonAddNote() {
		// No DataNote is set, so the editor receives a null note under the "DataNote" key.
		FragmentNoteListDirections.ActionFragmentNoteListToFragmentEditor action = FragmentNoteListDirections.actionFragmentNoteListToFragmentEditor();
		Navigation.findNavController(mView).navigate(action);
	}

}
