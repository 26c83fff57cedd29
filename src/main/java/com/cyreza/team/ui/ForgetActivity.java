/*
 * Runs one screen that serves four flows, chosen by the int "type" extra: 0 registers, 1 resets
 * the login password, 2 changes the phone number, and 3 resets the trading password for the stored
 * number. initViews sets titles and field visibility for the type, and attaches watchers that call
 * isDataFinish so submit is enabled only when that type's required fields are filled. The code
 * buttons call getCode, and on a successful response they start a once-a-second countdown in the
 * handler, which uses the shared time field. Submit sends the request for the current type; each
 * request shows a dialog, dismisses it in the callback, and on result code 1 leaves the screen.
 */
package com.cyreza.team.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyreza.team.R;
import com.cyreza.team.base.BaseActivity;
import com.cyreza.team.constant.Constants;
import com.cyreza.team.server.BaseDataService;
import com.cyreza.team.server.IHttpClient;
import com.cyreza.team.server.IRequParams;
import com.cyreza.team.server.imp.GetCodeServer;
import com.cyreza.team.server.imp.RegistServer;
import com.cyreza.team.server.imp.UpdateJpwdServer;
import com.cyreza.team.server.imp.UpdateLpwdServer;
import com.cyreza.team.util.ToastUtil;
import com.cyreza.team.util.Utils;

public class ForgetActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Shows the stored number as plain text in type 3, where it replaces the editable mobile
	 * field.
	 */
	private TextView tvUsername;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.act_forget);
		super.onCreate(savedInstanceState);
		initViews();
	}
	
	private EditText etMobile, etCode, etPwd;
	private TextView tvGetCode, tvGetVoice, tvSubmit;
	private View vHint;
	/**
	 * Holds the "mobile" string read in initViews, empty if none is stored; type 3 sends it in
	 * place of the hidden mobile field.
	 */
	private String tel;
	
	private void initViews(){
		tvUsername=(TextView)findViewById(R.id.tv_username);
		// type must be set before the branches below and before any watcher fires, because
		// isDataFinish and onClick both switch on it; a missing extra gives 0, the registration
		// layout.
		type=this.getIntent().getIntExtra("type", 0);
		vHint=findViewById(R.id.tv_pwd_hint);
		etMobile=(EditText)findViewById(R.id.et_username);
		etCode=(EditText)findViewById(R.id.et_code);
		etPwd=(EditText)findViewById(R.id.et_pwd);
		tvGetCode=(TextView)findViewById(R.id.tv_get_code);
		tvGetCode.setOnClickListener(this);
		tvGetVoice=(TextView)findViewById(R.id.tv_get_code_voice);
		tvGetVoice.setOnClickListener(this);
		tvSubmit=(TextView)findViewById(R.id.tv_submit);
		tvSubmit.setOnClickListener(this);
		TextView tvAgree=(TextView)findViewById(R.id.tv_agreement);
		
		// Read for every type, but only type 3 uses it, both for the label and for the requests.
		tel=sp.getString("mobile", "");
		
		// Each branch shows only the fields its request sends; type 2 hides the password field and
		// its hint, which matches isDataFinish not requiring a password for type 2.
		if(type==0){
			tvUsername.setVisibility(View.GONE);
			etMobile.setVisibility(View.VISIBLE);
			initHeader(this, R.drawable.back, "注册", "", this);
			tvAgree.setVisibility(View.VISIBLE);
			SpannableStringBuilder style=new SpannableStringBuilder("点击 \"注册\" 按钮，即表示你同意《法律声明及隐私政策》");
			// highlight the policy title
			style.setSpan(new ForegroundColorSpan(Color.parseColor("#FF8100")), 18, 27, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvAgree.setText(style);
			tvAgree.setOnClickListener(this);
			tvSubmit.setText("注册");
		}else if(type==2){
			tvUsername.setVisibility(View.GONE);
			etMobile.setVisibility(View.VISIBLE);
			initHeader(this, R.drawable.back, "修改手机号", "", this);
			tvSubmit.setText("提交");
			etPwd.setVisibility(View.GONE);
			vHint.setVisibility(View.GONE);
		}else if(type==1){
			tvUsername.setVisibility(View.GONE);
			etMobile.setVisibility(View.VISIBLE);
			initHeader(this, R.drawable.back, "找回密码", "", this);
			tvSubmit.setText("提交");
		}else if(type==3){
			// Type 3 hides the mobile input, so getCode and doGetPwd use tel instead of etMobile.
			tvUsername.setText("发送验证码到手机号  "+tel);
			tvUsername.setVisibility(View.VISIBLE);
			etMobile.setVisibility(View.GONE);
			initHeader(this, R.drawable.back, "找回交易密码", "", this);
			tvSubmit.setText("提交");
		}
		
		// All three watchers recheck the submit state on every change, so the button follows the
		// fields as the user types.
		etMobile.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				isDataFinish();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		etCode.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				isDataFinish();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		etPwd.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				isDataFinish();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
	/**
	 * Fields are trimmed, so input of only spaces counts as empty. Types 0 and 1 need all three
	 * fields, type 2 needs mobile and code, and any other type, including 3, needs code and
	 * password. For example, in type 2 with a number typed and the code empty, submit stays
	 * disabled and shows the get_code_enable background.
	 */
	private void isDataFinish(){
		String mobile = etMobile.getText().toString().trim();
		String code = etCode.getText().toString().trim();
		String pwd = etPwd.getText().toString().trim();
		if(type==0||type==1){
			if(!TextUtils.isEmpty(mobile)&&(!TextUtils.isEmpty(code))&&(!TextUtils.isEmpty(pwd))){
				tvSubmit.setBackgroundResource(R.drawable.btn_ogin_sel);
				tvSubmit.setEnabled(true);
			}else{
				tvSubmit.setEnabled(false);
				tvSubmit.setBackgroundResource(R.drawable.get_code_enable);
			}
		}else if(type==2){
			if(!TextUtils.isEmpty(mobile)&&(!TextUtils.isEmpty(code))){
				tvSubmit.setBackgroundResource(R.drawable.btn_ogin_sel);
				tvSubmit.setEnabled(true);
			}else{
				tvSubmit.setEnabled(false);
				tvSubmit.setBackgroundResource(R.drawable.get_code_enable);
			}
		}else{
			if((!TextUtils.isEmpty(code))&&(!TextUtils.isEmpty(pwd))){
				tvSubmit.setBackgroundResource(R.drawable.btn_ogin_sel);
				tvSubmit.setEnabled(true);
			}else{
				tvSubmit.setEnabled(false);
				tvSubmit.setBackgroundResource(R.drawable.get_code_enable);
			}
		}
	}
	
	/**
	 * Seconds left in the code countdown; SMS and voice share it, and it returns to
	 * Constants.TIME_LONG when it reaches zero.
	 */
	private int time=Constants.TIME_LONG;
	private int type=0;
	
	/**
	 * Message 1 drives the SMS button label and message 2 the voice label. Each message decrements
	 * time and reposts itself after 1000 ms until time reaches 0; then it restores the label and
	 * re-enables both buttons. With a TIME_LONG of 3, the first message shows "2秒", the next shows
	 * "1秒", and the third resets the label.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				time--;
				if(time<=0){
					time=Constants.TIME_LONG;
					tvGetCode.setText("短信验证");
					setEnable(true);
				}else{
					tvGetCode.setText(time+"秒");
					handler.sendEmptyMessageDelayed(1, 1000);
				}
				break;

			case 2:
				time--;
				if(time<=0){
					time=Constants.TIME_LONG;
					tvGetVoice.setText("语音验证");
					setEnable(true);
				}else{
					tvGetVoice.setText(time+"秒");
					handler.sendEmptyMessageDelayed(2, 1000);
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * type is passed as the "type" extra read in initViews: 0 register, 1 reset login password, 2
	 * change mobile, 3 reset trading password.
	 */
	public static void launch(Context ctx,int type){
		Intent intent=new Intent(ctx, ForgetActivity.class);
		intent.putExtra("type", type);
		ctx.startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_top_bar_left:
			finish();
			break;
		case R.id.tv_get_code:
			// codeType "1" leads to the SMS countdown (message 1); any other value leads to the
			// voice countdown (message 2).
			getCode("1");
			break;
		case R.id.tv_get_code_voice:
			getCode("2");
			break;
		case R.id.tv_agreement:
			AgrementActivity.launch(this);
			break;
		// Picks the request by type; types outside 0 to 3 send nothing.
		case R.id.tv_submit:
			if(type==0){
				doRegist();
			}else if(type==1){
				doSubmit();
			}else if(type==2){
				doChangeMobile();
			}else if(type==3){
				doGetPwd();
			}
		default:
			break;
		}
	}

	private void getCode(final String codeType) {
		IRequParams p=new IRequParams();
		final String mobile = etMobile.getText().toString().trim();
		// Type 3 skips the empty check because its mobile field is hidden and tel is sent instead.
		if(TextUtils.isEmpty(mobile)&&type!=3){
			ToastUtil.showToast(this, "请输入手机号");
			return;
		}
		if(type==3){
			p.add(tel);
		}else{
			p.add(mobile);
		}
		p.add(codeType);
		// The dialog closes whatever the result; only result code 1 starts a countdown and
		// disables the buttons, so after a failed request the buttons stay usable.
		mShowDialog();
		IHttpClient.post(p, new GetCodeServer(new BaseDataService.DataServiceResponder() {
			
			@Override
			public void onResult(BaseDataService.DataServiceResult result) {
				mDismissDialog();
				if(result.code==1){
					if("2".equals(codeType)){
						handler.sendEmptyMessage(2);
						setEnable(false);
					}else{
						handler.sendEmptyMessage(1);
						setEnable(false);
					}
				}
			}
		},Constants.GETSMSCODE));
	}
	
	/**
	 * Sends uid, the MD5 of the new password, the literal 2, tel and the code through
	 * UpdateJpwdServer, and closes the screen on result code 1.
	 */
	private void doGetPwd() {
		final String code = etCode.getText().toString().trim();
		final String pwd=etPwd.getText().toString().trim();
		mShowDialog();
		IRequParams p=new IRequParams();
		p.add(sp.getString("uid", ""));
		p.add(Utils.getMD5(pwd));
		p.add(2);
		p.add(tel);
		p.add(code);
		IHttpClient.post(p, new UpdateJpwdServer(new BaseDataService.DataServiceResponder() {
			
			@Override
			public void onResult(BaseDataService.DataServiceResult result) {
				mDismissDialog();
				if(result.code==1){
					finish();
				}
			}
		},Constants.UPDATENUMPASS));
		
	}

	/**
	 * On success, stores the new number under "mobile" before finishing, so a later type 3 screen
	 * shows and uses it.
	 */
	private void doChangeMobile() {
		mShowDialog();
		final String mobile=etMobile.getText().toString().trim();
		IRequParams p=new IRequParams();
		p.add(sp.getString("uid", ""));
		p.add(mobile);
		p.add(etCode.getText().toString().trim());
		IHttpClient.post(p, new UpdateLpwdServer(new BaseDataService.DataServiceResponder() {
			
			@Override
			public void onResult(BaseDataService.DataServiceResult result) {
				mDismissDialog();
				if(result.code==1){
					sp.edit().putString("mobile", mobile).commit();
					finish();
				}
			}
		},Constants.UPDATEMOBILE));
	}

	/**
	 * On success, passes the plain password to LoginActivity with type 1, which fills both fields
	 * and logs in at once; the local tel shadows the field here.
	 */
	private void doRegist() {
		mShowDialog();
		final String code = etCode.getText().toString().trim();
		final String tel=etMobile.getText().toString().trim();
		final String pwd=etPwd.getText().toString().trim();
		IRequParams p=new IRequParams();
		p.add(tel);
		p.add(code);
		p.add(Utils.getMD5(pwd));
		IHttpClient.post(p, new RegistServer(new BaseDataService.DataServiceResponder() {
			
			@Override
			public void onResult(BaseDataService.DataServiceResult result) {
				mDismissDialog();
				if(result.code==1){
					LoginActivity.launch(ForgetActivity.this,tel,pwd,1);
					ForgetActivity.this.finish();
				}
			}
		},Constants.REGIST_ACTION));
	}
	
	/**
	 * Both code buttons are switched together, so one countdown never overlaps another, since both
	 * use the same time field.
	 */
	private void setEnable(boolean isEnable){
		if(isEnable){
			tvGetVoice.setEnabled(true);
			tvGetVoice.setBackgroundResource(R.drawable.get_code_voice);
			tvGetCode.setEnabled(true);
			tvGetCode.setBackgroundResource(R.drawable.get_code_msg);
		}else{
			tvGetVoice.setEnabled(false);
			tvGetVoice.setBackgroundResource(R.drawable.get_code_enable);
			tvGetCode.setEnabled(false);
			tvGetCode.setBackgroundResource(R.drawable.get_code_enable);
		}
	}
	
	/**
	 * Uses the same parameter order as doGetPwd but with the typed mobile, sent through
	 * UpdateLpwdServer to Constants.UPDATELOGINPASS.
	 */
	private void doSubmit() {
		mShowDialog();
		final String mobile=etMobile.getText().toString().trim();
		final String code=etCode.getText().toString().trim();
		final String pwd=etPwd.getText().toString().trim();
		IRequParams p=new IRequParams();
		p.add(sp.getString("uid", ""));
		p.add(Utils.getMD5(pwd));
		p.add(2);
		p.add(mobile);
		p.add(code);
		IHttpClient.post(p, new UpdateLpwdServer(new BaseDataService.DataServiceResponder() {
			
			@Override
			public void onResult(BaseDataService.DataServiceResult result) {
				mDismissDialog();
				if(result.code==1){
					finish();
				}
			}
		},Constants.UPDATELOGINPASS));
	}

	
	
}
