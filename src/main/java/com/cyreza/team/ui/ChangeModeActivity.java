/*
 * Lets the user choose between "群发" and "闪邀" and, for "闪邀", pick entries from a list loaded from
 * the server. onCreate builds the views and the list adapter before it starts the request, because
 * the response callback fills ops and refreshes adapter. Row taps flip each OperateMan's isSelect
 * flag and keep selected in step with it. A result reaches the caller in one of two ways. The "完成"
 * button sends type plus comma-joined names and ids. Otherwise, whatever OperationActivity returns
 * is passed on with type added.
 */
package com.cyreza.team.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyreza.team.R;
import com.cyreza.team.adapter.OperateAdapter;
import com.cyreza.team.base.BaseActivity;
import com.cyreza.team.constant.Constants;
import com.cyreza.team.engine.OperateMan;
import com.cyreza.team.server.BaseDataService;
import com.cyreza.team.server.IHttpClient;
import com.cyreza.team.server.IRequParams;
import com.cyreza.team.server.imp.CoopServer;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick how a post is published: "群发" or "闪邀". The choice is returned to the caller
 * with RESULT_OK.
 */
public class ChangeModeActivity extends BaseActivity implements View.OnClickListener{

	private ImageView okGroup;
	private ImageView okInvite;
	private View much;
	/**
	 * Sent back as the "type" extra. It starts at "群发" and changes only when one of the two rows
	 * is tapped.
	 */
	private String type = "群发";
	private ListView lvOperate;
	private OperateAdapter adapter;
	private List<OperateMan> ops;
	private List<OperateMan> selected = new ArrayList<OperateMan>();
	private View tvOper;
	private View divider;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.change_mode);
		super.onCreate(savedInstanceState);
		// initViews must run before getData: the response callback writes into ops and notifies
		// adapter, and both are created in initViews.
		initViews();
		getData();
	}

	/**
	 * Posts the "uid" string from sp, followed by the fixed arguments 1 and 10, through CoopServer
	 * at Constants.COOPUSER. The dialog stays up until the reply arrives.
	 */
	private void getData() {
		mShowDialog();
		IRequParams p = new IRequParams();
		p.add(sp.getString("uid", ""));
		p.add(1);
		p.add(10);
		IHttpClient.post(p, new CoopServer(new BaseDataService.DataServiceResponder() {

			@Override
			public void onResult(BaseDataService.DataServiceResult result) {
				mDismissDialog();
				if(result.code == 1){
					@SuppressWarnings("unchecked")
					List<OperateMan> ms = (List<OperateMan>) result.result;
					// A failed code, a null list or an empty list leaves ops as it was, so on the
					// first load the list stays empty.
					if(ms!= null && ms.size()>0){
						ops.clear();
						ops.addAll(ms);
						adapter.notifyDataSetChanged();
					}
				}
			}
		},Constants.COOPUSER));
	}

	private void initViews() {
		tvOper = findViewById(R.id.tv_operate);
		divider = findViewById(R.id.v_divider);
		initHeader(this, R.drawable.back, "发布方式", "完成", this);
		much = findViewById(R.id.tv_select_much);
		much.setOnClickListener(this);
		findViewById(R.id.rl_group).setOnClickListener(this);
		findViewById(R.id.rl_invite).setOnClickListener(this);
		okGroup = (ImageView) findViewById(R.id.iv_ok_group);
		okInvite = (ImageView) findViewById(R.id.iv_ok_invite);
		lvOperate = (ListView) findViewById(R.id.lv_operate);
		ops = new ArrayList<OperateMan>();
		adapter = new OperateAdapter(this, ops);
		lvOperate.setAdapter(adapter);
		
		lvOperate.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
				// isSelect 0 means unselected. selected holds the picks in click order, and
				// that is the order the names and ids are joined in on "完成".
				OperateMan op = ops.get(pos);
				if(op.getIsSelect() == 0){
					op.setIsSelect(1);
					selected.add(op);
				}else{
					selected.remove(op);
					op.setIsSelect(0);
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * The caller gets RESULT_OK with "type", plus "data" and "ids" when "完成" is used. Closing
	 * through the back button finishes without setResult, so the caller gets RESULT_CANCELED.
	 */
	public static void launch(Activity context, int code) {
		context.startActivityForResult(new Intent(context,
				ChangeModeActivity.class),code);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the one tv_select_much uses to start OperationActivity. The intent it
		// returns is handed back with "type" added, so the names and ids gathered in selected are
		// not part of this result.
		if(requestCode == 1 && resultCode == RESULT_OK){
			data.putExtra("type", type);
			setResult(RESULT_OK, data);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_top_bar_right:
			StringBuilder sb = new StringBuilder();
			StringBuilder sbId = new StringBuilder();
			// Joins the names and ids with commas and no trailing comma, e.g. ids 3 and 7 give
			// "3,7". An empty selection gives "".
			for(int i=0;i< selected.size();i++){
				if(i != selected.size()-1){
					sb.append(selected.get(i).getName());
					sbId.append(selected.get(i).getId());
					sb.append(",");
					sbId.append(",");
				}else{
					sb.append(selected.get(i).getName());
					sbId.append(selected.get(i).getId());
				}
			}
			Intent intent = new Intent();
			intent.putExtra("type", type);
			intent.putExtra("data", sb.toString().trim());
			intent.putExtra("ids", sbId.toString().trim());
			setResult(RESULT_OK, intent);
			finish();
			break;
		// No setResult here, so the caller receives RESULT_CANCELED.
		case R.id.ib_top_bar_left:
			finish();
			break;
		case R.id.rl_group:
			// selected is not cleared when switching to "群发", so earlier picks are still returned
			// on "完成".
			type = "群发";
			okInvite.setVisibility(View.GONE);
			okGroup.setVisibility(View.VISIBLE);
			divider.setVisibility(View.GONE);
			lvOperate.setVisibility(View.GONE);
			tvOper.setVisibility(View.GONE);
			much.setVisibility(View.GONE);
			break;
		// Only "闪邀" shows the list, its header, the divider and tv_select_much; tapping rl_group
		// hides all four again.
		case R.id.rl_invite:
			okInvite.setVisibility(View.VISIBLE);
			okGroup.setVisibility(View.GONE);
			type = "闪邀";
			divider.setVisibility(View.VISIBLE);
			lvOperate.setVisibility(View.VISIBLE);
			tvOper.setVisibility(View.VISIBLE);
			much.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_select_much:
			OperationActivity.launch(this, 1);
			break;
		default:
			break;
		}
	}

}
