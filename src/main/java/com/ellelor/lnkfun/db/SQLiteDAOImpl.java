package com.ellelor.lnkfun.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ellelor.lnkfun.entity.shipin.ShiPin;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Episodes of the album being played, kept on the device so the player can search them by title
 * and jump to an episode number without asking the server again. One row per episode: its number
 * (1-based, in list order), its title and the episode itself as JSON.
 */
public class SQLiteDAOImpl {

    private static final String TABLE = "shipin";
    private final Helper helper;
    private final Gson gson = new Gson();

    public SQLiteDAOImpl(Context context) {
        // Holds the application context so the helper keeps no Activity alive.
        helper = new Helper(context.getApplicationContext());
    }

    public void deleteAll() {
        helper.getWritableDatabase().delete(TABLE, null, null);
    }

    /**
     * Does not clear first: idx is the primary key, so inserting over an existing number fails and
     * keeps the old row. Call deleteAll before saving a new album. A null list throws.
     */
    public void saveAll(List<ShiPin> shiPins) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // One transaction: a thrown exception rolls back the whole batch, and the rows commit once
        // instead of one by one.
        db.beginTransaction();
        try {
            for (int i = 0; i < shiPins.size(); i++) {
                ShiPin s = shiPins.get(i);
                ContentValues values = new ContentValues();
                // 1-based: a list of 3 episodes stores idx 1, 2 and 3.
                values.put("idx", i + 1);
                values.put("title", s.getTitle());
                values.put("json", gson.toJson(s));
                db.insert(TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Episodes whose title contains the text, in episode order. */
    public List<ShiPin> findShiPinByName(String name) {
        // % and _ in the text act as LIKE wildcards; rows with a null title never match.
        return query("title LIKE ?", new String[]{"%" + name + "%"});
    }

    /** The episode with that number, or null. */
    public ShiPin findShiPinByIndex(String index) {
        List<ShiPin> list = query("idx = ?", new String[]{index});
        return list.isEmpty() ? null : list.get(0);
    }

    private List<ShiPin> query(String where, String[] args) {
        List<ShiPin> list = new ArrayList<>();
        // Only the JSON column is read; sorting by idx keeps episode order.
        Cursor c = helper.getReadableDatabase().query(TABLE, new String[]{"json"}, where, args, null, null, "idx");
        try {
            while (c.moveToNext()) {
                // Rebuilt by Gson, so renaming a ShiPin field leaves it unset in rows saved before
                // the rename.
                list.add(gson.fromJson(c.getString(0), ShiPin.class));
            }
        } finally {
            c.close();
        }
        return list;
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "moqu_shipin.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (idx INTEGER PRIMARY KEY, title TEXT, json TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Raising the version drops every saved episode and recreates an empty table.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE);
            onCreate(db);
        }
    }
}
