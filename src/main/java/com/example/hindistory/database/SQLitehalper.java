/*
 * Keeps the stories the user has liked in a local SQLite table with four text columns, and reads
 * them back as Help_title rows.
 */
package com.example.hindistory.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.hindistory.Help_title;

import java.util.ArrayList;

/**
 * The liked stories, in table "hindistory" of HindiStory.db.
 */
public class SQLitehalper extends SQLiteOpenHelper {

    public SQLitehalper(Context context) {
        super(context, "HindiStory.db", null, 1);
    }

    /**
     * The screens call this by hand on each open, so the table may already be there.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS turns a repeated call into a no-op instead of an error, which
        // FavouritesTest relies on.
        db.execSQL("CREATE TABLE IF NOT EXISTS hindistory (ser_id TEXT, name TEXT, image TEXT, story TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * An empty table gives an empty list, never null.
     */
    public ArrayList<Help_title> getAllContact(String table) {
        ArrayList<Help_title> list = new ArrayList<Help_title>();
        // The table name is concatenated as given. Columns are read back by position, so the
        // select list and the getString indexes 0 to 3 must stay in the same order.
        Cursor c = getReadableDatabase().rawQuery("SELECT ser_id, name, image, story FROM " + table, null);
        while (c.moveToNext()) {
            Help_title ht = new Help_title();
            ht.setId(c.getString(0));
            ht.setName(c.getString(1));
            ht.setImagepath(c.getString(2));
            ht.setStory(c.getString(3));
            list.add(ht);
        }
        // Only the cursor is closed; the helper keeps its database open for later calls.
        c.close();
        return list;
    }
}
