/*
 * Stores and reads signature counter rows in the SQLite table "signcounter", where queries pick a
 * row by its aaid, keyID and userName. The constructor opens one writable database through
 * SQLiteHelper and every method reuses that one connection, so closeDB should be the last call.
 * Inserts run inside transactions, and reads copy each row into a SignCounterEntity.
 */
package cn.com.dalrevex.fido.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.dalrevex.fido.bean.db.SignCounterEntity;
import cn.com.dalrevex.fido.db.help.SQLiteHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 签名计数表增删改查操作
 * 提供的数据库操作：
 * 添加
 * 添加(加载列表)
 * 删除
 * 根据 设备标识，key标识，用户标识 查询
 * 清空（删除全部记录）
 * 查询（全部）
 * 更新（signCounterEntity）
 * */
public class SignCounterManager {
    private SQLiteDatabase database ;
    private SQLiteHelper dbHelper ;
    public SignCounterManager(Context context){
        dbHelper = new SQLiteHelper(context);
        database = dbHelper.getWritableDatabase();
    }

    /*
    * 添加用户签名计数
    * */
    public void add(SignCounterEntity signCounterEntity) {
        database.beginTransaction(); // 开始事务
        try {
            // The positional insert depends on the table's column order: the first column gets
            // null, then aaid, keyID, userName and signCounter in that order. It does not check
            // for an existing triple, so repeated adds create duplicate rows.
            database.execSQL("INSERT INTO "
                    + "signcounter" + " VALUES(null, ?, ?, ?, ?)", new Object[]{
                    signCounterEntity.getAaid(),signCounterEntity.getKeyID(),signCounterEntity.getUserName(),signCounterEntity.getSignCounter()});
            // Without this mark, endTransaction rolls the insert back instead of committing it.
            database.setTransactionSuccessful(); // 设置事务成功完成

        } finally {
            database.endTransaction(); // 结束事务
        }
    }

    /*
    * 添加签名计数列表
    * */
    public void add(List<SignCounterEntity> signCounterEntities) {
        // The whole list shares one transaction, so an exception on any row rolls back every row
        // inserted before it. An empty list commits nothing.
        database.beginTransaction(); // 开始事务
        try {
            for (SignCounterEntity entity : signCounterEntities) {
                database.execSQL("INSERT INTO "
                        + "signcounter" + " VALUES(null, ?, ?, ?, ?)", new Object[]{
                        entity.getAaid(),
                        entity.getKeyID(),
                        entity.getUserName(),
                        entity.getSignCounter()});
            }
            database.setTransactionSuccessful(); // 设置事务成功完成
        } finally {
            database.endTransaction(); // 结束事务
        }
    }

    /**
     * 删除签名计数
     *
     * */
    public  int  deleteEntity(String aaid,String keyID,String userName) {
        // Returns how many rows matched all three values and were removed, which is 0 when none
        // match.
        return database.delete("signcounter", "aaid = ? and keyID = ? and userName = ?" , new String[]{aaid,keyID,userName});
    }


    /**
     * 删除数据
     *
     * */
    public void clearDB() {
        // A null where clause removes every row but keeps the table.
        database.delete("signcounter" , null, null);
    }

    /**
     * 查询所有记录
     * */
    public List<SignCounterEntity> getAll() {
        List<SignCounterEntity> allSignCounter = new ArrayList<SignCounterEntity>();
        Cursor cursor = queryTheCursor();

        // A new cursor sits before the first row, so moveToNext visits each row once. Columns are
        // looked up by name here, so column order does not matter, unlike in the insert.
        while (cursor.moveToNext()) {
            SignCounterEntity signCounterEntity = new SignCounterEntity();
            signCounterEntity.setAaid(cursor.getString(cursor.getColumnIndex("aaid")));
            signCounterEntity.setKeyID(cursor.getString(cursor.getColumnIndex("keyID")));
            signCounterEntity.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
            signCounterEntity.setSignCounter(cursor.getInt(cursor.getColumnIndex("signCounter")));
            allSignCounter.add(signCounterEntity);
        }
        cursor.close();
        return allSignCounter;
    }
    /**
     * 根据 aaid，keyId，userName 获取指定签名计数数据
     *
     * */
    public SignCounterEntity  getEntity(String aaid,String keyID,String userName) {
        SignCounterEntity entity = null ;
        Cursor cursor = database.rawQuery("SELECT * FROM " + "signcounter" + " WHERE aaid = ? and keyID = ? and userName = ? " , new String[]{aaid,keyID,userName});
        // Only the first matching row is read, and null is returned when nothing matches.
        if (cursor.moveToNext()) {
            entity = new SignCounterEntity();
            entity.setAaid(cursor.getString(cursor.getColumnIndex("aaid")));
            entity.setKeyID(cursor.getString(cursor.getColumnIndex("keyID")));
            entity.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
            entity.setSignCounter(cursor.getInt(cursor.getColumnIndex("signCounter")));
        }
        cursor.close();
        return entity;
    }
    /**
     * 查询全部记录，返回游标
     *
     * */
    public Cursor queryTheCursor() {
        // The caller owns the returned cursor and must close it, as getAll does.
        return database.rawQuery("SELECT * FROM " + "signcounter", null);
    }

    /**
     * 更新用户签名计数
     *
     * */
    public  void  updateCounter(SignCounterEntity signCounterEntity) {
        ContentValues values = new ContentValues();
        values.put("signCounter", signCounterEntity.getSignCounter());
        // Only the signCounter column changes. When no row matches the triple, nothing is written
        // and no row is inserted.
        database.update("signcounter", values, " aaid = ? and keyID = ? and userName = ? ", new String[]{
                signCounterEntity.getAaid()
                , signCounterEntity.getKeyID()
                , signCounterEntity.getUserName()
        });
    }
    /**
     * 将数据库关闭
     * */
    public  void  closeDB(){
        // Closes the shared connection, after which the other methods can no longer use it.
        if (database != null ){
            database.close();
        }
    }

}
