/*
 * Shows a province wheel and a city wheel filled from AreaDao. When the province wheel settles on
 * a row, the city wheel is reloaded with that province's cities. Views and lists are built in
 * onCreate, so they exist only once the dialog has been shown. getInstance_2 is the only way to
 * create the dialog. OK reads both wheels' indices into the current lists and then dismisses;
 * cancel only dismisses.
 */
package com.cyreza.team.view.city;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.cyreza.team.R;
import com.cyreza.team.dataexp.AreaDao;
import com.cyreza.team.dataexp.Depart;
import com.cyreza.team.view.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Province and city picker dialog over the local area table; OK hands both names and ids to
 * the listener.
 */
public class LocationSelectorDialogBuilder extends Dialog implements View.OnClickListener {
	private OnSaveLocationLister listener;
	private AreaDao dao = new AreaDao();
	private List<Depart> provinces;
	/** Cities of the chosen province. */
	private List<Depart> cities;
	private WheelView wvProvince;
	private WheelView wvCity;

	/**
	 * A two-level (province, city) picker.
	 */
	public static LocationSelectorDialogBuilder getInstance_2(Context context) {
		return new LocationSelectorDialogBuilder(context);
	}

	private LocationSelectorDialogBuilder(Context ctx) {
		super(ctx, R.style.custerm_dialog);
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_location_dialog);
		init();
	}

	/**
	 * The province list is loaded once. showCities(0) fills the city wheel for the first province
	 * before the listener is attached.
	 */
	private void init() {
		provinces = dao.getList("1");
		wvProvince = (WheelView) findViewById(R.id.wv_province);
		wvCity = (WheelView) findViewById(R.id.wv_city);
		wvProvince.setItems(names(provinces));
		showCities(0);
		wvProvince.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				showCities(selectedIndex);
			}
		});
		findViewById(R.id.tv_ok).setOnClickListener(this);
		findViewById(R.id.tv_cancel).setOnClickListener(this);
	}

	/**
	 * setSelection(0) must come before setItems, because setItems keeps the wheel's old index
	 * clamped to the new list. Without it, a new province would open on the previous province's
	 * city row.
	 */
	private void showCities(int province) {
		cities = dao.getList(provinces.get(province).getId());
		wvCity.setSelection(0);
		wvCity.setItems(names(cities));
	}

	private static List<String> names(List<Depart> list) {
		List<String> names = new ArrayList<String>();
		for (Depart d : list) {
			names.add(d.getName());
		}
		return names;
	}

	public void setOnSaveLocationLister(OnSaveLocationLister listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ok:
			// Both indices point into the current lists. cities is replaced each time the province
			// wheel settles, so the city index always refers to the province shown.
			Depart province = provinces.get(wvProvince.getSelectedIndex());
			Depart city = cities.get(wvCity.getSelectedIndex());
			if (listener != null)
				listener.onSaveLocation(province.getName(), city.getName(), province.getId(), city.getId());
			this.dismiss();
			break;
		case R.id.tv_cancel:
			this.dismiss();
			break;
		}
	}

	public interface OnSaveLocationLister {
		void onSaveLocation(String province, String city, String provinceId, String cityId);
	}
}
