/*
 * Creates and upgrades the SQLite database behind MainContentProvider. On first creation it builds
 * the third-party app and device tables, then seeds the device table with encrypted model names
 * that all share one encrypted company string. onUpgrade drops only the device table and reruns
 * the same create path, so the third-party table keeps its rows because its create statement uses
 * if not exists.
 */
package com.c35.ptc.as.dbutil;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.c35.ptc.util.AesUtil;

/**
 * 保存应用信息的数据库
 * 
 */
public class MainSqliteDB extends SQLiteOpenHelper {

	/**
	 * 公司名称
	 */
	private static final String DEVICES_COMPANY = "示例网络有限公司";

	/** 建立的表 */
	private static final String[] CREATE_TABLES = { MainSqliteDB.CREATE_PRODUCT_TABLE,
			MainSqliteDB.CREATE_DEVICES_TABLE};

	/**
	 * Column order here sets the *_INDEX constants in MainContentProvider (id 0 through
	 * packagename 4).
	 */
	public static final String CREATE_PRODUCT_TABLE = "create table if not exists thridappinfo_table(id integer PRIMARY KEY AUTOINCREMENT "
			+ ",subscriber text " + ", " + "subscriber_pass text" + "," 
			+ "msgtype integer" + ", " + "packagename text" + " )";


	/**
	 * Column order matches DEVICES_ID_INDEX, DEVICES_NAME_INDEX and DEVICES_COMPANY_INDEX (0 to
	 * 2).
	 */
	public static final String CREATE_DEVICES_TABLE = "create table if not exists devices_table ("
			+ "id integer PRIMARY KEY AUTOINCREMENT" + " , " + "devices_name text"
			+ ", " + "company text" + " )";
	
	// for switch table
	public static final String DROP_DEVICES_TABLE = "drop table if exists devices_table";
	public static final String DROP_GENERIC_TABLE = "drop table if exists [generic_table]";
	public static final String DROP_PRODUCT_TABLE = "drop table if exists thridappinfo_table";
	public static final String DROP_UNITARYUSERINFO_TABLE = "drop table if exists unitaryuserinfo_table";

	/** 删除的表 */
	private static final String[] DROP_TABLES = { DROP_PRODUCT_TABLE,
		DROP_DEVICES_TABLE };

	/**
	 * Each of these twelve names becomes one devices_table row at creation or upgrade, in array
	 * order.
	 */
	private static final String[] DEVICES_NAMES = { 
		"Q68",
		"U705",
		"Q4350",
		"msm8660_surf",
		"rk29sdk",
		"35Phone-U40M",
		"35Phone U40M+",
		"T35s",
		"35Phone-U35M",
		"U702",
		"35Pad-U909",
		"Q4050"
	};

	public MainSqliteDB(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	private void createTable(SQLiteDatabase sqLiteDatabase) {
		for (String table : CREATE_TABLES)
			sqLiteDatabase.execSQL(table);
		this.initDevices(sqLiteDatabase);
	}

	/**
	 * drop table
	 * 
	 * @param sqLiteDatabase
	 */
	private void dropTable(SQLiteDatabase sqLiteDatabase) {
		for (String table : DROP_TABLES)
			sqLiteDatabase.execSQL(table);
	}

	/**
	 * 插入默认设备
	 * 
	 * @param sqLiteDatabase
	 */
	private void initDevices(SQLiteDatabase sqLiteDatabase) {
		// Stored values are the encrypted forms, so plain model or company names never match a
		// column directly.
		String company = AesUtil.encrypt(DEVICES_COMPANY);
		for (String dName : DEVICES_NAMES) {
			String devicesName = AesUtil.encrypt(dName);
			String sql = "insert into devices_table (devices_name, company) values('"
					+ devicesName + "', '" + company + "')";
			sqLiteDatabase.execSQL(sql);
		}
	}

	/**
	 * 数据库创建
	 */
	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {
		this.createTable(sqLiteDatabase);
	}

	/**
	 * 数据库升级
	 */
	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion,
			int newVersion) {

		// Upgrading from 9 to 10 drops devices_table, leaves thridappinfo_table as it is, and
		// rebuilds and reseeds devices_table; an upgrade starting at 10 or above changes nothing.
		if (oldVersion < 10) {
			sqLiteDatabase.execSQL(MainSqliteDB.DROP_DEVICES_TABLE);
			this.createTable(sqLiteDatabase);
		}

	}

}
