/*
 * Single-field editor for one User profile attribute, chosen by the int "from" that launch passes
 * both as an extra and as the request code. init picks the header title from "from" and from
 * whether user.getVerify() is 3; for from 4 it also shows a second content field. The done button
 * writes the trimmed text into the matching User field and returns the whole User under "user"
 * with RESULT_OK.
 */
package com.cyreza.team.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cyreza.team.R;
import com.cyreza.team.base.BaseActivity;
import com.cyreza.team.engine.Suucess;
import com.cyreza.team.engine.User;

public class EditActivity extends BaseActivity implements View.OnClickListener {

	private EditText etContent, etMuch;
	private int from;
	private User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.act_edit);
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		etContent = (EditText) findViewById(R.id.et_content);
		etMuch = (EditText) findViewById(R.id.et_much);
		from = getIntent().getIntExtra("from", 0);
		user = (User) getIntent().getSerializableExtra("user");
		String title = "";
		String hint = "";
		// from 0 sets no title and changes no field in onClick, but done still returns the user.
		if (from == 0) {

		} else if (from == 1) {
			// verify 3 selects the first title of each pair, and any other value selects the
			// second.
			if (user.getVerify() == 3) {
				title = "添加机构荣誉";
			} else {
				title = "添加头衔";
			}
		} else if (from == 2) {
			if (user.getVerify() == 3) {
				title = "添加临床基地";
			} else {
				title = "添加从医年份";
			}
		} else if (from == 3) {
			if (user.getVerify() == 3) {
				title = "填写机构简介";
			} else {
				title = "添加我的擅长";
			}
		} else if (from == 4) {
			if (user.getVerify() == 3) {
				title = "添加经典案例";
				hint = "填写经典案例标题";
			} else {
				title = "添加成功案例";
				hint = "填写成功案例标题";
			}
			etMuch.setVisibility(View.VISIBLE);
			etMuch.setHint(user.getVerify() == 3 ? "填写经典案例内容" : "填写成功案例内容");
		} else if (from == 5) {
			title = "填写机构简介";
		} else if (from == 6) {
			title = "添加机构荣誉";
		} else if (from == 7) {
			title = "添加临床基地";
		}
		initHeader(this, R.drawable.back, title, "完成", this);
		// Only from 4 sets a hint, so every other mode leaves the field with an empty hint.
		etContent.setHint(hint);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_top_bar_right:
			String text = etContent.getText().toString().trim();
			if (from == 1) {
				user.setTitle(text);
			} else if (from == 2) {
				user.setJobage(text);
			} else if (from == 3) {
				user.setSpecialty(text);
			} else if (from == 4) {
				String content = etMuch.getText().toString().trim();
				Suucess su = new Suucess("0", text, content);
				// Inserted one position before the current last entry: with three entries it lands
				// at index 2, and the old last entry moves to index 3.
				user.getSes().add(user.getSes().size() - 1, su);
			} else if (from == 5) {
				user.setVsumm(text);
			} else if (from == 6) {
				user.setVreword(text);
			} else if (from == 7) {
				user.setVaddr(text);
			}
			Intent intent = new Intent();
			intent.putExtra("user", user);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.ib_top_bar_left:
			finish();
			break;
		}

	}

	public static void launch(Activity ctx, int code, User user) {
		Intent intent = new Intent(ctx, EditActivity.class);
		intent.putExtra("from", code);
		intent.putExtra("user", user);
		ctx.startActivityForResult(intent, code);
	}

}
