/*
 * A Room database holding the note and folder tables at schema version 1, with one DAO for each.
 */
package com.jallevio.garakuta.lightpim.data;

import androidx.room.Database;
import androidx.room.RoomDatabase;

@Database(entities = {DataNote.class, DataTag.class}, version = 1, exportSchema = false)
public abstract class DBNote extends RoomDatabase {
	public abstract DaoNote daoNote();

	public abstract DaoTag daoTag();
}
