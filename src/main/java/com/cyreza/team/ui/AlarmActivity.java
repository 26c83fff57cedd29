/*
 * Shows the user's alarms as a paged list with pull-to-refresh and load-more. onRefresh resets
 * page to 1 and onLoad advances it, and both call getData, which posts the uid, page and page
 * size. The reply goes to Utils.handleWorkData together with the shared trims list, the adapter
 * and both views. Only those two callbacks call getData.
 */
package com.cyreza.team.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyreza.team.R;
import com.cyreza.team.adapter.AlarmAdapter;
import com.cyreza.team.base.BaseActivity;
import com.cyreza.team.constant.Constants;
import com.cyreza.team.engine.Alarm;
import com.cyreza.team.server.BaseDataService;
import com.cyreza.team.server.IHttpClient;
import com.cyreza.team.server.IRequParams;
import com.cyreza.team.server.imp.AlarmServer;
import com.cyreza.team.util.Utils;
import com.cyreza.team.view.ptf.PullToRefreshLayout;
import com.cyreza.team.view.ptf.PullableListView;

import java.util.ArrayList;
import java.util.List;

public class AlarmActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshLayout.OnRefreshListener, PullableListView.OnLoadListener {

	private PullToRefreshLayout layout;
	private PullableListView listView;
	private AlarmAdapter adapter;

	private List<Alarm> trims;
	/**
	 * Pages count from 1; refresh resets to 1 and load-more increments before requesting.
	 */
	private int page = 1;
	private int pageSize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_alarm);
		init();
	}

	private void getData() {
		IRequParams params = new IRequParams();
		// Parameters are positional: uid (empty if not stored), then page, then pageSize.
		params.add(sp.getString("uid", ""));
		params.add(page);
		params.add(pageSize);
		IHttpClient.post(params, new AlarmServer(new BaseDataService.DataServiceResponder() {
			
			@Override
			public void onResult(BaseDataService.DataServiceResult result) {
				// page is read when the reply arrives, not when the request was sent, so a refresh
				// or load in between changes the value passed on.
				Utils.handleWorkData(result, trims, adapter, page, layout, listView);
			}
		}, Constants.QUERYMYWARNORDER));
	}

	public static void launch(Context ctx) {
		ctx.startActivity(new Intent(ctx, AlarmActivity.class));
	}

	private void init() {
		trims = new ArrayList<Alarm>();
		initHeader(this, R.drawable.back, "日程提醒", "", this);
		layout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		layout.setOnRefreshListener(this);
		// getData is not called here; the first load depends on the refresh layout calling
		// onRefresh.
		layout.setInitRefresh(true);
		listView = (PullableListView) findViewById(R.id.content_view);
		listView.setOnLoadListener(this);
		adapter = new AlarmAdapter(this, trims);
		listView.setAdapter(adapter);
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
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Resets to the first page so the refresh starts the list over.
		page = 1;
		getData();
	}

	@Override
	public void onLoad(PullableListView pullableListView) {
		// Incremented before the request, so after page 1 this asks for page 2 with 10 items per
		// page.
		page++;
		getData();
	}


}
