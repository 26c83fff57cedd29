package com.cyreza.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyreza.team.album.ChangePictureActivity;
import com.cyreza.team.album.ImageGridActivity;
import com.cyreza.team.album.ImageShowActivity;
import com.cyreza.team.album.PicsActivity;
import com.cyreza.team.ui.AuthPepActivity;
import com.cyreza.team.ui.ChangeChanelActivity;
import com.cyreza.team.ui.EditActivity;
import com.cyreza.team.ui.SelActivity;
import com.cyreza.team.ui.SelectActivity;
import com.cyreza.team.ui.SucDetailActivity;
import com.cyreza.team.ui.UserCenterActivity;
import com.cyreza.team.ui.UserEditeActivity;
import com.cyreza.team.ui.VerSummActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The profile, its edits, the head photo from the album, hospital, verification, pictures. */
public class ProfileTest extends AppTest {

	/** The device's media store: the image rows a test inserts through the ContentResolver, newest first. */
	public static class Media extends ContentProvider {
		private final List<ContentValues> rows = new ArrayList<ContentValues>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues v) {
			rows.add(0, v);
			return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
		}

		@Override
		public Cursor query(Uri uri, String[] cols, String sel, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(cols);
			for (ContentValues v : rows) {
				Object[] r = new Object[cols.length];
				for (int i = 0; i < cols.length; i++)
					r[i] = v.get(cols[i]);
				c.addRow(r);
			}
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	/** A photo file in an album folder, registered in the media store as the camera would. */
	private static void photo(String bucket, int color) throws Exception {
		File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), bucket);
		dir.mkdirs();
		File f = new File(dir, "p" + color + ".png");
		Bitmap bm = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		bm.eraseColor(color);
		FileOutputStream out = new FileOutputStream(f);
		bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		ContentValues v = new ContentValues();
		v.put(MediaStore.Images.Media.DATA, f.getAbsolutePath());
		v.put(MediaStore.Images.Media.BUCKET_ID, String.valueOf(bucket.hashCode()));
		v.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, bucket);
		v.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000);
		RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
	}

	/** The album with one folder of two photos. */
	private static void album() throws Exception {
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		photo("Camera", 0xff3366cc);
		photo("Camera", 0xffcc3333);
	}

	/** Signed in, the main screen's menu opens the own profile, loaded from the server. */
	private static UserCenterActivity profile(String uid, int verify) throws Exception {
		signIn(uid, "1380000000" + uid.charAt(4), verify, "");
		Activity main = launchApp();
		click(main, R.id.ll_menu_user_info);
		final UserCenterActivity uc = go(main, UserCenterActivity.class);
		waitFor(() -> text(uc, R.id.tv_top_bar_middle).equals("个人主页"));
		return uc;
	}

	/** The intent as the device hands it over between screens: a copy through a Parcel. */
	private static Intent parcel(Intent i) {
		Parcel p = Parcel.obtain();
		i.writeToParcel(p, 0);
		p.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(p);
		p.recycle();
		return copy;
	}

	/** follow() with the started screen's extras copied as the device copies them. */
	private static <T extends Activity> T go(Activity from, Class<T> expected) {
		Intent i = nextStarted(from);
		assertEquals(expected.getName(), i.getComponent().getClassName());
		return start(expected, parcel(i));
	}

	/** returnResult() with the result's extras copied as the device copies them; screens started since are passed over. */
	private static void back(Activity from, Activity done) {
		Intent req;
		do
			req = shadowOf(from).getNextStartedActivityForResult().intent;
		while (!req.getComponent().getClassName().equals(done.getClass().getName()));
		shadowOf(from).receiveResult(req, shadowOf(done).getResultCode(), parcel(shadowOf(done).getResultIntent()));
	}

	/** A row of the edit screen opens EditActivity; the typed text comes back. */
	private static void edit(Activity from, int row, String text, String more) {
		if (row != 0)
			click(from, row);
		EditActivity e = go(from, EditActivity.class);
		type(e, R.id.et_content, text);
		if (more != null)
			type(e, R.id.et_much, more);
		click(e, R.id.tv_top_bar_right);
		back(from, e);
	}

	private static void tapRow(Activity a, int list, int pos) {
		tapRow(a.findViewById(list), pos);
	}

	private static void tapRow(View list, int pos) {
		((AdapterView<?>) list).performItemClick(list, pos, 0);
	}

	/** The picture slot's view opens the album; the folder's images at the tapped positions are picked and handed back. */
	private static void pickPhoto(Activity from, int slot, final int folder, int... taps) throws Exception {
		click(from, slot);
		ChangePictureActivity change = go(from, ChangePictureActivity.class);
		click(change, R.id.ib_change_photo_fromalbum);
		final PicsActivity pics = go(change, PicsActivity.class);
		waitFor(() -> ((AdapterView<?>) pics.findViewById(R.id.gridview)).getCount() > folder);
		tapRow(pics, R.id.gridview, folder);
		ImageGridActivity grid = go(pics, ImageGridActivity.class);
		for (int pos : taps)
			tapRow(grid, R.id.gridview, pos);
		click(grid, R.id.bt);
		back(pics, grid);
		back(change, pics);
		back(from, change);
		// the picked photo is turned upright and compressed off the main thread, then handed to the screen
		settle();
	}

	/** The profile shows the server's data; title, specialty and success cases are edited. */
	@Test
	public void viewAndEditProfile() throws Exception {
		UserCenterActivity uc = profile("10001", 2);
		assertEquals("渝中区中心医院", text(uc, R.id.tv_company));
		assertEquals("心血管内科", text(uc, R.id.tv_office));
		assertEquals("主任医师", text(uc, R.id.tv_title));
		assertEquals("26年临床经验", text(uc, R.id.tv_work_exp));
		assertEquals("冠心病介入治疗", text(uc, R.id.tv_good_at));

		click(uc, R.id.tv_top_bar_right);
		UserEditeActivity ed = go(uc, UserEditeActivity.class);
		assertEquals("主任医师", text(ed, R.id.tv_title));
		edit(ed, R.id.rl_title, "主任医师 教授", null);
		edit(ed, R.id.rl_goodat, "心律失常射频消融", null);
		assertEquals("心律失常射频消融", text(ed, R.id.tv_goodat));
		// the start year: the picker opens at this year, and one row back is last year
		click(ed, R.id.rl_year);
		ChangeChanelActivity years = go(ed, ChangeChanelActivity.class);
		spin(years.findViewById(R.id.wv_channel), -1);
		click(years, R.id.tv_ok);
		back(ed, years);
		assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1), text(ed, R.id.tv_year));

		// the last row adds a success case, which then opens in detail
		tapRow(ed, R.id.lv_suucess, 0);
		edit(ed, 0, "复杂冠脉介入", "三支病变一次开通");
		AdapterView<?> cases = (AdapterView<?>) ed.findViewById(R.id.lv_suucess);
		assertEquals(2, cases.getCount());
		tapRow(ed, R.id.lv_suucess, 0);
		SucDetailActivity detail = go(ed, SucDetailActivity.class);
		assertEquals("三支病变一次开通", text(detail, R.id.tv_content));

		click(ed, R.id.tv_top_bar_right);
		final UserEditeActivity done = ed;
		waitFor(() -> done.isFinishing());
		back(uc, ed);
		assertEquals("主任医师 教授", text(uc, R.id.tv_title));
		assertEquals("1年临床经验", text(uc, R.id.tv_work_exp));

		// a second edit still lists the case
		click(uc, R.id.tv_top_bar_right);
		ed = go(uc, UserEditeActivity.class);
		assertEquals(2, ((AdapterView<?>) ed.findViewById(R.id.lv_suucess)).getCount());

		// the server keeps the new fields
		uc = profile("10001", 2);
		assertEquals("主任医师 教授", text(uc, R.id.tv_title));
		assertEquals("心律失常射频消融", text(uc, R.id.tv_good_at));

		// a profile that could not be loaded: its photo opens nothing
		UserCenterActivity none = start(UserCenterActivity.class, new Intent().putExtra("uid", "19999"));
		settle();
		click(none, R.id.riv_head);
		assertEquals(null, nextStarted(none));
	}

	/** A head photo picked from the album is uploaded, served back and shown full screen. */
	@Test
	public void headPhotoFromAlbumAndFullScreen() throws Exception {
		album();
		photo("Screenshots", 0xff33aa55);
		UserCenterActivity uc = profile("10002", 1);
		click(uc, R.id.tv_top_bar_right);
		final UserEditeActivity ed = go(uc, UserEditeActivity.class);
		// the newest photo of the Camera folder (the second folder: Screenshots has the newest photo); one at most
		pickPhoto(ed, R.id.rl_head, 1, 0, 1);
		assertEquals("最多选择1张图片", toast());
		waitFor(() -> !prefs().getString("pic", "").isEmpty());
		String url = prefs().getString("pic", "");
		assertTrue(url.startsWith(server.img));
		Bitmap got;
		try (InputStream in = new URL(url).openStream()) {
			got = BitmapFactory.decodeStream(in);
		}
		assertEquals(0xcc, Color.red(got.getPixel(30, 20)), 8);
		assertEquals(0x33, Color.blue(got.getPixel(30, 20)), 8);

		click(ed, R.id.tv_top_bar_right);
		waitFor(() -> ed.isFinishing());
		back(uc, ed);
		click(uc, R.id.riv_head);
		final ImageShowActivity show = go(uc, ImageShowActivity.class);
		assertEquals("1/1", text(show, R.id.tv_image_show_index));
		final ImageView big = (ImageView) show.findViewById(R.id.iv_image_show_item_big);
		waitFor(() -> big.getDrawable() != null);
		big.performClick();
		assertTrue(show.isFinishing());
	}

	/** The own profile's 单位科室 sets the hospital, found by area, and the department. */
	@Test
	public void setHospitalAndDepartment() throws Exception {
		UserCenterActivity uc = profile("10002", 1);
		click(uc, R.id.tv_company_name);
		final SelActivity sel = go(uc, SelActivity.class);
		final AdapterView<?> list = (AdapterView<?>) sel.findViewById(R.id.lv_sel_content);
		click(sel, R.id.rl_select_hos);
		assertEquals("北京", row(list, 0));
		tapRow(sel, R.id.lv_sel_content, 3); // 四川: its cities
		assertEquals("绵阳市", row(list, 1));
		tapRow(sel, R.id.lv_sel_content, 0); // 成都市: its hospitals
		waitFor(() -> "锦江区人民医院".equals(row(list, 0)));
		// the back key goes one level up, as the menu button does
		sel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		sel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("绵阳市", row(list, 1));
		assertFalse(sel.isFinishing());
		tapRow(sel, R.id.lv_sel_content, 0);
		waitFor(() -> "锦江区人民医院".equals(row(list, 0)));
		click(sel, R.id.ib_top_bar_left_menu);
		tapRow(sel, R.id.lv_sel_content, 1);
		waitFor(() -> "绵阳市中心医院".equals(row(list, 0)));
		tapRow(sel, R.id.lv_sel_content, 0);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

		click(sel, R.id.rl_select_office);
		SelectActivity pick = go(sel, SelectActivity.class);
		tapRow(pick, R.id.listView1, 1); // 外科: 骨科, 神经外科
		tapRow(pick, R.id.listView2, 1);
		back(sel, pick);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

		final UserCenterActivity again = profile("10002", 1);
		assertEquals("绵阳市中心医院", text(again, R.id.tv_company));
		assertEquals("神经外科", text(again, R.id.tv_office));
	}

	private static String row(AdapterView<?> list, int pos) {
		return ((TextView) list.getAdapter().getView(pos, null, list).findViewById(R.id.tv_name)).getText().toString();
	}

	/** The verification screen that a main menu item opens, once it shows the server's state. */
	private static AuthPepActivity auth(int item) throws Exception {
		Activity main = launchApp();
		click(main, item);
		final AuthPepActivity a = go(main, AuthPepActivity.class);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		return a;
	}

	/** Personal verification needs name, title, ID number and six photos; then it shows as passed. */
	@Test
	public void verifyPersonWithPhotos() throws Exception {
		album();
		signIn("10003", "13800000003", 0, "");
		final AuthPepActivity a = auth(R.id.tv_auth);
		assertEquals(View.VISIBLE, a.findViewById(R.id.sv).getVisibility());
		click(a, R.id.tv_top_bar_right);
		assertEquals("请输入你的真实姓名", toast());
		type(a, R.id.et_name, "王静");
		click(a, R.id.tv_top_bar_right);
		assertEquals("请选择你的职称", toast());
		click(a, R.id.tv_title);
		tapRow(ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog), 2);
		assertEquals("主治医师", text(a, R.id.tv_title));
		type(a, R.id.et_card, "500103199001010022");
		click(a, R.id.tv_top_bar_right);
		assertEquals("请添加执业证照片", toast());
		for (int slot : new int[] { R.id.iv_job_left, R.id.iv_job_right, R.id.iv_que_left, R.id.iv_que_right, R.id.iv_card_left })
			pickPhoto(a, slot, 0, 0);
		click(a, R.id.tv_top_bar_right);
		assertEquals("请添加身份证照片", toast());
		pickPhoto(a, R.id.iv_card_right, 0, 1);
		click(a, R.id.tv_top_bar_right);
		waitFor(() -> a.isFinishing());

		// opened again, the screen shows the verification as passed
		AuthPepActivity again = auth(R.id.tv_auth);
		assertEquals(View.GONE, again.findViewById(R.id.sv).getVisibility());
		assertEquals("认证已通过", text(again, R.id.tv_cause));
		assertEquals("主治医师", text(profile("10003", 2), R.id.tv_title)); // signed in again
	}

	/** An institution is verified with its licence, then fills and shows its summary. */
	@Test
	public void verifyInstitutionAndSummary() throws Exception {
		album();
		signIn("10003", "13800000003", 0, "");
		final AuthPepActivity a = auth(R.id.tv_auth_com);
		type(a, R.id.et_name, "南岸康复中心");
		type(a, R.id.et_card, "500108198001010033");
		pickPhoto(a, R.id.iv_card_left, 0, 0);
		pickPhoto(a, R.id.iv_card_right, 0, 1);
		click(a, R.id.tv_top_bar_right);
		assertEquals("请添加营业执照", toast());
		pickPhoto(a, R.id.iv_mec, 0, 0);
		click(a, R.id.tv_top_bar_right);
		waitFor(() -> a.isFinishing());

		// signed in again as an institution: the profile links to the summary, which the edit screen fills
		UserCenterActivity uc = profile("10003", 3);
		assertEquals(View.VISIBLE, uc.findViewById(R.id.tv_ver_summ).getVisibility());
		click(uc, R.id.tv_top_bar_right);
		final UserEditeActivity ed = go(uc, UserEditeActivity.class);
		assertEquals(View.VISIBLE, ed.findViewById(R.id.ll_ver).getVisibility());
		edit(ed, R.id.rl_v_summ, "社区康复与护理培训", null);
		edit(ed, R.id.rl_v_reword, "区级培训基地", null);
		edit(ed, R.id.rl_v_addr, "南岸区两处基地", null);
		click(ed, R.id.tv_top_bar_right);
		waitFor(() -> ed.isFinishing());
		back(uc, ed);
		click(uc, R.id.tv_ver_summ);
		final VerSummActivity vs = go(uc, VerSummActivity.class);
		waitFor(() -> text(vs, R.id.tv_summ).equals("社区康复与护理培训"));
		assertEquals("区级培训基地", text(vs, R.id.tv_reword));
		assertEquals("南岸区两处基地", text(vs, R.id.tv_addr));
	}
}
