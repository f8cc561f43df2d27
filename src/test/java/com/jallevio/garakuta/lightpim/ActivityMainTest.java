package com.jallevio.garakuta.lightpim;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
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
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<String> rows() {
		RecyclerView list = mActivity.findViewById(R.id.list);
		List<String> rows = new ArrayList<>();
		for(int i = 0; i < list.getChildCount(); ++i) {
			rows.add(((TextView)list.getChildAt(i)).getText().toString());
		}
		return rows;
	}

	@Test
	public void startShowsDefaultFolderAndPlaceholder() {
		assertEquals(0, mActivity.getSpinnerNoteTag().getSelectedItemPosition());
		assertEquals("Notes", mActivity.getCurrentTag().tag);
		assertEquals(View.VISIBLE, mActivity.findViewById(R.id.image_no_note).getVisibility());
		assertEquals(0, rows().size());
	}
}
