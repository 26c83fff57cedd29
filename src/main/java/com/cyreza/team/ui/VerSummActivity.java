/*
 * Read-only screen that shows the organisation summary, honors and bases. It queries them once in
 * onCreate for the uid stored in sp, which is the logged-in user, not any profile uid. The reply
 * fills three text views only when the code is 1 and the returned object is non-null.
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
import com.cyreza.team.engine.VerSumm;
import com.cyreza.team.server.BaseDataService;
import com.cyreza.team.server.IHttpClient;
import com.cyreza.team.server.IRequParams;
import com.cyreza.team.server.imp.VerSummServer;

public class VerSummActivity extends BaseActivity implements View.OnClickListener {

	private TextView tvSum, tvReword, tvAddr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so its views exist when the base class's
		// onCreate runs.
		setContentView(R.layout.act_ver_summ);
		super.onCreate(savedInstanceState);

		initHeader(this, R.drawable.back, "机构情况", "", this);
		tvSum = (TextView) findViewById(R.id.tv_summ);
		tvReword = (TextView) findViewById(R.id.tv_reword);
		tvAddr = (TextView) findViewById(R.id.tv_addr);

		// The request is posted after the three views are bound, because the callback writes into
		// them.
		getData();
	}

	/**
	 * No progress dialog is shown. A failed or empty reply leaves the layout's default texts in
	 * place.
	 */
	private void getData() {
		IRequParams p = new IRequParams();
		p.add(sp.getString("uid", ""));
		IHttpClient.post(p, new VerSummServer(new BaseDataService.DataServiceResponder() {

			@Override
			public void onResult(BaseDataService.DataServiceResult result) {
				if (result.code == 1) {
					VerSumm vs = (VerSumm) result.result;
					if (vs != null) {
						tvSum.setText(vs.getSummary());
						tvReword.setText(vs.getHonors());
						tvAddr.setText(vs.getBases());

					}
				}

			}
		}, Constants.QUERYSERVICE));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_top_bar_left:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Starts the screen without extras, since the uid comes from sp.
	 */
	public static void launch(Context ctx) {
		ctx.startActivity(new Intent(ctx, VerSummActivity.class));
	}

}
