/*
 * Shows the settings menu. Each row starts another screen, the back button closes this one, and
 * the exit row asks for confirmation in an ExitWindow before logging out. Logging out removes the
 * stored user keys from the shared preferences, commits the change, broadcasts "exit_app" and
 * opens the login screen.
 */
package com.cyreza.team.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.cyreza.team.R;
import com.cyreza.team.base.BaseActivity;
import com.cyreza.team.view.ExitWindow;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it exists when the base class's onCreate
        // runs.
        setContentView(R.layout.act_setting);
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        initHeader(this, R.drawable.back, "设置", "", this);
        findViewById(R.id.rl_change_pwd).setOnClickListener(this);
        findViewById(R.id.rl_change_tel).setOnClickListener(this);
        findViewById(R.id.rl_user).setOnClickListener(this);
        findViewById(R.id.rl_about_us).setOnClickListener(this);
        findViewById(R.id.rl_comment).setOnClickListener(this);
        findViewById(R.id.tv_exit).setOnClickListener(this);
    }

    /**
     * Plain start with no extras.
     */
    public static void launch(Context ctx) {
        ctx.startActivity(new Intent(ctx, SettingActivity.class));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_change_pwd:
                ChangePwdActivity.launch(this, 0);
                break;
            case R.id.rl_change_tel:
                ForgetActivity.launch(this, 2);
                break;
            case R.id.rl_user:
                AgrementActivity.launch(this);
                break;
            case R.id.rl_about_us:
                AboutUsActivity.launch(this);
                break;
            case R.id.tv_exit:
                ExitWindow window = new ExitWindow(this);
                window.setPwdListener(new ExitWindow.PwdListener() {

                    @Override
                    public void pwdFinish(String msg) {
                        // commit writes synchronously, so the user keys are already gone when the
                        // broadcast goes out and the login screen starts.
                        SharedPreferences.Editor et = sp.edit();
                        et.remove("uid");
                        et.remove("mobile");
                        et.remove("nickname");
                        et.remove("pic");
                        et.remove("status");
                        et.remove("truename");
                        et.remove("departmd5");
                        et.remove("depart");
                        et.commit();
                        sendBroadcast(new Intent("exit_app"));
                        LoginActivity.launch(SettingActivity.this);
                    }
                });
                window.show();
                window.setTitle("确定要退出登录吗?");
                break;
            // The header was set up with this activity as its click listener, so its left button's
            // clicks arrive here.
            case R.id.ib_top_bar_left:
                finish();
                break;
        }
    }
}
