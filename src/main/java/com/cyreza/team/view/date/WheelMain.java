package com.cyreza.team.view.date;

import android.view.View;

import com.cyreza.team.R;
import com.cyreza.team.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Date-time picker on the timepicker layout: wheels for year, month, day, hour and minute; the
 * day wheel follows the length of the chosen month.
 */
public class WheelMain {
	/** Screen height in px, set by the caller. */
	public int screenheight;
	private View view;
	private boolean hasSelectTime;
	private int startYear;
	private WheelView wvYear, wvMonth, wvDay, wvHour, wvMin;

	/**
	 * @param hasSelectTime false hides the hour and minute wheels
	 */
	public WheelMain(View view, boolean hasSelectTime) {
		this.view = view;
		this.hasSelectTime = hasSelectTime;
	}

	/**
	 * Shows the given time; month is 0-based as Calendar.MONTH. Years run from the given one
	 * on for ten years.
	 */
	public void initDateTimePicker(int year, int month, int day, int hour, int minute) {
		startYear = year;
		wvYear = (WheelView) view.findViewById(R.id.year);
		wvMonth = (WheelView) view.findViewById(R.id.month);
		wvDay = (WheelView) view.findViewById(R.id.day);
		wvHour = (WheelView) view.findViewById(R.id.hour);
		wvMin = (WheelView) view.findViewById(R.id.min);
		wvYear.setItems(numbers(year, year + 10, "年"));
		wvMonth.setSelection(month);
		wvMonth.setItems(numbers(1, 12, "月"));
		wvDay.setSelection(day - 1);
		updateDays();
		wvHour.setSelection(hour);
		wvHour.setItems(numbers(0, 23, "时"));
		wvMin.setSelection(minute);
		wvMin.setItems(numbers(0, 59, "分"));
		WheelView.OnWheelViewListener dayUpdater = new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				updateDays();
			}
		};
		wvYear.setOnWheelViewListener(dayUpdater);
		wvMonth.setOnWheelViewListener(dayUpdater);
		if (!hasSelectTime) {
			wvHour.setVisibility(View.GONE);
			wvMin.setVisibility(View.GONE);
		}
	}

	private void updateDays() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(startYear + wvYear.getSelectedIndex(), wvMonth.getSelectedIndex(), 1);
		wvDay.setItems(numbers(1, c.getActualMaximum(Calendar.DAY_OF_MONTH), "日"));
	}

	private static List<String> numbers(int from, int to, String label) {
		List<String> list = new ArrayList<String>();
		for (int i = from; i <= to; i++) {
			list.add(String.format(Locale.US, "%02d", i) + label);
		}
		return list;
	}

	/**
	 * The chosen time as "yyyy-MM-dd HH:mm" ("yyyy-MM-dd" without the time wheels).
	 */
	public String getTime() {
		String date = String.format(Locale.US, "%d-%02d-%02d", startYear + wvYear.getSelectedIndex(),
				wvMonth.getSelectedIndex() + 1, wvDay.getSelectedIndex() + 1);
		return hasSelectTime ? date + String.format(Locale.US, " %02d:%02d", wvHour.getSelectedIndex(), wvMin.getSelectedIndex()) : date;
	}
}
