/*
 * Runs the login screen: username and password can be filled in from the "tel" and "pwd" extras,
 * and type 1 logs in straight away, which is how registration hands over. doLogin checks that both
 * fields are non-empty, sends the username and the MD5 of the password through LoginServer, and on
 * result code 1 opens MainActivity and finishes. The header's right button opens registration and
 * the forgot link opens the password reset, both in ForgetActivity.
 */
package com.cyreza.team.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyreza.team.R;
import com.cyreza.team.base.BaseActivity;
import com.cyreza.team.constant.Constants;
import com.cyreza.team.server.BaseDataService;
import com.cyreza.team.server.IHttpClient;
import com.cyreza.team.server.IRequParams;
import com.cyreza.team.server.imp.LoginServer;
import com.cyreza.team.util.ToastUtil;
import com.cyreza.team.util.Utils;

public class LoginActivity extends BaseActivity implements View.OnClickListener{

	private EditText etUserName,pwd;
	
	private  TextView login;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_login);
		initViews();
	}

	private void initViews() {
		initHeader(this, R.drawable.back, "登录", "注册", this);
		etUserName=(EditText)findViewById(R.id.et_username);
		pwd=(EditText)findViewById(R.id.et_pwd);
		login=(TextView)findViewById(R.id.tv_login);
		login.setOnClickListener(this);
		findViewById(R.id.tv_forget).setOnClickListener(this);
		String telStr=getIntent().getStringExtra("tel");
		String pwdStr=getIntent().getStringExtra("pwd");
		// Defaults to 0 when started through the no-argument launch, so only the four-argument
		// launch can trigger automatic login.
		int type=getIntent().getIntExtra("type", 0);
		if(!TextUtils.isEmpty(telStr)){
			etUserName.setText(telStr);
		}
		if(!TextUtils.isEmpty(pwdStr)){
			pwd.setText(pwdStr);
		}
		// type 1: log in right away with the given credentials
		if(type==1){
			doLogin();
		}
	}
	
	public static void launch(final Context context){
		 context.startActivity(new Intent(context, LoginActivity.class));
	}

	/**
	 * Passes tel, pwd and type as extras; type 1 makes initViews call doLogin right after filling
	 * in the fields.
	 */
	public static void launch(Context ctx,String tel,String pwd,int type) {
		Intent intent=new Intent(ctx, LoginActivity.class);
		intent.putExtra("tel", tel);
		intent.putExtra("pwd", pwd);
		intent.putExtra("type", type);
		ctx.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_top_bar_left:
			finish();
			break;
		case R.id.tv_top_bar_right:
			// Registration is ForgetActivity type 0; the forgot link below opens type 1.
			ForgetActivity.launch(this,0);
			break;
		case R.id.tv_login:
			doLogin();
			break;
		case R.id.tv_forget:
			ForgetActivity.launch(this,1);
		default:
			break;
		}
	}
	
	/**
	 * Both values are trimmed and checked before any dialog or request, so empty input only shows
	 * a toast; the password is sent as its MD5 hash, not as typed.
	 */
	private void doLogin() {
		final String userName=etUserName.getText().toString().trim();
		final String passWord=pwd.getText().toString().trim();
		if(TextUtils.isEmpty(userName)){
			ToastUtil.showToast(this, "请输入用户名");
			return;
		}
		if(TextUtils.isEmpty(passWord)){
			ToastUtil.showToast(this, "请输入密码");
			return;
		}
		mShowDialog();
		IRequParams p=new IRequParams();
		p.add(userName);
		p.add(Utils.getMD5(passWord));
		IHttpClient.post(p,new LoginServer(new BaseDataService.DataServiceResponder() {
			
			@Override
			public void onResult(BaseDataService.DataServiceResult result) {
				mDismissDialog();
				if(result.code==1){
					MainActivity.launch(LoginActivity.this);
					LoginActivity.this.finish();
				}
			}
		},Constants.LOGIN_ACTION));
	}
}
