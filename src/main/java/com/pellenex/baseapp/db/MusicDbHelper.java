package com.pellenex.baseapp.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MusicDbHelper extends SQLiteOpenHelper {
    public MusicDbHelper(Context context) {
        super(context, "music.db", null, 1);
    }

    // MusicDatabase writes "date" and reads back "Date": SQLite matches names in any case, the cursor as declared.
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE data (idx INTEGER PRIMARY KEY AUTOINCREMENT, Hash TEXT, Title TEXT, Cat TEXT, "
                + "Subcat TEXT, Image TEXT, Date TEXT, Regdate TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
