/*
 * Shows the profile page of the user whose uid arrives in the launching Intent. onCreate binds the
 * views, then getInfo posts a user-info query, and the responder fills the views through
 * setUserInfo once the server answers with code 1. The loaded User is kept in a field. Tapping the
 * head image opens it in an image viewer. The top-bar right button hands the User to
 * UserEditeActivity under request code 1, and that screen's RESULT_OK reply replaces the field and
 * repaints the page. The edit label and the company-name click are set up only when the uid stored
 * in sp equals the page's uid.
 */
package com.cyreza.team.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyreza.team.R;
import com.cyreza.team.album.ImageShowActivity;
import com.cyreza.team.base.BaseActivity;
import com.cyreza.team.constant.Constants;
import com.cyreza.team.engine.User;
import com.cyreza.team.server.BaseDataService;
import com.cyreza.team.server.IHttpClient;
import com.cyreza.team.server.IRequParams;
import com.cyreza.team.server.imp.UserInfoServer;
import com.cyreza.team.util.UniversalImageUtil;
import com.cyreza.team.util.Utils;

public class UserCenterActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView mHeadImg;
	private ScrollView mScrollView;
	private TextView name,comName,goodAtName,tvVerSumm;
	private TextView tvAuth;
	private TextView tvCompany;
	private TextView tvOffice;
	private TextView tvCreYellow;
	private TextView tvCreGreen;
	private TextView tvGoodAt;
	private TextView tvSuucess;
	private TextView tvOrder, tvComment,tvTitle;
	private ImageView ivYellowBg,ivGreenBg,ivYellow,ivGreen;
	private TextView tvWorkExp;
	private String uid;
	private User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so its views already exist when the base
		// class's onCreate runs.
		setContentView(R.layout.act_user_center);
		super.onCreate(savedInstanceState);
		initViews();
	}

	private void initViews() {
		// This uid is the profile to load and is also what setTitles compares against the
		// logged-in uid.
		uid = getIntent().getStringExtra("uid");
		// This first header has no right text; setTitles rebuilds it after the profile arrives.
		initHeader(this, R.drawable.back, "主页", "", this);
		tvVerSumm = (TextView) findViewById(R.id.tv_ver_summ);
		tvVerSumm.setOnClickListener(this);
		comName = (TextView) findViewById(R.id.tv_company_name);
		goodAtName = (TextView) findViewById(R.id.tv_good_at_name);
		name = (TextView) findViewById(R.id.tv_name);
		tvAuth = (TextView) findViewById(R.id.tv_title_auth);
		tvWorkExp = (TextView) findViewById(R.id.tv_work_exp);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvCompany = (TextView) findViewById(R.id.tv_company);
		tvOffice = (TextView) findViewById(R.id.tv_office);
		tvCreYellow = (TextView) findViewById(R.id.tv_credit_yellow);
		tvCreGreen = (TextView) findViewById(R.id.tv_credit_green);
		tvGoodAt = (TextView) findViewById(R.id.tv_good_at);
		tvSuucess = (TextView) findViewById(R.id.tv_suucess);
		tvOrder = (TextView) findViewById(R.id.tv_finish);
		tvComment = (TextView) findViewById(R.id.tv_comm);
		
		ivYellowBg = (ImageView) findViewById(R.id.iv_cre_bg_yellow);
		ivGreenBg = (ImageView) findViewById(R.id.iv_cre_bg_green);
		ivYellow = (ImageView) findViewById(R.id.iv_cre_yellow);
		ivGreen = (ImageView) findViewById(R.id.iv_cre_green);
		
		mScrollView = (ScrollView) findViewById(R.id.scroll_view);

		mHeadImg = (ImageView) findViewById(R.id.riv_head);
		mHeadImg.setOnClickListener(this);
		// The request is posted last, after every view field is bound, because setUserInfo writes
		// into all of them.
		getInfo();
	}

	/**
	 * Shows the progress dialog and posts the uid as the only parameter under QUERYUSERINFO; the
	 * reply goes to responder.
	 */
	private void getInfo() {
		mShowDialog();
		IRequParams p = new IRequParams();
		p.add(uid);
		IHttpClient.post(p, new UserInfoServer(responder, Constants.QUERYUSERINFO));
	}
	/**
	 * The dialog is dismissed for every result, but only code 1 stores the User and fills the
	 * views; any other code leaves the layout defaults and user stays null.
	 */
	private BaseDataService.DataServiceResponder responder = new BaseDataService.DataServiceResponder() {
		
		@Override
		public void onResult(BaseDataService.DataServiceResult result) {
			mDismissDialog();
			if(result.code == 1){
				user = (User) result.result;
				setUserInfo();
			}
		}
	};
	/**
	 * Copies the User's fields into the views, both after the first load and after an edit
	 * returns. The verification-summary link is only ever made visible here, never hidden again.
	 */
	private void setUserInfo() {
		UniversalImageUtil.mDisplay(user.getPic(), mHeadImg);
		if(user.getBindService() == 1){
			tvVerSumm.setVisibility(View.VISIBLE);
		}
		Utils.setNic(user.getVerify(), name, sp,user.getTruename(),user.getMobile());
		goodAtName.setText("我的擅长");
		comName.setText("单位科室");
		// Rebuilds the header so the ownership check can decide whether the edit label appears.
		setTitles("个人主页");
		tvCompany.setText(user.getHospital());
		tvOffice.setText(user.getDepart());
		tvAuth.setText(user.getTitle());
		// credit bars are scaled as a percentage of their background width
		int width = ivYellowBg.getWidth();
		// Multiplying before dividing keeps precision: a credit of 45 on a 250 px background gives
		// 45*250 = 11250, then /100 = 112 px, with the remainder truncated.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(user.getInvitcredit()*width/100, RelativeLayout.LayoutParams.WRAP_CONTENT);
		ivYellow.setLayoutParams(params);
		tvCreYellow.setText(user.getInvitcredit()+"");
		tvCreGreen.setText(user.getOrdercredit()+"");
		// The order-credit bar is scaled the same way against the green background's width.
		int gwidth  = ivGreenBg.getWidth();
		RelativeLayout.LayoutParams gparams = new RelativeLayout.LayoutParams(user.getOrdercredit()*gwidth/100, RelativeLayout.LayoutParams.WRAP_CONTENT);
		ivGreen.setLayoutParams(gparams);
		tvWorkExp.setText(user.getJobage()+"年临床经验");
		tvGoodAt.setText(user.getSpecialty());
		tvSuucess.setText(user.getCasecount()+"");
		tvOrder.setText(user.getOrdercount()+"");
		tvComment.setText(user.getComcount()+"");
		tvTitle.setText(user.getTitle());
	}

	/**
	 * sp returns "" when no uid is stored, so a missing login never matches the page uid.
	 */
	private void setTitles(String title) {
		// only the owner of the page gets the edit button
		if (sp.getString("uid", "").equals(uid)) {
			initHeader(this, R.drawable.back, title, "编辑", this);
			comName.setOnClickListener(this);
		} else {
			initHeader(this, R.drawable.back, title, "", this);
		}
	}

	/**
	 * Puts the uid extra that initViews reads and starts the page without expecting a result.
	 */
	public static void launch(Activity context, String uid) {
		Intent intent = new Intent(context, UserCenterActivity.class);
		intent.putExtra("uid", uid);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_top_bar_right:
			// Request code 1 is the one onActivityResult checks for the edited User.
			UserEditeActivity.launch(this, 1, user);
			break;
		case R.id.riv_head:
			// the profile is not loaded yet, or could not be
			if (user == null)
				break;
			// The viewer gets a single image at index 0, the profile picture's URI.
			Intent intent = new Intent(this, ImageShowActivity.class);
			intent.putExtra("index", 0);
			intent.putExtra("imageUri", user.getPic());
			startActivity(intent);
			break;
		case R.id.tv_ver_summ:
			VerSummActivity.launch(this);
			break;
		case R.id.tv_company_name:
			SelActivity.launch(this);
			break;
		case R.id.ib_top_bar_left:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On RESULT_OK for code 1 the data is expected to carry the "user" extra written by
		// UserEditeActivity.doUpdate.
		if(requestCode == 1 && resultCode == RESULT_OK){
			user = (User) data.getSerializableExtra("user");
			setUserInfo();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
