/*
 * Keeps a small SQLite database, created with both tables on first open, and reads and writes it
 * through static calls. Every call opens its own helper and connection and closes it before
 * returning, so no handle is kept between calls. The model classes write their rows through
 * insert, and the getters and deletes work by userid. SQLite assigns rowid in insert order, and
 * the getters sort by it.
 */
package com.weldania.fi.common.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.weldania.fi.MopsiApplication;
import com.weldania.fi.models.MopsiGameGoalModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's own store: visited goals waiting for upload, and the descriptions a user has written.
 */
public class DatabaseUtils {

    /**
     * Table names are joined straight into the SQL text, unlike the row values, which are bound.
     */
    public static final String VISITED_GOALS = "visited_goals";
    public static final String HISTORY_DESCRIPTIONS = "history_descriptions";

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper() {
            super(MopsiApplication.getContext(), "mopsi.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Neither table has a key, so storing the same visit or description twice keeps two
            // rows.
            db.execSQL("CREATE TABLE " + VISITED_GOALS + " (idgame INTEGER, idgoal INTEGER, userid INTEGER, timestamp INTEGER)");
            db.execSQL("CREATE TABLE " + HISTORY_DESCRIPTIONS + " (userid INTEGER, description TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public static void insert(String table, ContentValues values) {
        SQLiteDatabase db = new DatabaseHelper().getWritableDatabase();
        try {
            db.insert(table, null, values);
        } finally {
            db.close();
        }
    }

    /**
     * The user's stored visits, oldest first.
     */
    public static List<MopsiGameGoalModel> getVisitedGameGoals(int userid) {
        List<MopsiGameGoalModel> goals = new ArrayList<MopsiGameGoalModel>();
        SQLiteDatabase db = new DatabaseHelper().getReadableDatabase();
        try {
            // The userid is bound through ? as a string, and ORDER BY rowid returns the rows in
            // the order they were inserted.
            Cursor cursor = db.rawQuery("SELECT idgame, idgoal, userid, timestamp FROM " + VISITED_GOALS
                    + " WHERE userid = ? ORDER BY rowid", new String[]{String.valueOf(userid)});
            while (cursor.moveToNext()) {
                MopsiGameGoalModel goal = new MopsiGameGoalModel();
                goal.setIdgame(cursor.getInt(0));
                goal.setIdgoal(cursor.getInt(1));
                goal.setUserid(cursor.getInt(2));
                // The column indexes follow the SELECT list above, so reordering that list means
                // changing these too.
                goal.setTimestamp(cursor.getLong(3));
                goals.add(goal);
            }
            cursor.close();
        } finally {
            db.close();
        }
        return goals;
    }

    /**
     * Removes every row of that user, game and goal, whatever its timestamp, so duplicate visits
     * are removed together.
     */
    public static void deleteVisitedGameGoals(int userid, int idgame, int idgoal) {
        delete(VISITED_GOALS, "userid = ? AND idgame = ? AND idgoal = ?",
                String.valueOf(userid), String.valueOf(idgame), String.valueOf(idgoal));
    }

    /**
     * The user's descriptions, newest first.
     */
    public static List<String> getHistoryDescriptions(int userid) {
        List<String> descriptions = new ArrayList<String>();
        SQLiteDatabase db = new DatabaseHelper().getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery("SELECT description FROM " + HISTORY_DESCRIPTIONS
                    + " WHERE userid = ? ORDER BY rowid DESC", new String[]{String.valueOf(userid)});
            while (cursor.moveToNext()) {
                descriptions.add(cursor.getString(0));
            }
            cursor.close();
        } finally {
            db.close();
        }
        return descriptions;
    }

    public static void deleteDescriptions(int userid, String description) {
        // The text must match exactly; all equal copies for the user are removed at once.
        delete(HISTORY_DESCRIPTIONS, "userid = ? AND description = ?", String.valueOf(userid), description);
    }

    /**
     * The where clause holds ? marks that args fill in order.
     */
    private static void delete(String table, String where, String... args) {
        SQLiteDatabase db = new DatabaseHelper().getWritableDatabase();
        try {
            db.delete(table, where, args);
        } finally {
            db.close();
        }
    }
}
