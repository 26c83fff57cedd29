/*
 * A pop-up panel that lists IoverLay items for one channel, fetched page by page, with
 * pull-to-refresh and load-more. The constructor sizes the window from the screen metrics,
 * registers this object with the refresh layout and the list, and binds the adapter to the shared
 * ils list. A refresh resets page to 1 and a load-more increments it. Both then call getData,
 * whose response callback replaces or appends items and reports success, failure and whether more
 * data exists.
 */
package com.cyreza.team.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.cyreza.team.R;
import com.cyreza.team.adapter.MainListAdapter;
import com.cyreza.team.apl.BaseApplication;
import com.cyreza.team.constant.Constants;
import com.cyreza.team.engine.IoverLay;
import com.cyreza.team.server.BaseDataService;
import com.cyreza.team.server.IHttpClient;
import com.cyreza.team.server.IRequParams;
import com.cyreza.team.server.imp.QueryMainListServer;
import com.cyreza.team.util.Utils;
import com.cyreza.team.view.ptf.PullToRefreshLayout;
import com.cyreza.team.view.ptf.PullableListView;

import java.util.ArrayList;
import java.util.List;

public class MainListDialgo extends PopupWindow implements AdapterView.OnItemClickListener,
		PullToRefreshLayout.OnRefreshListener, PullableListView.OnLoadListener {
	private Context mContext;
	private View contentView;
	private PullToRefreshLayout layout;
	private PullableListView listView;
	private MainListAdapter adapter;
	private List<IoverLay> ils;
	private ImageView ivX;
	private SharedPreferences sp;
	/**
	 * The channel is sent as the second request parameter and is replaced by changeData.
	 */
	private String chanel = "";

	public MainListDialgo(Activity context, String chanel) {
		this.chanel = chanel;
		mContext = context;
		sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.dialog_main, null);
		int statusBarHeight = Utils.getStatusBarHeight(context);

		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int h = dm.heightPixels;
		int w = dm.widthPixels;
		this.setContentView(contentView);
		// Example: on a 1080×1920-pixel screen with density 3 and a 75-pixel status bar, the width
		// is 1080 - 90 = 990 and the height is 1920 - 390 - 75 = 1455 pixels.
		this.setWidth(w - Utils.dip2px(BaseApplication.appContext, 30));
		this.setHeight(h - Utils.dip2px(BaseApplication.appContext, 130)
				- statusBarHeight);
		// With no focus and no outside touches, the closing paths shown here are the ivX button
		// and a second showPopupWindow call.
		this.setFocusable(false);
		this.setOutsideTouchable(false);
		this.update();
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		this.setBackgroundDrawable(dw);
		layout = (PullToRefreshLayout) contentView
				.findViewById(R.id.refresh_view);
		layout.setOnRefreshListener(this);
		listView = (PullableListView) contentView
				.findViewById(R.id.content_view);
		ivX = (ImageView) contentView.findViewById(R.id.iv_x);
		ivX.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MainListDialgo.this.dismiss();
			}
		});
		listView.setOnLoadListener(this);
		listView.setOnItemClickListener(this);
		layout.setInitRefresh(true);
		ils = new ArrayList<IoverLay>();
		// The adapter holds this same ils list object, so getData's callback changes ils in place
		// and then notifies the adapter.
		adapter = new MainListAdapter(context, ils);
		listView.setAdapter(adapter);
	}

	/**
	 * Acts as a toggle: a hidden window is shown 130dp below the top, and a visible one is
	 * dismissed.
	 */
	public void showPopupWindow(View parent) {
		if (!this.isShowing()) {
			this.showAtLocation(parent, Gravity.TOP, 0,
					Utils.dip2px(BaseApplication.appContext, 130));
		} else {
			this.dismiss();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// position indexes ils directly, so list rows must map one-to-one onto ils.
		Utils.launchDetail(mContext, ils.get(position));
	}

	/**
	 * The page number starts at 1, and each request asks for 10 items of this page.
	 */
	private int page = 1;

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		page = 1;
		getData();
	}

	/**
	 * Stores the channel that the next getData call sends, then asks the refresh layout for a
	 * fresh load.
	 */
	public void changeData(String chanel) {
		this.chanel = chanel;
		if(layout!=null)
		layout.firstFresh();
	}

	private void getData() {
		// Parameters are positional: uid, channel and departmd5 come from the "config"
		// preferences, then page and the page size 10. Missing preferences are sent as empty
		// strings.
		IRequParams p = new IRequParams();
		p.add(sp.getString("uid", ""));
		p.add(chanel);
		p.add(sp.getString("departmd5", ""));
		p.add(page);
		p.add(10);
		IHttpClient.post(p,
				new QueryMainListServer(new BaseDataService.DataServiceResponder() {

					@SuppressWarnings("unchecked")
					@Override
					public void onResult(BaseDataService.DataServiceResult result) {
						// A code of 1 means success. For example, page 2 returning 10 items grows
						// ils from 10 to 20 and leaves load-more enabled.
						if (result.code == 1) {
							List<IoverLay> items = (List<IoverLay>) result.result;
							if (items != null && items.size() > 0) {
								// Only the first page replaces existing rows, so a refresh does
								// not duplicate them.
								if (page == 1) {
									ils.clear();
								}
								ils.addAll(items);
								adapter.notifyDataSetChanged();
								listView.finishLoading();
								layout.refreshFinish(PullToRefreshLayout.SUCCEED);
								listView.setHasMoreData(true);
							} else {
								// An empty page ends the list; an empty first page empties it.
								if (page == 1) {
									ils.clear();
									adapter.notifyDataSetChanged();
								}
								listView.finishLoading();
								layout.refreshFinish(PullToRefreshLayout.SUCCEED);
								listView.setHasMoreData(false);
							}
						} else {
							// On failure, an empty list hides the load-more footer entirely;
							// otherwise the current rows stay and load-more is turned off.
							listView.finishLoading();
							layout.refreshFinish(PullToRefreshLayout.FAIL);
							if (ils != null && ils.size() == 0) {
								listView.setLoadmoreVisible(false);
							} else {
								listView.setHasMoreData(false);
							}
						}
					}
				}, Constants.QUERYORDERBYMAPLIST));
	}

	@Override
	public void onLoad(PullableListView pullableListView) {
		// The page advances before fetching, so getData asks for the next page.
		page++;
		getData();
	}
}
