package com.cyreza.team.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyreza.team.R;
import com.cyreza.team.album.Bimp;
import com.cyreza.team.apl.BaseApplication;
import com.cyreza.team.constant.Constants;
import com.cyreza.team.engine.IoverLay;
import com.cyreza.team.server.BaseDataService;
import com.cyreza.team.server.YebanDialogInterface;
import com.cyreza.team.ui.LoginActivity;
import com.cyreza.team.ui.TrimDetailActivity;
import com.cyreza.team.ui.TrimDetailXuActivity;
import com.cyreza.team.view.ptf.PullToRefreshLayout;
import com.cyreza.team.view.ptf.PullableListView;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Utils {

	/**
	 * The whole file, or null when it cannot be read.
	 */
	public static byte[] getBytesFromFile(File f) {
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(f));
			byte[] bytes = new byte[(int) f.length()];
			in.readFully(bytes);
			in.close();
			return bytes;
		} catch (Exception e) {
			return null;
		}
	}

	public static boolean sdCardExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean checkFolder(File dir) {
		return dir.exists() && dir.isDirectory();
	}

	public static CharSequence getColorText(String text, int start, int end, int color) {
		SpannableString s = new SpannableString(text);
		s.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return s;
	}

	public static boolean isExist(String path) {
		return !TextUtils.isEmpty(path) && new File(path).exists();
	}

	/**
	 * Puts the image server's address (Constants.IMG_IP) before a server path; a full URL is
	 * kept.
	 */
	public static String appendUrl(String path) {
		return path.startsWith("http") ? path : Constants.IMG_IP + (path.startsWith("/") ? "" : "/") + path;
	}

	/**
	 * The server keeps one file per picture, so the full-size variant is the path itself.
	 */
	public static String getBigUrl(String path) {
		return path;
	}

	/**
	 * The thumbnail is the same file (see getBigUrl); the image loader scales it to the view.
	 */
	public static String getSmallUrl(String path) {
		return path;
	}

	/**
	 * Shows name, or when it is empty the mobile number with its middle digits hidden.
	 */
	public static void setNic(int verify, TextView tv, SharedPreferences sp, String name, String mobile) {
		if (!TextUtils.isEmpty(name))
			tv.setText(name);
		else if (mobile != null && mobile.length() == 11)
			tv.setText(mobile.substring(0, 3) + "****" + mobile.substring(7));
		else
			tv.setText(mobile);
	}

	public static void call(String phone, Context ctx) {
		if (!TextUtils.isEmpty(phone))
			ctx.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}

	/**
	 * A titled list of items; a tap closes it and reports the item's position to l.
	 */
	public static void getPopDialog(Context ctx, final YebanDialogInterface l, String[] items, String title, int checked) {
		final Dialog dialog = new Dialog(ctx, R.style.custerm_dialog);
		dialog.setContentView(R.layout.ye_dialog);
		((TextView) dialog.findViewById(R.id.tv_title)).setText(title);
		ListView lv = (ListView) dialog.findViewById(R.id.lv_dialog);
		lv.setAdapter(new ArrayAdapter<String>(ctx, R.layout.dialog_item, items));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dialog.dismiss();
				l.itemClick(position);
			}
		});
		dialog.show();
	}

	/**
	 * True when a uid is saved; otherwise opens the login screen.
	 */
	public static boolean isLogin(Context ctx) {
		if (!TextUtils.isEmpty(ctx.getSharedPreferences(Constants.SP_NAME, Context.MODE_PRIVATE)
				.getString(Constants.SP_UID, "")))
			return true;
		LoginActivity.launch(ctx);
		return false;
	}

	/**
	 * rel 0 is an order the user takes part in; any other value is one the user started.
	 */
	public static void launchDetail(Context ctx, IoverLay il) {
		if (il.getRel() == 0)
			TrimDetailActivity.launch(ctx, il);
		else
			TrimDetailXuActivity.launch(ctx, il);
	}

	/**
	 * Hides the soft keyboard before the screen closes.
	 */
	public static void hideKeyboard(Activity act) {
		((InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(act.getWindow().getDecorView().getWindowToken(), 0);
	}

	/**
	 * The first IPv4 address that is not the loopback one.
	 */
	public static String getIp(Context ctx) {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces()))
				for (InetAddress a : Collections.list(ni.getInetAddresses()))
					if (!a.isLoopbackAddress() && a instanceof Inet4Address)
						return a.getHostAddress();
		} catch (Exception e) {
		}
		return "127.0.0.1";
	}

	/**
	 * 32 lowercase hex digits.
	 */
	public static String getMD5(String s) {
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, md5));
		} catch (Exception e) {
			return "";
		}
	}

	public static int getCunPos(String sel, String[] arr) {
		if (sel != null && arr != null)
			for (int i = 0; i < arr.length; i++)
				if (sel.equals(arr[i]))
					return i;
		return 0;
	}

	/**
	 * Fills list from a page of 10: the first page replaces it (an empty one, code 2, empties it),
	 * later pages append.
	 */
	@SuppressWarnings("unchecked")
	public static <T> void handleWorkData(BaseDataService.DataServiceResult result, List<T> list, BaseAdapter adapter,
			int page, PullToRefreshLayout layout, PullableListView listView) {
		listView.finishLoading();
		List<T> items = result != null && result.code == 1 ? (List<T>) result.result : null;
		if (items != null) {
			if (page <= 1)
				list.clear();
			list.addAll(items);
			adapter.notifyDataSetChanged();
			layout.refreshFinish(PullToRefreshLayout.SUCCEED);
			listView.setHasMoreData(items.size() >= 10);
		} else {
			layout.refreshFinish(PullToRefreshLayout.FAIL);
			if (page <= 1 && result != null && result.code == 2) {
				list.clear();
				adapter.notifyDataSetChanged();
			}
			if (list.isEmpty())
				listView.setLoadmoreVisible(false);
			else
				listView.setHasMoreData(false);
		}
	}

	public static boolean isNumeric(String s) {
		return s != null && s.matches("[0-9]+");
	}

	/**
	 * True when the picked time ("yyyy-MM-dd HH:mm") is not before the current minute.
	 */
	public static boolean isNotPast(String time) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime() >= System.currentTimeMillis() / 60000 * 60000;
		} catch (Exception e) {
			return false;
		}
	}

	public static void handleRov(Intent data, Handler h) {
		handleRov(data, h, Constants.CODE_ROV_FINISH_ONE);
	}

	/**
	 * Off the main thread, turns upright and compresses each picked picture ("paths"), sends each
	 * new path to h with the given what, then CODE_ROV_FINISH.
	 */
	public static void handleRov(Intent data, final Handler h, final int what) {
		final ArrayList<String> paths = data.getStringArrayListExtra("paths");
		BaseApplication.executors.execute(new Runnable() {
			@Override
			public void run() {
				if (paths != null)
					for (String path : paths) {
						Bitmap bm = Bimp.revitionImageSize(path);
						if (bm != null)
							path = compressHeadPhoto(rotatingImageView(readPictureDegree(path), bm));
						h.sendMessage(h.obtainMessage(what, path));
					}
				h.sendEmptyMessage(Constants.CODE_ROV_FINISH);
			}
		});
	}

	public static int readPictureDegree(String path) {
		try {
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			}
		} catch (Exception e) {
		}
		return 0;
	}

	public static Bitmap rotatingImageView(int degree, Bitmap bm) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
	}

	/**
	 * Saves bm as a JPEG in the file cache (else the app's cache dir) and returns the new path.
	 */
	public static String compressHeadPhoto(Bitmap bm) {
		try {
			File dir = TextUtils.isEmpty(BaseApplication.FILE_CACHE_DIR) ? BaseApplication.appContext.getCacheDir()
					: new File(BaseApplication.FILE_CACHE_DIR);
			File file = File.createTempFile("pic", ".jpg", dir);
			FileOutputStream out = new FileOutputStream(file);
			bm.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			return null;
		}
	}

	public static Bitmap readBitMap(Context ctx, int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeStream(ctx.getResources().openRawResource(resId), null, options);
	}

	public static int getStatusBarHeight(Activity act) {
		int id = act.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? act.getResources().getDimensionPixelSize(id) : 0;
	}

	public static int dip2px(Context ctx, float dp) {
		return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
	}
}
