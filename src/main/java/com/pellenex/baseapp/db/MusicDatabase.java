/*
 * Stores saved entries in a local SQLite table named data, keyed by a Hash column, and reads them
 * back as MusicItem objects. Each public query opens the database through open() and releases it
 * through close(db). These two methods share a reference count, so the helper and connection are
 * closed only when the last user closes. countByHash feeds the duplicate check in insertMusic, and
 * getAllMusic maps every column onto a MusicItem.
 */
package com.pellenex.baseapp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.pellenex.baseapp.server.MusicItem;

import java.util.ArrayList;

public class MusicDatabase {
    /**
     * Number of open() calls not yet matched by close(db); it is only changed inside the
     * synchronized open and close methods.
     */
    private int openCount = 0;
    private Context context;
    private MusicDbHelper helper;

    public MusicDatabase(Context context) {
        this.context = context;
    }

    // Reference-counted: every open() must be paired with close(db)
    public synchronized SQLiteDatabase open() {
        helper = new MusicDbHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        this.openCount++;
        return db;
    }

    public synchronized void close(SQLiteDatabase db) {
        this.openCount--;
        // Nothing is closed until the count drops to zero: after two open() calls, the first close
        // leaves the count at 1 and the database stays open.
        if (this.openCount == 0) {
            if (helper != null)
                this.helper.close();
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }

    public void deleteByHash(String hash){
        SQLiteDatabase database = open();
        try{
            String sql = "DELETE from data where Hash=?";
            // Parameter binding keeps the hash out of the SQL text; any failure is swallowed and
            // the close below still runs.
            database.execSQL(sql, new Object[]{hash});
        }catch (Exception e){

        }
        close(database);
    }

    public boolean insertMusic(String hash, String title, String category, String subcat, String image, String date, String regdate) {
        // Inserts only when no row has this hash. An empty string means the count query failed or
        // returned nothing, and "0" means no match; a value such as "1" skips the insert. The
        // method returns true either way.
        if(countByHash(hash).isEmpty() || countByHash(hash).equals("0")){
            SQLiteDatabase db = open();
            try {
                db.beginTransaction();
                ContentValues contentValues = new ContentValues();
                contentValues.put("Hash", hash);
                contentValues.put("Title", title);
                contentValues.put("Cat", category);
                contentValues.put("Subcat", subcat);
                contentValues.put("Image", image);
                contentValues.put("date", date);
                contentValues.put("Regdate", regdate);
                db.insert("data", null, contentValues);
                // Without this mark, endTransaction rolls the insert back.
                db.setTransactionSuccessful();
            } catch (SQLiteException e) {

            } finally {
                try {
                    db.endTransaction();
                } catch (Exception e) {

                }
            }
            close(db);
        }
        return true;
    }

    public String countByHash(String hash){
        String cnt = "";
        SQLiteDatabase db = open();
        try {
            // count(*) yields a single row, so the loop reads one value, returned as a string such
            // as "0".
            Cursor c = db.rawQuery("Select count(*) as cnt from data where Hash=?", new String[]{hash});
            if (c.moveToFirst()) {
                do {
                    cnt = c.getString(c.getColumnIndex("cnt"));
                }while (c.moveToNext());
            }
        } catch (Exception e) {

        }
        close(db);
        return cnt;
    }

    public  ArrayList<MusicItem> getAllMusic(){
        SQLiteDatabase db = open();
        ArrayList<MusicItem> list = new ArrayList<>();

            // Rows come back ordered by idx descending, e.g. idx 7, then 5, then 2.
            Cursor c = db.rawQuery("Select * from data order by idx DESC", null);
            if (c.moveToFirst()) {
                do {
                    MusicItem data = new MusicItem();
                    data.setIdx(c.getString(c.getColumnIndex("idx")));
                    data.setHash(c.getString(c.getColumnIndex("Hash")));
                    data.setTitle(c.getString(c.getColumnIndex("Title")));
                    data.setCat(c.getString(c.getColumnIndex("Cat")));
                    data.setSubcat(c.getString(c.getColumnIndex("Subcat")));
                    data.setImage(c.getString(c.getColumnIndex("Image")));
                    data.setDate(c.getString(c.getColumnIndex("Date")));
                    data.setPlive(c.getString(c.getColumnIndex("Date"))); // the lists save plive as date
                    data.setRegdate(c.getString(c.getColumnIndex("Regdate")));
                    list.add(data);
                } while (c.moveToNext());
            }

        close(db);
        return list;
    }
}
