/*
 * Shows the user's trips in a pull-to-refresh list with paging. Pulling down resets page to 1 and
 * pulling up advances it. Both call getData, which asks for ten items of that page and hands the
 * response, list, adapter and views to Utils.handleWorkData. Tapping a row opens its detail
 * through Utils.launchDetail. A RESULT_OK under request code 3, 4 or 5 makes the layout run
 * firstFresh.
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

/**
 * 我的行程
 */
public class MyTrimsActivity extends BaseActivity implements PullableListView.OnLoadListener,
		PullToRefreshLayout.OnRefreshListener, View.OnClickListener,AdapterView.OnItemClickListener {

	private PullToRefreshLayout layout;
	private PullableListView listView;
	private TrimsAdapter adapter;
	private List<IoverLay> trims;//我的行程
	/**
	 * One-based page index. onRefresh resets it to 1, and onLoad increments it before each fetch.
	 */
	private int page=1;//默认第一页

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.act_trim);
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		trims=new ArrayList<IoverLay>();
		initHeader(this, R.drawable.back, "我的行程", "", this);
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
		context.startActivity(new Intent(context, MyTrimsActivity.class));
	}

	@Override
	public void onLoad(PullableListView pullableListView) {
		page++;
		getData();
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		page=1;
		getData();
	}

	/***
	 * 触发自动刷新
	 */
	public void fresh(){
		// This is the same call init makes, so other code holding this activity can reload the
		// list with it.
		layout.setInitRefresh(true);
	}


	/***
	 * 获取我的行程
	 */
	private void getData() {
		IRequParams p = new IRequParams();
		p.add(sp.getString("uid", ""));
		// Page number first, then page size. The page size of 10 is fixed here.
		p.add(page);//第几页
		p.add(10);//每页条数
		IHttpClient.post(p, new MyTrimListServer(new BaseDataService.DataServiceResponder() {

			@SuppressWarnings("unchecked")
			@Override
			public void onResult(BaseDataService.DataServiceResult result) {
				// page is read when the response arrives, not when the request was sent. A refresh
				// or load in between changes the value the helper sees.
				Utils.handleWorkData(result, trims, adapter, page, layout, listView);
			}
		}, Constants.QUERYMYORDER));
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

	//行选择
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		Utils.launchDetail(this, trims.get(pos));

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//详情页返回结果后刷新页面
		if(requestCode==3&&resultCode==RESULT_OK){
			layout.firstFresh();

		}else  if(requestCode==4&&resultCode==RESULT_OK){
			layout.firstFresh();

		}else if(requestCode==5&&resultCode==RESULT_OK){
			layout.firstFresh();

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
