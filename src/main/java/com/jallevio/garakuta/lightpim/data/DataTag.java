/*
 * A folder row: the spinner lists its tag, and notes refer to its id.
 */
package com.jallevio.garakuta.lightpim.data;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class DataTag {
	@PrimaryKey(autoGenerate = true)
	public int id;
	public String tag;
	public int disp_order;
	public int count;
	public boolean is_notification;
}
