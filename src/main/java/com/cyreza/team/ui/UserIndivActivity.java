/*
 * Shows the logged-in user's account balance and links to the account's sub-screens. The balance
 * is queried for the uid stored in sp on every onResume, so it is fetched again each time the
 * screen comes back to the front. When the reply's intExtra is 0, the pay-password screen is
 * opened with code 2. The other rows launch their screens, and the back button finishes.
 */
package com.cyreza.team.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyreza.team.R;
import com.cyreza.team.base.BaseActivity;
import com.cyreza.team.constant.Constants;
import com.cyreza.team.server.BaseDataService;
import com.cyreza.team.server.IHttpClient;
import com.cyreza.team.server.IRequParams;
import com.cyreza.team.server.imp.QueryAccServer;

public class UserIndivActivity extends BaseActivity implements View.OnClickListener {
	private TextView tvCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.act_account);
		super.onCreate(savedInstanceState);
		initViews();
	}

	private void initViews() {
		initHeader(this, R.drawable.back, "我的账户", "", this);
		tvCount = (TextView) findViewById(R.id.tv_count);
		findViewById(R.id.tv_out_account).setOnClickListener(this);
		findViewById(R.id.tv_in_account).setOnClickListener(this);
		findViewById(R.id.rl_record).setOnClickListener(this);
		findViewById(R.id.rl_admin).setOnClickListener(this);
	}
	@Override
	protected void onResume() {
		// Querying here rather than in onCreate re-fetches the balance after returning from any
		// screen this one opened.
		getData();
		super.onResume();
	}
	private void getData() {
		mShowDialog();
		IRequParams p = new IRequParams();
		p.add(sp.getString("uid", ""));
		IHttpClient.post(p, new QueryAccServer(new BaseDataService.DataServiceResponder() {
			
			@Override
			public void onResult(BaseDataService.DataServiceResult result) {
				// The dialog is dismissed for every result, including failures.
				mDismissDialog();
				if(result.code == 1){
					// The result is unboxed from Double and printed with Java's default
					// formatting: 12.5 shows as "12.5" and 100 as "100.0".
					double num = (Double) result.result;
					tvCount.setText(num+"");
					// a pay password has not been set yet
					int isSetPwd = result.intExtra;
					if(isSetPwd == 0 ){
						// Because getData runs on every resume, returning from this screen queries
						// again and reopens it while intExtra is still 0.
						ChangePwdActivity.launch(UserIndivActivity.this, 2);
					}
				}
			}
		},Constants.QUERYACCOUNTS));
	}
	public static void launch(Context ctx) {
		Intent intent = new Intent(ctx, UserIndivActivity.class);
		ctx.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_out_account:
			AccOutActivity.launch(this);
			break;
		case R.id.tv_in_account:
			InAccActivity.launch(this);
			break;
		case R.id.rl_record:
			RecordActivity.launch(this);
			break;
		case R.id.rl_admin:
			AdminActivity.launch(this);
			break;
		case R.id.ib_top_bar_left:
			finish();
			break;
		default:
			break;
		}
	}
}
