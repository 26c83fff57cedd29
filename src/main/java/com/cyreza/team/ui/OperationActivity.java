/*
 * Lets the user pick several people they have worked with from a paged list loaded from the
 * server, and returns the picks to the caller. Refresh resets page to 1, load-more increments it,
 * and both call getData. getData's response goes to Utils.handleWorkData with the list, adapter
 * and views. A tap flips the person's isSelect flag and adds them to or removes them from temp.
 * The right header button joins temp's names and ids into the result.
 */
package com.cyreza.team.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cyreza.team.R;
import com.cyreza.team.adapter.OperateAdapter;
import com.cyreza.team.base.BaseActivity;
import com.cyreza.team.constant.Constants;
import com.cyreza.team.engine.OperateMan;
import com.cyreza.team.server.BaseDataService;
import com.cyreza.team.server.IHttpClient;
import com.cyreza.team.server.IRequParams;
import com.cyreza.team.server.imp.CoopServer;
import com.cyreza.team.util.Utils;
import com.cyreza.team.view.ptf.PullToRefreshLayout;
import com.cyreza.team.view.ptf.PullableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 合作过的人（多选）
 */
public class OperationActivity extends BaseActivity implements
		PullableListView.OnLoadListener, PullToRefreshLayout.OnRefreshListener, View.OnClickListener,AdapterView.OnItemClickListener {

	private List<OperateMan> ops;// 合作过的人
	/**
	 * Mirrors each person's isSelect flag, in tap order, so the joined result follows the order of
	 * the picks.
	 */
	private List<OperateMan> temp = new ArrayList<OperateMan>();// 选中的人员（临时存储）
	private OperateAdapter adapter;
	private int page=1;
	/**
	 * Sent with each request as the number of items per page.
	 */
	private int pageSize=10;
	private PullToRefreshLayout layout;
	private PullableListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.act_operation);
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		initHeader(this, R.drawable.back, "合作过的人", "完成", this);
		ops = new ArrayList<OperateMan>();
		initHeader(this, R.drawable.back, "合作过的人", "完成", this);
		layout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		layout.setOnRefreshListener(this);
		listView = (PullableListView) findViewById(R.id.content_view);
		listView.setOnLoadListener(this);
		// Load-more starts off. Nothing is fetched until the layout fires onRefresh or the list
		// fires onLoad, since init never calls getData.
		listView.setHasMoreData(false);
		adapter = new OperateAdapter(this, ops);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	/***
	 * 获取合作过的人
	 */
	private void getData() {
		IRequParams p = new IRequParams();
		p.add(sp.getString("uid", ""));
		p.add(page);
		p.add(pageSize);
		IHttpClient.post(p,
				new CoopServer(new BaseDataService.DataServiceResponder() {

					@SuppressWarnings("unchecked")
					@Override
					public void onResult(BaseDataService.DataServiceResult result) {
						// page is read when the response arrives, so a refresh or load between
						// request and response changes the value handed to the helper.
						Utils.handleWorkData(result, ops, adapter, page,
								layout, listView);
					}
				}, Constants.COOPUSER));
	}

	/**
	 * 启动Activity，选中的人员通过 data 返回
	 */
	public static void launch(Activity context, int code) {
		Intent intent = new Intent(context, OperationActivity.class);
		// No extras are sent. The selection comes back in "data" and "ids" with RESULT_OK.
		context.startActivityForResult(intent, code);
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_top_bar_left:
			finish();
			break;
		case R.id.tv_top_bar_right:
			StringBuilder sb = new StringBuilder();
			StringBuilder sbId = new StringBuilder();
			// Names and ids joined by ",", e.g. "A,B". With nothing selected the result is "".
			for (int i = 0; i < temp.size(); i++) {
				if(i!=temp.size()-1){
					sb.append(temp.get(i).getName());
					sb.append(",");
					sbId.append(temp.get(i).getId()).append(",");
				}else{
					sb.append(temp.get(i).getName());
					sbId.append(temp.get(i).getId());
				}
			}
			Intent intent = new Intent();
			// Names are trimmed at the ends; ids are passed as built.
			intent.putExtra("data", sb.toString().trim());
			intent.putExtra("ids", sbId.toString());
			setResult(RESULT_OK, intent);
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		OperateMan op=ops.get(pos);
		// The flag and temp are changed together so they stay in step. notifyDataSetChanged below
		// makes the adapter redraw the row with its new state.
		if(op.getIsSelect()==0){//未选中
			op.setIsSelect(1);
			temp.add(op);
		}else{
			temp.remove(op);
			op.setIsSelect(0);
		}
		
		adapter.notifyDataSetChanged();
	}

}
