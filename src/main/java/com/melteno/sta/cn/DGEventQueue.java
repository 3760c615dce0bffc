/*
 * init must run before any other call, because each call uses the DAO it builds. An upload loop
 * calls nextEvent, sends the event it gets, then calls removeEvent to drop that row; head links
 * the two calls. The single executor keeps calls in order, and head is touched only on its thread.
 */
package com.melteno.sta.cn;

import android.content.Context;

import androidx.room.Room;

import com.melteno.sta.cn.database.DGEvent;
import com.melteno.sta.cn.database.DGEventDao;
import com.melteno.sta.cn.database.DGEventDatabase;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The upload queue kept in Room. Each call runs on one background thread, in call order, and
 * answers through its callback there.
 */
public class DGEventQueue {
    private static final String DATABASE_NAME = "dg_event.db";
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private static DGEventDao dao;
    /** The event nextEvent handed out last, which removeEvent deletes. */
    private static DGEvent head;

    public interface EventCallback {
        void onEventQuery(DGEvent event);

        void onEventInsert(long id);

        void onEventDelete(int count);
    }

    public static synchronized void init(Context context) {
        if (dao == null) {
            dao = Room.databaseBuilder(context.getApplicationContext(), DGEventDatabase.class, DATABASE_NAME)
                    .build().eventDao();
        }
    }

    public static void addEvent(String eventId, String eventName, String eventParams, String country,
                                String appVersion, long timeStamp, EventCallback callback) {
        final DGEvent event = new DGEvent();
        event.setEventId(eventId);
        event.setEventName(eventName);
        event.setEventParams(eventParams);
        event.setCountry(country);
        event.setAppVersion(appVersion);
        event.setAppTimeStamp(timeStamp);
        executor.execute(() -> callback.onEventInsert(dao.insert(event)));
    }

    public static void nextEvent(EventCallback callback) {
        executor.execute(() -> {
            // LIMIT 1 without ORDER BY leaves the choice of row to SQLite. The result is null when
            // the table is empty.
            head = dao.query();
            callback.onEventQuery(head);
        });
    }

    public static void removeEvent(EventCallback callback) {
        executor.execute(() -> {
            // With no head, nothing is deleted and 0 is reported. Clearing head makes a second
            // removeEvent report 0 instead of deleting again.
            int count = head == null ? 0 : dao.delete(head);
            head = null;
            callback.onEventDelete(count);
        });
    }
}
