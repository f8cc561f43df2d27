/*
 * A settings screen whose whole content is one text view with the settings menu title; as a
 * FragmentBase it hides the folder spinner on resume.
 */
package com.jallevio.garakuta.lightpim;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

public class FragmentSettings extends FragmentBase {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		AppCompatTextView view = new AppCompatTextView(requireContext());
		view.setText(R.string.menu_setting);
		return view;
	}
}
