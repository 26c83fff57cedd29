/*
 * Defines the table names, column names and create and drop statements for the depart and aera
 * tables, which share the same columns, plus the schema version passed to GoDBHelper.
 */
package com.cyreza.team.dataexp;

import android.provider.BaseColumns;

public class SQBase{
	public static final int DB_VERSION = 1;

	public interface TableDepart {
		String TABLE_NAME ="depart";

		interface Column {
			String _ID = BaseColumns._ID;
			String ID = "id";
			String PID = "pid";
			String HDID = "hdid";
			String NAME = "name";
			String MD5NAME = "md5name";
			String SELECT = "isselect";
			
		}

		/**
		 * hdid is declared LONG, which SQLite gives NUMERIC affinity, so numeric-looking ids are
		 * stored as numbers; _id is the autoincrement key, separate from the text id.
		 */
		String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
				+ " (" + Column._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ Column.ID + " TEXT, " + Column.PID + " TEXT, " + Column.HDID
				+ " LONG, " + Column.NAME + " TEXT, "+Column.SELECT+" INTEGER, "+ Column.MD5NAME+" TEXT );"
				;

		String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
	}
	public interface TableArea {
		String TABLE_NAME ="aera";

		interface Column {
			String _ID = BaseColumns._ID;
			String ID = "id";
			String PID = "pid";
			String HDID = "hdid";
			String NAME = "name";
			String MD5NAME = "md5name";
			String SELECT = "isselect";
			
		}

		/**
		 * The column order differs from TableDepart, which has no effect because rows are written
		 * by column name.
		 */
		String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
				+ " (" + Column._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ Column.ID + " TEXT, " + Column.PID + " TEXT, " + Column.HDID
				+ " LONG, " + Column.SELECT + " INTEGER, " + Column.NAME + " TEXT, "+Column.MD5NAME + " TEXT );"
				;

		String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
	}
}
