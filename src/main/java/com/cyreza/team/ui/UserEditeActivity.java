/*
 * Edits the User passed in the Intent and sends it back to the caller. Each row opens an editor:
 * EditActivity with codes 1 to 7, the picture picker with 77, or the year picker with 76.
 * onActivityResult folds each reply into the held User, and setUser repaints the screen. A picked
 * head picture goes to the handler, which shows it and uploads it, and the upload's reply records
 * the server's picture value. The Done button posts doUpdate and doUpdateVer; only doUpdate's
 * success returns the User with RESULT_OK and closes the screen.
 */
package com.cyreza.team.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyreza.team.R;
import com.cyreza.team.adapter.SucAdapter;
import com.cyreza.team.album.ChangePictureActivity;
import com.cyreza.team.base.BaseActivity;
import com.cyreza.team.constant.Constants;
import com.cyreza.team.engine.Suucess;
import com.cyreza.team.engine.User;
import com.cyreza.team.server.BaseDataService;
import com.cyreza.team.server.IHttpClient;
import com.cyreza.team.server.IRequParams;
import com.cyreza.team.server.imp.UpdateHosServer;
import com.cyreza.team.server.imp.UpdateVerServer;
import com.cyreza.team.server.imp.UploadFileServer;
import com.cyreza.team.util.TimeRender;
import com.cyreza.team.util.UniversalImageUtil;
import com.cyreza.team.util.Utils;
import com.cyreza.team.view.ScorlListView;
import com.cyreza.team.view.roundiv.RoundedImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UserEditeActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
	private RoundedImageView head;
	private User user;
	private TextView title,year,goodat,suucess;
	private TextView yearName,goodatName,suucessName,titleName ,tvVSumm,tvVReword,tvVAdd;
	private LinearLayout llVer;
	private ScorlListView lvSuccess;
	private SucAdapter adapter;

	/**
	 * Created on the main thread, so it handles messages on the main looper. It is given to
	 * Utils.handleRov for picture-picker replies, and CODE_ROV_FINISH_ONE carries the local image
	 * path in obj.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.CODE_ROV_FINISH_ONE:
				String path = (String) msg.obj;
				UniversalImageUtil.mDisplay(path, head);
				// The local path is recorded right away so the view and the User agree; responder
				// later replaces it with the value the server returns.
				user.setPic(path);
				doUpload(path);
				break;
			}
		}
	};

	/**
	 * Posts three positional parameters (stored uid, the literal "png" and the file) under
	 * UPDATEHEADPIC.
	 */
	private void doUpload(String path) {
		IRequParams p = new IRequParams();
		p.add(sp.getString("uid", ""));
		p.add("png");
		p.add(new File(path));
		IHttpClient.post(p, new UploadFileServer(responder , Constants.UPDATEHEADPIC));
	}
	/**
	 * On code 1 the result is the stored picture string, written both to user and to sp under
	 * "pic" with a synchronous commit. On any other code the local path set by the handler stays
	 * in user.
	 */
	private BaseDataService.DataServiceResponder responder = new BaseDataService.DataServiceResponder() {
		
		@Override
		public void onResult(BaseDataService.DataServiceResult result) {
			if(result.code == 1){
				String pic = (String) result.result;
				user.setPic(pic);
				sp.edit().putString("pic", pic).commit();
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so its views exist when the base class's
		// onCreate runs.
		setContentView(R.layout.act_user_edite);
		super.onCreate(savedInstanceState);
		initViews();
	}

	private void initViews() {
		// Every later method dereferences user, so launch must be given a non-null User.
		user = (User) getIntent().getSerializableExtra("user");
		
		head = (RoundedImageView) findViewById(R.id.riv_head);
		title = (TextView) findViewById(R.id.tv_title);
		year = (TextView) findViewById(R.id.tv_year);
		goodat = (TextView) findViewById(R.id.tv_goodat);
		suucess = (TextView) findViewById(R.id.tv_suucess);
		
		titleName = (TextView) findViewById(R.id.tv_title_name);
		yearName = (TextView) findViewById(R.id.tv_year_name);
		goodatName = (TextView) findViewById(R.id.tv_goodat_name);
		suucessName = (TextView) findViewById(R.id.tv_suucess_name);
		
		llVer = (LinearLayout) findViewById(R.id.ll_ver);
		findViewById(R.id.rl_v_summ).setOnClickListener(this);
		findViewById(R.id.rl_v_reword).setOnClickListener(this);
		findViewById(R.id.rl_v_addr).setOnClickListener(this);
		
		tvVSumm = (TextView) findViewById(R.id.tv_v_summ);
		tvVReword = (TextView) findViewById(R.id.tv_v_reword);
		tvVAdd = (TextView) findViewById(R.id.tv_v_addr);
		UniversalImageUtil.mDisplay(user.getPic(), head);
		findViewById(R.id.rl_head).setOnClickListener(this);
		findViewById(R.id.rl_title).setOnClickListener(this);
		findViewById(R.id.rl_year).setOnClickListener(this);
		findViewById(R.id.rl_goodat).setOnClickListener(this);
		lvSuccess=(ScorlListView) findViewById(R.id.lv_suucess);
		
		// Seeds the list with the placeholder entry that onItemClick treats as "add a case".
		sues.add(new Suucess("0", "添加成功案例", ""));
		adapter=new SucAdapter(this, sues);
		// setUser runs before setSes, so any cases the User already carries are read into sues
		// before the User is pointed at that list.
		setUser();
		user.setSes(sues);
		lvSuccess.setAdapter(adapter);
		lvSuccess.setOnItemClickListener(this);
		
		// Verification rows show only for verify == 3, the same condition setUser uses to fill
		// them.
		if(user.getVerify() == 3){
			llVer.setVisibility(View.VISIBLE);
		}else{
			llVer.setVisibility(View.GONE);
		}
		initHeader(this, R.drawable.back, "个人信息", "完成", this);
	}

	/**
	 * The caller picks the request code; UserCenterActivity uses 1 and waits for RESULT_OK with a
	 * "user" extra.
	 */
	public static void launch(Activity ctx, int code, User user) {
		Intent intent = new Intent(ctx, UserEditeActivity.class);
		intent.putExtra("user", user);
		ctx.startActivityForResult(intent, code);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_top_bar_right:
			// Both requests are posted at once. The screen closes only from doUpdate's success
			// callback, and doUpdateVer's reply is ignored.
			doUpdate();
			doUpdateVer();
			
			break;
		case R.id.rl_head:
			// Request code 77 routes the picker's reply to Utils.handleRov in onActivityResult.
			ChangePictureActivity.launch(this, 77, new ArrayList<String>(), 1);
			break;
		case R.id.rl_title:
			EditActivity.launch(this, 1, user);
			break;
		case R.id.rl_year:
			// Verified users (verify == 3) edit the year in EditActivity; everyone else gets the
			// picker under code 76, whose reply is converted in onActivityResult.
			if(user.getVerify() == 3){
				EditActivity.launch(this, 2, user);
			}else{
				ChangeChanelActivity.launch(this, 76, null);
			}
			break;
		case R.id.rl_goodat:
			EditActivity.launch(this, 3, user);
			break;
		case R.id.rl_v_summ:
			EditActivity.launch(this, 5, user);
			break;
		case R.id.rl_v_reword:
			EditActivity.launch(this, 6, user);
			break;
		case R.id.rl_v_addr:
			EditActivity.launch(this, 7, user);
			break;
		case R.id.ib_top_bar_left:
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * Sends the stored uid, title, the year as currently shown in the year view (not
	 * user.getJobage) and the specialty. On code 1 it returns the User with RESULT_OK and
	 * finishes.
	 */
	private void doUpdate() {
		IRequParams p = new IRequParams();
		p.add(sp.getString("uid", ""));
		p.add(user.getTitle());
		p.add(year.getText().toString().trim());
		p.add(user.getSpecialty());
		IHttpClient.post(p, new UpdateHosServer(new BaseDataService.DataServiceResponder() {
			
			@Override
			public void onResult(BaseDataService.DataServiceResult result) {
				if(result.code == 1){
					Intent intent = new Intent();
					intent.putExtra("user", user);
					setResult(RESULT_OK,intent);
					finish();
				}
			}
		}, Constants.UPDATEUSERINFO));
	}
	/**
	 * Sends the stored uid and the three verification fields; the empty responder means success
	 * and failure look the same here.
	 */
	private void doUpdateVer() {
		IRequParams p = new IRequParams();
		p.add(sp.getString("uid", ""));
		p.add(user.getVsumm());
		p.add(user.getVreword());
		p.add(user.getVaddr());
		IHttpClient.post(p, new UpdateVerServer(new BaseDataService.DataServiceResponder() {
			
			@Override
			public void onResult(BaseDataService.DataServiceResult result) {

			}

		}, Constants.UPDATESERVICE));
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 77 && resultCode == RESULT_OK){
			Utils.handleRov(data, handler);
		}else if(requestCode == 76 && resultCode == RESULT_OK){
			// The picker returns its choice in the "data" extra, which the year view shows
			// unchanged.
			String ye = data.getStringExtra("data");
			year.setText(ye);
			// the picker returns a start year; store it as years of experience
			if(!TextUtils.isEmpty(ye)){
				// The picked year is subtracted from the current year. Integer.parseInt throws
				// NumberFormatException on non-digit text. An empty pick skips the conversion and
				// is stored as is.
				int age = TimeRender.getYear(ye);
				ye = age+"";
			}
			user.setJobage(ye);
		}else if(resultCode == RESULT_OK){
			// Any other request code with RESULT_OK, such as EditActivity's codes 1 to 7, must
			// carry a full "user" extra that replaces the held object.
			user = (User) data.getSerializableExtra("user");
			setUser();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Title and specialty are always refreshed, while year and verification texts are refreshed
	 * only for verify == 3. The case list is replaced only when the User carries a non-empty list,
	 * so an empty or null one keeps the current entries.
	 */
	private void setUser() {
		title.setText(user.getTitle());
		if(user.getVerify() == 3){
			year.setText(user.getJobage());
			tvVSumm.setText(user.getVsumm());
			tvVReword.setText(user.getVreword());
			tvVAdd.setText(user.getVaddr());
		}
		goodat.setText(user.getSpecialty());
		if(user.getSes() != null && user.getSes().size()>0 ){
			sues.clear();
			sues.addAll(user.getSes());
			adapter.notifyDataSetChanged();
		}
	}

	// 成功案例
	private List<Suucess> sues=new ArrayList<Suucess>();

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		Suucess su = sues.get(pos);
		// the last entry is the "add" item
		if(pos != sues.size()-1 && sues.size()>1){
			SucDetailActivity.launch(this, su);
		}else{
			EditActivity.launch(this, 4, user);
		}
	}
}
