/*
 * Shows one order record's details and lets the user act on it, starting from the copy passed in
 * by launch under "data". After the views are bound, the record is fetched again from the server,
 * and the reply replaces il and is drawn by setData. setData picks the action labels from the
 * status fields and fills the text, up to four pictures and up to three respondent rows. onClick
 * picks an action by view id, and for the two action buttons by their current text, so every place
 * that rewrites those labels also changes what the next tap does. Each server call is posted
 * through IHttpClient.post with a responder, where result code 1 is the only branch that updates
 * the screen; screens opened with request codes 3, 4 and 5 report back through onActivityResult.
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
import com.cyreza.team.engine.Men;
import com.cyreza.team.server.BaseDataService;
import com.cyreza.team.server.IHttpClient;
import com.cyreza.team.server.IRequParams;
import com.cyreza.team.server.YebanDialogInterface;
import com.cyreza.team.server.imp.ConfirmOrderServer;
import com.cyreza.team.server.imp.GoOrderServer;
import com.cyreza.team.server.imp.PayOrderServer;
import com.cyreza.team.server.imp.ReportServer;
import com.cyreza.team.server.imp.TrimDetailServer;
import com.cyreza.team.util.ToastUtil;
import com.cyreza.team.util.UniversalImageUtil;
import com.cyreza.team.util.Utils;
import com.cyreza.team.view.PwdWindow;

import java.util.List;

/**
 * One listener serves every tappable view registered in init, so onClick has to tell them apart by
 * view id.
 */
public class TrimDetailXuActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView title;

	/**
	 * Four thumbnail slots, filled in order from the comma-separated picture string; any entries
	 * after the fourth are not shown.
	 */
	private ImageView pic1,pic2,pic3,pic4;

	/**
	 * btn and btnLeft serve as both labels and state, since onClick reads their text to decide
	 * which action to run.
	 */
	private TextView arrive, depart, from, to, money, description, job, mudi,
			mens, orderId,btn,btnLeft,tvStyle;

	/**
	 * Set first from the launching Intent, then replaced by the server detail in getDetail and by
	 * the edited copy that request 3 returns.
	 */
	private IoverLay il;

	/**
	 * Made visible only when a third respondent exists; tapping it opens ConsActivity.
	 */
	private TextView seeMore;

	/**
	 * init must run before getDetail, because getDetail reads il.getId() and il is only set inside
	 * init.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.act_trim_xu_detail);
		super.onCreate(savedInstanceState);
		init();
		getDetail();
	}

	/**
	 * Posts the uid and the record id, in that order. Until a code 1 reply arrives the views keep
	 * their layout values, because setData runs only here and in onActivityResult.
	 */
	private void getDetail() {
		IRequParams p = new IRequParams();
		p.add(sp.getString("uid", ""));
		p.add(il.getId());
		IHttpClient.post(p, new TrimDetailServer(
				new BaseDataService.DataServiceResponder() {

					@Override
					public void onResult(BaseDataService.DataServiceResult result) {
						if (result.code == 1) {
							il = (IoverLay) result.result;
							setData();
						}
					}
				}, Constants.QUERYORDERINFO));
	}

	private void setData() {
		// Status and comment status pick the actions: 0 shows delete and escrow, 1 and 3 show
		// cancel and change fee, 2 shows pay only, and 4 shows review (comment status 0 or 3) or
		// the finished mark (1 or 2), and 7 and 8 (the taker asked to cancel) show agree to cancel.
		// Any other status leaves the button texts from the layout.
		if(il!=null){
			// Send status 1 hides the invitee row. Any other value shows it with the invitees'
			// usernames joined by commas, so users A, B and C give "A,B,C".
			if(il.getSendstatus() == 1){
				tvStyle.setText( "群发");
				llWho.setVisibility(View.GONE);
			}else{
				tvStyle.setText( "闪邀");
				llWho.setVisibility(View.VISIBLE);
				List<Men> ms = il.getFlist();
				// A null list leaves tvWho as it was. An empty list sets empty text, which the
				// workintents fallback further down then replaces.
				if(ms != null){
					String s = "";
					if(ms.size()>0){
						for(int i =0;i<ms.size();i++){
							if(i != 0){
								s += ",";
							}
							s+=ms.get(i).getUsername();
						}
					}
					tvWho.setText(s);
				}
			}
			
			// These branches only ever hide llLeft and llRight and show ivFinish; setData never
			// reverses them, so a redraw after a status change keeps rows that were hidden
			// earlier.
			if(il.getStatus() == 0){
				btnLeft.setText("删除");
				btn.setText("资金托管");
			}else if(il.getStatus() == 1){
				btnLeft.setText("取消");
				btn.setText("修改费用");
			}else if(il.getStatus() == 3){
				btnLeft.setText("取消");
				btn.setText("修改费用");
			}else if(il.getStatus() == 2){
				llLeft.setVisibility(View.GONE);
				btn.setText("付款");
			}else if(il.getStatus() == 7 || il.getStatus() == 8){
				llLeft.setVisibility(View.GONE);
				btn.setText("同意取消");
			}else if(il.getStatus() == 4){
				if(il.getCommstatus()==0 || il.getCommstatus()== 3){
					llLeft.setVisibility(View.GONE);
					btn.setText("评价");
				}else if(il.getCommstatus() == 1 || il.getCommstatus() == 2){
					llLeft.setVisibility(View.GONE);
					llRight.setVisibility(View.GONE);
					ivFinish.setVisibility(View.VISIBLE);
					
				}
			}

			title.setText(il.getName());
			arrive.setText(il.getToadd());
			depart.setText(il.getDepart());
			from.setText(il.getFrom());
			to.setText(il.getTo());
			// Appending "" turns the value into a String before it reaches setText; the same is
			// done for offerp below.
			money.setText(il.getMoney() + "");
			description.setText(il.getSummary());
			job.setText(il.getJob());
			mudi.setText(il.getGointents());
			mens.setText(il.getSuixing());
			orderId.setText(il.getId());
			tvContact.setText(il.getContacts());
			tvNum.setText(il.getMobile());
			tvFaper.setText(il.getOfferp() +"");
			tvFa.setText( "￥"+il.getOfferp()+"        不公开");
			tvPin.setText("￥"+il.getOffers());
			tvTotal.setText("￥"+il.getOffera());
			// The invitees' names, when the order lists them, stay in the "who" row.
			if(il.getFlist() == null || il.getFlist().isEmpty()){
				tvWho.setText(il.getWorkintents());
			}
			// Respondent list; it feeds up to three rows further down and is indexed the same way
			// by the call and confirm cases in onClick.
			List<Men> ms = il.getAcclist();
			String pic = il.getPic();
			// An empty or null picture string hides the whole picture block. Otherwise
			// "a.jpg,b.jpg" fills pic1 and pic2, and pic3 and pic4 keep their layout visibility.
			if(TextUtils.isEmpty(pic)){
				rlPic.setVisibility(View.GONE);
			}else{
				rlPic.setVisibility(View.VISIBLE);
				// Kept in a field so goImg can hand every full-size path, not only the tapped one,
				// to the viewer; the thumbnails use Utils.getSmallUrl instead.
				paths = pic.split(",");
				for(int i =0;i<paths.length;i++){
					if(i== 0){
						pic1.setVisibility(View.VISIBLE);
						UniversalImageUtil.mDisplay(Utils.getSmallUrl(paths[i]), pic1);
					}else if (i == 1){
						pic2.setVisibility(View.VISIBLE);
						UniversalImageUtil.mDisplay(Utils.getSmallUrl(paths[i]), pic2);
					}else if (i == 2){
						pic3.setVisibility(View.VISIBLE);
						UniversalImageUtil.mDisplay(Utils.getSmallUrl(paths[i]), pic3);
					}else if (i == 3){
						pic4.setVisibility(View.VISIBLE);
						UniversalImageUtil.mDisplay(Utils.getSmallUrl(paths[i]), pic4);
					}
				}
			}
			// Only positions 0 to 2 get rows, and a fourth or later respondent is skipped.
			if(ms != null&&ms.size()>0){
				for(int i =0;i<ms.size();i++){
					Men m = ms.get(i);
					if(i==0){
						UniversalImageUtil.mDisplay(m.getPic(), ivHead);
						tvName1.setText(m.getUsername());
						tvTitle1.setText(m.getTitle());
						tvExtra1.setText(m.getMsg());
						men1.setVisibility(View.VISIBLE);
						 tvCons.setVisibility(View.VISIBLE);
						// The two checks below set both views again, so in the end confirm shows
						// only for join status 2, and the extra text shows whenever the message is
						// non-empty.
						if(m.getJoinstatus()==1){
							tvConfirm1.setVisibility(View.GONE);
							tvExtra1.setVisibility(View.GONE);
						}
						// Join status 2 is the only value that shows the confirm link, which sends
						// this respondent to doConfirm.
						if(m.getJoinstatus()==2){
							tvConfirm1.setVisibility(View.VISIBLE);
						}else{
							tvConfirm1.setVisibility(View.GONE);
						}
						if(TextUtils.isEmpty(m.getMsg())){
							tvExtra1.setVisibility(View.GONE);
						}else{
							tvExtra1.setVisibility(View.VISIBLE);
						}
					}else if(i==1){
						UniversalImageUtil.mDisplay(m.getPic(), ivHead2);
						tvName2.setText(m.getUsername());
						tvTitle2.setText(m.getTitle());
						tvExtra2.setText(m.getMsg());
						men2.setVisibility(View.VISIBLE);
						if(m.getJoinstatus()==2){
							tvConfirm2.setVisibility(View.VISIBLE);
						}else{
							tvConfirm2.setVisibility(View.GONE);
						}
						if(TextUtils.isEmpty(m.getMsg())){
							tvExtra2.setVisibility(View.GONE);
						}else{
							tvExtra2.setVisibility(View.VISIBLE);
						}
					}else if(i==2){
						UniversalImageUtil.mDisplay(m.getPic(), ivHead3);
						tvName3.setText(m.getUsername());
						tvTitle3.setText(m.getTitle());
						tvExtra3.setText(m.getMsg());
						men3.setVisibility(View.VISIBLE);
						// seeMore appears only once a third respondent has filled row 3.
						seeMore.setVisibility(View.VISIBLE);
						if(m.getJoinstatus()==2){
							tvConfirm3.setVisibility(View.VISIBLE);
						}else{
							tvConfirm3.setVisibility(View.GONE);
						}
						if(TextUtils.isEmpty(m.getMsg())){
							tvExtra3.setVisibility(View.GONE);
						}else{
							tvExtra3.setVisibility(View.VISIBLE);
						}
					}
				}
	
			}else{
				// With no respondents, the consult label gets the placeholder text and every row
				// keeps its layout visibility.
				tvCons.setText("暂无咨询");
			}
		}
	}

	/**
	 * Three parallel sets of respondent views, numbered 1 to 3 to match acclist positions 0 to 2.
	 */
	private ImageView ivHead, ivHead2, ivHead3, ivCall1, ivCall2, ivCall3;
	private TextView tvName1, tvName2, tvName3, tvTitle1, tvTitle2, tvTitle3,
			tvCons, tvConfirm1, tvConfirm2, tvConfirm3, tvExtra1, tvExtra2,
			tvExtra3;
	/**
	 * llLeft and llRight wrap the two action buttons; ivFinish is shown in their place when the
	 * review is done.
	 */
	private LinearLayout men1, men2, men3,llWho,llLeft,llRight;
	
	private ImageView ivFinish;
	
	private TextView tvFa,tvFaper, tvPin, tvTotal, tvContact, tvNum,tvWho;
	
	private RelativeLayout rlPic;

	/**
	 * Reads back the record that launch stored under "data" before binding the views. This
	 * activity is also passed to initHeader, and onClick handles the top bar ids.
	 */
	private void init() {
		il = (IoverLay) getIntent().getSerializableExtra(
				"data");
		initHeader(this, R.drawable.back, "详情", "举报", this);
		tvStyle = (TextView)findViewById(R.id.tv_style);
		ivFinish = (ImageView)findViewById(R.id.iv_finish);
		llWho = (LinearLayout)findViewById(R.id.ll_who);
		rlPic = (RelativeLayout)findViewById(R.id.rl_pic);
		llLeft  = (LinearLayout)findViewById(R.id.ll_left);
		llRight  = (LinearLayout)findViewById(R.id.ll_right);
		men1 = (LinearLayout) findViewById(R.id.ll_men1);
		men2 = (LinearLayout) findViewById(R.id.ll_men2);
		men3 = (LinearLayout) findViewById(R.id.ll_men3);
		ivHead = (ImageView) findViewById(R.id.riv_head);
		ivHead2 = (ImageView) findViewById(R.id.riv_head2);
		ivHead3 = (ImageView) findViewById(R.id.riv_head3);
		ivCall1 = (ImageView) findViewById(R.id.iv_phone);
		ivCall1.setOnClickListener(this);
		ivCall2 = (ImageView) findViewById(R.id.iv_phone2);
		ivCall2.setOnClickListener(this);
		ivCall3 = (ImageView) findViewById(R.id.iv_phone3);
		ivCall3.setOnClickListener(this);
		tvName1 = (TextView) findViewById(R.id.tv_name);
		tvName2 = (TextView) findViewById(R.id.tv_name2);
		tvName3 = (TextView) findViewById(R.id.tv_name3);
		tvTitle1 = (TextView) findViewById(R.id.tv_p_title);
		tvTitle2 = (TextView) findViewById(R.id.tv_p_title2);
		tvTitle3 = (TextView) findViewById(R.id.tv_p_title3);
		tvCons = (TextView) findViewById(R.id.tv_cons);
		tvConfirm1 = (TextView) findViewById(R.id.tv_confirm);
		tvConfirm1.setOnClickListener(this);
		tvConfirm2 = (TextView) findViewById(R.id.tv_confirm2);
		tvConfirm2.setOnClickListener(this);
		tvConfirm3 = (TextView) findViewById(R.id.tv_confirm3);
		tvConfirm3.setOnClickListener(this);
		tvExtra1 = (TextView) findViewById(R.id.tv_extra);
		tvExtra2 = (TextView) findViewById(R.id.tv_extra2);
		tvExtra3 = (TextView) findViewById(R.id.tv_extra3);
		
		tvFa = (TextView)findViewById(R.id.tv_fa);
		tvFaper = (TextView)findViewById(R.id.tv_fa_per);
		tvPin = (TextView)findViewById(R.id.tv_p);
		tvTotal = (TextView)findViewById(R.id.tv_total);
		tvContact = (TextView)findViewById(R.id.tv_contact);
		tvNum = (TextView)findViewById(R.id.tv_num);
		tvWho = (TextView)findViewById(R.id.tv_who);
		
		title = (TextView) findViewById(R.id.tv_title);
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
		money = (TextView) findViewById(R.id.tv_money);
		description = (TextView) findViewById(R.id.tv_des);
		job = (TextView) findViewById(R.id.tv_job);
		mudi = (TextView) findViewById(R.id.tv_mudi);
		mens = (TextView) findViewById(R.id.tv_mens);
		orderId = (TextView) findViewById(R.id.tv_order_id);
		seeMore = (TextView) findViewById(R.id.tv_cons_status);
		seeMore.setOnClickListener(this);
		btnLeft = (TextView) findViewById(R.id.tv_btn_cons);
		btnLeft.setOnClickListener(this);
		btn = (TextView) findViewById(R.id.tv_btn);
		btn.setOnClickListener(this);
	}

	/**
	 * Stores il under "data", the key init reads back with getSerializableExtra.
	 */
	public static void launch(Context ctx, IoverLay il) {
		Intent intent = new Intent(ctx, TrimDetailXuActivity.class);
		intent.putExtra("data", il);
		ctx.startActivity(intent);
	}

	private String[] paths;

	/**
	 * Joins paths into one comma-separated string and sends it with the tapped index, so tapping
	 * pic2 with three pictures sends index 1 and "a,b,c". paths is only assigned when setData saw
	 * a non-empty picture string.
	 */
	private void goImg(int pos) {
		Intent intent = new Intent(this, ImageShowActivity.class);
		intent.putExtra("index",pos );
		String url = "";
		for(int i =0 ;i<paths.length ;i++){
			if(i != 0){
				url +=",";
			}
			url+= paths[i];
		}
		intent.putExtra("imageUri", url );
		startActivity(intent);
	}

	/**
	 * The action buttons follow their label text, not il's status, so the label setters in
	 * setData, doPay, doConfirm and onActivityResult decide what a tap does here.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_top_bar_right:
			doReport();
			break;
		case R.id.tv_confirm:
			doConfirm(il.getAcclist().get(0));
			break;
		case R.id.tv_btn_cons:
			// trim() lets the padded label set by onActivityResult for request 4 still match.
			String leftText = btnLeft.getText().toString().trim();
			if("删除".equals(leftText) || "取消".equals(leftText)){
				Utils.getPopDialog(this, new YebanDialogInterface() {
					
					@Override
					public void itemClick(int pos) {
						// Position 0 is the first entry of the option array, and only that entry
						// sends delete type "5".
						if(pos == 0 ){
							doDelete("5");
							
						}
					}
				}, new String[]{"确定","取消"}, "确定要取消吗？", -1);
			}
			break;
			
		case R.id.tv_btn:
			String btnText = btn.getText().toString().trim();
			if("修改费用".equals(btnText)){
				// Request code 3; the result comes back in onActivityResult carrying an edited
				// record.
				ChangeMoneyActivity.launch(this, 3, il);
			}else if("付款".equals(btnText)){
				
				// The password entered in PwdWindow goes straight to doPay.
				PwdWindow window = new PwdWindow(this);
				window.setPwdListener(new PwdWindow.PwdListener() {
					
					@Override
					public void pwdFinish(String msg) {
						doPay(msg);
					}
				});
				window.show();
				
			}else if("资金托管".equals(btnText)){
				// Request codes 4 and 5 are handled in onActivityResult.
				PayActivity.launch(this, il, 4);
			}else if("评价".equals(btnText)){
				CommentActivity.launch(this, il, 5);
			}else if("同意取消".equals(btnText)){
				Utils.getPopDialog(this, new YebanDialogInterface() {
					
					@Override
					public void itemClick(int pos) {
						if(pos == 0 ){
							// The agree-to-cancel action posts type "7" through the same request
							// as the left button.
							doDelete("7");
							
						}
					}
				}, new String[]{"确定","取消"}, "确定同意取消吗？", -1);
			}
			break;
		case R.id.iv_phone:
			// Row n's call and confirm use acclist position n-1, the same position setData used to
			// fill that row.
			Utils.call(il.getAcclist().get(0).getMobile(), this);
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
		case R.id.iv_phone2:
			Utils.call(il.getAcclist().get(1).getMobile(), this);
			break;
		case R.id.tv_confirm2:
			doConfirm(il.getAcclist().get(1));
			break;
		case R.id.iv_phone3:
			Utils.call(il.getAcclist().get(2).getMobile(), this);
			break;
		case R.id.tv_confirm3:
			doConfirm(il.getAcclist().get(2));
			break;
		case R.id.tv_cons_status:
			ConsActivity.launch(this);
			break;
		case R.id.ib_top_bar_left:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * The progress dialog is dismissed whatever the result, and only code 1 shows the success
	 * toast.
	 */
	private void doReport(){
		mShowDialog();
		IRequParams p = new IRequParams();
		p.add(sp.getString("uid", ""));
		p.add(il.getId());
		IHttpClient.post(p, new ReportServer(
				new BaseDataService.DataServiceResponder() {
					@Override
					public void onResult(BaseDataService.DataServiceResult result) {
						mDismissDialog();
						if (result.code == 1) {
							ToastUtil.showToast("举报成功");
						} 
					}
				}, Constants.ORDERREPORT));
	}
	
	/**
	 * The type string is sent third, after uid and id: "5" from the left button's dialog and "7"
	 * from the agree-to-cancel dialog.
	 */
	private void doDelete(String type){
		mShowDialog();
		IRequParams p = new IRequParams();
		p.add(sp.getString("uid", ""));
		p.add(il.getId());
		p.add(type);
		IHttpClient.post(p, new GoOrderServer(
				new BaseDataService.DataServiceResponder() {
					@Override
					public void onResult(BaseDataService.DataServiceResult result) {
						mDismissDialog();
						if (result.code == 1) {
							
						} 
					}
				}, Constants.GOORDER));
	}
	
	/**
	 * The password is sent third, after uid and id. On code 1 the main label becomes the padded
	 * review text, which onClick trims back to the review action.
	 */
	private void doPay(String pwd){
		mShowDialog();
		IRequParams p = new IRequParams();
		p.add(sp.getString("uid", ""));
		p.add(il.getId());
		p.add(pwd);
		IHttpClient.post(p, new PayOrderServer(
				new BaseDataService.DataServiceResponder() {
					@Override
					public void onResult(BaseDataService.DataServiceResult result) {
						mDismissDialog();
						if (result.code == 1) {
							btn.setText("    评价    ");
						} 
					}
				}, Constants.ORDEROVER));
	}
	
	/**
	 * m is final so the callback can read it. On success the screen shrinks to one row: the
	 * confirmed respondent is copied into row 1, rows 2 and 3 and seeMore are hidden, tvCons ends
	 * hidden, and the main button becomes pay.
	 */
	private void doConfirm(final Men m){
		mShowDialog();
		IRequParams p = new IRequParams();
		p.add(sp.getString("uid", ""));
		p.add(il.getId());
		p.add(m.getUid());
		IHttpClient.post(p, new ConfirmOrderServer(
				new BaseDataService.DataServiceResponder() {
					@Override
					public void onResult(BaseDataService.DataServiceResult result) {
						mDismissDialog();
						if (result.code == 1) {
							llLeft.setVisibility(View.GONE);
							btn.setText("    付款    ");
							UniversalImageUtil.mDisplay(m.getPic(), ivHead);
							tvName1.setText(m.getUsername());
							tvTitle1.setText(m.getTitle());
							tvExtra1.setText(m.getMsg());
							men1.setVisibility(View.VISIBLE);
							 tvCons.setVisibility(View.VISIBLE);
							tvConfirm1.setVisibility(View.GONE);
							tvExtra1.setVisibility(View.GONE);
							men2.setVisibility(View.GONE);
							men3.setVisibility(View.GONE);
							seeMore.setVisibility(View.GONE);
							 tvCons.setVisibility(View.GONE);
						} 
					}
				}, Constants.JOINCONFIRMORDER));
	}

	/**
	 * The request codes match the launches in onClick: 3 brings back an edited record under "il"
	 * and redraws, 4 resets both labels to delete and escrow, and 5 hides both buttons and shows
	 * the finished mark. Any result other than RESULT_OK changes nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 3 && resultCode == RESULT_OK){
			il = (IoverLay) data.getSerializableExtra("il");
			setData();
		}else if(requestCode == 4 && resultCode == RESULT_OK){
			btnLeft.setText("    删除    ");
			btn.setText("资金托管");
		}else if(requestCode == 5 && resultCode == RESULT_OK){
			llLeft.setVisibility(View.GONE);
			llRight.setVisibility(View.GONE);
			ivFinish.setVisibility(View.VISIBLE);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
