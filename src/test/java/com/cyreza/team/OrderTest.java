package com.cyreza.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cyreza.team.server.BaseDataService.DataServiceResult;
import com.cyreza.team.server.IHttpClient;
import com.cyreza.team.server.IRequParams;
import com.cyreza.team.server.imp.QueryAccServer;
import com.cyreza.team.ui.AlarmActivity;
import com.cyreza.team.ui.ChangeMoneyActivity;
import com.cyreza.team.ui.CommentActivity;
import com.cyreza.team.ui.ConsActivity;
import com.cyreza.team.ui.MyTrimsActivity;
import com.cyreza.team.ui.TrimDetailActivity;
import com.cyreza.team.ui.TrimDetailXuActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** My orders, an order as taker and as owner, reviews and reminders, with two users. */
public class OrderTest extends AppTest {

	private static final String[] ZHANG = { "10001", "13800000001", "张明" }, LI = { "10002", "13800000002", "李芳" },
			INST = { "10004", "13800000004", "朝阳康复培训中心" };

	private static Activity as(String[] u, int verify) throws Exception {
		signIn(u[0], u[1], verify, u[2]);
		return launchApp();
	}

	/** My orders from the main screen's top bar, loaded. */
	private static MyTrimsActivity myOrders(Activity main, final int rows) throws Exception {
		click(main, R.id.ib_top_bar_right);
		MyTrimsActivity a = follow(main, MyTrimsActivity.class);
		final ListView list = (ListView) a.findViewById(R.id.content_view);
		waitFor(() -> rows(list) == rows);
		return a;
	}

	private static int rows(ListView l) {
		return l.getCount() - l.getFooterViewsCount();
	}

	/** The row as the list draws it. */
	private static View row(Activity a, int i) {
		ListView l = (ListView) a.findViewById(R.id.content_view);
		return l.getAdapter().getView(i, null, l);
	}

	/** A label's text as shown: "" when it or a parent is hidden. */
	private static String text(View root, int id) {
		TextView t = (TextView) root.findViewById(id);
		for (Object v = t; v instanceof View; v = ((View) v).getParent())
			if (((View) v).getVisibility() != View.VISIBLE)
				return "";
		return t.getText().toString().trim();
	}

	/** The detail screen's two action buttons as shown. */
	private static String buttons(Activity a) {
		View v = a.getWindow().getDecorView();
		return text(v, R.id.tv_btn_cons) + "|" + text(v, R.id.tv_btn);
	}

	/** Picks an item of the list dialog on top. */
	private static void choose(int item) {
		ListView l = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog);
		l.performItemClick(l, item, 0);
	}

	/** Taps the list's row, as a finger would. */
	private static void tap(Activity a, int i) {
		ListView l = (ListView) a.findViewById(R.id.content_view);
		l.performItemClick(l, i, 0);
	}

	/** A moment later, drags the list down past its header and lets go. */
	private static void pull(Activity a) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		View v = a.findViewById(R.id.refresh_view);
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 400, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 400, 0));
	}

	/** Scrolls down, as a finger would, until the list's end shows. */
	private static void scrollToEnd(ListView l) {
		for (int i = 0; i < 50 && l.getLastVisiblePosition() < l.getCount() - 1; i++)
			l.scrollListBy(l.getHeight() / 2);
	}

	/** Another device's request, framed as the app frames it; the answer's code and tips (and a balance). */
	private static DataServiceResult post(String action, Object... params) throws Exception {
		IRequParams p = new IRequParams();
		for (Object o : params)
			p.add(o);
		final DataServiceResult[] r = { null };
		IHttpClient.post(p, new QueryAccServer(x -> r[0] = x, action));
		waitFor(() -> r[0] != null);
		return r[0];
	}

	private static double balance(String uid) throws Exception {
		return (Double) post("queryAccounts.action", uid).result;
	}

	/** Types into the password dialog on top and confirms. */
	private static void password(String pwd) {
		Dialog d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.et_msg)).setText(pwd);
		d.findViewById(R.id.tv_send).performClick();
	}

	/** My orders, newest first in pages of ten, pulled to refresh; a row opens the detail of its side. */
	@Test
	public void myOrdersPagedAndRefreshed() throws Exception {
		MyTrimsActivity a = myOrders(as(ZHANG, 2), 4);
		assertEquals("北京周末骨科坐诊|咨询&接单|取消|修改费用", line(row(a, 0)));
		assertEquals("重庆心内科手术协助|资金已托管 邀请已发布|取消|修改费用", line(row(a, 1)));
		assertEquals("重庆神经外科会诊|订单成交 等待付款||申请取消", line(row(a, 2)));
		assertEquals("北京妇产科学术讲座|订单完成 等待评价||评价", line(row(a, 3)));

		// eight orders published on another device show after a pull, ten at a time
		for (int i = 1; i <= 8; i++)
			assertEquals(1, post("addOrder.action", "10001", "0", "订单" + i, "内容", "医院", "", "2027-06-01 08:00",
					"2027-06-02 08:00", "主治医师", "1000", "", "50", "1050", "张明", "13800000001", "1", "中国", "重庆市",
					"重庆市", "渝中区", "106.55", "29.56", "", "").code);
		final ListView list = (ListView) a.findViewById(R.id.content_view);
		pull(a);
		waitFor(() -> rows(list) == 10);
		assertEquals("订单8||删除|资金托管", line(row(a, 0)));
		scrollToEnd(list);
		waitFor(() -> rows(list) == 12);
		assertEquals("北京妇产科学术讲座", text(row(a, 11), R.id.tv_title));

		// the taker's row opens the taker's detail, the owner's row the owner's: with three consultations
		// it leads on to the list of consultations
		tap(a, 10);
		follow(a, TrimDetailActivity.class);
		for (String uid : new String[] { "10002", "10003", "10004" })
			assertEquals(1, post("joinQuesOrder.action", uid, "20001", "1", "请问" + uid).code);
		tap(a, 9);
		final TrimDetailXuActivity d = follow(a, TrimDetailXuActivity.class);
		waitFor(() -> "请问10004".equals(text(d, R.id.tv_extra3)));
		assertEquals("查看更多", text(d, R.id.tv_cons_status));
		click(d, R.id.tv_cons_status);
		ConsActivity c = follow(d, ConsActivity.class);
		final ListView cons = (ListView) c.findViewById(R.id.content_view);
		waitFor(() -> rows(cons) == 10);
		assertEquals("重庆心内科手术协助|咨询&接单|取消|修改费用", line(row(c, 9)));
	}

	/** A taker consults and applies from the list of open orders and reports it; a confirmed taker asks to cancel. */
	@Test
	public void takerConsultsAppliesAndAsksToCancel() throws Exception {
		Activity main = as(LI, 1);
		click(main, R.id.ib_change_chanel);
		final ListView open = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.content_view);
		waitFor(() -> rows(open) == 2);
		open.performItemClick(open, 0, 0);
		final TrimDetailActivity d = follow(main, TrimDetailActivity.class);
		waitFor(() -> !text(d, R.id.tv_title).isEmpty() && "咨询|接单".equals(buttons(d)));
		assertEquals("重庆骨科术后随访", text(d, R.id.tv_title));
		assertEquals("朝阳康复培训中心", text(d, R.id.tv_name));
		click(d, R.id.tv_btn_cons);
		Dialog msg = ShadowDialog.getLatestDialog();
		((TextView) msg.findViewById(R.id.et_msg)).setText("需要带器械吗？");
		msg.findViewById(R.id.tv_send).performClick();
		waitFor(() -> "|接单".equals(buttons(d)));
		click(d, R.id.tv_btn);
		waitFor(() -> "|".equals(buttons(d)));
		click(d, R.id.tv_top_bar_right);
		waitFor(() -> "举报成功".equals(toast()));

		// 张明, confirmed for 20004, asks its owner to cancel
		MyTrimsActivity mine = myOrders(as(ZHANG, 2), 4);
		tap(mine, 2);
		final TrimDetailActivity t = follow(mine, TrimDetailActivity.class);
		waitFor(() -> "申请取消|".equals(buttons(t)));
		click(t, R.id.tv_btn_cons);
		choose(0);
		waitFor(() -> "|".equals(buttons(t)));
		pull(mine);
		waitFor(() -> "已申请取消,等待对方同意".equals(text(row(mine, 2), R.id.tv_status)));

		// the owner of both sees 李芳's message and application, and agrees to 张明's cancel from its detail:
		// the escrow comes back
		final MyTrimsActivity theirs = myOrders(as(INST, 3), 3);
		tap(theirs, 1);
		final TrimDetailXuActivity applied = follow(theirs, TrimDetailXuActivity.class);
		waitFor(() -> "需要带器械吗？".equals(text(applied, R.id.tv_extra)));
		assertEquals("李芳|确认", text(applied, R.id.tv_name) + "|" + text(applied, R.id.tv_confirm));
		assertEquals("重庆神经外科会诊|对方请求取消||同意取消", line(row(theirs, 2)));
		tap(theirs, 2);
		final TrimDetailXuActivity cancelAsked = follow(theirs, TrimDetailXuActivity.class);
		waitFor(() -> "|同意取消".equals(buttons(cancelAsked)));
		click(cancelAsked, R.id.tv_btn);
		choose(0);
		waitFor(() -> balance("10004") == 20000 + 5750);
	}

	/** The owner confirms the applicant, pays out with the trade password, raises a fee, cancels and reports. */
	@Test
	public void ownerConfirmsPaysOutChangesFeeAndCancels() throws Exception {
		final MyTrimsActivity mine = myOrders(as(ZHANG, 2), 4);
		tap(mine, 0);
		final TrimDetailXuActivity d = follow(mine, TrimDetailXuActivity.class);
		waitFor(() -> !text(d, R.id.tv_title).isEmpty() && "取消|修改费用".equals(buttons(d)));
		assertEquals("李芳", text(d, R.id.tv_name));
		assertEquals("￥1725.0", text(d, R.id.tv_total));
		click(d, R.id.tv_confirm);
		waitFor(() -> "|付款".equals(buttons(d)));
		click(d, R.id.tv_btn);
		password("654321");
		waitFor(() -> "交易密码错误".equals(toast()));
		assertEquals("|付款", buttons(d));
		click(d, R.id.tv_btn);
		password("123456");
		waitFor(() -> "|评价".equals(buttons(d)));
		assertEquals(3180 + 1650, balance("10002"), 0.001);
		click(d, R.id.tv_top_bar_right);
		waitFor(() -> "举报成功".equals(toast()));

		// 20001: the fee raised to 4000 plus 5% commission takes the rise of the total from the balance
		tap(mine, 1);
		final TrimDetailXuActivity escrowed = follow(mine, TrimDetailXuActivity.class);
		waitFor(() -> !text(escrowed, R.id.tv_title).isEmpty() && "取消|修改费用".equals(buttons(escrowed)));
		click(escrowed, R.id.tv_btn);
		ChangeMoneyActivity cm = follow(escrowed, ChangeMoneyActivity.class);
		// typed again until the fee rules have come
		waitFor(() -> {
			type(cm, R.id.et_quote, "4000");
			return "￥200".equals(text(cm, R.id.tv_commission));
		});
		assertEquals("￥4200.0", text(cm, R.id.tv_total));
		click(cm, R.id.tv_confirm);
		waitFor(cm::isFinishing);
		returnResult(escrowed, cm);
		assertEquals("￥4200.0", text(escrowed, R.id.tv_total));
		assertEquals(52755 - 750, balance("10001"), 0.001);

		// cancelled, its escrow comes back and it leaves the list
		click(escrowed, R.id.tv_btn_cons);
		choose(0);
		waitFor(() -> balance("10001") == 52755 - 750 + 4200);
		pull(mine);
		waitFor(() -> rows((ListView) mine.findViewById(R.id.content_view)) == 3);
		assertEquals("北京周末骨科坐诊|订单完成 等待评价||评价", line(row(mine, 0)));
	}

	/** Both sides review the finished order, from the list and from the detail. */
	@Test
	public void bothSidesReviewFinishedOrder() throws Exception {
		MyTrimsActivity mine = myOrders(as(ZHANG, 2), 4);
		row(mine, 3).findViewById(R.id.tv_confirm).performClick();
		CommentActivity c = follow(mine, CommentActivity.class);
		((RatingBar) c.findViewById(R.id.rt_cx)).setRating(4);
		((RatingBar) c.findViewById(R.id.rt_hl)).setRating(3.5f);
		type(c, R.id.et_com, "准时专业");
		click(c, R.id.tv_top_bar_right);
		waitFor(c::isFinishing);
		returnResult(mine, c);
		waitFor(() -> row(mine, 3).findViewById(R.id.iv_finish).getVisibility() == View.VISIBLE);
		assertEquals("北京妇产科学术讲座|||", line(row(mine, 3)));

		// the taker reviews from the detail; then both see it finished
		MyTrimsActivity hers = myOrders(as(LI, 1), 4);
		assertEquals("北京妇产科学术讲座|已收到付款 等待评价||评价", line(row(hers, 3)));
		tap(hers, 3);
		final TrimDetailActivity d = follow(hers, TrimDetailActivity.class);
		waitFor(() -> "|评价".equals(buttons(d)));
		click(d, R.id.tv_btn);
		CommentActivity herReview = follow(d, CommentActivity.class);
		click(herReview, R.id.tv_top_bar_right);
		waitFor(herReview::isFinishing);
		returnResult(d, herReview);
		assertEquals(View.VISIBLE, d.findViewById(R.id.iv_finish).getVisibility());
		tap(hers, 3);
		final TrimDetailActivity again = follow(hers, TrimDetailActivity.class);
		waitFor(() -> "|".equals(buttons(again)));
		assertEquals(View.VISIBLE, again.findViewById(R.id.iv_finish).getVisibility());
	}

	/** The reminders from the top bar: coming orders one started or was confirmed for, soonest first. */
	@Test
	public void remindersListComingOrders() throws Exception {
		Activity main = as(ZHANG, 2);
		click(main, R.id.ib_top_bar_alarm);
		final AlarmActivity a = follow(main, AlarmActivity.class);
		final ListView list = (ListView) a.findViewById(R.id.content_view);
		waitFor(() -> rows(list) == 3);
		View r = row(a, 0);
		assertEquals("重庆神经外科会诊|2027-01-15 08:00|2027-01-16 18:00|江北区建新北路",
				text(r, R.id.tv_title) + "|" + text(r, R.id.tv_from) + "|" + text(r, R.id.tv_to) + "|" + text(r, R.id.tv_addr));
		assertEquals("北京周末骨科坐诊", text(row(a, 1), R.id.tv_title));
		assertEquals("重庆心内科手术协助", text(row(a, 2), R.id.tv_title));

		// orders cancelled on other devices are gone after a pull, the last ones too
		assertEquals(1, post("goOrder.action", "10001", "20001", "5").code);
		pull(a);
		waitFor(() -> rows(list) == 2);
		assertEquals(1, post("goOrder.action", "10001", "20003", "5").code);
		assertEquals(1, post("goOrder.action", "10001", "20004", "8").code);
		assertEquals(1, post("goOrder.action", "10004", "20004", "7").code);
		pull(a);
		waitFor(() -> rows(list) == 0);
	}

	/** A taker's rows and detail follow the join and the status; the owner deletes an unpaid order; an order closed meanwhile can't be taken. */
	@Test
	public void actionsFollowRoleJoinAndStatus() throws Exception {
		final MyTrimsActivity hers = myOrders(as(LI, 1), 4);
		assertEquals("成都消化内科义诊||删除|资金托管", line(row(hers, 0)));
		assertEquals("北京周末骨科坐诊|已接单||", line(row(hers, 1)));
		assertEquals("成都护理技能培训|已咨询||接单", line(row(hers, 2)));
		// turned down, the delete leaves nothing loading
		row(hers, 0).findViewById(R.id.tv_revoke).performClick();
		choose(1);
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
		row(hers, 0).findViewById(R.id.tv_revoke).performClick();
		choose(0);
		waitFor(() -> "删除成功".equals(toast()));
		assertEquals(3, rows((ListView) hers.findViewById(R.id.content_view)));

		tap(hers, 0);
		final TrimDetailActivity applied = follow(hers, TrimDetailActivity.class);
		waitFor(() -> "北京周末骨科坐诊".equals(text(applied, R.id.tv_title)));
		assertEquals("|", buttons(applied));
		tap(hers, 1);
		final TrimDetailActivity consulted = follow(hers, TrimDetailActivity.class);
		waitFor(() -> "|接单".equals(buttons(consulted)));
		assertEquals(1, post("goOrder.action", "10004", "20002", "5").code);
		click(consulted, R.id.tv_btn);
		waitFor(() -> "订单不可接".equals(toast()));
		assertEquals("|接单", buttons(consulted));
	}

	/** The fee change recomputes commission and total as typed; a lower total or one past the balance is refused. */
	@Test
	public void feeChangeRecomputedAndChecked() throws Exception {
		final MyTrimsActivity theirs = myOrders(as(INST, 3), 3);
		row(theirs, 1).findViewById(R.id.tv_confirm).performClick();
		final ChangeMoneyActivity cm = follow(theirs, ChangeMoneyActivity.class);
		waitFor(() -> {
			type(cm, R.id.et_quote, "2000");
			return "￥100".equals(text(cm, R.id.tv_commission));
		});
		// the percent buttons keep the fee rule's commission
		click(cm, R.id.iv_add_btn);
		assertEquals("11%|￥220|￥100|￥2320", text(cm, R.id.et_percent) + "|" + text(cm, R.id.tv_reword) + "|"
				+ text(cm, R.id.tv_commission) + "|" + text(cm, R.id.tv_total));
		click(cm, R.id.tv_confirm);
		assertEquals("只能增加金额", toast());
		type(cm, R.id.et_quote, "30000");
		assertEquals("￥31500.0|还需托管￥28350.0", text(cm, R.id.tv_total) + "|" + text(cm, R.id.tv_want));
		click(cm, R.id.tv_confirm);
		waitFor(() -> "余额不足，请先充值".equals(toast()));
		type(cm, R.id.et_quote, "10000");
		click(cm, R.id.tv_confirm);
		waitFor(cm::isFinishing);
		returnResult(theirs, cm);
		waitFor(() -> "￥10000.0".equals(text(row(theirs, 1), R.id.tv_crash)));
		assertEquals(20000 - (10500 - 3450), balance("10004"), 0.001);

		// the agreed order's pay button leads to its screen, where the trade password pays it
		assertEquals("重庆神经外科会诊|订单成交||付款", line(row(theirs, 2)));
		row(theirs, 2).findViewById(R.id.tv_confirm).performClick();
		final TrimDetailXuActivity d = follow(theirs, TrimDetailXuActivity.class);
		waitFor(() -> "|付款".equals(buttons(d)));
	}

	private static String line(View r) {
		return text(r, R.id.tv_title) + "|" + text(r, R.id.tv_status) + "|" + text(r, R.id.tv_revoke) + "|"
				+ text(r, R.id.tv_confirm);
	}
}
