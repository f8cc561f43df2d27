/*
 * Robolectric tests that drive ActivityMain through its UI: menus, dialogs, the list, the editor
 * and search. Each test starts a fresh activity in setUp and destroys it in tearDown. Helpers
 * follow every UI action with idle(), so posted work, navigation and fragment transactions finish
 * before assertions read views, the spinner or the database. rows() reads what the RecyclerView
 * shows, while stored() reads note bodies straight from the database, so tests check both what is
 * displayed and what is saved.
 */
package com.jallevio.garakuta.lightpim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.OnBackPressedDispatcher;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jallevio.garakuta.dialog.DialogTag;
import com.jallevio.garakuta.lightpim.data.DataNote;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {
	private ActivityController<ActivityMain> mController;
	private ActivityMain mActivity;

	@Before
	public void setUp() {
		mController = Robolectric.buildActivity(ActivityMain.class).setup();
		mActivity = mController.get();
		idle();
	}

	@After
	public void tearDown() {
		mController.destroy();
	}

	private void idle() {
		// Runs the main looper's queued and delayed tasks over one second of fake time;
		// Robolectric's paused looper otherwise leaves clicks and transactions pending.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private Fragment fragment() {
		// The screen shown is the NavHost's primary navigation fragment, found through the host
		// fragment's child manager rather than the activity's.
		return mActivity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
				.getChildFragmentManager().getPrimaryNavigationFragment();
	}

	private void menu(int id) {
		shadowOf(mActivity).clickMenuItem(id);
		idle();
	}

	private void back() {
		// Going through the dispatcher gives fragment back callbacks, such as the one that closes
		// search, the press before the activity would finish.
		mActivity.getOnBackPressedDispatcher().onBackPressed();
		idle();
	}

	private AlertDialog dialog() {
		// Returns whichever dialog opened last, from Robolectric's record of shown dialogs.
		return (AlertDialog)ShadowDialog.getLatestDialog();
	}

	private String message() {
		return ((TextView)dialog().findViewById(android.R.id.message)).getText().toString();
	}

	private void answer(int button) {
		dialog().getButton(button).performClick();
		idle();
	}

	private DialogTag dialogTag() {
		// The folder dialog is shown by the current fragment in its child fragment manager, under
		// the tag "dialog".
		return (DialogTag)fragment().getChildFragmentManager().findFragmentByTag("dialog");
	}

	private void folderDialog(int menuId, String name) {
		// Opens the folder dialog from a menu item, types the name into its field and presses OK,
		// as a user would.
		menu(menuId);
		dialogTag().mEditText.setText(name);
		answer(DialogInterface.BUTTON_POSITIVE);
	}

	private void selectFolder(int position) {
		mActivity.getSpinnerNoteTag().setSelection(position);
		idle();
	}

	private void addNote(String text) {
		// The editor saves on pause, so the back press at the end is what stores the note.
		mActivity.findViewById(R.id.button_add_note).performClick();
		idle();
		((EditText)fragment().getView()).setText(text);
		back();
	}

	private RecyclerView list() {
		return mActivity.findViewById(R.id.list);
	}

	private List<String> rows() {
		List<String> rows = new ArrayList<>();
		// getChildCount counts only laid-out rows, so this lists what is on screen rather than all
		// of the adapter's data.
		for(int i = 0; i < list().getChildCount(); ++i) {
			rows.add(((TextView)list().getChildAt(i)).getText().toString());
		}
		return rows;
	}

	private List<String> stored() {
		List<String> notes = new ArrayList<>();
		// "%" matches every note in every folder. The list query leaves bodies out, so each note
		// is read again with get.
		for(DataNote d: mActivity.getDBNote().daoNote().getAllWithoutNote("%")) {
			notes.add(mActivity.getDBNote().daoNote().get(d.id).note);
		}
		return notes;
	}

	private int listBackCallbacks() throws Exception {
		// Reads the dispatcher's private callback list by reflection.
		Field field = OnBackPressedDispatcher.class.getDeclaredField("mOnBackPressedCallbacks");
		field.setAccessible(true);
		int count = 0;
		for(Object callback: (Iterable<?>)field.get(mActivity.getOnBackPressedDispatcher())) {
			// getEnclosingClass matches callback classes declared inside FragmentNoteList,
			// including anonymous ones.
			if(callback.getClass().getEnclosingClass() == FragmentNoteList.class) {
				++count;
			}
		}
		return count;
	}

	private Menu toolbarMenu() {
		return ((Toolbar)mActivity.findViewById(R.id.toolbar)).getMenu();
	}

	private SearchView searchView() {
		// The search box is the action view of the menu_search toolbar item.
		return (SearchView)toolbarMenu().findItem(R.id.menu_search).getActionView();
	}

	@Test
	public void startShowsDefaultFolderAndPlaceholder() {
		// First start creates the default folder "Notes" at position 0 and shows the empty-list
		// image and text.
		assertEquals(0, mActivity.getSpinnerNoteTag().getSelectedItemPosition());
		assertEquals("Notes", mActivity.getCurrentTag().tag);
		assertEquals(View.VISIBLE, mActivity.findViewById(R.id.image_no_note).getVisibility());
		assertEquals(View.VISIBLE, mActivity.findViewById(R.id.text_no_note).getVisibility());
		assertEquals(0, rows().size());
	}

	@Test
	public void addNoteStoresTypedTextInCurrentFolder() {
		// A new note left empty is never stored.
		addNote("");
		assertEquals(0, stored().size());

		addNote("Shopping\nmilk");
		// The list shows only the first line as the title, while the database keeps the full text.
		assertEquals(Collections.singletonList("Shopping"), rows());
		assertEquals(Collections.singletonList("Shopping\nmilk"), stored());
		assertEquals(mActivity.getCurrentTag().id, mActivity.getDBNote().daoNote().getAllWithoutNote("%").get(0).tag_id);
		assertEquals(View.GONE, mActivity.findViewById(R.id.image_no_note).getVisibility());
	}

	@Test
	public void tappedNoteOpensWithFullTextAndChangeIsStored() throws Exception {
		addNote("Title\nbody");
		// Outside edit mode, a tap opens the editor with the whole note, and the spinner is hidden
		// there.
		list().getChildAt(0).performClick();
		idle();
		EditText editor = (EditText)fragment().getView();
		assertEquals("Title\nbody", editor.getText().toString());
		assertEquals(View.GONE, mActivity.getSpinnerNoteTag().getVisibility());

		editor.setText("Changed");
		back();
		assertEquals(Collections.singletonList("Changed"), rows());
		assertEquals(Collections.singletonList("Changed"), stored());
		assertEquals(View.VISIBLE, mActivity.getSpinnerNoteTag().getVisibility());
		// The list's back callback is registered once, not again for each new view.
		assertEquals(1, listBackCallbacks());
	}

	@Test
	public void addFolderStoresNewNameOrSelectsExistingOne() {
		// An empty name is refused with a message dialog, and no folder is created.
		folderDialog(R.id.add_folder, "");
		assertEquals("Enter a folder name.", message());

		// A new name is stored, appended at position 1 and selected, and its empty list is shown.
		folderDialog(R.id.add_folder, "Work");
		assertEquals(2, mActivity.getNoteTagList().getCount());
		assertEquals(1, mActivity.getSpinnerNoteTag().getSelectedItemPosition());
		assertEquals("Work", mActivity.getCurrentTag().tag);
		assertEquals(0, rows().size());

		// An existing name selects that folder instead of adding a second row.
		folderDialog(R.id.add_folder, "Notes");
		assertEquals(0, mActivity.getSpinnerNoteTag().getSelectedItemPosition());
		assertEquals(2, mActivity.getDBNote().daoTag().getAll().size());
	}

	@Test
	public void switchingFolderListsItsNotesOnly() {
		addNote("home");
		folderDialog(R.id.add_folder, "Work");
		addNote("work");
		assertEquals(Collections.singletonList("work"), rows());
		// Selecting a spinner position reloads the list with only that folder's notes.
		selectFolder(0);
		assertEquals(Collections.singletonList("home"), rows());
	}

	@Test
	public void renameFolderShowsCurrentNameAndStoresNewOne() {
		folderDialog(R.id.add_folder, "Work");
		addNote("task");
		// Rename opens the dialog filled with the current folder's name.
		menu(R.id.menu_rename_folder);
		assertEquals("Work", dialogTag().mEditText.getText().toString());
		dialogTag().mEditText.setText("Job");
		answer(DialogInterface.BUTTON_POSITIVE);

		// The name changes in place: the folder keeps its position, its selection and its notes.
		assertEquals(2, mActivity.getNoteTagList().getCount());
		assertEquals("Job", mActivity.getNoteTagList().getItem(1));
		assertEquals(1, mActivity.getSpinnerNoteTag().getSelectedItemPosition());
		assertEquals("Job", mActivity.getCurrentTag().tag);
		assertEquals(Collections.singletonList("task"), rows());
	}

	@Test
	public void deleteFolderRefusesDefaultAndDeletesOtherWithItsNotes() {
		addNote("kept");
		// Position 0 holds the default folder, which the delete menu refuses to remove.
		menu(R.id.menu_delete_folder);
		assertEquals("The default folder can't be deleted.", message());
		assertEquals(1, mActivity.getDBNote().daoTag().getAll().size());

		folderDialog(R.id.add_folder, "Work");
		addNote("gone");
		menu(R.id.menu_delete_folder);
		assertEquals("Delete this folder and its notes?", message());
		// Confirming removes the folder and its note, then falls back to the default folder at
		// position 0.
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, mActivity.getNoteTagList().getCount());
		assertEquals(1, mActivity.getDBNote().daoTag().getAll().size());
		assertEquals(0, mActivity.getSpinnerNoteTag().getSelectedItemPosition());
		assertEquals(Collections.singletonList("kept"), rows());
		assertEquals(Collections.singletonList("kept"), stored());
	}

	private void deleteSelected() {
		// Delete is an item of the action mode bar, not the toolbar, so the helper finds the bar's
		// ActionMenuView and triggers the item by id.
		ViewGroup bar = mActivity.findViewById(androidx.appcompat.R.id.action_mode_bar);
		for(int i = 0; i < bar.getChildCount(); ++i) {
			if(bar.getChildAt(i) instanceof ActionMenuView) {
				((ActionMenuView)bar.getChildAt(i)).getMenu().performIdentifierAction(R.id.menu_delete, 0);
			}
		}
		idle();
	}

	@Test
	public void editModeDeletesExactlySelectedNotes() {
		addNote("a");
		addNote("b");
		addNote("c");
		// Edit mode hides the add button and turns taps into selection toggles.
		menu(R.id.edit);
		assertEquals(View.GONE, mActivity.findViewById(R.id.button_add_note).getVisibility());
		// Selects rows 0 and 2, "a" and "c".
		list().getChildAt(0).performClick();
		list().getChildAt(2).performClick();
		idle();
		// Still on the list, so the taps selected rows instead of opening notes.
		assertTrue(fragment() instanceof FragmentNoteList);
		deleteSelected();
		assertEquals("Delete the selected notes?", message());
		answer(DialogInterface.BUTTON_POSITIVE);

		// Only the unselected middle note remains, and leaving edit mode shows the add button
		// again.
		assertEquals(Collections.singletonList("b"), rows());
		assertEquals(Collections.singletonList("b"), stored());
		assertEquals(View.VISIBLE, mActivity.findViewById(R.id.button_add_note).getVisibility());
	}

	@Test
	public void editModeWithNoneSelectedOrCancelDeletesNothing() {
		addNote("a");
		menu(R.id.edit);
		// Delete with nothing selected only shows a message and removes nothing.
		deleteSelected();
		assertEquals("Select the notes to delete.", message());
		answer(DialogInterface.BUTTON_POSITIVE);

		list().getChildAt(0).performClick();
		deleteSelected();
		// Cancelling keeps the note and still leaves edit mode, so the next tap opens the editor.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(Collections.singletonList("a"), stored());
		assertEquals(View.VISIBLE, mActivity.findViewById(R.id.button_add_note).getVisibility());
		list().getChildAt(0).performClick();
		idle();
		assertTrue(fragment() instanceof FragmentEditor);
	}

	@Test
	public void searchListsMatchingNotesOfAnyFolderAndCloseRestoresFolder() {
		addNote("apple pie");
		folderDialog(R.id.add_folder, "Work");
		addNote("buy apples");
		addNote("pear");
		// Opening search hides the edit item and the folder spinner.
		searchView().findViewById(androidx.appcompat.R.id.search_button).performClick();
		assertFalse(toolbarMenu().findItem(R.id.edit).isVisible());
		assertEquals(View.GONE, mActivity.getSpinnerNoteTag().getVisibility());

		// A submitted query searches note text in every folder: "apple" finds one note in the
		// default folder and one in Work.
		searchView().setQuery("apple", true);
		idle();
		assertEquals(Arrays.asList("apple pie", "buy apples"), rows());

		// A query with no match shows a toast and an empty list.
		searchView().setQuery("plum", true);
		idle();
		assertEquals("No note was found.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, rows().size());

		// After a submitted query, two back presses close search. The list then shows the Work
		// folder's notes again, "buy apples" and "pear".
		back();
		back();
		assertTrue(toolbarMenu().findItem(R.id.edit).isVisible());
		assertEquals(View.VISIBLE, mActivity.getSpinnerNoteTag().getVisibility());
		assertEquals(Arrays.asList("buy apples", "pear"), rows());
	}

	@Test
	public void backClosesSearchThenFinishes() {
		searchView().findViewById(androidx.appcompat.R.id.search_button).performClick();
		// With search open, one back only closes search; the next back finishes the activity.
		back();
		assertTrue(searchView().isIconified());
		assertFalse(mActivity.isFinishing());
		back();
		assertTrue(mActivity.isFinishing());
	}

	@Test
	public void settingsOpensFromMenuAndBackReturnsToList() {
		// Settings opens from the menu and hides the spinner; back returns to the list without
		// finishing.
		menu(R.id.menu_setting);
		assertTrue(fragment() instanceof FragmentSettings);
		assertEquals(View.GONE, mActivity.getSpinnerNoteTag().getVisibility());
		back();
		assertTrue(fragment() instanceof FragmentNoteList);
		assertFalse(mActivity.isFinishing());
	}
}
