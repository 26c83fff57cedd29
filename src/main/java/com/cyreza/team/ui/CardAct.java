/*
 * Shows the act_card layout under a header titled "汇款账号" and closes when the header's back button
 * is tapped; launch starts it without extras.
 */
package com.cyreza.team.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyreza.team.R;
import com.cyreza.team.base.BaseActivity;

public class CardAct extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_card);
        super.onCreate(savedInstanceState);
        initHeader(this, R.drawable.back, "汇款账号", "", this);
    }

    public static void launch(Context ctx) {
        ctx.startActivity(new Intent(ctx, CardAct.class));
    }

    /**
     * Only the header's left button is handled; other clicks do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_top_bar_left:
                finish();
                break;
        }
    }
}
