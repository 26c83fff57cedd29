/*
 * Shows the user agreement by loading one fixed web page into a WebView under a header with a back
 * button.
 */
package com.cyreza.team.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.cyreza.team.R;
import com.cyreza.team.base.BaseActivity;

public class AgrementActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.act_agrement);
		super.onCreate(savedInstanceState);

		initHeader(this, R.drawable.back, "用户协议", "", this);

		WebView wv = (WebView) findViewById(R.id.wv);
		wv.loadUrl("http://www.app-agreement.example/yssmapp.html");
	}

	public static void launch(Context ctx) {
		ctx.startActivity(new Intent(ctx, AgrementActivity.class));
	}

	@Override
	public void onClick(View v) {
		// Every click that reaches this listener closes the screen, whatever view it came from.
		finish();
	}

}
