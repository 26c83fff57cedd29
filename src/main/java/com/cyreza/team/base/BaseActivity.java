package com.cyreza.team.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyreza.team.R;
import com.cyreza.team.constant.Constants;

/**
 * Base of the app's screens: the "config" preferences (sp), the top_bar title bar, one loading
 * dialog, and closing on the Constants.ACTION_EXIT broadcast. Each screen sets its own content
 * view, before or after super.onCreate.
 */
public class BaseActivity extends Activity {

	public SharedPreferences sp;
	private Dialog loading;
	private BroadcastReceiver exitReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sp = getSharedPreferences(Constants.SP_NAME, MODE_PRIVATE);
		registerReceiver(exitReceiver, new IntentFilter(Constants.ACTION_EXIT));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(exitReceiver);
		mDismissDialog();
		super.onDestroy();
	}

	/**
	 * Back icon on the left; the right text shows only when not empty. Both and the title may be
	 * set again later.
	 */
	public void initHeader(Activity act, int leftIconRes, String title, String rightText, View.OnClickListener l) {
		ImageView left = (ImageView) act.findViewById(R.id.ib_top_bar_left);
		if (left != null) {
			left.setImageResource(leftIconRes);
			left.setVisibility(View.VISIBLE);
			left.setOnClickListener(l);
		}
		headerText(act, R.id.tv_top_bar_left, "", null);
		headerText(act, R.id.tv_top_bar_middle, title, null);
		headerText(act, R.id.tv_top_bar_right, rightText, l);
	}

	/**
	 * Text instead of the back icon on the left.
	 */
	public void initHeader(Activity act, String leftText, String title, String rightText, View.OnClickListener l) {
		View left = act.findViewById(R.id.ib_top_bar_left);
		if (left != null)
			left.setVisibility(View.GONE);
		headerText(act, R.id.tv_top_bar_left, leftText, l);
		headerText(act, R.id.tv_top_bar_middle, title, null);
		headerText(act, R.id.tv_top_bar_right, rightText, l);
	}

	private void headerText(Activity act, int id, String text, View.OnClickListener l) {
		TextView tv = (TextView) act.findViewById(id);
		if (tv != null) {
			tv.setText(text);
			tv.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
			tv.setOnClickListener(l);
		}
	}

	/**
	 * Shows the loading dialog unless it is already up; Back cancels it.
	 */
	public void mShowDialog() {
		if (loading == null) {
			loading = new Dialog(this, R.style.loading_dialog);
			loading.setContentView(R.layout.loading);
		}
		if (!loading.isShowing() && !isFinishing())
			loading.show();
	}

	public void mDismissDialog() {
		if (loading != null && loading.isShowing())
			loading.dismiss();
	}
}
