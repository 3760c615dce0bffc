package com.melteno.sta.cn.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

/**
 * Room finds DGEventDatabase_Impl by name; it is written by hand, as no annotation processor runs
 * in this build (it would also write DGEventDao_Impl anew).
 */
@Database(entities = {DGEvent.class}, version = 1, exportSchema = false)
public abstract class DGEventDatabase extends RoomDatabase {
    public abstract DGEventDao eventDao();
}
