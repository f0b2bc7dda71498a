/*
 * Creates and opens the local QRcodeUser.db database, which holds one table of user key records.
 * SQLiteOpenHelper runs onCreate only when the database is first created, and recreateUserKeyTable
 * drops and rebuilds the table on demand, wiping its rows.
 */
package cn.com.torvarel.fido.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteHelper extends SQLiteOpenHelper {
    public final String TABLE_QRCODEUSERSIGN = "QRcodeUserSign";
    public SQLiteHelper(Context context) {
        this(context, "QRcodeUser.db", null, 1);
    }

    public SQLiteHelper(Context context, int version) {
        this(context, "QRcodeUser.db", null, version);
    }

    public SQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "CREATE TABLE " + TABLE_QRCODEUSERSIGN + "(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                "userID VARCHAR(200) ," + "userSerialNum VARCHAR(200) ," + "pubkey VARCHAR(200) ," +
                "privkey VARCHAR(200) ) ";
        db.execSQL(sql);
    }

    /**
     * The body is empty, so opening with a higher version passes through without changing the
     * table or its rows.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void recreateUserKeyTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_QRCODEUSERSIGN);
        // Uses the same schema as onCreate, so both must change together; the column order matters
        // because UserInfoManager inserts by position.
        String sql = "CREATE TABLE " + TABLE_QRCODEUSERSIGN + "(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                "userID VARCHAR(200) ," + "userSerialNum VARCHAR(200) ," + "pubkey VARCHAR(200) ," +
                "privkey VARCHAR(200) ) ";
        db.execSQL(sql);
    }
}
