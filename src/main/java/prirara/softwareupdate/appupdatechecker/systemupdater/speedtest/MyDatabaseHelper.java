/*
 * Keeps speed-test results in one SQLite table through SQLiteOpenHelper, which creates the file on
 * first use and runs onUpgrade when DATABASE_VERSION rises. Every column after _id holds display
 * text exactly as given, and rows are read back in insertion order.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.speedtest;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The saved speed-test results. Columns: 0 id, then time, connection, ping, download, upload.
 */
public class MyDatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "NetHistory.db";
    /**
     * Raising this number makes the next open call onUpgrade, which drops the table and every
     * saved result before recreating it.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = "net_history";

    public MyDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "time TEXT, connection TEXT, ping TEXT, download TEXT, upload TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public long addResult(String time, String connection, String ping, String download, String upload) {
        ContentValues values = new ContentValues();
        values.put("time", time);
        values.put("connection", connection);
        values.put("ping", ping);
        values.put("download", download);
        values.put("upload", upload);
        // insert returns the new row's _id, or -1 if the row could not be written; the database is
        // opened lazily on the first call.
        return getWritableDatabase().insert(TABLE_NAME, null, values);
    }

    public Cursor readAllData() {
        return getReadableDatabase().query(TABLE_NAME, null, null, null, null, null, "_id");
    }

    public void deleteAllData() {
        getWritableDatabase().delete(TABLE_NAME, null, null);
    }
}
