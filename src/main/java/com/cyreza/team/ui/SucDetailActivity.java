/*
 * Shows the title and content of one Suucess object passed as the "su" extra. launch is the way to
 * start the screen with that extra, and the header's left button closes it.
 */
package com.cyreza.team.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyreza.team.R;
import com.cyreza.team.base.BaseActivity;
import com.cyreza.team.engine.Suucess;

public class SucDetailActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_su_detail);
        super.onCreate(savedInstanceState);
        initHeader(this, R.drawable.back, "详情", "完成", this);
        // The screen needs the "su" extra set by launch; without it su is null and the next lines
        // throw.
        Suucess su = (Suucess) getIntent().getSerializableExtra("su");
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(su.getTitle());
        TextView content = (TextView) findViewById(R.id.tv_content);
        content.setText(su.getContent());
    }

    public static void launch(Context ctx, Suucess su) {
        Intent intent = new Intent(ctx, SucDetailActivity.class);
        intent.putExtra("su", su);
        ctx.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_top_bar_left:
                finish();
                break;
        }
    }

}
