/*
 * A stored note: tag_id holds its folder's DataTag id, and title holds the first line of note.
 */
package com.jallevio.garakuta.lightpim.data;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity
public class DataNote implements Serializable {
	@PrimaryKey(autoGenerate = true)
	public int id;
	public int tag_id;
	public String title;
	public String note;
}
