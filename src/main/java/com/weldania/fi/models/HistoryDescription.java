/*
 * Holds one written description with its owner and stores it as a new row through DatabaseUtils.
 */
package com.weldania.fi.models;

import android.content.ContentValues;

import com.weldania.fi.common.util.DatabaseUtils;

/**
 * A photo description the user has written, offered again when the next one is typed.
 */
public class HistoryDescription {

    private String description;
    private int userid;

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    /**
     * Always adds a row, even when the same text is already stored; userid stays 0 if it was never
     * set.
     */
    public void insert() {
        ContentValues values = new ContentValues();
        values.put("userid", userid);
        values.put("description", description);
        DatabaseUtils.insert(DatabaseUtils.HISTORY_DESCRIPTIONS, values);
    }
}
