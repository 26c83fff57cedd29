/*
 * Shows one order's details, refreshes them from the server and offers actions that depend on the
 * order's state. launch puts the order in the intent. onCreate then runs init, which finds the
 * views and reads that order, and getDetail, which fetches a fresh copy and passes it to setData
 * to fill the views and set the buttons. The field il holds the current order and supplies the id
 * for every request. The two action buttons choose their request by the label setData or a
 * callback gave them, so the labels also act as the screen's state.
 */
package com.cyreza.team.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyreza.team.R;
import com.cyreza.team.album.ImageShowActivity;
import com.cyreza.team.base.BaseActivity;
import com.cyreza.team.constant.Constants;
import com.cyreza.team.engine.IoverLay;
import com.cyreza.team.server.BaseDataService;
import com.cyreza.team.server.IHttpClient;
import com.cyreza.team.server.IRequParams;
import com.cyreza.team.server.YebanDialogInterface;
import com.cyreza.team.server.imp.GoOrderServer;
import com.cyreza.team.server.imp.JoinOrderServer;
import com.cyreza.team.server.imp.ReportServer;
import com.cyreza.team.server.imp.TrimDetailServer;
import com.cyreza.team.util.ToastUtil;
import com.cyreza.team.util.UniversalImageUtil;
import com.cyreza.team.util.Utils;
import com.cyreza.team.view.SendMsgWindow;

public class TrimDetailActivity extends BaseActivity implements
		View.OnClickListener,SendMsgWindow.SendListener {
	private TextView name;
	private TextView title;
	private ImageView head;
	
	private ImageView ivFinish;
	
	private ImageView phone;

	private ImageView pic1, pic2, pic3, pic4;

	private TextView arrive, depart, from, to, addr;

	private TextView money, description, job, mudi, mens, ptitle, yao,orderId;

	private String[] paths;

	private IoverLay il;
	
	private TextView btnLeft,btn;
	
	private LinearLayout llLeft,llRight;
	
	private RelativeLayout rlPic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.act_trim_detail);
		super.onCreate(savedInstanceState);
		// init must run before getDetail, which reads the id from the order init takes out of the
		// intent's "data" extra.
		init();
		getDetail();
	}

	/**
	 * Posts the stored uid (an empty string if none is saved) and the order id. Only a result code
	 * of 1 replaces il and fills the views. On any other code the dialog is closed and the views
	 * keep their layout defaults.
	 */
	private void getDetail() {
		mShowDialog();
		IRequParams p = new IRequParams();
		p.add(sp.getString("uid", ""));
		p.add(il.getId());
		IHttpClient.post(
				p,
				new TrimDetailServer(new BaseDataService.DataServiceResponder() {

					@Override
					public void onResult(BaseDataService.DataServiceResult result) {
						mDismissDialog();
						if (result.code == 1) {
							il = (IoverLay) result.result;
							setData();
						}
					}
				}, Constants.QUERYORDERINFO));
	}

	private void setData() {
		if (il != null) {
			title.setText(il.getName());
			name.setText(il.getUid());
			
			
			arrive.setText(il.getToadd());
			depart.setText(il.getDepart());
			
			from.setText(il.getFrom());
			to.setText(il.getTo());
			addr.setText(il.getAddress());
			money.setText(il.getMoney() + "");
			description.setText(il.getSummary());
			job.setText(il.getJob());
			mudi.setText(il.getGointents());
			mens.setText(il.getSuixing());
			orderId.setText(il.getId());
			ptitle.setText(il.getJobtitle());
			UniversalImageUtil.mDisplay(il.getHpic(), head);
			name.setText(il.getNickname());
			Utils.setNic(il.getVerify(), name, sp, il.getNickname(),
					il.getMobile());
			// Status 1 with an accept list looks only at its first entry: joinstatus 2 hides both
			// actions, and joinstatus 3 leaves only the right button as "接单". Status 1 with no
			// list offers "接单" and "咨询". Statuses 2 and 3 leave only the left button as "申请取消".
			// Status 4 shows "评价" when commstatus is 0 or 2, and the finished mark when it is 1 or
			// 3. Any other value keeps the layout as inflated.
			if(il.getStatus()==1){
				if(il.getAcclist()!=null&&il.getAcclist().size()>0){
					if(il.getAcclist().get(0).getJoinstatus()==2){
						llLeft.setVisibility(View.GONE);
						btn.setVisibility(View.GONE);
					}else if(il.getAcclist().get(0).getJoinstatus()==3){
						llLeft.setVisibility(View.GONE);
						btn.setText("接单");
					}
				}else{
					btn.setText("接单");
					btnLeft.setText("咨询");
				}
				
			}else if(il.getStatus()==2){
				llRight.setVisibility(View.GONE);
				btnLeft.setText("申请取消");
			}else if(il.getStatus()==3){
				llRight.setVisibility(View.GONE);
				btnLeft.setText("申请取消");
			}else if(il.getStatus()==4){
				
				if(il.getCommstatus()==0||il.getCommstatus()==2){
					llLeft.setVisibility(View.GONE);
					btn.setText("评价");
				}else if(il.getCommstatus()==1||il.getCommstatus()==3){
					llLeft.setVisibility(View.GONE);
					llRight.setVisibility(View.GONE);
					ivFinish.setVisibility(View.VISIBLE);
				}
			}
			
			// pic is a comma-separated list. For example, "a.jpg,b.jpg" shows pic1 and pic2 with
			// small-size URLs. Entries after the fourth get no thumbnail but stay in paths for
			// goImg. When pic is empty the picture row is hidden and paths stays null.
			String pic = il.getPic();
			if (TextUtils.isEmpty(pic)) {
				rlPic.setVisibility(View.GONE);
			} else {
				rlPic.setVisibility(View.VISIBLE);
				paths = pic.split(",");
				for (int i = 0; i < paths.length; i++) {
					if (i == 0) {
						pic1.setVisibility(View.VISIBLE);
						UniversalImageUtil.mDisplay(Utils.getSmallUrl(paths[i]), pic1);
					} else if (i == 1) {
						pic2.setVisibility(View.VISIBLE);
						UniversalImageUtil.mDisplay(Utils.getSmallUrl(paths[i]), pic2);
					} else if (i == 2) {
						pic3.setVisibility(View.VISIBLE);
						UniversalImageUtil.mDisplay(Utils.getSmallUrl(paths[i]), pic3);
					} else if (i == 3) {
						pic4.setVisibility(View.VISIBLE);
						UniversalImageUtil.mDisplay(Utils.getSmallUrl(paths[i]), pic4);
					}
				}

			}

		}
	}

	private void init() {
		il = (IoverLay) getIntent().getSerializableExtra("data");
		// The activity is passed as the header's listener, and onClick handles the header ids
		// tv_top_bar_right and ib_top_bar_left.
		initHeader(this, R.drawable.back, "详情", "举报", this);
		ivFinish = (ImageView) findViewById(R.id.iv_finish);
		llLeft=(LinearLayout) findViewById(R.id.ll_left);
		llRight=(LinearLayout) findViewById(R.id.ll_right);
		title = (TextView) findViewById(R.id.tv_title);
		rlPic = (RelativeLayout) findViewById(R.id.rl_pic);
		name = (TextView) findViewById(R.id.tv_name);
		ptitle = (TextView) findViewById(R.id.tv_p_title);

		head = (ImageView) findViewById(R.id.riv_head);
		phone = (ImageView) findViewById(R.id.iv_phone);
		phone.setOnClickListener(this);

		yao = (TextView) findViewById(R.id.tv_yao);

		pic1 = (ImageView) findViewById(R.id.pic1);
		pic2 = (ImageView) findViewById(R.id.pic2);
		pic3 = (ImageView) findViewById(R.id.pic3);
		pic4 = (ImageView) findViewById(R.id.pic4);

		pic1.setOnClickListener(this);
		pic2.setOnClickListener(this);
		pic3.setOnClickListener(this);
		pic4.setOnClickListener(this);

		arrive = (TextView) findViewById(R.id.tv_arrive);
		depart = (TextView) findViewById(R.id.tv_depart);

		from = (TextView) findViewById(R.id.tv_from);
		to = (TextView) findViewById(R.id.tv_to);
		addr = (TextView) findViewById(R.id.tv_addr);

		money = (TextView) findViewById(R.id.tv_money);
		description = (TextView) findViewById(R.id.tv_des);
		job = (TextView) findViewById(R.id.tv_job);
		mudi = (TextView) findViewById(R.id.tv_mudi);
		mens = (TextView) findViewById(R.id.tv_mens);
		
		orderId=(TextView) findViewById(R.id.tv_order_id);
		btnLeft=(TextView) findViewById(R.id.tv_btn_cons);
		btnLeft.setOnClickListener(this);
		btn=(TextView) findViewById(R.id.tv_btn);
		btn.setOnClickListener(this);
	}
	
	/**
	 * Passes the order as a Serializable extra under "data", the key init reads back.
	 */
	public static void launch(Context ctx,IoverLay il){
		Intent intent=new Intent(ctx, TrimDetailActivity.class);
		intent.putExtra("data", il);
		ctx.startActivity(intent);
	}

	/**
	 * Joins every path back into one comma-separated string with no trailing comma, so {a,b,c}
	 * becomes "a,b,c". pos is the index of the tapped thumbnail. The full paths are sent, not the
	 * small URLs. It can only be reached from a visible thumbnail, which setData shows only after
	 * filling paths.
	 */
	private void goImg(int pos) {
		Intent intent = new Intent(this, ImageShowActivity.class);
		intent.putExtra("index", pos);
		String url = "";
		for (int i = 0; i < paths.length; i++) {
			if (i != 0) {
				url += ",";
			}
			url += paths[i];
		}
		intent.putExtra("imageUri", url);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_top_bar_right:
			doReport();
			break;
		case R.id.tv_btn_cons:
			// Nothing else records which action is offered, so the visible label decides it. Any
			// other label does nothing.
			String txt=btnLeft.getText().toString().trim();
			if("申请取消".equals(txt)){
				doDelete();
			}else if("咨询".equals(txt)){
				SendMsgWindow dialog=new SendMsgWindow(this);
				dialog.setSendListener(this);
				dialog.show();
			}
			break;
		case R.id.tv_btn:
			String tx=btn.getText().toString().trim();
			if("评价".equals(tx)){
				// Request code 5 is what onActivityResult checks to show the finished state after
				// a comment is posted.
				CommentActivity.launch(TrimDetailActivity.this, il,5);
			}else{
				// Any right label other than "评价", which setData sets to "接单", joins the order as
				// type "2" with an empty message.
				doConsOrOrder("", "2");
			}
			
			break;
		case R.id.iv_phone:
			Utils.call(il.getMobile(), this);
			break;
		case R.id.pic1:
			goImg(0);
			break;
		case R.id.pic2:
			goImg(1);
			break;
		case R.id.pic3:
			goImg(2);
			break;
		case R.id.pic4:
			goImg(3);
			break;

		case R.id.ib_top_bar_left:
			finish();
			break;
		}
	}
	
	private void doReport(){
		mShowDialog();
		IRequParams p=new IRequParams();
		p.add(sp.getString("uid", ""));
		p.add(il.getId());
		IHttpClient.post(p, new ReportServer(new BaseDataService.DataServiceResponder() {
			
			@Override
			public void onResult(BaseDataService.DataServiceResult result) {
				mDismissDialog();
				if(result.code==1){
					ToastUtil.showToast("举报成功");
				}
			}
		}, Constants.ORDERREPORT));
	}
	
	private void doDelete(){
		// Item 0 is "确定". Choosing "取消" or dismissing the dialog sends nothing.
		Utils.getPopDialog(this, new YebanDialogInterface() {
			@Override
			public void itemClick(int pos) {
				if (pos == 0) {
					mShowDialog();
					IRequParams p = new IRequParams();
					p.add(sp.getString("uid", ""));
					p.add(il.getId());
					// Type "8" is sent to the same GOORDER endpoint. On success both actions are
					// hidden, but the status text is not refreshed.
					p.add("8");
					IHttpClient.post(p, new GoOrderServer(new BaseDataService.DataServiceResponder() {
						@Override
						public void onResult(BaseDataService.DataServiceResult result) {
							mDismissDialog();
							if (result.code == 1) {
								btn.setVisibility(View.GONE);
								llLeft.setVisibility(View.GONE);
							}
						}
					}, Constants.GOORDER));
				}
			}
		}, new String[] { "确定", "取消" }, "确定要取消吗？", -1);
	}

	@Override
	public void send(String msg) {
		doConsOrOrder(msg,"1");
	}
	
	/**
	 * Parameters go in the order uid, order id, type, message. type is final so the callback can
	 * see which action it answers. On success, type "2" hides both actions and type "1" hides only
	 * the left consult area.
	 */
	private void doConsOrOrder(String msg,final String type){
		mShowDialog();
		IRequParams p=new IRequParams();
		p.add(sp.getString("uid", ""));
		p.add(il.getId());
		p.add(type);
		p.add(msg);
		IHttpClient.post(p, new JoinOrderServer(new BaseDataService.DataServiceResponder() {
			
			@Override
			public void onResult(BaseDataService.DataServiceResult result) {
				mDismissDialog();
				if(result.code==1){
					if("2".equals(type)){
						llLeft.setVisibility(View.GONE);
						btn.setVisibility(View.GONE);						
					}else if("1".equals(type)){
						llLeft.setVisibility(View.GONE);
					}
				}
			}
		}, Constants.JOINQUESORDER));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Matches the comment screen started with code 5. This shows the same finished state
		// setData uses for commstatus 1 or 3, without a new server fetch.
		if(requestCode==5 && resultCode==RESULT_OK){
			llLeft.setVisibility(View.GONE);
			llRight.setVisibility(View.GONE);
			ivFinish.setVisibility(View.VISIBLE);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
