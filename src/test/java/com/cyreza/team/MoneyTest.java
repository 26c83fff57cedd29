/*
 * Tests the account screens (balance, Alipay and WeChat recharge, withdrawal to a picked payout
 * card, records, adding a bank card) by driving each screen through clicks and typing and then
 * waiting until the balances, toasts and rows show up. The helpers build on each other: account
 * signs in and opens the balance screen, recharge and withdraw carry out one money move each, and
 * pickCard returns the chosen card's result to the withdrawal screen. Balances are checked as
 * text, so each expected string follows from the user's starting balance and the amounts moved.
 */
package com.cyreza.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.cyreza.team.ui.AccOutActivity;
import com.cyreza.team.ui.AddCardActivity;
import com.cyreza.team.ui.AddMyNumActivity;
import com.cyreza.team.ui.AdminActivity;
import com.cyreza.team.ui.CardAct;
import com.cyreza.team.ui.ChangeChanelActivity;
import com.cyreza.team.ui.InAccActivity;
import com.cyreza.team.ui.MyCardActivity;
import com.cyreza.team.ui.RecordActivity;
import com.cyreza.team.ui.RecordDetailActivity;
import com.cyreza.team.ui.UserIndivActivity;
import com.cyreza.team.view.WheelView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The account's balance, recharge, withdrawal and records; the payout cards. */
public class MoneyTest extends AppTest {

	/**
	 * Runs after each test so the flag set by tests that pay does not carry over to tests that
	 * expect Alipay to answer unpaid.
	 */
	@After
	public void unpaid() {
		PayTask.paidForTest = false;
	}

	/** The drawer's 我的账户 for a verified user. */
	private Activity account(String uid, String mobile, String balance) throws Exception {
		// Verify level 1 with an empty name; the drawer's account entry is reached from the
		// launched main screen.
		signIn(uid, mobile, 1, "");
		Activity main = launchApp();
		click(main, R.id.tv_my_center);
		final Activity a = follow(main, UserIndivActivity.class);
		// Waits for the server's balance, so callers get a screen that has already loaded.
		waitFor(() -> text(a, R.id.tv_count).equals(balance));
		return a;
	}

	/** Back on a screen: it resumes. */
	private static void resume(Activity a) {
		// Used after a child screen finishes, so the balance screen fetches again and shows the
		// new amount.
		new Instrumentation().callActivityOnResume(a);
	}

	private static boolean loading() {
		// Treats the most recent dialog as the progress dialog; true only while it is still
		// showing.
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing();
	}

	/** Recharges through Alipay on InAccActivity and waits for the server's answer. */
	private static void recharge(Activity inAcc, String amount) throws Exception {
		type(inAcc, R.id.et_acc, amount);
		click(inAcc, R.id.rl_ali);
		// Done only when the screen has closed itself and no progress dialog is left showing, so
		// the answer has been handled.
		waitFor(() -> inAcc.isFinishing() && !loading());
	}

	/** Picks the card in the given row of MyCardActivity, opened from AccOutActivity. */
	private static void pickCard(Activity out, int row) throws Exception {
		click(out, R.id.tv_select);
		Activity cards = follow(out, MyCardActivity.class);
		ListView lv = (ListView) cards.findViewById(R.id.sl_card);
		// Waits until the requested row exists, because the cards come in asynchronously.
		waitFor(() -> lv.getAdapter().getCount() > row);
		lv.performItemClick(lv, row, 0);
		// Passes the picked card back to the withdrawal screen as its activity result, which fills
		// tv_select.
		returnResult(out, cards);
	}

	/** Enters the trade password in the PwdWindow that the submit opens. */
	private static void withdraw(Activity out, String amount, String pwd) {
		type(out, R.id.et_acc, amount);
		click(out, R.id.tv_submit);
		// The submit opens the password window as the newest dialog; tv_send confirms the typed
		// password.
		Dialog d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.et_msg)).setText(pwd);
		d.findViewById(R.id.tv_send).performClick();
	}

	private static View row(ListView lv, int pos) {
		// Builds a new row view from the adapter, so rows can be read even when they are off
		// screen.
		return lv.getAdapter().getView(pos, null, lv);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Scrolls the list by hand down to its footer. */
	private static void toEnd(ListView lv) {
		// Once the footer is visible the list loads the next page.
		while (lv.getLastVisiblePosition() < lv.getCount() - 1)
			lv.scrollListBy(300);
	}

	/** Turns the wheel to a row as a finger would, and lets it settle. */
	private static void turn(WheelView w, int row) {
		// Lets pending main-looper work run before the item height is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		int h = ((ViewGroup) w.getChildAt(0)).getChildAt(0).getLayoutParams().height;
		// Row times item height puts that row at the top; for example row 3 with 40 px items
		// scrolls to 120.
		w.scrollTo(0, row * h);
		long t = SystemClock.uptimeMillis();
		// Lifting the finger makes the wheel settle and pick the row, and the 500 ms idle lets
		// that finish.
		w.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** Balance, a paid recharge, a withdrawal to the picked card, the records and one record. */
	@Test
	public void accountRechargeWithdrawAndRecords() throws Exception {
		final Activity indiv = account("10001", "13800000001", "52755.0");

		click(indiv, R.id.tv_in_account);
		Activity inAcc = follow(indiv, InAccActivity.class);
		click(inAcc, R.id.rl_card);
		assertEquals("汇款账号", text(follow(inAcc, CardAct.class), R.id.tv_top_bar_middle));
		PayTask.paidForTest = true;
		// 52755.0 plus 100 gives the 52855.0 checked below once the balance screen resumes.
		recharge(inAcc, "100");
		assertEquals("支付成功", toast());
		resume(indiv);
		waitFor(() -> text(indiv, R.id.tv_count).equals("52855.0"));

		click(indiv, R.id.tv_out_account);
		final Activity out = follow(indiv, AccOutActivity.class);
		pickCard(out, 1);
		assertEquals("支付宝\n13800000001", text(out, R.id.tv_select));
		withdraw(out, "55", "123456");
		waitFor(() -> out.isFinishing());
		resume(indiv);
		// 52855.0 minus the withdrawal of 55 gives 52800.0.
		waitFor(() -> text(indiv, R.id.tv_count).equals("52800.0"));

		click(indiv, R.id.rl_record);
		Activity records = follow(indiv, RecordActivity.class);
		final ListView lv = (ListView) records.findViewById(R.id.content_view);
		// Footer rows are left out of the count.
		waitFor(() -> lv.getAdapter().getCount() - lv.getFooterViewsCount() == 6);
		// Records are newest first, so row 0 is the withdrawal and row 1 the recharge.
		View last = row(lv, 0);
		assertEquals("提现成功", text(last, R.id.tv_type));
		assertEquals("提现到支付宝(0001)", text(last, R.id.tv_des));
		assertEquals("-55.0", text(last, R.id.tv_num));
		assertEquals("+100.0", text(row(lv, 1), R.id.tv_num));

		lv.performItemClick(lv, 0, 0);
		Activity detail = follow(records, RecordDetailActivity.class);
		assertEquals("提现", text(detail, R.id.tv_kind));
		// The detail shows the same time as the list row that opened it.
		assertEquals(text(last, R.id.tv_time_detail), text(detail, R.id.tv_time));
	}

	/** From 账户管理, the card list; add a bank card with bank, province and city. */
	@Test
	public void addBankCard() throws Exception {
		Activity indiv = account("10002", "13800000002", "3180.0");
		click(indiv, R.id.rl_admin);
		Activity admin = follow(indiv, AdminActivity.class);
		click(admin, R.id.rl_my_card);
		final Activity cards = follow(admin, MyCardActivity.class);
		final ListView lv = (ListView) cards.findViewById(R.id.sl_card);
		// The count is only meaningful once loading has finished; this user starts with no cards.
		waitFor(() -> !loading());
		assertEquals(0, lv.getAdapter().getCount());

		click(cards, R.id.rl_add_card);
		Activity num = follow(cards, AddMyNumActivity.class);
		click(num, R.id.rl_add_card);
		final Activity add = follow(num, AddCardActivity.class);
		click(add, R.id.rl_bank);
		Activity bank = follow(add, ChangeChanelActivity.class);
		// Confirming without a choice keeps the bank that is selected first.
		click(bank, R.id.tv_ok);
		returnResult(add, bank);
		assertEquals("中国工商银行", text(add, R.id.tv_bank));

		click(add, R.id.rl_addr);
		Dialog where = ShadowDialog.getLatestDialog();
		// Province row 3 and city row 1 give the 四川 绵阳市 checked below.
		turn((WheelView) where.findViewById(R.id.wv_province), 3);
		turn((WheelView) where.findViewById(R.id.wv_city), 1);
		where.findViewById(R.id.tv_ok).performClick();
		assertEquals("四川 绵阳市", text(add, R.id.tv_addr));

		type(add, R.id.et_addr_name, "高新支行");
		type(add, R.id.et_num, "6222020000001234");
		type(add, R.id.tv_user_name, "李芳");
		// The submit is enabled only after bank, address, branch, number and name are all filled
		// in.
		assertTrue(add.findViewById(R.id.tv_submit).isEnabled());
		click(add, R.id.tv_submit);
		waitFor(() -> add.isFinishing());
		// Results go back down the chain, from the add screen to the number screen and on to the
		// card list, which then shows the new card.
		returnResult(num, add);
		returnResult(cards, num);
		waitFor(() -> lv.getAdapter().getCount() == 1);
		assertEquals("中国工商银行", text(row(lv, 0), R.id.tv_card_title));
		assertEquals("6222020000001234", text(row(lv, 0), R.id.tv_card_content));
	}

	/** A withdrawal needs an amount, an account, the right trade password and enough balance. */
	@Test
	public void withdrawalRefused() throws Exception {
		// One empty intent starts both screens; the signed-in user is enough for them.
		Intent i = new Intent();
		signIn("10001", "13800000001", 2, "张明");
		final Activity out = start(AccOutActivity.class, i);
		// The checks come in order: amount first, then account, then balance, then password.
		click(out, R.id.tv_submit);
		assertEquals("请输入转出金额", toast());
		type(out, R.id.et_acc, "10");
		click(out, R.id.tv_submit);
		assertEquals("请选择账号", toast());
		pickCard(out, 0);
		// 60000 is more than the 52755.0 balance.
		withdraw(out, "60000", "123456");
		waitFor(() -> "余额不足".equals(toast()));
		withdraw(out, "10", "654321");
		waitFor(() -> "交易密码错误".equals(toast()));
		// After the refusals the screen stays open and, as checked below, the balance is
		// unchanged.
		assertFalse(out.isFinishing());

		Activity indiv = start(UserIndivActivity.class, i);
		waitFor(() -> text(indiv, R.id.tv_count).equals("52755.0"));
	}

	/** Alipay and WeChat Pay answer unpaid: nothing is credited. */
	@Test
	public void billingAnswersUnpaid() throws Exception {
		signIn("10001", "13800000001", 2, "张明");
		Activity inAcc = start(InAccActivity.class, new Intent());
		click(inAcc, R.id.rl_ali);
		assertEquals("请输入充值金额", toast());
		type(inAcc, R.id.et_acc, "100");
		click(inAcc, R.id.rl_ali);
		waitFor(() -> "支付失败".equals(toast()));
		click(inAcc, R.id.rl_weixin);
		// Three toasts: the missing amount, the Alipay failure and then the WeChat failure.
		waitFor(() -> ShadowToast.shownToastCount() == 3);
		assertEquals("支付失败", toast());
		assertFalse(inAcc.isFinishing());

		Activity indiv = start(UserIndivActivity.class, new Intent());
		waitFor(() -> text(indiv, R.id.tv_count).equals("52755.0"));
	}

	/** The records come ten a page, newest first; loading more adds the next page, then no more. */
	@Test
	public void recordsPaged() throws Exception {
		signIn("10004", "13800000004", 3, "朝阳康复培训中心");
		// Every recharge below is answered as paid, adding eight records of +1.0 to +8.0.
		PayTask.paidForTest = true;
		for (int n = 1; n <= 8; n++)
			recharge(start(InAccActivity.class, new Intent()), n + "");

		Activity records = start(RecordActivity.class, new Intent());
		final ListView lv = (ListView) records.findViewById(R.id.content_view);
		// The first page has ten rows, and the newest, +8.0, comes first.
		waitFor(() -> lv.getAdapter().getCount() - lv.getFooterViewsCount() == 10);
		assertEquals("+8.0", text(row(lv, 0), R.id.tv_num));

		toEnd(lv);
		// The next page adds one more record, and after it the footer reports that there is
		// nothing more.
		waitFor(() -> lv.getAdapter().getCount() - lv.getFooterViewsCount() == 11);
		assertEquals("+28050.0", text(row(lv, 10), R.id.tv_num));
		assertEquals("没有更多了", text(records, R.id.loadstate_tv));
	}
}
