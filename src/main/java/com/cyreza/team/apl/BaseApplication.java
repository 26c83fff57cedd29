/*
 * Process-wide startup and shared state for the app: onCreate initializes the map SDK, loads the
 * saved user id from the config preferences, records the device token, application context and
 * package version, prepares the external cache folder and then calls DBManager's copyDb. The
 * public static fields are read elsewhere as globals, and getData, setData and remove give every
 * caller one shared key-value map.
 */
package com.cyreza.team.apl;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Environment;

import com.baidu.mapapi.SDKInitializer;
import com.cyreza.team.constant.Constants;
import com.cyreza.team.dataexp.DBManager;
import com.cyreza.team.util.ActivityUtil;
import com.cyreza.team.util.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BaseApplication extends Application {

	public static String UID = "";

	public static String FILE_CACHE_DIR = "";
	public static String DB_NAME = "default.db";
	public static String DB_NAME_CACHE = "mcache.db";
	public static String rootDir;

	public static int VERSION_CODE;
	public static String VERSION_NAME;
	public static Context appContext;

	public static ExecutorService executors = Executors.newCachedThreadPool();

	private static Map<String, Object> data = new HashMap<String, Object>();

	public static String curCity  = "重庆";
	public static String payOrder = "";
	public static double curMoney = 1;
	public static String deviceToken;
	public static boolean isPay = true;
	public void onCreate() {

		SDKInitializer.initialize(getApplicationContext());

		SharedPreferences sp = getSharedPreferences(Constants.SP_NAME, MODE_PRIVATE);
		UID = sp.getString(Constants.SP_UID, "");

		deviceToken = ActivityUtil.getDeviceToken(getApplicationContext());

		// Must be assigned before any database access, because GoDBHelper builds its helper from
		// this field.
		appContext = getApplicationContext();
		initVersion();

		rootDir = getRootDir();
		initFilepath();

		DBManager.getInstance().copyDb();

		super.onCreate();
	}

	private void initVersion() {
		PackageManager pm = getApplicationContext().getPackageManager();// context是上下文对象
		PackageInfo info;
		try {
			info = pm.getPackageInfo(getApplicationContext().getPackageName(),
					0);
			VERSION_NAME = info.versionName; // 获取版本名称
			VERSION_CODE = info.versionCode; // 获取版本号（内部识别号）
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	protected String getRootDir() {
		return ActivityUtil.getPackageName(getApplicationContext());
	}

	public void initFilepath() {

		// Without external storage the method does nothing and FILE_CACHE_DIR keeps its empty
		// default.
		if (Utils.sdCardExist()) {
			// Builds the path external storage/jdyg/cache, creating each level only when
			// Utils.checkFolder reports false for it.
			File appFolder = new File(Environment.getExternalStorageDirectory(), "jdyg");

			if (!Utils.checkFolder(appFolder)) {
				appFolder.mkdirs();
			}

			File cacheFolder = new File(appFolder, "cache");
			if (!Utils.checkFolder(cacheFolder)) {
				cacheFolder.mkdirs();
			}
			FILE_CACHE_DIR = cacheFolder.getAbsolutePath();
		}
	}
	/**
	 * Returns null for a key that was never set or has been removed.
	 */
	public static Object getData(String key){
		return data.get(key);
	}
	public static void setData(String key,Object value){
		data.put(key, value);
	}
	public static void remove(String key){
		data.remove(key);
	}
}
