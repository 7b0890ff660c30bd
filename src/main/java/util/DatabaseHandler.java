/*
 * Keeps favorite business ids in a one-column SQLite table, one row per id. setFavorite and
 * removeFavorite change it, isFavorite checks one id, and getFavConcatString joins every stored id
 * with commas.
 */
package util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Keeps the ids of the businesses marked as favorite.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
    private static final String TABLE_FAVORITE = "favorite";

    public DatabaseHandler(Context context) {
        // Database "ourcity" at version 1; onCreate builds the table the first time the database
        // is opened.
        super(context, "ourcity", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // bus_id is the primary key, so one id is stored at most once.
        db.execSQL("CREATE TABLE " + TABLE_FAVORITE + " (bus_id TEXT PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void setFavorite(String bus_id) {
        ContentValues values = new ContentValues();
        values.put("bus_id", bus_id);
        // CONFLICT_IGNORE turns marking an id that is already stored into a no-op instead of a
        // constraint error.
        getWritableDatabase().insertWithOnConflict(TABLE_FAVORITE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public void removeFavorite(String bus_id) {
        getWritableDatabase().delete(TABLE_FAVORITE, "bus_id = ?", new String[]{bus_id});
    }

    public boolean isFavorite(String bus_id) {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT 1 FROM " + TABLE_FAVORITE + " WHERE bus_id = ?", new String[]{bus_id})) {
            // Any row means the id is stored; an empty result gives false.
            return cursor.moveToFirst();
        }
    }

    /**
     * The stored ids joined with commas, as the favorite endpoint reads them; "" when there are none.
     */
    public String getFavConcatString() {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT group_concat(bus_id) FROM " + TABLE_FAVORITE, null)) {
            // group_concat over an empty table still yields one row, holding NULL, which the
            // isNull check turns into ""; ids 2 and 4 give "2,4".
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : "";
        }
    }
}
