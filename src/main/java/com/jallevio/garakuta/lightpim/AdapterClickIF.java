/*
 * Callback for taps and long presses on list rows, given the row's adapter position.
 */
package com.jallevio.garakuta.lightpim;

public interface AdapterClickIF {
	void onItemClicked(int i);

	void onItemLongClicked(int i);
}
