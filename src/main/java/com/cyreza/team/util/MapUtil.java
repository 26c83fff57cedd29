/*
 * Builds map markers for team entries by inflating a layout, filling it from an IoverLay and
 * rendering it to a bitmap that becomes the marker icon. drawOverLayByXml and drawOverLayGifXml
 * both call inflateXml, so each marker drawn from an entry carries its text, badge and icon.
 * drawOverLayGif builds its frames from drawable resources instead. drawOverLayRect places a
 * semi-transparent ground image and moves the camera onto it, and each draw method adds its
 * overlay to the given map and returns what addOverlay gave back.
 */
package com.cyreza.team.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.GroundOverlayOptions;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.cyreza.team.R;
import com.cyreza.team.engine.IoverLay;

import java.util.ArrayList;

public class MapUtil {

	// 用代码活的layout并转化为bitmap
	public static Bitmap inflateXml(Context context, IoverLay il) {
		View addViewContent = View.inflate(context,
				R.layout.over_lay, null);
		TextView tv = (TextView) addViewContent.findViewById(R.id.tv_content);
		RelativeLayout rlContent = (RelativeLayout) addViewContent.findViewById(R.id.rl_content);//组队背景
		ImageView ivUrgent = (ImageView) addViewContent.findViewById(R.id.iv_urgent);
		// A getIsQuick of 1 shows the urgent badge; any other value uses GONE, so the badge takes
		// no space in the measured size.
		if (il.getIsQuick() == 1) {//急
			ivUrgent.setVisibility(View.VISIBLE);
		} else {
			ivUrgent.setVisibility(View.GONE);
		}
		ImageView ivIcon = (ImageView) addViewContent.findViewById(R.id.iv_icon);
		// Levels 1 and 2 show an invitation count. With name "Ann" the text starts "Ann:", so
		// start is 4, and a count of 12 gives end 6, which colours just "12".
		if (il.getLevel() == 1 || il.getLevel() == 2) {
			// The icon id is written back into il and read by the setImageResource call below, so
			// every branch must set it first.
			il.setDrawAbleId(R.drawable.over_icon_other);
			String name = il.getName() + ":";
			int count = il.getCount();
			int start = name.length();
			int end = start + String.valueOf(count).length();
			tv.setText(Utils.getColorText(name + count + "个新邀请",
					start, end, Color.parseColor("#FF7A00")));
		} else {
			String name = il.getName();
			String money = "\uffe5" + il.getMoney();
			// The money follows the name and a newline.
			int start = name.length() + 1;
			// Example: name "Ann" gives start 4, and a money string of three characters gives end
			// 7, which colours only the amount on the second line.
			int end = start + money.length();
			// A getRel of 0 picks the first background with grey text and a coloured amount; any
			// other value picks the second background with plain white text.
			if (il.getRel() == 0) {//加入的组队
				rlContent.setBackgroundResource(R.drawable.over_lay1);
				il.setDrawAbleId(R.drawable.over_icon_other);
				tv.setTextColor(Color.parseColor("#666666"));
				tv.setText(Utils.getColorText(name+"\n"+money, start,
						end, Color.parseColor("#FF7A00")));
			} else {//我的组队
				rlContent.setBackgroundResource(R.drawable.over_lay2);
				tv.setTextColor(Color.WHITE);
				tv.setText(name+"\n"+money);
				il.setDrawAbleId(R.drawable.over_icon_me);
			}

		}
		ivIcon.setImageResource(il.getDrawAbleId());
		// Measuring with UNSPECIFIED lets the view take its natural size. layout must run before
		// buildDrawingCache, because a view that was never laid out has zero width and height.
		addViewContent.setDrawingCacheEnabled(true);
		addViewContent.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
						   View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		addViewContent.layout(0, 0, addViewContent.getMeasuredWidth(),addViewContent.getMeasuredHeight());
		addViewContent.buildDrawingCache();
		Bitmap cacheBitmap = addViewContent.getDrawingCache();
	    return Bitmap.createBitmap(cacheBitmap);
	}

	public static Marker drawOverLayByXml(BaiduMap map, Context context,
			IoverLay il, int pos) {
		// getLan is passed as the latitude argument of LatLng.
		LatLng point = new LatLng(il.getLan(), il.getLon());
		// The anchor 0.5, 0.5 centres the bitmap on the point, and pos becomes the z-index, so a
		// marker with a higher pos draws above one with a lower pos.
		MarkerOptions options = new MarkerOptions()
				.position(point)
				.icon(BitmapDescriptorFactory
						.fromBitmap(MapUtil.inflateXml(context, il)))
				.perspective(false).anchor(0.5f, 0.5f).zIndex(pos)
				.draggable(true);
		return (Marker) map.addOverlay(options);
	}

	/**
	 * 描绘GIF图标
	 */
	public static Marker drawOverLayGifXml(int layoutId, BaiduMap map,
			int[] arr, Context context, IoverLay il) {
		ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
		// One frame is added per element of arr, but each frame is rendered from the same il, so
		// arr only sets how many frames there are.
		for (int i = 0; i < arr.length; i++) {
			giflist.add(BitmapDescriptorFactory.fromBitmap(inflateXml(context, il)));
		}
		LatLng point = new LatLng(il.getLan(), il.getLon());
		// The frames cycle with period 10 at z-index 0, and the marker uses the grow animation.
		MarkerOptions options = new MarkerOptions().position(point).icons(giflist)
				.zIndex(0).period(10);
		options.animateType(MarkerOptions.MarkerAnimateType.grow);
		return (Marker) map.addOverlay(options);
	}

	/**
	 * 描绘GIF图标
	 */
	public static Marker drawOverLayGif(BaiduMap map, int[] arr, Context context,
			double latitude, double longitude) {
		ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
		for (int i = 0; i < arr.length; i++) {
			// Frames come from the drawable resource ids in arr, in array order.
			giflist.add(BitmapDescriptorFactory.fromResource(arr[i]));
		}
		LatLng point = new LatLng(latitude, longitude);
		MarkerOptions options = new MarkerOptions().position(point).icons(giflist)
				.zIndex(0).period(10);
		options.animateType(MarkerOptions.MarkerAnimateType.grow);
		return (Marker) map.addOverlay(options);
	}

	/**
	 * 绘制矩形范围
	 */
	public static Overlay drawOverLayRect(BaiduMap map, int id, Context context,
			double latitude, double longitude) {
		// Both corners are the same point, so the bounds collapse to that point and their centre
		// is the given coordinates.
		LatLng northeast = new LatLng(latitude, longitude);
		LatLng southwest = new LatLng(latitude, longitude);
		LatLngBounds bounds = new LatLngBounds.Builder().include(northeast)
				.include(southwest).build();
		OverlayOptions ooGround = new GroundOverlayOptions()
				.positionFromBounds(bounds)
				.image(BitmapDescriptorFactory.fromResource(id))
				.transparency(0.8f);
		Overlay m = map.addOverlay(ooGround);
		// The camera is moved to the bounds centre after the overlay has been added.
		map.setMapStatus(MapStatusUpdateFactory.newLatLng(bounds.getCenter()));
		return m;
	}

}
