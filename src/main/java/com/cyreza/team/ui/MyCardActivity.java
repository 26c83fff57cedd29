/*
 * Lists the user's bank cards fetched from the server and, when started for a result, returns the
 * tapped card to the caller. init wires an empty list to the adapter and calls getData. getData
 * posts the request and, on success, replaces the list contents and refreshes the adapter. Adding
 * a card goes through AddMyNumActivity under request code 11, and a RESULT_OK from it runs getData
 * again.
 */
package com.cyreza.team.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cyreza.team.R;
import com.cyreza.team.adapter.CardAdapter;
import com.cyreza.team.base.BaseActivity;
import com.cyreza.team.constant.Constants;
import com.cyreza.team.engine.Card;
import com.cyreza.team.server.BaseDataService;
import com.cyreza.team.server.IHttpClient;
import com.cyreza.team.server.IRequParams;
import com.cyreza.team.server.imp.QueryCardServer;
import com.cyreza.team.view.ScorlListView;

import java.util.ArrayList;
import java.util.List;

/***
 * 我的银行卡
 */
public class MyCardActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private List<Card> cds;
    private CardAdapter adapter;
    private ScorlListView lv;
    /**
     * Holds the request code from launch(Activity, int), or -1 when the screen is started by
     * launch(Context). Only a value other than -1 enables row selection.
     */
    private int from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_my_card);
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        from = getIntent().getIntExtra("from", -1);
        initHeader(this, R.drawable.back, "我的银行卡", "", this);
        findViewById(R.id.rl_add_card).setOnClickListener(this);
        lv = (ScorlListView) findViewById(R.id.sl_card);
        cds = new ArrayList<Card>();
        adapter = new CardAdapter(this, cds);
        lv.setAdapter(adapter);
        if (from != -1) {
            lv.setOnItemClickListener(this);
        }
        getData();
    }

    /***
     * 获取银行卡信息
     */
    private void getData() {
        // onResult dismisses this dialog before it checks the result code, so failed responses
        // close it too.
        mShowDialog();
        IRequParams p = new IRequParams();
        // Parameters are sent in order: the stored uid (an empty string when none is saved), then
        // "4".
        p.add(sp.getString("uid", ""));
        p.add("4");
        IHttpClient.post(p, new QueryCardServer(new BaseDataService.DataServiceResponder() {

            @SuppressWarnings("unchecked")
			@Override
            public void onResult(BaseDataService.DataServiceResult result) {
                mDismissDialog();
                if (result.code == 1) {
                    List<Card> cards = (List<Card>) result.result;
                    // An empty or null list leaves the cards already shown in place instead of
                    // clearing them.
                    if (cards != null && cards.size() > 0) {
                    	cds.clear();
                        cds.addAll(cards);
                        adapter.notifyDataSetChanged();
                    }
                }

            }
        }, Constants.QUERYCARDLIST));
    }

    public static void launch(Context ctx) {
        ctx.startActivity(new Intent(ctx, MyCardActivity.class));
    }

    /***
     * 以选择模式启动，选中的银行卡通过 data 返回
     *
     * @param ctx
     * @param code 请求码
     */
    public static void launch(Activity ctx, int code) {
        Intent intent = new Intent(ctx, MyCardActivity.class);
        intent.putExtra("from", code);
        ctx.startActivityForResult(intent, code);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_top_bar_left:
                finish();
                break;

            case R.id.rl_add_card:
                // Request code 11 is checked in onActivityResult to reload the list after a card
                // is added.
                AddMyNumActivity.launch(this, 11);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 11 && resultCode == RESULT_OK) {
            getData();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    // 行选择
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
    	Intent intent=new Intent();
    	// putExtra with a Card compiles only if Card is Serializable or Parcelable. The caller
    	// reads it back from "data".
    	intent.putExtra("data", cds.get(pos));
    	setResult(RESULT_OK,intent);
    	finish();
    }

}
