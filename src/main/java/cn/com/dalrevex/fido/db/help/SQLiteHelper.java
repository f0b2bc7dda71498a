package cn.com.dalrevex.fido.db.help;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the authenticator's database. The signcounter columns are in the order SignCounterManager's
 * positional insert writes them.
 */
public class SQLiteHelper extends SQLiteOpenHelper {

    public SQLiteHelper(Context context) {
        super(context, "fido_authenticator.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS signcounter (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " aaid TEXT, keyID TEXT, userName TEXT, signCounter INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
