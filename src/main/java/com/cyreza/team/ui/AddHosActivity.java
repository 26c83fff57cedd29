/*
 * Searches places in the current city as the user types, lists the matches, and on a tap
 * reverse-geocodes the chosen place so its province can be returned together with its name,
 * address, coordinates and city. Each edit sends a search through mPoiSearch, and the reply
 * arrives in onGetPoiResult, which refills trims in place. onItemClick reads the tapped entry from
 * that same list and hands it to getAddr, whose geocoder callback sets the result and finishes the
 * screen. The spinner pd is shown while a search is running, and onGetPoiResult swaps it back for
 * the list.
 */
package com.cyreza.team.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.cyreza.team.R;
import com.cyreza.team.adapter.AddressAdapter;
import com.cyreza.team.apl.BaseApplication;
import com.cyreza.team.base.BaseActivity;
import com.cyreza.team.util.ToastUtil;
import com.cyreza.team.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user search places in BaseApplication.curCity by typing. The chosen place goes back to
 * the caller as "name", "addr", "lan", "lon", "pro" and "city" extras with RESULT_OK.
 */
public class AddHosActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, OnGetPoiSearchResultListener {

	private EditText etName;
	private ListView lvAddr;

	private AddressAdapter adapter;
	private List<PoiInfo> trims;
	private EditText etAddr;
	private PoiSearch mPoiSearch;
	private RelativeLayout pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.act_add_hos);
		super.onCreate(savedInstanceState);
		// One search object serves the whole screen and is released in onDestroy; with this as
		// listener, replies come back to onGetPoiResult and onGetPoiDetailResult.
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);

		initViews();
	}

	@Override
	protected void onDestroy() {
		// Releases the search object made in onCreate before the base class tears down.
		mPoiSearch.destroy();
		super.onDestroy();
	}

	private void initViews() {
		getIntent().getIntExtra("code", 0);
		etName = (EditText) findViewById(R.id.et_name);
		// This listener is added before pd and lvAddr are assigned. That works because both are set
		// later in initViews, before any typing can happen; keep them assigned before the user can
		// edit.
		etName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {
				// Every text change starts a fresh search for the first result page and hides the
				// list behind the spinner until onGetPoiResult answers.
				pd.setVisibility(View.VISIBLE);
				lvAddr.setVisibility(View.GONE);
				mPoiSearch
						.searchInCity((new PoiCitySearchOption())
								.city(BaseApplication.curCity)
								.keyword(s.toString()).pageNum(0));
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});

		lvAddr = (ListView) findViewById(R.id.lv_addr);
		// The adapter renders this exact list and onItemClick indexes it, so it is only ever
		// changed in place (clear and addAll) to keep the two in step.
		trims = new ArrayList<PoiInfo>();
		adapter = new AddressAdapter(this, trims);
		lvAddr.setAdapter(adapter);
		lvAddr.setOnItemClickListener(this);
		pd = (RelativeLayout) findViewById(R.id.ll_pd);
		findViewById(R.id.tv_top_bar_right).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_top_bar_right:
			// The keyboard is hidden before closing; this path finishes without setting a result.
			Utils.hideKeyboard(this);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Reverse-geocodes the place so "pro" carries its province beside poiInfo.city. The screen only
	 * finishes when the lookup returns NO_ERROR.
	 */
	private void getAddr(final PoiInfo poiInfo) {
		// A new geocoder is made for every tap and is released inside its own callback once the
		// answer arrives.
		final GeoCoder mGeoCoder = GeoCoder.newInstance();
		mGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			public void onGetGeoCodeResult(GeoCodeResult result) {

			}

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				// Destroyed first, so the geocoder is released whether or not the lookup
				// succeeded.
				mGeoCoder.destroy();
				// On a null or failed lookup nothing happens and the screen stays open, so the
				// user can tap again.
				if (result != null
						&& result.error == SearchResult.ERRORNO.NO_ERROR) {
					Intent intent = new Intent();
					intent.putExtra("name", poiInfo.name);
					intent.putExtra("addr", poiInfo.address);
					// Coordinates are sent as text built by concatenation, so a latitude of 39.9
					// arrives as "39.9" and the caller has to parse it.
					intent.putExtra("lan",
							poiInfo.location.latitude + "");
					intent.putExtra("lon",
							poiInfo.location.longitude + "");
					intent.putExtra("pro",result.getAddressDetail().province);
					intent.putExtra("city",poiInfo.city);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
		mGeoCoder.reverseGeoCode((new ReverseGeoCodeOption())
				.location(poiInfo.location));

	}

	/**
	 * The same code is used as both the "code" extra and the request code the caller sees in
	 * onActivityResult.
	 */
	public static void launch(Activity context, int code) {
		Intent intent = new Intent(context, AddHosActivity.class);
		intent.putExtra("code", code);
		context.startActivityForResult(intent, code);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// pos maps directly onto trims because the adapter was built on that list.
		PoiInfo poiInfo = trims.get(pos);
		getAddr(poiInfo);

	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		String s = result.getDetailUrl();
		new StringBuilder().append(s).toString();
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// The spinner is hidden and the list restored on every reply, including failures, so the
		// spinner never stays up.
		pd.setVisibility(View.GONE);
		lvAddr.setVisibility(View.VISIBLE);
		// On null or not found, a toast is shown and the previous entries stay in the list.
		if (result == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			ToastUtil.showToast(this, "未找到结果");
			return;
		}
		// Only a NO_ERROR reply with at least one place replaces the list; an empty list falls
		// through and leaves the old entries.
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			List<PoiInfo> ps = result.getAllPoi();
			if (ps != null && ps.size() > 0) {
				trims.clear();
				trims.addAll(ps);
				adapter.notifyDataSetChanged();
				return;
			}

		}
		// For an ambiguous keyword the suggested cities are joined with commas, each followed by
		// one, so cities A and B give "在A,B,找到结果".
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {

			String strInfo = "在";
			for (CityInfo cityInfo : result.getSuggestCityList()) {
				strInfo += cityInfo.city;
				strInfo += ",";
			}
			strInfo += "找到结果";
			ToastUtil.showToast(this, strInfo);
		}
	}
}
