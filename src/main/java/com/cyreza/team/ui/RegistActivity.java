/*
 * Registration screen that collects a mobile number, verification code and password. A text
 * watcher on each field enables the register button only when all three are non-empty after
 * trimming. Tapping the code button starts a one-second countdown on the handler that keeps it
 * disabled until the count reaches zero. Registering posts the three values and, on success, opens
 * login with the number and password, then closes.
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
import com.cyreza.team.server.imp.RegistServer;

/**
 * 注册界面
 */
public class RegistActivity extends BaseActivity implements View.OnClickListener
{
	private EditText etCode, etMobile, etPwd;
	private TextView tvCode, tvRegist, tvAgree;
	/**
	 * Seconds left on the code countdown, reset to TIME_LONG when it runs out.
	 */
	private int time = Constants.TIME_LONG;
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 1:
					// Each message takes one second off and re-posts itself one second later. The
					// first tap sends immediately, so the label reads TIME_LONG minus 1 at once;
					// at zero the label, enabled state and background are restored and the chain
					// stops.
					time--;
					if (time <= 0)
					{
						time = Constants.TIME_LONG;
						tvCode.setText("验证");
						tvCode.setEnabled(true);
						tvCode.setBackgroundResource(R.drawable.login_btn_bg_nor);
					} else
					{
						tvCode.setText(time + "秒");
						handler.sendEmptyMessageDelayed(1, 1000);
					}
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_regist);
		initViews();
	}

	@Override
	protected void onDestroy()
	{
		// Drops any pending tick so the countdown chain stops touching views after the screen is
		// gone.
		handler.removeMessages(1);
		super.onDestroy();
	}

	private void initViews()
	{
		initHeader(this, R.drawable.back, "注册", "", this);
		etCode = (EditText) findViewById(R.id.et_code);
		etMobile = (EditText) findViewById(R.id.et_mobile);
		etPwd = (EditText) findViewById(R.id.et_pwd);
		tvCode = (TextView) findViewById(R.id.tv_get_code);
		tvRegist = (TextView) findViewById(R.id.tv_regist);
		tvAgree = (TextView) findViewById(R.id.tv_agreement);
		tvCode.setOnClickListener(this);
		tvRegist.setOnClickListener(this);
		tvAgree.setOnClickListener(this);
		SpannableStringBuilder style = new SpannableStringBuilder("点击 \"注册\" 按钮，即表示你同意《法律声明及隐私政策》");
		// Characters 18 up to 27 (end excluded) are the policy title inside the book-title marks,
		// so only that title is coloured orange.
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#FF8100")), 18, 27, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvAgree.setText(style);
		etCode.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				isDataFinish();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});

		etMobile.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				isDataFinish();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});

		etPwd.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				isDataFinish();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});
	}

	/**
	 * Reads all three fields trimmed, so input that is only spaces counts as empty and keeps the
	 * button disabled.
	 */
	private void isDataFinish()
	{
		String uName = etMobile.getText().toString().trim();
		String pwd = etPwd.getText().toString().trim();
		String code = etCode.getText().toString().trim();
		if (TextUtils.isEmpty(uName) || TextUtils.isEmpty(pwd) || TextUtils.isEmpty(code))
		{
			tvRegist.setEnabled(false);
			tvRegist.setBackgroundResource(R.drawable.get_code_enable);
		} else
		{
			tvRegist.setBackgroundResource(R.drawable.btn_ogin_sel);
			tvRegist.setEnabled(true);
		}
	}

	public static void launch(Context context)
	{
		context.startActivity(new Intent(context, RegistActivity.class));
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.ib_top_bar_left:
				finish();
				break;
			case R.id.tv_get_code: //获取验证码
				doChangeTime();
				break;
			case R.id.tv_regist://注册
				doRegist();
				break;
			case R.id.tv_agreement:
				AgrementActivity.launch(this);
				break;
			default:
		}
	}

	private void doRegist()
	{
		// The dialog is dismissed on any result, but only code 1 moves on to login.
		mShowDialog();
		final String code = etCode.getText().toString().trim();
		final String tel = etMobile.getText().toString().trim();
		final String pwd = etPwd.getText().toString().trim();
		IRequParams p = new IRequParams();
		p.add(tel);
		p.add(code);
		p.add(pwd);
		IHttpClient.post(p, new RegistServer(new BaseDataService.DataServiceResponder()
		{
			@Override
			public void onResult(BaseDataService.DataServiceResult result)
			{
				mDismissDialog();
				if (result.code == 1)//注册成功后跳转登录
				{
					// Passes the entered number and password so the login screen can use them.
					LoginActivity.launch(RegistActivity.this, tel, pwd, 1);
					finish();
				}
			}
		}, Constants.REGIST_ACTION));
	}

	/**
	 * Starts the countdown right away and disables the code button, so repeated taps cannot start
	 * a second chain.
	 */
	private void doChangeTime()
	{
		handler.sendEmptyMessage(1);
		tvCode.setEnabled(false);
		tvCode.setBackgroundResource(R.drawable.get_code_enable);
	}
}
