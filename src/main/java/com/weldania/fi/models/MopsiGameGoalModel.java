/*
 * Carries one visit (which game, which goal, who and when) and writes it as a row of the visited
 * goals table; DatabaseUtils reads the rows back into new instances of this class.
 */
package com.weldania.fi.models;

import android.content.ContentValues;

import com.weldania.fi.common.util.DatabaseUtils;

/**
 * A visited goal stored on the phone until the server has it.
 */
public class MopsiGameGoalModel {

    private int idgame;
    private int idgoal;
    private int userid;
    private long timestamp;

    public int getIdgame() {
        return idgame;
    }

    public void setIdgame(int idgame) {
        this.idgame = idgame;
    }

    public int getIdgoal() {
        return idgoal;
    }

    public void setIdgoal(int idgoal) {
        this.idgoal = idgoal;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * The column names must match the table created in DatabaseUtils, and each call adds a row
     * even if that visit is already stored.
     */
    public void insert() {
        ContentValues values = new ContentValues();
        values.put("idgame", idgame);
        values.put("idgoal", idgoal);
        values.put("userid", userid);
        values.put("timestamp", timestamp);
        DatabaseUtils.insert(DatabaseUtils.VISITED_GOALS, values);
    }
}
