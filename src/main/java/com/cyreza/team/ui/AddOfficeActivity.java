/*
 * Shows the parent department named by the "depart" extra next to a text field, with a "完成" header
 * button. That button runs doAdd, which reads the trimmed text.
 */
package com.cyreza.team.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyreza.team.R;
import com.cyreza.team.base.BaseActivity;
import com.cyreza.team.dataexp.Depart;

public class AddOfficeActivity extends BaseActivity implements View.OnClickListener {

	private Depart depart;
	private int from;
	private TextView tvPof;
	private EditText etContent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.act_office_add);
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		// launch always supplies this extra; opened without it, depart is null and the getName
		// call below throws.
		depart = (Depart) getIntent().getSerializableExtra("depart");
		initHeader(this, R.drawable.back, "添加科室", "完成", this);
		tvPof = (TextView) findViewById(R.id.tv_pof);
		// The parent is shown as its name followed by ">", so "Surgery" shows as "Surgery>".
		tvPof.setText(depart.getName() + ">");
		etContent = (EditText) findViewById(R.id.et_content);
		
	}
	
	public static void launch(Context ctx, Depart depart) {
		Intent intent = new Intent(ctx, AddOfficeActivity.class);
		intent.putExtra("depart", depart);
		// Started without expecting a result.
		ctx.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_top_bar_right:
			doAdd();
			break;
		case R.id.ib_top_bar_left:
			finish();
			break;
		default:
			break;
		}

	}

	private void doAdd() {
		// trim drops surrounding spaces, so "  ENT " is read as "ENT".
		String name = etContent.getText().toString().trim();
	}

}
