/*
 * Room maps each private field to the column named in its annotation and reads and writes it
 * through the matching getter and setter. The table and column names must equal those in
 * DGEventDatabase_Impl's schema, which it checks on open.
 */
package com.melteno.sta.cn.database;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * An event waiting for upload. The fields, in this order, are the columns DGEventDao_Impl binds.
 */
@Entity(tableName = "event_data")
public class DGEvent {
    /**
     * Room treats 0 as unset on insert, so SQLite assigns the id. addEvent leaves it at 0 and gets
     * the assigned id from insert's return value.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    @ColumnInfo(name = "event_id")
    private String eventId;
    @ColumnInfo(name = "event_name")
    private String eventName;
    @ColumnInfo(name = "event_params")
    private String eventParams;
    @ColumnInfo(name = "app_version")
    private String appVersion;
    /**
     * This is a primitive long, so the column is INTEGER NOT NULL, as the validated schema
     * expects.
     */
    @ColumnInfo(name = "app_time_stamp")
    private long appTimeStamp;
    /**
     * The field and column names differ here; the schema and its validation use country_code.
     */
    @ColumnInfo(name = "country_code")
    private String country;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventParams() {
        return eventParams;
    }

    public void setEventParams(String eventParams) {
        this.eventParams = eventParams;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public long getAppTimeStamp() {
        return appTimeStamp;
    }

    public void setAppTimeStamp(long appTimeStamp) {
        this.appTimeStamp = appTimeStamp;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
