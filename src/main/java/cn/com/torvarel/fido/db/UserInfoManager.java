/*
 * Reads and writes QRcodeUserEntity rows in the QRcodeUserSign table. The constructor opens a
 * writable database once, and every method uses that handle until closeDB closes it. Inserts bind
 * fields by column position, while reads look up columns by name. The lookups return an empty
 * entity rather than null when no row matches.
 */
package cn.com.torvarel.fido.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.torvarel.fido.bean.db.QRcodeUserEntity;

import java.util.ArrayList;
import java.util.List;

public class UserInfoManager {
    private SQLiteHelper dbHelper;
    private SQLiteDatabase database;

    public UserInfoManager(Context context) {
        dbHelper = new SQLiteHelper(context);
        // getWritableDatabase creates the file and table on first use and can throw if the
        // database cannot be opened.
        database = dbHelper.getWritableDatabase();
    }

    public void add(QRcodeUserEntity entity) {
        database.beginTransaction();
        try {
            // Passing null for _id lets AUTOINCREMENT pick the key; the four ? placeholders follow
            // the table's column order after _id.
            database.execSQL("INSERT INTO " + dbHelper.TABLE_QRCODEUSERSIGN + " VALUES(null, ?, ?, ?, ?)",
                    new Object[]{entity.getUserID(), entity.getUserSerialNum(),
                            entity.getPubkey(), entity.getPrivkey()});
            // Marks the insert to commit; without this call, endTransaction rolls it back, which
            // is also what happens when execSQL throws.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * All rows commit together or none do; an empty list commits an empty transaction.
     */
    public void add(List<QRcodeUserEntity> entities) {
        database.beginTransaction();
        try {
            for (QRcodeUserEntity entity : entities) {
                database.execSQL("INSERT INTO " + dbHelper.TABLE_QRCODEUSERSIGN + " VALUES(null, ?, ?, ?, ?)",
                        new Object[]{entity.getUserID(), entity.getUserSerialNum(),
                                entity.getPubkey(), entity.getPrivkey()});
            }

            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public void updateUserSerialNum(QRcodeUserEntity entity) {
        ContentValues values = new ContentValues();
        values.put("userSerialNum", entity.getUserSerialNum());
        // Changes every row with this userID; if no row matches, nothing changes.
        database.update(dbHelper.TABLE_QRCODEUSERSIGN, values, "userID = ?",
                new String[]{entity.getUserID()});
    }

    public int delEntityByUserID(String userID) {
        // Returns the number of rows removed, which is 0 when none match.
        return database.delete(dbHelper.TABLE_QRCODEUSERSIGN, "userID = ? ", new String[]{userID});
    }

    public List<QRcodeUserEntity> getAll() {
        List<QRcodeUserEntity> entities = new ArrayList<QRcodeUserEntity>();
        Cursor cursor = database.rawQuery("SELECT * FROM " + dbHelper.TABLE_QRCODEUSERSIGN, null);
        // Entities come back with id 0, because _id is not read from the cursor.
        while (cursor.moveToNext()) {
            QRcodeUserEntity entity = new QRcodeUserEntity();
            entity.setUserID(cursor.getString(cursor.getColumnIndex("userID")));
            entity.setUserSerialNum(cursor.getString(cursor.getColumnIndex("userSerialNum")));
            entity.setPubkey(cursor.getString(cursor.getColumnIndex("pubkey")));
            entity.setPrivkey(cursor.getString(cursor.getColumnIndex("privkey")));
            entities.add(entity);
        }
        cursor.close();
        return entities;
    }

    public QRcodeUserEntity getEntityByUserSerialNum(String userSerialNum) {
        QRcodeUserEntity entity = new QRcodeUserEntity();
        Cursor cursor = database.rawQuery("SELECT * FROM " + dbHelper.TABLE_QRCODEUSERSIGN + " WHERE userSerialNum = ? ",
                new String[]{userSerialNum});
        // Only the first matching row is read; with no match, the entity's fields stay null.
        if (cursor.moveToNext()) {
            entity.setUserID(cursor.getString(cursor.getColumnIndex("userID")));
            entity.setUserSerialNum(cursor.getString(cursor.getColumnIndex("userSerialNum")));
            entity.setPubkey(cursor.getString(cursor.getColumnIndex("pubkey")));
            entity.setPrivkey(cursor.getString(cursor.getColumnIndex("privkey")));
        }
        cursor.close();
        return entity;
    }

    public QRcodeUserEntity getByUserID(String userID) {
        QRcodeUserEntity entity = new QRcodeUserEntity();
        Cursor cursor = database.rawQuery("SELECT * FROM " + dbHelper.TABLE_QRCODEUSERSIGN + " WHERE userID = ? ",
                new String[]{userID});
        // Loops over all matches, so when several rows share a userID, the last one read fills the
        // entity.
        while (cursor.moveToNext()) {
            entity.setUserID(cursor.getString(cursor.getColumnIndex("userID")));
            entity.setUserSerialNum(cursor.getString(cursor.getColumnIndex("userSerialNum")));
            entity.setPubkey(cursor.getString(cursor.getColumnIndex("pubkey")));
            entity.setPrivkey(cursor.getString(cursor.getColumnIndex("privkey")));
        }
        cursor.close();
        return entity;
    }

    public void clearDB() {
        // Deletes every row but keeps the table, unlike SQLiteHelper.recreateUserKeyTable, which
        // drops the table and builds it again.
        database.delete(dbHelper.TABLE_QRCODEUSERSIGN, null, null);
    }

    public void closeDB() {
        // After the handle is closed, this manager's other methods cannot use it; a new manager
        // must be built.
        if (database != null) {
            database.close();
        }
    }
}
