/*
 * Paged, pull-to-refresh list of IoverLay orders fetched from Constants.QUERYMYORDER. Pulling down
 * resets page to 1 and pulling up advances it, and both go through getData. Its response is merged
 * by Utils.handleWorkData into the trims list that the adapter also displays. Tapping a row opens
 * its detail screen, and a RESULT_OK returned under request code 3, 4 or 5 starts a fresh
 * first-page load.
 */
package com.cyreza.team.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cyreza.team.R;
import com.cyreza.team.adapter.TrimsAdapter;
import com.cyreza.team.base.BaseActivity;
import com.cyreza.team.constant.Constants;
import com.cyreza.team.engine.IoverLay;
import com.cyreza.team.server.BaseDataService;
import com.cyreza.team.server.IHttpClient;
import com.cyreza.team.server.IRequParams;
import com.cyreza.team.server.imp.MyTrimListServer;
import com.cyreza.team.util.Utils;
import com.cyreza.team.view.ptf.PullToRefreshLayout;
import com.cyreza.team.view.ptf.PullableListView;

import java.util.ArrayList;
import java.util.List;

public class ConsActivity extends BaseActivity implements PullableListView.OnLoadListener,
		PullToRefreshLayout.OnRefreshListener, View.OnClickListener, AdapterView.OnItemClickListener {
	private PullToRefreshLayout layout;
	private PullableListView listView;
	private TrimsAdapter adapter;
	/**
	 * Shared by the adapter and handleWorkData, so this same list instance must be kept for
	 * updates to reach the adapter.
	 */
	private List<IoverLay> trims;
	/**
	 * One-based page number; onRefresh resets it and onLoad advances it before requesting.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.act_trim);
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		trims = new ArrayList<IoverLay>();
		initHeader(this, R.drawable.back, "咨询接单", "", this);
		layout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		layout.setOnRefreshListener(this);
		layout.setInitRefresh(true);
		listView = (PullableListView) findViewById(R.id.content_view);
		listView.setOnLoadListener(this);
		adapter = new TrimsAdapter(this, trims);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	public static void launch(Context context) {
		context.startActivity(new Intent(context, ConsActivity.class));
	}

	@Override
	public void onLoad(PullableListView pullableListView) {
		// Incremented before the request so getData asks for the next page, for example page 2
		// after the initial load.
		page += 1;
		getData();
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		page = 1;
		getData();
	}

	private void getData() {
		IRequParams p = new IRequParams();
		p.add(sp.getString("uid", ""));
		// Positional parameters: user id, page number, then a fixed page size of 10.
		p.add(page);
		p.add(10);
		IHttpClient.post(p, new MyTrimListServer(new BaseDataService.DataServiceResponder() {

			@Override
			public void onResult(BaseDataService.DataServiceResult result) {
				// The current page, layout and list view are passed along with the shared list and
				// adapter, and the helper decides whether items are replaced or appended.
				Utils.handleWorkData(result, trims, adapter, page, layout,
						listView);
			}
		}, Constants.QUERYMYORDER));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_top_bar_left:
			finish();
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
		Utils.launchDetail(this, trims.get(pos));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any of these three request codes with RESULT_OK reloads from page one through
		// firstFresh; other results only reach super.
		if (requestCode == 3 && resultCode == RESULT_OK) {
			layout.firstFresh();
		} else if (requestCode == 4 && resultCode == RESULT_OK) {
			layout.firstFresh();
		} else if (requestCode == 5 && resultCode == RESULT_OK) {
			layout.firstFresh();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
