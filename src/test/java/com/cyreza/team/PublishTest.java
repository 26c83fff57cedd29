package com.cyreza.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.baidu.mapapi.map.MapProbe;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.cyreza.team.constant.Constants;
import com.cyreza.team.engine.IoverLay;
import com.cyreza.team.server.BaseDataService;
import com.cyreza.team.server.IHttpClient;
import com.cyreza.team.server.IRequParams;
import com.cyreza.team.server.imp.QueryAccServer;
import com.cyreza.team.server.imp.TrimDetailServer;
import com.cyreza.team.ui.AddActivity;
import com.cyreza.team.ui.AddHosActivity;
import com.cyreza.team.ui.ChangeChanelActivity;
import com.cyreza.team.ui.ChangeModeActivity;
import com.cyreza.team.ui.MensActivity;
import com.cyreza.team.ui.OperationActivity;
import com.cyreza.team.ui.PayActivity;
import com.cyreza.team.ui.PublishActivity;
import com.cyreza.team.ui.SelectActivity;
import com.cyreza.team.ui.TrimDetailXuActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Function;

/** Publish an order and pay it into escrow from the balance; the new order shows on the map. */
public class PublishTest extends AppTest {

	/** A training order filled in through every picker the publish screen leads to. */
	@Test
	public void publishTrainingThroughThePickers() throws Exception {
		signIn("10001", "13800000001", 2, "张明");
		Activity main = launchApp();
		click(main, R.id.ll_bottom_top);
		ChangeChanelActivity cc = follow(main, ChangeChanelActivity.class);
		spin(cc.findViewById(R.id.wv_channel), 1);
		click(cc, R.id.tv_ok);
		returnResult(main, cc);
		assertEquals("培训", text(main, R.id.tv_bottom_channel));

		click(main, R.id.tv_publish);
		PublishActivity pub = follow(main, PublishActivity.class);
		settle(); // the fee rules
		type(pub, R.id.et_title, "骨科康复培训");
		type(pub, R.id.et_content, "两天实操");
		pickPlace(pub, "重庆医科");
		assertEquals("重庆医科大学附属第一医院", text(pub, R.id.tv_arrive));

		click(pub, R.id.rl_office);
		SelectActivity sel = follow(pub, SelectActivity.class);
		((ListView) sel.findViewById(R.id.listView1)).performItemClick(null, 1, 0);
		((ListView) sel.findViewById(R.id.listView2)).performItemClick(null, 0, 0);
		returnResult(pub, sel);
		assertEquals("骨科", text(pub, R.id.tv_office));

		// the start now, the end two days on
		click(pub, R.id.tv_data_from);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
		click(pub, R.id.tv_data_to);
		Dialog d = ShadowDialog.getLatestDialog();
		shadowOf(Looper.getMainLooper()).idle();
		spin(d.findViewById(R.id.day), 2);
		d.findViewById(R.id.tv_confirm).performClick();
		String from = text(pub, R.id.tv_data_from), to = text(pub, R.id.tv_data_to);
		assertTrue(to.compareTo(from) > 0);

		click(pub, R.id.rl_job_requier);
		MensActivity job = follow(pub, MensActivity.class);
		((ListView) job.findViewById(R.id.content_view)).performItemClick(null, 0, 0);
		returnResult(pub, job);

		// materials: one from the list and one added
		click(pub, R.id.rl_purpose);
		MensActivity materials = follow(pub, MensActivity.class);
		click(materials, R.id.rl_add);
		AddActivity add = follow(materials, AddActivity.class);
		type(add, R.id.et_content, "讲义");
		click(add, R.id.tv_top_bar_right);
		returnResult(materials, add);
		shadowOf(Looper.getMainLooper()).idle();
		row(materials, 0);
		row(materials, 4);
		click(materials, R.id.tv_top_bar_right);
		returnResult(pub, materials);
		assertEquals("主任医师", text(pub, R.id.tv_job_requier));
		assertEquals("PPT,讲义", text(pub, R.id.tv_purpose));

		type(pub, R.id.et_fromhos, "重庆医科大学");
		type(pub, R.id.et_cancount, "30");
		type(pub, R.id.et_quote, "2000");

		// a direct invite to a colleague picked from the full list
		click(pub, R.id.rl_publish_mode);
		ChangeModeActivity mode = follow(pub, ChangeModeActivity.class);
		click(mode, R.id.rl_invite);
		click(mode, R.id.tv_select_much);
		OperationActivity op = follow(mode, OperationActivity.class);
		pull(op.findViewById(R.id.refresh_view));
		final ListView ops = (ListView) op.findViewById(R.id.content_view);
		waitFor(() -> ops.getCount() - ops.getFooterViewsCount() == 2);
		ops.performItemClick(null, 1, 0);
		click(op, R.id.tv_top_bar_right);
		returnResult(mode, op);
		returnResult(pub, mode);
		assertEquals("闪邀", text(pub, R.id.tv_publish_mode));
		assertEquals("李芳", text(pub, R.id.tv_who));

		PayActivity pay = create(pub);
		assertEquals("创建成功", toast());
		assertEquals("合计金额：    2100.0", text(pay, R.id.tv_total));
		assertEquals("账户余额：    52755.0", text(pay, R.id.tv_money));

		IoverLay o = order(((IoverLay) pay.getIntent().getSerializableExtra("over")).getId());
		assertEquals(1, o.getOtype());
		assertEquals(0, o.getStatus());
		assertEquals("重庆医科大学附属第一医院|重庆市|骨科|主任医师|" + from + "|" + to + "|李芳",
				o.getToadd() + "|" + o.getCity() + "|" + o.getDepart() + "|" + o.getJob() + "|" + o.getFrom() + "|"
						+ o.getTo() + "|" + o.getFlist().get(0).getUsername());
		assertEquals(2100, o.getOffera(), 0);
		// the owner's detail names the invitee
		final TrimDetailXuActivity own = start(TrimDetailXuActivity.class, new Intent().putExtra("data", o));
		waitFor(() -> "李芳".equals(text(own, R.id.tv_who)));
	}

	/** Paid from the balance, a new order of 成都 shows on the main map where it lies. */
	@Test
	public void payFromBalanceShowsOrderOnMap() throws Exception {
		System.setProperty("go.location", "30.6570,104.0660");
		try {
			signIn("10001", "13800000001", 2, "张明");
			Activity main = launchApp();
			final MapView map = (MapView) main.findViewById(R.id.mv_map);
			PublishActivity pub = fill(main, "华西", "1500");
			// companions: two anaesthetists
			click(pub, R.id.rl_mens);
			MensActivity mens = follow(pub, MensActivity.class);
			shadowOf(Looper.getMainLooper()).idle();
			row(mens, 0);
			((ListView) mens.findViewById(R.id.content_view)).getChildAt(0).findViewById(R.id.iv_add_btn).performClick();
			click(mens, R.id.tv_top_bar_right);
			returnResult(pub, mens);
			assertEquals("麻醉师   2", text(pub, R.id.tv_mens));
			PayActivity pay = create(pub);
			String id = ((IoverLay) pay.getIntent().getSerializableExtra("over")).getId();
			// with the card row picked the balance pays nothing
			click(pay, R.id.rl_card);
			click(pay, R.id.tv_pay);
			settle();
			assertFalse(pay.isFinishing());
			click(pay, R.id.ll_ac);
			click(pay, R.id.tv_pay);
			waitFor(() -> pay.isFinishing());
			returnResult(pub, pay);
			assertTrue(pub.isFinishing());
			waitFor(() -> MapProbe.markers(map).stream().anyMatch(m -> m.getPosition().latitude == 30.642));
			IoverLay o = order(id);
			assertEquals(1, o.getStatus());
			assertEquals("麻醉师   2名", o.getSuixing());
			assertEquals(52755 - 1575.0, (Double) ask(r -> new QueryAccServer(r, Constants.QUERYACCOUNTS), "10001"), 0);
		} finally {
			System.clearProperty("go.location");
		}
	}

	/** WeChat reporting the payment done hands the order back through the publish screen, and the map moves to its city. */
	@Test
	public void weChatPaidOrderShownOnMap() throws Exception {
		System.setProperty("go.location", "30.6570,104.0660");
		signIn("10001", "13800000001", 2, "张明");
		Activity main = launchApp();
		System.clearProperty("go.location");
		final MapView map = (MapView) main.findViewById(R.id.mv_map);
		map.getMap().setMapStatus(MapStatusUpdateFactory.zoomTo(12));
		settle();
		PublishActivity pub = fill(main, "华西", "1500");
		PayActivity pay = create(pub);
		String id = ((IoverLay) pay.getIntent().getSerializableExtra("over")).getId();
		click(pay, R.id.rl_weixin);
		click(pay, R.id.tv_pay);
		waitFor(() -> "支付失败".equals(toast()));
		// paid, as WeChat's answer would say (set here by the test alone)
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("weixpayfinish"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(id, shadowOf(pay).getResultIntent().getStringExtra("id"));
		returnResult(pub, pay);
		returnResult(main, pub);
		waitFor(() -> MapProbe.markers(map).stream().anyMatch(m -> m.getPosition().latitude == 30.642));
	}

	/** Required fields left empty and a quote under 1000 send nothing; the fees follow the server's rules. */
	@Test
	public void publishRulesAndFees() throws Exception {
		signIn("10002", "13800000002", 1, "李芳");
		Activity main = launchApp();
		click(main, R.id.tv_publish);
		PublishActivity pub = follow(main, PublishActivity.class);
		click(pub, R.id.tv_top_bar_right);
		assertEquals("请输入合计金额", toast());

		// commission 5% of the quote (rule atype 2), shown with its rate and added to the total
		waitFor(() -> {
			type(pub, R.id.et_quote, "2000");
			return text(pub, R.id.tv_commission).equals("￥100");
		});
		assertEquals("5.0%", text(pub, R.id.tv_pin));
		assertEquals("￥2100.0", text(pub, R.id.tv_total));

		// no title: the server refuses the order
		ShadowToast.reset();
		click(pub, R.id.tv_top_bar_right);
		waitFor(() -> "请填写标题和费用".equals(toast()));

		type(pub, R.id.et_title, "会诊");
		type(pub, R.id.et_quote, "999");
		click(pub, R.id.tv_top_bar_right);
		assertEquals("出行方报酬不能低于1000元", toast());
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(pub.isFinishing());
		assertNull(nextStarted(pub));
	}

	/** A short balance is refused, Alipay and WeChat answer unpaid; an Alipay top-up that is paid escrows it. */
	@Test
	public void shortBalanceAndBilling() throws Exception {
		signIn("10002", "13800000002", 1, "李芳");
		Activity main = launchApp();
		click(main, R.id.rg_training);
		PayActivity pay = create(fill(main, "解放碑", "4000"));
		String id = ((IoverLay) pay.getIntent().getSerializableExtra("over")).getId();
		assertEquals("账户余额：    3180.0", text(pay, R.id.tv_money));
		assertEquals(View.VISIBLE, pay.findViewById(R.id.tv_money_extra).getVisibility());

		click(pay, R.id.tv_pay);
		waitFor(() -> "余额不足，请先充值".equals(toast()));
		for (int way : new int[] { R.id.rl_ali, R.id.rl_weixin }) {
			ShadowToast.reset();
			click(pay, way);
			click(pay, R.id.tv_pay);
			waitFor(() -> "支付失败".equals(toast()));
		}
		assertFalse(pay.isFinishing());
		assertEquals(0, order(id).getStatus());

		PayTask.paidForTest = true;
		try {
			click(pay, R.id.rl_ali);
			click(pay, R.id.tv_pay);
			waitFor(() -> pay.isFinishing());
		} finally {
			PayTask.paidForTest = false;
		}
		IoverLay o = order(id);
		assertEquals(1, o.getStatus());
		assertEquals(2, o.getOtype());
		assertEquals(10, o.getCount());
		assertEquals(3180.0, (Double) ask(r -> new QueryAccServer(r, Constants.QUERYACCOUNTS), "10002"), 0);
	}

	/** The publish screen of the current channel with a title, a place and a quote. */
	private static PublishActivity fill(Activity main, String place, String quote) throws Exception {
		click(main, R.id.tv_publish);
		PublishActivity pub = follow(main, PublishActivity.class);
		settle(); // the fee rules
		type(pub, R.id.et_title, "会诊");
		pickPlace(pub, place);
		type(pub, R.id.et_quote, quote);
		return pub;
	}

	/** Creates the order and goes on to the pay screen the app leads to, the publish screen waiting for its result. */
	private static PayActivity create(PublishActivity pub) throws Exception {
		click(pub, R.id.tv_top_bar_right);
		waitFor(() -> shadowOf(pub).peekNextStartedActivity() != null);
		assertFalse(pub.isFinishing());
		return follow(pub, PayActivity.class);
	}

	private static void pickPlace(Activity pub, String key) throws Exception {
		click(pub, R.id.rl_arrive);
		AddHosActivity hos = follow(pub, AddHosActivity.class);
		type(hos, R.id.et_name, key);
		final ListView places = (ListView) hos.findViewById(R.id.lv_addr);
		waitFor(() -> places.getCount() > 0);
		places.performItemClick(null, 0, 0);
		waitFor(() -> hos.isFinishing());
		returnResult(pub, hos);
	}

	/** The order as the server now holds it, read by the app's own detail reader. */
	private static IoverLay order(String id) throws Exception {
		return (IoverLay) ask(r -> new TrimDetailServer(r, Constants.QUERYORDERINFO), prefs().getString("uid", ""), id);
	}

	/** What the server now answers to the app's own request and reader. */
	private static Object ask(Function<BaseDataService.DataServiceResponder, BaseDataService> reader, String... params)
			throws Exception {
		IRequParams p = new IRequParams();
		for (String s : params)
			p.add(s);
		final BaseDataService.DataServiceResult[] r = new BaseDataService.DataServiceResult[1];
		IHttpClient.post(p, reader.apply(res -> r[0] = res));
		waitFor(() -> r[0] != null);
		return r[0].result;
	}

	/** Taps a row of a screen's content_view list, as drawn. */
	private static void row(Activity a, int pos) {
		ListView l = (ListView) a.findViewById(R.id.content_view);
		l.performItemClick(l.getChildAt(pos - l.getFirstVisiblePosition()), pos, 0);
	}

	/** Pulls a list down and lets go, as a finger would. */
	private static void pull(View layout) {
		long t = SystemClock.uptimeMillis();
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 200, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 100, 600, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, 600, 0));
	}
}
