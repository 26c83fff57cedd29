/*
 * Lists the user's transaction records in a pull-to-refresh list, requesting them ten at a time by
 * page number. Refresh resets the page to 1 and loading more advances it, and both go through
 * getData, which hands the server result to Utils.handleWorkData together with the shared list,
 * adapter and views. Tapping a row opens its detail screen.
 */
package com.cyreza.team.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cyreza.team.R;
import com.cyreza.team.adapter.RecordAdapter;
import com.cyreza.team.base.BaseActivity;
import com.cyreza.team.constant.Constants;
import com.cyreza.team.engine.Record;
import com.cyreza.team.server.BaseDataService;
import com.cyreza.team.server.IHttpClient;
import com.cyreza.team.server.IRequParams;
import com.cyreza.team.server.imp.RecordServer;
import com.cyreza.team.util.Utils;
import com.cyreza.team.view.ptf.PullToRefreshLayout;
import com.cyreza.team.view.ptf.PullableListView;

import java.util.ArrayList;
import java.util.List;

public class RecordActivity extends BaseActivity implements PullableListView.OnLoadListener, PullToRefreshLayout.OnRefreshListener, View.OnClickListener, AdapterView.OnItemClickListener
{
	private RecordAdapter adapter;
	private PullableListView listView;
	private List<Record> records;
	private PullToRefreshLayout layout;
	/**
	 * Page sent with the next request, starting at 1.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.act_record);
		super.onCreate(savedInstanceState);
		init();
		getData();
	}


	private void getData()
	{
		IRequParams p = new IRequParams();
		p.add(sp.getString("uid", ""));
		p.add(page);
		// Page size; each request asks for ten records.
		p.add(10);
		IHttpClient.post(p, new RecordServer(new BaseDataService.DataServiceResponder()
		{
			@Override
			public void onResult(BaseDataService.DataServiceResult result)
			{
				// The shared records list, adapter, current page and both views go to the helper,
				// which applies the result for that page.
				Utils.handleWorkData(result, records, adapter, page, layout, listView);
			}
		}, Constants.QUERYACCOUNTSLOGS));
	}

	private void init()
	{
		records = new ArrayList<Record>();
		initHeader(this, R.drawable.back, "交易记录", "", this);
		layout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		layout.setOnRefreshListener(this);
		listView = (PullableListView) findViewById(R.id.content_view);
		listView.setOnLoadListener(this);
		// Load-more starts switched off until a response says otherwise.
		listView.setHasMoreData(false);
		adapter = new RecordAdapter(this, records);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	public static void launch(Context context)
	{
		context.startActivity(new Intent(context, RecordActivity.class));
	}

	@Override
	public void onLoad(PullableListView pullableListView)
	{
		// Page is advanced before the request, so the value sent is the page being loaded.
		page = page + 1;
		getData();
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout)
	{
		page = 1;
		getData();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.ib_top_bar_left:
				finish();
				break;
			default:
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
	{
		// pos indexes records directly, so rows and list entries must stay in the same order.
		RecordDetailActivity.launch(this, records.get(pos));
	}
}
