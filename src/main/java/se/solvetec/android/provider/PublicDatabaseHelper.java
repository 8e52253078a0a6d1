/*
 * Creates the public SQLite database holding the favourites' persons table, at schema version 1.
 */
package se.solvetec.android.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The public database: the persons of the favourites.
 */
public class PublicDatabaseHelper extends SQLiteOpenHelper {

    public PublicDatabaseHelper(Context context) {
        super(context, "public.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // type holds Person.PersonType ordinals, so reordering that enum changes the meaning of
        // stored rows.
        db.execSQL("CREATE TABLE persons (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, personal_number TEXT, "
                + "email TEXT, phone TEXT, picture_uri TEXT, type INTEGER, created_timestamp INTEGER, "
                + "updated_timestamp INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
