/*
 * Gives access to a bundled SQLite database of provinces, cities and areas, copying it from a raw
 * resource into app storage the first time it is needed. Every query method follows the same
 * cycle. openDatabase copies the file if needed and opens it into the shared database field,
 * rawQuery rows are turned into CityInfo objects, and then the cursor and the database are closed.
 * Because each query opens and closes the connection itself, callers need not call openDatabase
 * first. Single lookups return the last matching row or null, and list methods return an empty
 * list when nothing matches.
 */
package com.le.xuanyuantong.view.zcityproject;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.le.xuanyuantong.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class DBManager
{
	/**
	 * Chunk size in bytes used when copying the resource.
	 */
	private final int BUFFER_SIZE = 1024;
	public static final String PACKAGE_NAME = "com.le.xuanyuantong";
	public static final String DB_NAME = "palmble_address.db"; //保存的数据库文件名
	/**
	 * Directory for the copied file. The full path is DB_PATH + "/" + DB_NAME.
	 */
	public static final String DB_PATH = "/data"
			+ Environment.getDataDirectory().getAbsolutePath() + "/"
			+ PACKAGE_NAME; //在手机里存放数据库的位置
	private SQLiteDatabase database;
	private Context context;
	/**
	 * Holds the File for the last path opened. Only openDatabase uses it.
	 */
	private File file = null;

	DBManager(Context context)
	{
		this.context = context;
	}
    private static DBManager instance = null;
    /**
     * 返回DBManager实例
     *
     * @param context
     * @return
     */
    public static DBManager getInstance(Context context)
    {
        // Each call builds a fresh DBManager for the given context and stores it, so successive
        // calls return different objects.
        if (instance != null)
        {
            instance = null;
        }
        instance = new DBManager(context);
        return instance;
    }
	public void openDatabase()
	{
		// Stores the result in the field that every query method reads.
		database = this.openDatabase(DB_PATH+ "/" + DB_NAME);
	}
	public SQLiteDatabase getDatabase()
	{
		return database;
	}

	/***
	 * 打开数据库 *如果没有 才从raw资源copy到DB_PATH文件夹里；如果有了就直接打开这个地址
	 * **/
	private SQLiteDatabase openDatabase(String dbfile)
	{
		try
		{
			file = new File(dbfile);
			// 判断数据库文件是否存在
			if (!file.exists())
			{
				InputStream stream = context.getResources().openRawResource(
						R.raw.palmble_address);
				FileOutputStream fos = null;
				try
				{
					fos = new FileOutputStream(dbfile);
					byte[] buffer = new byte[BUFFER_SIZE];
					int count = 0;
					// The loop ends when read returns -1 at the end of the stream.
					while ((count = stream.read(buffer)) > 0)
					{
						fos.write(buffer, 0, count);
						fos.flush();
					}
				} finally
				{
					// The nested finally closes the resource stream even if closing the output
					// stream throws.
					try
					{
						if (fos != null)
							fos.close();
					} finally
					{
						stream.close();
					}
				}
			}
			// The copy above makes the file exist first, so this opens the bundled data rather
			// than creating an empty database.
			database = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
			return database;
		} catch (FileNotFoundException e)
		{
			// Each failure is logged and falls through to return null, so the caller gets a null
			// database instead of an exception.
			Log.e("cc", "File not found");
			e.printStackTrace();

		} catch (IOException e)
		{
			Log.e("cc", "IO exception");
			e.printStackTrace();

		} catch (Exception e)
		{
			Log.e("cc", "exception " + e.toString());
		}
		return null;
	}

	public void closeDatabase()
	{
		if (this.database != null)
			this.database.close();
	}

    /**
     * 获取城市
     * @param initial
     */
    public CityInfo getCityByName(String initial)
    {
		openDatabase();
		String Sql = "select * from palmble_city where city like ?";
		// LIKE with % on both sides matches the text anywhere in the city name. For example, "an"
		// matches any city containing "an". A % or _ inside the input also acts as a wildcard.
		Cursor cursor = database.rawQuery(Sql, new String[]{"%" + initial + "%"});
        CityInfo cityInfo = null;
	    // When several rows match, each one overwrites cityInfo, so the last row in cursor order
	    // is returned. If no row matches, the result is null.
	    while (cursor.moveToNext())
	    {
		     String cityid = cursor.getString(cursor.getColumnIndex("cityid"));
		     String city = cursor.getString(cursor.getColumnIndex("city"));
			 cityInfo = new CityInfo(cityid, city);
	     }
		cursor.close();
		closeDatabase();
		return cityInfo;
	}
    /**
     * 根据地区ID，存储地区信息
     * @param district --地区ID
     * @return
     */
    public CityInfo getAreaById(String district)
    {
        openDatabase();

        String Sql = "select * from palmble_area where areaid = ?";
	    // String.valueOf turns a null id into the text "null" instead of binding null.
	    Cursor cursor = database.rawQuery(Sql, new String[]{String.valueOf(district)});
        CityInfo cityInfo = null;
	    while (cursor.moveToNext())
	    {
			String areaid = cursor.getString(cursor.getColumnIndex("areaid"));
			String area = cursor.getString(cursor.getColumnIndex("area"));
			String cityid = cursor.getString(cursor.getColumnIndex("cityid"));
            // Here the third argument carries the area's parent cityid. getCityById passes a
            // provinceid and getCityByInitial passes the capital column in that same position.
            cityInfo = new CityInfo(areaid, area,cityid, null);
	    }
        cursor.close();
        closeDatabase();
		return cityInfo;
	}
    /**
     * 根据城市Id，存储CityInfo
     *
     * @param city --city对应ID
     * @return
     */
    public CityInfo getCityById(String city)
    {
        openDatabase();

        String Sql = "select * from palmble_city where cityid = ?";
	    Cursor cursor = database.rawQuery(Sql, new String[]{String.valueOf(city)});
        CityInfo cityInfo = null;
	    while (cursor.moveToNext())
	    {
		     String cityid = cursor.getString(cursor.getColumnIndex("cityid"));
			String city1 = cursor.getString(cursor.getColumnIndex("city"));
		     String provinceid = cursor.getString(cursor.getColumnIndex("provinceid"));
            // Builds the city together with its parent provinceid, which a caller can pass on to
            // getProById.
            cityInfo = new CityInfo(cityid, city1, provinceid, null);
	    }
        cursor.close();
        closeDatabase();
		return cityInfo;
	}
    /**
     * 根据省份id获取CityInfo
     *
     * @param province --省份id
     * @return
     */
    public CityInfo getProById(String province)
    {
        openDatabase();

        String Sql = "select * from palmble_province where provinceid = ?";
		Cursor cursor = database.rawQuery(Sql, new String[]{String.valueOf(province)});
        CityInfo cityInfo = null;
	    while (cursor.moveToNext())
	    {
		     String provinceid = cursor.getString(cursor.getColumnIndex("provinceid"));
		     String province1 = cursor.getString(cursor.getColumnIndex("province"));
            // Uses the two-argument form, so only the id and the name are filled.
            cityInfo = new CityInfo(provinceid, province1);
	    }
        cursor.close();
        closeDatabase();
		return cityInfo;
	}

    /**
     * 根据省份名获取CityInfo
     *
     * @param name --省份名
     * @return
     */
    public CityInfo getProByName(String name)
    {
        openDatabase();

        String Sql = "select * from palmble_province where province like ?";
		// Uses the same substring matching as getCityByName, applied to province names. The last
		// match wins.
		Cursor cursor = database.rawQuery(Sql, new String[]{"%" + name + "%"});
        CityInfo cityInfo = null;
	    while (cursor.moveToNext())
	    {
		     String provinceid = cursor.getString(cursor.getColumnIndex("provinceid"));
			String province = cursor.getString(cursor.getColumnIndex("province"));
            cityInfo = new CityInfo(provinceid, province);
		}
        cursor.close();
        closeDatabase();
		return cityInfo;
    }

    /**
     * 存储所有省信息 --初始化省市区三级联动controller
     *
     * @return
     */
    public List<CityInfo> getProvinces()
    {
        openDatabase();
        List<CityInfo> mProlist = new ArrayList<CityInfo>();
        // There is no ORDER BY, so the list keeps the order in which SQLite returns the rows.
        String Sql = "select * from palmble_province";

	    Cursor cursor = database.rawQuery(Sql, null);
	    while (cursor.moveToNext())
	    {
		     String provinceid = cursor.getString(cursor.getColumnIndex("provinceid"));
		     String province = cursor.getString(cursor.getColumnIndex("province"));
            CityInfo cityInfo = new CityInfo(provinceid, province);
            mProlist.add(cityInfo);
	    }
        cursor.close();
        closeDatabase();
        return mProlist;
    }

    /**
     * 存储所有城市信息 --初始化省市区三级联动controller
     *
     * @return
     */
    public List<CityInfo> getCityByInitial() {
        openDatabase();
        List<CityInfo> mCitylist = new ArrayList<CityInfo>();
        // Rows are sorted by the capital column, and that value is also passed as the third
        // CityInfo argument, so cities with the same value sit together.
        String Sql = "select * from palmble_city order by capital";

        Cursor cursor = database.rawQuery(Sql, null);
        while (cursor.moveToNext()) {
            String cityid = cursor.getString(cursor.getColumnIndex("cityid"));
            String city = cursor.getString(cursor.getColumnIndex("city"));
            String initial = cursor.getString(cursor.getColumnIndex("capital"));
            CityInfo cityInfo = new CityInfo(cityid, city, initial, null);
            mCitylist.add(cityInfo);
        }
        cursor.close();
        closeDatabase();
        return mCitylist;
    }

    /**
     * 根据省份id存储城市信息 --初始化省市区三级联动controller
     *
     * @param provinceid --省份ID
     * @return
     */
	public List<CityInfo> getCitys(String provinceid)
	{
        openDatabase();
		List<CityInfo> mCitylist = new ArrayList<CityInfo>();
        String Sql = "select * from palmble_city where provinceid = ?";

	    // Only cities whose provinceid equals the given id are returned, which feeds the second
	    // level of a province-city-area picker.
	    Cursor cursor = database.rawQuery(Sql, new String[]{String.valueOf(provinceid)});
	    while (cursor.moveToNext())
	    {
		    String cityid = cursor.getString(cursor.getColumnIndex("cityid"));
		    String city = cursor.getString(cursor.getColumnIndex("city"));
            CityInfo cityInfo = new CityInfo(cityid, city);
            mCitylist.add(cityInfo);
	    }
        cursor.close();
        closeDatabase();
        return mCitylist;
	}
    /**
     * 根据城市id存储地区信息 --初始化省市区三级联动controller
     *
     * @param cityid --城市ID
     * @return
     */
	public List<CityInfo> getArea(String cityid)
	{
        openDatabase();
        List<CityInfo> mArealist = new ArrayList<CityInfo>();
        String Sql = "select * from palmble_area where cityid = ?";

	    // Only areas whose cityid equals the given id are returned, which feeds the third level of
	    // the picker.
	    Cursor cursor = database.rawQuery(Sql, new String[]{String.valueOf(cityid)});
	    while (cursor.moveToNext())
	    {
			String areaid = cursor.getString(cursor.getColumnIndex("areaid"));

			String area = cursor.getString(cursor.getColumnIndex("area"));
            CityInfo cityInfo = new CityInfo(areaid, area);
            mArealist.add(cityInfo);
        }
        cursor.close();
        // The database is closed after each list query, so the next call reopens it through
        // openDatabase.
        closeDatabase();
        return mArealist;
	}

}
