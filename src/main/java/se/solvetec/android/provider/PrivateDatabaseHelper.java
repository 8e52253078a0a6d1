package se.solvetec.android.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The private cache: the user's messages and errand events as last synced from the server.
 */
public class PrivateDatabaseHelper extends SQLiteOpenHelper {

    public PrivateDatabaseHelper(Context context) {
        super(context, "private.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE messages (_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id TEXT NOT NULL, "
                + "benefit_type TEXT, message_type TEXT, text TEXT)");
        // One row per event of an errand; reception_date and report_sent are in ms, 0 for none.
        db.execSQL("CREATE TABLE errands (_id INTEGER PRIMARY KEY AUTOINCREMENT, errand_id TEXT NOT NULL, "
                + "benefit_type TEXT, benefit_type_name TEXT, reception_date INTEGER, report_sent INTEGER, "
                + "report_date TEXT, service_provider TEXT, name_related_customer TEXT, pnr_related_customer INTEGER, "
                + "benefit_event_type TEXT, benefit_event_type_name TEXT, alert INTEGER, alert_text TEXT, title TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
