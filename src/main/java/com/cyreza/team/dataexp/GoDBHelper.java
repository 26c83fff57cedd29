/*
 * Keeps one lazily created SQLiteOpenHelper and one cached writable database for the whole
 * process. getDBInstance opens the database on first use and again whenever the cached one has
 * been closed. reStart drops both references, so the next call builds a new helper.
 */
package com.cyreza.team.dataexp;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cyreza.team.apl.BaseApplication;

public class GoDBHelper extends SQLiteOpenHelper {

    private static GoDBHelper instance;
    private static SQLiteDatabase db;

    private static synchronized GoDBHelper getInstance(){
        if(instance==null){
            instance = new GoDBHelper(BaseApplication.appContext);
        }
        return instance;
    }

    public static synchronized SQLiteDatabase getDBInstance(){
        if(db==null||!db.isOpen()){
            db = getInstance().getWritableDatabase();
        }
        return db;
    }
    public static void closeDB(){
        if(db!=null){
            db.close();
        }
    }
    public static void reStart(){
        instance = null;
        db = null;
    }

    private GoDBHelper(Context context) {
        this(context, null, null, 0);
    }

    // private constructor
    private GoDBHelper(Context context, String name,
                           SQLiteDatabase.CursorFactory factory, int version) {
        // The name and version arguments are ignored: the file is BaseApplication.DB_NAME and the
        // version is SQBase.DB_VERSION, both read when the helper is built.
        super(context, BaseApplication.DB_NAME, factory, SQBase.DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i(">>SQLiteDatabase>>", SQBase.TableDepart.DROP_TABLE);
        // Runs only when the database file is first created.
        db.execSQL(SQBase.TableDepart.CREATE_TABLE);
        db.execSQL(SQBase.TableArea.CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
                          int newVersion) {

    }
}
