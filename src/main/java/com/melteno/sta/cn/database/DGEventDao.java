/*
 * Room DAO over event_data. insert returns the new row id; delete and update match rows by primary
 * key and return how many rows changed.
 */
package com.melteno.sta.cn.database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface DGEventDao {
    @Insert
    long insert(DGEvent event);

    @Delete
    int delete(DGEvent event);

    @Update
    int update(DGEvent event);

    @Query("SELECT * FROM event_data LIMIT 1")
    DGEvent query();

    @Query("SELECT * FROM event_data")
    List<DGEvent> getAll();
}
