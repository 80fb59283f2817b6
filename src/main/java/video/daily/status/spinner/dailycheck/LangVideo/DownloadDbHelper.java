/*
 * Keeps a local SQLite record of downloaded videos, keyed by the video's id. The database holds
 * three tables: two share the same columns, and the third adds a view count. insertDownload writes
 * a row and isDownloaded looks rows up by id; only the download table is read or written here.
 */
package video.daily.status.spinner.dailycheck.LangVideo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownloadDbHelper  extends SQLiteOpenHelper {
    public DownloadDbHelper(Context context) {
        // Opens the named database at schema version 1; SQLiteOpenHelper calls onUpgrade only when
        // an install holds a lower version than the number passed here.
        super(context, "Full Screen NewvideosStatus", null, 1);
    }

    public void onCreate(SQLiteDatabase sQLiteDatabase) {
        // An INTEGER PRIMARY KEY column is assigned by SQLite on insert; videoid has no unique
        // constraint, so the same video can be stored more than once.
        sQLiteDatabase.execSQL("CREATE TABLE tbl_download_video(id INTEGER PRIMARY KEY,videoid TEXT,videopath TEXT,videotitle TEXT,imagepath TEXT)");
        sQLiteDatabase.execSQL("CREATE TABLE tbl_watch_video(id INTEGER PRIMARY KEY,videoid TEXT,videopath TEXT,videotitle TEXT,imagepath TEXT)");
        sQLiteDatabase.execSQL("CREATE TABLE tbl_liked_video(id INTEGER PRIMARY KEY,videoid TEXT,videopath TEXT,videotitle TEXT,videoview TEXT,imagepath TEXT)");
    }

    public void onUpgrade(SQLiteDatabase sQLiteDatabase, int oldVersion, int newVersion) {
        onCreate(sQLiteDatabase);
    }

    public boolean insertDownload(String videoId, String videoPath) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("videoid", videoId);
        contentValues.put("videopath", videoPath);
        // insert returns the new row id, or -1 when the write fails, so the result is true only
        // when a row was added; videotitle and imagepath are left null.
        return writableDatabase.insert("tbl_download_video", null, contentValues) != -1;
    }

    public boolean isDownloaded(String videoId) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        Cursor rawQuery = writableDatabase.rawQuery("SELECT * FROM tbl_download_video  WHERE videoid = ? ", new String[]{videoId});
        // Any matching row counts, so a video inserted twice still gives true.
        if (rawQuery.getCount() > 0) {
            rawQuery.close();
            writableDatabase.close();
            return true;
        }
        rawQuery.close();
        writableDatabase.close();
        return false;
    }
}
