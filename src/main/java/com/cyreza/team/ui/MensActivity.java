/*
 * Shows a fixed list of choices picked by the "type" extra (6, 7, 8 or 10), lets the user choose
 * from it and hands the choice back to the caller through setResult under "data". Type 8 is single
 * choice: a tap returns that name at once. The other types are multi-select. Taps collect entries
 * in temps, the right header button joins them into one string, and the add row opens AddActivity,
 * whose returned name is appended to the list.
 */
package com.cyreza.team.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cyreza.team.R;
import com.cyreza.team.adapter.MensAdapter;
import com.cyreza.team.base.BaseActivity;
import com.cyreza.team.engine.Mens;

import java.util.ArrayList;
import java.util.List;

/**
 * 人员/选项选择
 */
public class MensActivity extends BaseActivity implements View.OnClickListener {

	private List<Mens> mens;//人员集合
	/**
	 * Entries are kept in tap order, so the joined result lists them in the order they were
	 * picked, not in list order.
	 */
	private List<Mens> temps = new ArrayList<Mens>();//选中的人员（临时存储）
	private MensAdapter adapter;
	/**
	 * Read once in init. It is 0 when the extra is missing, and then no branch fills the list.
	 */
	private int type;//类型：6 随行人员；7 出行目的；8 职称要求；10 所需资料

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.act_mens);
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		View tvTip = findViewById(R.id.tv_tip);
		mens = new ArrayList<Mens>();
		type = getIntent().getIntExtra("type", 0);
		RelativeLayout rlAdd = (RelativeLayout) findViewById(R.id.rl_add);
		rlAdd.setOnClickListener(this);

		if (type == 6) {
			mens.add(new Mens("麻醉师", 1, 1));
			mens.add(new Mens("体外循环师", 1, 1));
			mens.add(new Mens("护师/护士", 1, 1));
			mens.add(new Mens("术后监护人员", 1, 1));
			initHeader(this, R.drawable.back, "随行人员", "完成", this);
		} else if (type == 7) {
			initHeader(this, R.drawable.back, "出行目的", "完成", this);
			tvTip.setVisibility(View.VISIBLE);
			mens.add(new Mens("操刀手术", 0, 0));
			mens.add(new Mens("帮助诊断", 0, 0));
			mens.add(new Mens("制定手术方案", 0, 0));
			mens.add(new Mens("制定治疗方案", 0, 0));
			mens.add(new Mens("传帮带", 0, 0));
			mens.add(new Mens("培训", 0, 0));
			mens.add(new Mens("讲课", 0, 0));
		} else if (type == 8) {
			initHeader(this, R.drawable.back, "职称要求", "", this);
			mens.add(new Mens("主任医师", 0, 2));
			mens.add(new Mens("副主任医师", 0, 2));
			mens.add(new Mens("主治医师", 0, 2));
			mens.add(new Mens("住院医师", 0, 2));
			mens.add(new Mens("教授", 0, 2));
			mens.add(new Mens("副教授", 0, 2));
			mens.add(new Mens("讲师", 0, 2));
			mens.add(new Mens("主任护师", 0, 2));
			mens.add(new Mens("副主任护师", 0, 2));
			mens.add(new Mens("主管护师", 0, 2));
			mens.add(new Mens("护师", 0, 2));
			// Type 8 returns on a tap, so the add row is hidden and the header gets no right-hand
			// text.
			rlAdd.setVisibility(View.GONE);
		} else if (type == 10) {
			initHeader(this, R.drawable.back, "所需资料", "完成", this);
			mens.add(new Mens("PPT", 0, 0));
			mens.add(new Mens("WORD", 0, 0));
			mens.add(new Mens("视频", 0, 0));
			mens.add(new Mens("图片", 0, 0));
		}

		ListView lv = (ListView) findViewById(R.id.content_view);
		adapter = new MensAdapter(this, mens);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (type == 8) {//职称要求：直接返回，将当前选项传输给上一页面
					Intent intent = new Intent();
					intent.putExtra("data", mens.get(position).getName());
					setResult(RESULT_OK, intent);
					finish();
				} else {//人员及其他：遵循多选逻辑
					// This relies on the row view's tag being the adapter's ViewHolder. The
					// checkbox is toggled here in the click handler, and its new state decides
					// whether the entry joins or leaves temps.
					MensAdapter.ViewHolder holder = (MensAdapter.ViewHolder) view.getTag();
					holder.cb.toggle();// 在每次获取点击的item时改变checkbox的状态
					boolean isChecked = holder.cb.isChecked();
					if (isChecked) {
						temps.add(mens.get(position));
					} else {
						temps.remove(mens.get(position));
					}
				}
			}
		});
	}

	/**
	 * 启动Activity
	 * type 类型：6  随行人员； 7 出行目的；8 职称要求；10 所需资料；
	 */
	public static void launch(Activity context, int code) {
		Intent intent = new Intent(context, MensActivity.class);
		intent.putExtra("type", code);
		// The request code equals the type, so the caller's onActivityResult can tell which kind
		// of choice came back from requestCode alone.
		context.startActivityForResult(intent, code);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// These request codes match the ones onClick passes to AddActivity.launch, which equal the
		// type. The new entry is appended to mens only, so it is not selected until the user taps
		// it.
		if (requestCode == 6 && resultCode == RESULT_OK) {//随行人员
			String name = data.getStringExtra("data");
			mens.add(new Mens(name, 1, 1));
			adapter.notifyDataSetChanged();
		} else if (requestCode == 7 && resultCode == RESULT_OK) {//出行目的
			String name = data.getStringExtra("data");
			mens.add(new Mens(name, 0, 0));
			adapter.notifyDataSetChanged();
		} else if (requestCode == 10 && resultCode == RESULT_OK) {//所需资料
			String name = data.getStringExtra("data");
			mens.add(new Mens(name, 0, 0));
			adapter.notifyDataSetChanged();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_top_bar_left:
			finish();
			break;
		case R.id.tv_top_bar_right:
			StringBuilder sb = new StringBuilder();
			// Example: picking A then B gives "A$x#B$y", where x and y are their getCount values.
			// "#" goes after every entry but the last.
			if (type == 6) {//随行人员：必须输出人数信息
				for (int i = 0; i < temps.size(); i++) {
					Mens m = temps.get(i);
					sb.append(m.getName());
					sb.append("$" + m.getCount());
					if (i != temps.size() - 1) {
						sb.append("#");
					}
				}
			} else if (type == 7) {//出行目的：间隔符为,不带人数
				// Picking A then B gives "A,B". With nothing picked, the result is an empty
				// string.
				for (int i = 0; i < temps.size(); i++) {
					Mens m = temps.get(i);
					if (i == temps.size() - 1) {
						sb.append(m.getName());
					} else {
						sb.append(m.getName() + ",");
					}
				}

			} else if (type == 10) {//所需资料
				for (int i = 0; i < temps.size(); i++) {
					Mens m = temps.get(i);
					if (i == temps.size() - 1) {
						sb.append(m.getName());
					} else {
						sb.append(m.getName() + ",");
					}
				}
			}

			Intent intent = new Intent();
			// trim strips only whitespace at the two ends of the joined string; separators inside
			// it are kept.
			intent.putExtra("data", sb.toString().trim());
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.rl_add:
			if (type == 6) {
				// The request code passed here is the one onActivityResult checks before appending
				// the returned name.
				AddActivity.launch(this, "填写随行人员", 6);
			} else if (type == 7) {
				AddActivity.launch(this, "填写出行目的", 7);
			} else if (type == 10) {
				AddActivity.launch(this, "填写所需资料", 10);
			}

			break;
		default:
			break;
		}
	}

}
