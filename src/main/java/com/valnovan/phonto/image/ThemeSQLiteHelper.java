/*
 * Keeps serialized ThemeManager objects in a SQLite table, split by a type (image or plain image)
 * and a state (temp or saved), and caps how many rows each pair may hold. open must run before any
 * other method, since every query goes through the db field it sets. insertTheme serializes with
 * Java object streams, inserts, then trims the oldest rows of that type and state beyond the
 * limit, using countThemes and findOldestCreatedAt. Reads return newest first and skip rows that
 * fail to deserialize.
 */
package com.valnovan.phonto.image;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;

public class ThemeSQLiteHelper extends SQLiteOpenHelper {
    public static final String TAG = "ThemeSQLiteHelper";
    public static final String DATABASE_NAME = "phonto_theme";
    public static final String TABLENAME_THEMES = "themes";
    /**
     * Row caps per type and state pair: 25 for temp rows and 50 for saved rows.
     */
    public static final int THEME_IMAGE_TEMP_LIMIT = 25;
    public static final int THEME_IMAGE_SAVED_LIMIT = 50;
    public static final int THEME_STATE_TEMP = 0;
    public static final int THEME_STATE_SAVED = 1;
    public static final int THEME_TYPE_IMAGE = 0;
    public static final int THEME_TYPE_PLAIN_IMAGE = 1;

    /**
     * Set by open and used by every query method; it stays null until open is called.
     */
    SQLiteDatabase db;
    public ThemeSQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d("SQL", "onCreate !!");
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE " + TABLENAME_THEMES + "(");
        sql.append("   _id integer primary key autoincrement,");
        sql.append("   theme_manager blob not null,");
        sql.append("   type integer DEFAULT 1,");
        sql.append("   state integer DEFAULT 0,");
        sql.append("   createdAt integer not null");
        sql.append(");");

        db.execSQL(sql.toString());
        // Both indexes match the type and state filters that every query uses, the second also the
        // createdAt ordering.
        db.execSQL("CREATE INDEX type_state_index on themes(type, state);");
        db.execSQL("CREATE INDEX type_state_created_at_index on themes(type, state, createdAt);");
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void open() {
        // Repeated calls reuse the already open database.
        if(this.db != null && this.db.isOpen()) {
            return;
        }
        this.db = this.getWritableDatabase();
    }

    @Override
    public void close() {
        if(this.db != null && this.db.isOpen()) {
            this.db.close();
        }
    }

    public long insertSavedPlainImageTheme(ThemeManager themeManager) {
        return insertTheme(themeManager, THEME_TYPE_PLAIN_IMAGE, THEME_STATE_SAVED);
    }

    public long insertTempPlainImageTheme(ThemeManager themeManager) {
        return insertTheme(themeManager, THEME_TYPE_PLAIN_IMAGE, THEME_STATE_TEMP);
    }

    public long insertSavedImageTheme(ThemeManager themeManager) {
        return insertTheme(themeManager, THEME_TYPE_IMAGE, THEME_STATE_SAVED);
    }

    public long insertTempImageTheme(ThemeManager themeManager) {
        return insertTheme(themeManager, THEME_TYPE_IMAGE, THEME_STATE_TEMP);
    }

    /**
     * Returns the new row id, or -1 when serialization fails, or the negative id from a failed
     * insert; no trimming happens in either failure case.
     */
    public long insertTheme(ThemeManager themeManager, int type, int state) {
        byte[] data;

        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(themeManager);
            data = baos.toByteArray();
            oos.close();
            baos.close();
        } catch (IOException e) {
            Log.e("ThemeManager", "Failed to write object: " + e.getMessage());
            e.printStackTrace();
            return -1;
        }
        ContentValues values = new ContentValues();
        values.put("theme_manager", data);
        values.put("type", type);
        values.put("state", state);
        // Insert time in milliseconds; ordering, position lookups and trimming all rely on this
        // column.
        values.put("createdAt", new Date().getTime());

        long id = this.db.insert(TABLENAME_THEMES, null, values);
        if(id < 0) {
            Log.d(TAG, "failed to insert id = " + id);
            return id;
        }
        int count = this.countThemes(type, state);
        int limit = THEME_IMAGE_TEMP_LIMIT;
        if(state == THEME_STATE_SAVED) {
            limit = THEME_IMAGE_SAVED_LIMIT;
        }
        // Example with a temp limit of 25: after the 26th insert, findOldestCreatedAt returns the
        // createdAt of the 25th newest row, and every row strictly older is deleted, leaving 25.
        // Rows sharing that exact timestamp are all kept.
        if(count > limit) {
            long createdAt = this.findOldestCreatedAt(type, state);
            int rowsAffected = this.db.delete(TABLENAME_THEMES,
                    "type = ? AND state = ? AND createdAt < ?",
                    new String[] {String.valueOf(type), String.valueOf(state), String.valueOf(createdAt)});
            Log.d("SQL", rowsAffected + " rows deleted!");
        }

        return id;
    }

    public int deleteTheme(int id) {
        return this.db.delete(TABLENAME_THEMES, "_id = ?", new String[] { String.valueOf(id) });
    }

    /**
     * Position counts from 0 in newest-first order, matching the order findAllThemeManagers
     * returns; LIMIT position, 1 picks that single row.
     */
    public int deleteThemeAtPosition(int position, int type, int state) {
        Cursor cursor = this.db.query(TABLENAME_THEMES, new String[] {"_id"}, "type = ? AND state = ?",
                new String[]{String.valueOf(type), String.valueOf(state)},
                null, null, "createdAt DESC", position + ", 1");
        int id = -1;
        if(cursor.moveToFirst()) {
            id = cursor.getInt(0);
        }
        cursor.close();
        int deleted = 0;
        // Autoincrement ids start at 1, so an id still at -1 means no row exists at that position
        // and nothing is deleted.
        if(id > 0) {
            deleted = this.deleteTheme(id);
        }
        return deleted;
    }

    public int deleteAll(int type, int state) {
        return this.db.delete(TABLENAME_THEMES, "type = ? AND state = ?",
                new String[] { String.valueOf(type), String.valueOf(state) });
    }

    public ArrayList<ThemeManager> findAllPlainImageThemeManagers(int state) {
        return this.findAllThemeManagers(THEME_TYPE_PLAIN_IMAGE, state);
    }

    public ArrayList<ThemeManager> findAllImageThemeManagers(int state) {
        return this.findAllThemeManagers(THEME_TYPE_IMAGE, state);
    }

    public ArrayList<ThemeManager> findAllThemeManagers(int type, int state) {
        ArrayList<ThemeManager> arrayList = new ArrayList<>();
        Cursor cursor = this.db.query(TABLENAME_THEMES, new String[] {"theme_manager"},
                "type = ? AND state = ?",
                new String[]{String.valueOf(type), String.valueOf(state)},
                null, null, "createdAt DESC", "0, 100");
        boolean isNext = cursor.moveToFirst();
        while(isNext) {
            try {
                ByteArrayInputStream bais = new ByteArrayInputStream(cursor.getBlob(0));
                ObjectInputStream obs = new ObjectInputStream(bais);
                ThemeManager m = (ThemeManager) obs.readObject();
                obs.close();
                bais.close();
                arrayList.add(m);
            } catch (ClassNotFoundException e) {
                // A row that cannot be read back is logged and left out, so the list can be
                // shorter than countThemes.
                Log.e(TAG, "ClassNotFoundException " + e.getMessage());
            } catch (IOException ioe) {
                Log.e(TAG, "IOException " + ioe.getMessage());
            }
            isNext = cursor.moveToNext();
        }
        cursor.close();
        return arrayList;
    }

    /**
     * Returns the createdAt of the row at index limit - 1 in newest-first order, the last row that
     * fits under the cap, or 0 when fewer rows exist.
     */
    public long findOldestCreatedAt(int type, int state) {
        long createdAt = 0;
        int limit = THEME_IMAGE_TEMP_LIMIT;
        if(state == THEME_STATE_SAVED) {
            limit = THEME_IMAGE_SAVED_LIMIT;
        }
        Cursor cursor = this.db.query(TABLENAME_THEMES, new String[] {"createdAt"}, "type = ? AND state = ?",
                new String[]{String.valueOf(type), String.valueOf(state)},
                null, null, "createdAt DESC", (limit - 1) + ", 1");
        if(cursor.moveToFirst()) {
            createdAt = cursor.getLong(0);
        }
        cursor.close();
        return createdAt;
    }

    public int countPlainImageThemeManagers(int state) {
        return this.countThemes(THEME_TYPE_PLAIN_IMAGE, state);
    }

    public int countImageThemeManagers(int state) {
        return this.countThemes(THEME_TYPE_IMAGE, state);
    }

    /**
     * Counts rows for one type and state pair; yields 0 when the cursor is empty.
     */
    public int countThemes(int type, int state) {
        int count = 0;
        Cursor cursor = this.db.query(TABLENAME_THEMES, new String[] {"COUNT(*)"},
                "type = ? AND state = ?",
                new String[]{String.valueOf(type), String.valueOf(state)},
                null, null, null, "0, 1");
        if(cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }
}
