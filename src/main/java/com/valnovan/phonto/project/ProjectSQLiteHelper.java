/*
 * Stores serialized project snapshots in a single SQLite table keyed uniquely by project ID, with
 * creation and update times in milliseconds. Callers create a helper, call open, run queries
 * through the shared db handle, then call close; every query method uses that handle directly, so
 * open must come first. insertOrUpdate serializes the project with Java object streams, inserts or
 * updates its row, then trims the table back to the LIMIT most recently created rows.
 * findByProjectID reverses the serialization and attaches the stored timestamps.
 */
package com.valnovan.phonto.project;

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

public class ProjectSQLiteHelper extends SQLiteOpenHelper {
    public static final String TAG = "ProjectSQLiteHelper";
    public static final String DATABASE_NAME = "project";
    public static final String TABLENAME = "projects";
    private SQLiteDatabase db;
    /**
     * Maximum number of projects kept; it also caps findAllProjectID and sets the offset used when
     * trimming.
     */
    public static final int LIMIT = 50;

    public ProjectSQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    public ProjectSQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        Log.d("SQL", "onCreate !! projects");
        sqLiteDatabase.execSQL(
                "CREATE TABLE "+ TABLENAME +"(" +
                        "   _id integer primary key autoincrement," +
                        "   project_id text not null," +
                        "   project blob not null," +
                        "   createdAt integer not null," +
                        "   updatedAt integer not null" +
                        ");");
        // The unique index keeps project_id to one row per project and backs the lookups by ID.
        sqLiteDatabase.execSQL("CREATE UNIQUE INDEX idx_project_id ON "+ TABLENAME +"(project_id);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    /**
     * Reuses a handle that is already open, so repeated calls don't reopen the database.
     */
    public void open(){
        if (db == null || !db.isOpen()){
            db = getWritableDatabase();
        }
    }

    @Override
    public void close(){
        if (db != null && db.isOpen()){
            db.close();
        }
    }

    public long insertOrUpdate(ProjectManager$Project project){
        String projectID = project.getProjectID();
        // Decides between insert and update before writing. project_id and createdAt are set only
        // on insert, so an update keeps the original creation time.
        boolean exists = exists(projectID);

        byte[] bytes;
        try{
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(project);

            // シリアライズ化したバイトデータを取得
            bytes =  baos.toByteArray();
            oos.close();
            baos.close();
        }catch (IOException e){
            Log.e(TAG, "Failed to write object: " + e.getMessage());
            e.printStackTrace();
            return -1;
        }

        Date date = new Date();
        long id = -1;
        ContentValues values = new ContentValues();
        if (!exists){
            values.put("project_id", projectID);
        }
        values.put("project", bytes);
        if (!exists){
            values.put("createdAt", date.getTime());
        }
        values.put("updatedAt", date.getTime());

        if (exists){
            // On the update path the value is the number of rows changed rather than a row ID.
            id =  db.update(TABLENAME, values, "project_id = ?", new String[]{projectID});
        }else{
            id = db.insert(TABLENAME, null, values);
        }
        if (id < 0){
            Log.d(TAG, "failed to insert id = " + id);
        }else{
            int count = countItems();
            // Trimming runs only after a successful write. For example, with 51 rows the 50th
            // newest createdAt is found and the single older row is deleted; rows sharing that
            // exact timestamp are all kept.
            if (count > LIMIT){
                long createdAt = findOldestCreatedAt();
                int num = db.delete(TABLENAME, "createdAt < ?", new String[]{String.valueOf(createdAt)});
                Log.d(TAG, num + " rows deleted!");
            }
        }
        return id;
    }

    public int deleteItem(String projectID){
        return db.delete(TABLENAME, "project_id = ?", new String[]{projectID});
    }

    public long findOldestCreatedAt(){
        // Sorting newest first and skipping LIMIT-1 rows reads the createdAt of the 50th newest
        // row, or 0 if there are fewer rows.
        Cursor cursor = db.query(TABLENAME, new String[]{"createdAt"}, null, null, null, null, "createdAt DESC", (LIMIT-1) + ", 1");
        long result = 0;
        if (cursor.moveToFirst()){
            result = cursor.getLong(0);
        }
        cursor.close();
        return result;
    }

    public ProjectManager$Project findByProjectID(String projectID) {
        // Returns null when no row matches or the blob can't be read back into a project; read
        // errors are only logged.
        Cursor c = db.query(TABLENAME, new String[]{"project", "createdAt", "updatedAt"}, "project_id = ?", new String[]{projectID}, null, null, null, "0, 1");
        ProjectManager$Project project = null;
        if (c.moveToFirst()) {
            try {
                ByteArrayInputStream bais = new ByteArrayInputStream(c.getBlob(0) /*シリアライズしたインスタンス*/);
                ObjectInputStream ois = new ObjectInputStream(bais);
                project = (ProjectManager$Project) ois.readObject();
                // The timestamps come from their own columns, not from the blob.
                project.setCreatedAt(new Date(c.getLong(1)));
                project.setUpdatedAt(new Date(c.getLong(2)));
                ois.close();
                bais.close();
            } catch (ClassNotFoundException e) {
                Log.e(TAG, "ClassNotFoundException "  + e.getMessage());
            } catch (IOException e){
                Log.e(TAG, "IOException " + e.getMessage());
            }
        }
        c.close();

        return project;
    }
    public ArrayList<String> findAllProjectID(){
        ArrayList<String> list = new ArrayList<>();
        // No ORDER BY is given, so when there are more than LIMIT rows, which ones are returned
        // and in what order is up to SQLite.
        Cursor c = db.query(TABLENAME,  new String[]{"project_id"}, null, null, null, null, null, "0, " + LIMIT);

        for (boolean isEof = c.moveToFirst(); isEof; isEof = c.moveToNext()) {
            String projectID = c.getString(0);
            list.add(projectID);
        }
        c.close();
        return list;
    }

    public boolean exists(String projectID){
        return count("project_id = ?", new String[]{projectID}) > 0;
    }

    public int countItems(){
        return count(null, null);
    }

    public int count(String where, String[] args){
        int result = 0;
        // COUNT(*) is filtered by the optional where clause; a null where, as countItems passes,
        // counts every row.
        Cursor cursor = db.query(TABLENAME, new String[]{"COUNT(*)"}, where, args, null, null, null, "0, 1");
        if (cursor.moveToFirst()){
            result = cursor.getInt(0);
        }
        cursor.close();
        return result;
    }
}
