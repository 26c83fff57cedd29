/*
 * Shows a notification list built locally: init fills it with 100 identical entries, and no
 * request is made. Pull-to-refresh and load-more are answered by Handler messages posted after a
 * delay. These close the spinner and turn loading more data on or off. Tapping any row opens
 * NoticeDetailActivity without passing which row was tapped.
 */
package com.cyreza.team.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.cyreza.team.R;
import com.cyreza.team.adapter.NoticeAdapter;
import com.cyreza.team.base.BaseActivity;
import com.cyreza.team.engine.Notice;
import com.cyreza.team.view.ptf.PullToRefreshLayout;
import com.cyreza.team.view.ptf.PullableListView;

import java.util.ArrayList;
import java.util.List;

/***
 * 通知中心（系统通知）
 */
public class NoticeActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshLayout.OnRefreshListener, PullableListView.OnLoadListener,AdapterView.OnItemClickListener {

	private PullableListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.act_notice);
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		List<Notice> notices=new ArrayList<Notice>();
		for(int i=0;i<100;i++){
			notices.add(new Notice("删除", "标题", "20150-12-12"));
		}
		initHeader(this, R.drawable.back, "通知中心", "", this);
		PullToRefreshLayout layout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		layout.setOnRefreshListener(this);
		listView = (PullableListView) findViewById(R.id.content_view);
		listView.setOnLoadListener(this);
		// Loading more starts turned off. Only a finished refresh turns it back on.
		listView.setHasMoreData(false);
		listView.setAdapter(new NoticeAdapter(this, notices));
		listView.setOnItemClickListener(this);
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

	@Override
	public void onLoad(final PullableListView pullableListView) {
		// The no-argument Handler binds to the looper of the thread that calls onLoad. After 2000
		// ms it ends the loading state and turns load-more off again.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				pullableListView.finishLoading();
				listView.setHasMoreData(false);
			}
		};
		handler.sendEmptyMessageDelayed(0, 2000);
	}

	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// After 3000 ms the refresh is reported as SUCCEED and load-more is re-enabled, so one
		// more pull-up can run before onLoad turns it off.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				pullToRefreshLayout
						.refreshFinish(PullToRefreshLayout.SUCCEED);
				listView.setHasMoreData(true);
			}
		};
		handler.sendEmptyMessageDelayed(0, 3000);

	}

	public static void launch(Context ctx) {
		ctx.startActivity(new Intent(ctx, NoticeActivity.class));
	}

	//列表项选择
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NoticeDetailActivity.launch(this);
		
	}

}
