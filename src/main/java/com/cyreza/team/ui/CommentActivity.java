/*
 * Rating screen for an IoverLay passed in by launch: four RatingBars and a free-text comment are
 * posted to the server, and on success the same IoverLay is handed back to the caller as the
 * activity result. launch must be used so that the "il" extra is present, because doCom reads
 * il.getId().
 */
package com.cyreza.team.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.cyreza.team.R;
import com.cyreza.team.base.BaseActivity;
import com.cyreza.team.constant.Constants;
import com.cyreza.team.engine.IoverLay;
import com.cyreza.team.server.BaseDataService;
import com.cyreza.team.server.IHttpClient;
import com.cyreza.team.server.IRequParams;
import com.cyreza.team.server.imp.CommentServer;

public class CommentActivity extends BaseActivity implements View.OnClickListener {

	private RatingBar rtCx, rtYl, rtGt, rtHl;
	private EditText etCom;
	private IoverLay il;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the base onCreate and the initHeader call
		// below run with the views already inflated.
		setContentView(R.layout.act_com);
		super.onCreate(savedInstanceState);
		initHeader(this, R.drawable.back, "评价", "提交", this);
		init();
	}

	private void init() {
		il = (IoverLay) getIntent().getSerializableExtra("il");
		rtCx = (RatingBar) findViewById(R.id.rt_cx);
		rtYl = (RatingBar) findViewById(R.id.rt_yl);
		rtGt = (RatingBar) findViewById(R.id.rt_gt);
		rtHl = (RatingBar) findViewById(R.id.rt_hl);
		etCom = (EditText) findViewById(R.id.et_com);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_top_bar_right:
			doCom();
			break;
		case R.id.ib_top_bar_left:
			finish();
			break;
		}

	}

	private void doCom() {
		float cx = rtCx.getRating();
		float yl = rtYl.getRating();
		float gt = rtGt.getRating();
		float hl = rtHl.getRating();
		String comment = etCom.getText().toString().trim();
		// Parameters are positional: user id, item id, then the four ratings as decimal strings (a
		// rating of 4.5 becomes "4.5"), then the trimmed comment.
		IRequParams p = new IRequParams();
		p.add(sp.getString("uid", ""));
		p.add(il.getId());
		p.add(cx + "");
		p.add(yl + "");
		p.add(gt + "");
		p.add(hl + "");
		p.add(comment);
		IHttpClient.post(p, new CommentServer(new BaseDataService.DataServiceResponder() {

			@Override
			public void onResult(BaseDataService.DataServiceResult result) {
				// Only code 1 sets RESULT_OK and closes the screen; any other code leaves it open
				// with no result set.
				if (result.code == 1) {
					Intent intent = new Intent();
					intent.putExtra("il", il);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		}, Constants.COMMENTORDER));

	}

	public static void launch(Activity ctx, IoverLay il, int code) {
		Intent intent = new Intent(ctx, CommentActivity.class);
		intent.putExtra("il", il);
		ctx.startActivityForResult(intent, code);
	}
}
