/*
 * Room queries on notes. The two list queries fill only id, tag_id and title and leave the note
 * body null, so a full note is read with get.
 */
package com.jallevio.garakuta.lightpim.data;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface DaoNote {
	@Query("SELECT id, tag_id, title FROM DataNote WHERE tag_id = :tagId ORDER BY id")
	List<DataNote> getAllWithoutNote(int tagId);

	/**
	 * query is a LIKE pattern built by the caller; for example, "%" matches every note in every
	 * folder.
	 */
	@Query("SELECT id, tag_id, title FROM DataNote WHERE note LIKE :query ORDER BY id")
	List<DataNote> getAllWithoutNote(String query);

	@Query("SELECT * FROM DataNote WHERE id = :id")
	DataNote get(int id);

	@Insert
	long insert(DataNote note);

	@Update
	void update(DataNote note);

	@Query("DELETE FROM DataNote WHERE id = :id")
	void delete(int id);

	@Query("DELETE FROM DataNote WHERE tag_id = :tagId")
	void deleteByTagId(int tagId);
}
