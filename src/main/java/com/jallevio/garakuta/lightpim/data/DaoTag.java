/*
 * Room queries on folders. getAll orders by id, so the folder created first stays first in the
 * spinner.
 */
package com.jallevio.garakuta.lightpim.data;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface DaoTag {
	@Query("SELECT * FROM DataTag ORDER BY id")
	List<DataTag> getAll();

	@Query("SELECT * FROM DataTag WHERE id = :id")
	DataTag get(int id);

	@Query("SELECT * FROM DataTag WHERE tag = :tag")
	DataTag getByName(String tag);

	@Insert
	void insertAll(DataTag... tags);

	@Update
	void update(DataTag tag);

	/**
	 * Removes only the folder row; notes with its id stay unless deleteByTagId is also called.
	 */
	@Query("DELETE FROM DataTag WHERE id = :id")
	void delete(int id);
}
