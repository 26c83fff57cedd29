package com.cyreza.team.dataexp;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

/**
 * The depart and aera tables, on GoDBHelper's shared connection.
 */
public class DBManager {

	private static DBManager instance;

	public static synchronized DBManager getInstance() {
		if (instance == null) {
			instance = new DBManager();
		}
		return instance;
	}

	/**
	 * Fills each table from its raw XML data while it is still empty, so only on the first run.
	 */
	public void copyDb() {
		SQLiteDatabase db = getDBInstance();
		if (DatabaseUtils.queryNumEntries(db, SQBase.TableDepart.TABLE_NAME) == 0)
			DataParseUtil.parseDepart();
		if (DatabaseUtils.queryNumEntries(db, SQBase.TableArea.TABLE_NAME) == 0)
			DataParseUtil.parseCity();
	}

	public static SQLiteDatabase getDBInstance() {
		return GoDBHelper.getDBInstance();
	}
}
