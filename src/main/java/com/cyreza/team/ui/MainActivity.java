/*
 * Shows a map of overlay items and reloads them whenever the zoom level, channel or department
 * changes. onCreate wires views, the map, marker clicks and location, fetches the channel names,
 * restores the saved channel, then loads data through doDataPost. At overview zoom (LEVEL_MIN and
 * below) getDatas loads items directly. Zoomed in, the map centre is reverse geocoded into
 * curCity, and getThirdData then loads items for that city. Both paths replace ils and redraw it.
 * Channel, department, zoom and city live in fields shared by every callback, and channel and
 * department are also saved in the "config" preferences.
 */
package com.cyreza.team.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.cyreza.team.R;
import com.cyreza.team.apl.BaseApplication;
import com.cyreza.team.constant.Constants;
import com.cyreza.team.dataexp.Depart;
import com.cyreza.team.engine.IoverLay;
import com.cyreza.team.engine.Navg;
import com.cyreza.team.log.Logs;
import com.cyreza.team.server.BaseDataService;
import com.cyreza.team.server.IHttpClient;
import com.cyreza.team.server.IRequParams;
import com.cyreza.team.server.imp.QueryMapServer;
import com.cyreza.team.server.imp.QueryNavServer;
import com.cyreza.team.server.imp.QueryThirdServer;
import com.cyreza.team.util.MapUtil;
import com.cyreza.team.util.UniversalImageUtil;
import com.cyreza.team.util.Utils;
import com.cyreza.team.view.MainListDialgo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图主界面
 * 
 */
@SuppressLint("ClickableViewAccessibility")
public class MainActivity extends Activity implements View.OnClickListener,
		View.OnTouchListener {

	/**
	 * Shown only when the stored "verify" flag is nonzero (see setMenu).
	 */
	private ImageButton changeList, changeOffice;

	private DrawerLayout mDrawerLayout;

	private ScrollView menu;

	private ImageView ivHead, ivBotIcon;

	private TextView nickName, hint, tvBotChannel, authCom;

	/**
	 * going, treatment and training stand for channel codes "0", "1" and "2"; getNav relabels them
	 * with server names.
	 */
	private RadioButton going, treatment, training, rg4, rg5;

	/***************************************/

	private MapView mMapView;

	private BaiduMap mBaiduMap;

	private LocationClient mLocClient;

	public MyLocationListenner myListener = new MyLocationListenner();

	/**
	 * Only the first location fix moves the map; later fixes only update the location marker.
	 */
	boolean isFirstLoc = true;

	private View botTop, divider;

	/**
	 * Flips between 1 and 0 at the end of each rotate animation; 1 means the bottom panel is
	 * hidden.
	 */
	private int botChannelMode = 1;

	/**
	 * Channel code sent as the second query parameter and saved under "chanel".
	 */
	private String curChanelType = "0";

	private MainListDialgo dialog;

	/**
	 * Integer zoom seen in the previous onMapStatusChange call, used to detect when a threshold is
	 * crossed.
	 */
	private int hisLevel = 0;

	private SharedPreferences sp;

	private BroadcastReceiver rec;

	/**
	 * Set when a marker click zooms the map itself, so onMapStatusChange skips most of its own
	 * fetches; getThirdData's response clears it.
	 */
	private boolean isMarkerClick = false;
	
	/**
	 * Department md5 from "departmd5", sent as the last parameter of the map queries.
	 */
	public static String curDepart;

	/**
	 * Zoom at or below this shows the overview data from getDatas.
	 */
	private static final int LEVEL_MIN = 6;

	private static final int LEVEL_MID = 9;

	private static final int LEVEL_HIGH = 12;

	/**
	 * Lower edge of the fractional band (10.5, 12) that onMapStatusChange watches with float zoom
	 * values.
	 */
	private static final float LEVEL_FL = (float) 10.5;

	/**
	 * Default channel labels; getNav replaces them, and showChanel passes them on.
	 */
	private String[] chanelArrs = { "出行", "培训", "坐诊" };

	/**
	 * City from the last successful reverse geocode, sent to the third-party query.
	 */
	private String curCity;

	private float curLevelFL,hisLevelFL;

	/**
	 * Items on the map now; the marker click handler reads a marker's z-index as its position in
	 * this list.
	 */
	private List<IoverLay> ils;

	/**
	 * Zoom truncated to int, e.g. 11.7 becomes 11; code that zooms the map itself sets it to
	 * LEVEL_HIGH directly.
	 */
	private int curLevel;

	/**
	 * Map centre from the last status change; null until the map first reports one.
	 */
	private LatLng curLanLon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Listens for the local "publish_finish" broadcast; onDestroy unregisters it.
		rec = new ExReceiver();
		LocalBroadcastManager.getInstance(this).registerReceiver(rec, new IntentFilter("publish_finish"));
		// Must run first: it creates sp and ils, which the later calls and callbacks use.
		initViews();
		initMap();
		setMarkListener();
		goneView();
		doLocate();
		getNav();
		curDepart=sp.getString("departmd5", "");
		// Any stored value other than "0", "1" or "2" leaves the label and buttons as the layout
		// set them.
		curChanelType = sp.getString("chanel", "0");

		if ("0".equals(curChanelType)) {
			tvBotChannel.setText("出行");
			going.setChecked(true);
		} else if ("1".equals(curChanelType)) {
			treatment.setChecked(true);
			tvBotChannel.setText("培训");
		} else if ("2".equals(curChanelType)) {
			training.setChecked(true);
			tvBotChannel.setText("坐诊");
		} 

		// curLevel is still 0 unless a status change has already updated it, so this normally
		// takes the getDatas path.
		doDataPost();// 最开始是获取具体的点的信息
	}

	private void setMarkListener() {
		mBaiduMap
				.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
					@Override
					public boolean onMarkerClick(final Marker marker) {
						Logs.d("drag", marker.getZIndex() + "");
						// A z-index of 2, for example, picks ils.get(2).
						int pos = marker.getZIndex();
						// Level-3 items open a detail page; any other item zooms in on itself and
						// loads city data.
						if (ils.get(pos).getLevel() == 3) {
							if (Utils.isLogin(MainActivity.this)) {
								Utils.launchDetail(MainActivity.this,
										ils.get(pos));
							}
						} else {
							if (Utils.isLogin(MainActivity.this)) {
								// Set before zooming so the status changes this zoom causes don't
								// start a second fetch.
								isMarkerClick = true;
								mBaiduMap
										.setMapStatus(MapStatusUpdateFactory
												.zoomTo(LEVEL_HIGH));// 地图放大
								LatLng ll = new LatLng(ils.get(pos).getLan(),
										ils.get(pos).getLon());
								// 定义地图状态
								MapStatusUpdate u = MapStatusUpdateFactory
										.newLatLng(ll);
								// 改变地图状态
								mBaiduMap.animateMapStatus(u);
								// Set directly so the getAddr callback's check (curLevel >=
								// LEVEL_HIGH) passes even before a status change event arrives.
								curLevel = LEVEL_HIGH;
								getAddr(ll);// 通过ll得到当前地区，然后再去请求第三方数据
							}
						}

						return false;
					}
				});

		// Drag events only log, plus a toast with the new position when a drag ends.
		mBaiduMap
				.setOnMarkerDragListener(new BaiduMap.OnMarkerDragListener() {
					public void onMarkerDrag(Marker marker) {
						Logs.d("drag", marker.getZIndex() + "");
					}

					public void onMarkerDragEnd(Marker marker) {
						Logs.d("drag", marker.getZIndex() + "");
						Toast.makeText(
								MainActivity.this,
								"拖拽结束，新位置：" + marker.getPosition().latitude
										+ ", " + marker.getPosition().longitude,
								Toast.LENGTH_LONG).show();
					}

					public void onMarkerDragStart(Marker marker) {
					}
				});
	}

	/**
	 * Asks for the channel names with no parameters; any result code other than 1 keeps the
	 * default labels.
	 */
	private void getNav() {
		IRequParams p = new IRequParams();
		IHttpClient.post(p, new QueryNavServer(
				new BaseDataService.DataServiceResponder() {
					@SuppressWarnings("unchecked")
					@Override
					public void onResult(BaseDataService.DataServiceResult result) {
						if (result.code == 1) {
							List<Navg> ns = (List<Navg>) result.result;
							// Resized to the server's count, so names past the last radio button
							// still reach showChanel.
							chanelArrs = new String[ns.size()];
							for (int i = 0; i < ns.size(); i++) {
								chanelArrs[i] = ns.get(i).getName();
								if (i == 0) {
									going.setVisibility(View.VISIBLE);
									going.setText(ns.get(i).getName());
								} else if (i == 1) {
									treatment.setVisibility(View.VISIBLE);
									treatment.setText(ns.get(i).getName());
								} else if (i == 2) {
									training.setVisibility(View.VISIBLE);
									training.setText(ns.get(i).getName());
								} else if (i == 3) {
									rg5.setVisibility(View.VISIBLE);
									rg5.setText(ns.get(i).getName());
								} else if (i == 4) {
									rg5.setVisibility(View.VISIBLE);
									rg5.setText(ns.get(i).getName());
								}
							}
						}
					}
				}, Constants.QUERYNAVIG));
	}

	/**
	 * 获取基于科室的地图数据
	 */
	private void getDatas() {
		// Parameter order is uid, channel code, department; the server reads them by position.
		IRequParams p = new IRequParams();
		p.add(sp.getString("uid", ""));
		p.add(curChanelType);
		// With no stored uid the department is sent as an empty string.
		if (TextUtils.isEmpty(sp.getString("uid", ""))) {
			p.add("");
		} else {
			p.add(curDepart);
		}
		IHttpClient.post(p, new QueryMapServer(
				new BaseDataService.DataServiceResponder() {
					@SuppressWarnings("unchecked")
					@Override
					public void onResult(BaseDataService.DataServiceResult result) {
						if (result.code == 1) {
							List<IoverLay> items = (List<IoverLay>) result.result;
							if (items != null && items.size() > 0) {
								// Only a non-empty result replaces ils; an empty or failed result
								// clears the map and leaves ils untouched.
								ils.clear();
								ils.addAll(items);
								drawOverLays();
							} else {
								mBaiduMap.clear();
							}
						} else {
							mBaiduMap.clear();
						}
					}
				}, Constants.QUERYMAPBYALL));
	}

	public static void launch(Context context) {
		Intent i = new Intent(context, MainActivity.class);
		context.startActivity(i);
	}

	private void initViews() {
		// Created before any request, since the response callbacks add to it.
		ils = new ArrayList<IoverLay>();

		findViewById(R.id.ib_top_bar_alarm).setOnClickListener(this);

		// Holds uid, verify, pic, truename, mobile, chanel and departmd5, all read elsewhere in
		// this class.
		sp = getSharedPreferences("config", Context.MODE_PRIVATE);
		
		curDepart=sp.getString("departmd5", "");

		going = (RadioButton) findViewById(R.id.rg_going);
		going.setOnClickListener(this);

		treatment = (RadioButton) findViewById(R.id.rg_wait_treatment);
		treatment.setOnClickListener(this);

		training = (RadioButton) findViewById(R.id.rg_training);
		training.setOnClickListener(this);

		rg4 = (RadioButton) findViewById(R.id.rg_transfer_treatment);
		rg4.setOnClickListener(this);

		rg5 = (RadioButton) findViewById(R.id.rg_5);
		rg5.setOnClickListener(this);

		menu = (ScrollView) findViewById(R.id.rl_menu);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		findViewById(R.id.ib_top_bar_left).setOnClickListener(this);

		findViewById(R.id.ib_top_bar_right).setOnClickListener(this);

		// onTouch returns true for this view, so the listener consumes its touches.
		findViewById(R.id.rl_publish).setOnTouchListener(this);

		findViewById(R.id.tv_publish).setOnClickListener(this);

		changeList = (ImageButton) findViewById(R.id.ib_change_chanel);
		changeList.setOnClickListener(this);

		changeOffice = (ImageButton) findViewById(R.id.ib_change_office);
		changeOffice.setOnClickListener(this);

		botTop = findViewById(R.id.ll_bottom_top);

		ivBotIcon = (ImageView) findViewById(R.id.iv_bottom_icon);

		divider = findViewById(R.id.v_divider);

		ivBotIcon.setOnClickListener(this);

		botTop.setOnClickListener(this);

		tvBotChannel = (TextView) findViewById(R.id.tv_bottom_channel);

		ivHead = (ImageView) findViewById(R.id.riv_head);

		nickName = (TextView) findViewById(R.id.tv_menu_nick_name);

		hint = (TextView) findViewById(R.id.tv_menu_number);

		findViewById(R.id.tv_my_trim).setOnClickListener(this);
		findViewById(R.id.tv_my_center).setOnClickListener(this);
		findViewById(R.id.tv_auth).setOnClickListener(this);
		authCom = (TextView) findViewById(R.id.tv_auth_com);
		authCom.setOnClickListener(this);
		findViewById(R.id.tv_notice).setOnClickListener(this);
		findViewById(R.id.tv_setting).setOnClickListener(this);

		findViewById(R.id.ll_menu_user_info).setOnClickListener(this);

	}

	/**
	 * 设置菜单
	 */
	private void setMenu() {
		// Runs from onResume, so the map data reloads each time the screen comes back to the
		// front.
		doDataPost();
		if (TextUtils.isEmpty(sp.getString("uid", ""))) {
			ivHead.setImageResource(R.drawable.head_default);
			nickName.setText("登录/注册");
			changeList.setVisibility(View.GONE);
			changeOffice.setVisibility(View.GONE);
			authCom.setVisibility(View.GONE);
			// Logged-out users are sent back to overview zoom, where getDatas applies.
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(LEVEL_MIN));
		} else {
			// A verify value of 0 hides the channel list, department switch and company-auth
			// entry.
			int ver = sp.getInt("verify", 0);
			if (ver == 0) {
				authCom.setVisibility(View.GONE);
				changeList.setVisibility(View.GONE);
				changeOffice.setVisibility(View.GONE);
			} else {
				changeList.setVisibility(View.VISIBLE);
				changeOffice.setVisibility(View.VISIBLE);
				authCom.setVisibility(View.VISIBLE);
			}
			if (TextUtils.isEmpty(sp.getString("pic", ""))) {
				ivHead.setImageResource(R.drawable.def);
			} else {
				UniversalImageUtil.mDisplay(sp.getString("pic", ""), ivHead);
			}
			Utils.setNic(sp.getInt("verify", 0), nickName, sp, sp.getString(
					"truename", ""), sp.getString("mobile", ""));
		}
	}

	private void drawOverLays() {
		// Clears the old markers first, then draws each item with its list index as the position.
		mBaiduMap.clear();
		for (int i = 0; i < ils.size(); i++) {
			IoverLay il = ils.get(i);
			drawOverLays(il, i);
		}
	}

	private void drawOverLays(IoverLay il, int pos) {
		MapUtil.drawOverLayByXml(mBaiduMap, this, il, pos);
	}

	/**
	 * 根据经纬度请求，得到城市信息
	 * 
	 * @param location
	 */
	private void getAddr(LatLng location) {
		// A new GeoCoder per call, destroyed in its own callback once the result arrives.
		final GeoCoder geoCoder = GeoCoder.newInstance();
		OnGetGeoCoderResultListener li = new OnGetGeoCoderResultListener() {

			@Override
			public void onGetGeoCodeResult(GeoCodeResult re) {

			}

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				geoCoder.destroy();
				// On a null or failed result curCity keeps its old value and nothing is fetched.
				if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
					return;
				} else {
					/* 获取点击的坐标地址 */
					curCity = result.getAddressDetail().city;
					// Checked when the result arrives, not when the call was made. At zoom 9 this
					// only updates curCity; at 12 or above it also loads the city's items.
					if (curLevel >= LEVEL_HIGH) {
						getThirdData(null);
					}
				}
			}
		};
		geoCoder.setOnGetGeoCodeResultListener(li);
		// 反Geo搜索
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(location));
	}
	
	/**
	 * Variant for an item just published or chosen; it fetches only when curLevel is exactly
	 * LEVEL_HIGH.
	 */
	private void getAddr(LatLng location,final IoverLay il) {
		final GeoCoder geoCoder = GeoCoder.newInstance();
		OnGetGeoCoderResultListener li = new OnGetGeoCoderResultListener() {

			@Override
			public void onGetGeoCodeResult(GeoCodeResult re) {

			}

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				geoCoder.destroy();
				if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
					return;
				} else {
					/* 获取点击的坐标地址 */
					curCity = result.getAddressDetail().city;
					if (curLevel == LEVEL_HIGH) {
						getThirdData(il);
					}
				}
			}
		};
		geoCoder.setOnGetGeoCodeResultListener(li);
		// 反Geo搜索
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(location));
	}

	/**
	 * 根据当前的定位请求第三方数据
	 */
	private void getThirdData( final IoverLay il) {
		// Parameter order is uid, channel code, city, department; city comes from the latest
		// reverse geocode.
		IRequParams p = new IRequParams();
		p.add(sp.getString("uid", ""));
		p.add(curChanelType);
		p.add(curCity);
		p.add(curDepart);
		IHttpClient.post(p, new QueryThirdServer(
				new BaseDataService.DataServiceResponder() {
					@SuppressWarnings("unchecked")
					@Override
					public void onResult(BaseDataService.DataServiceResult result) {
						// Cleared on every response, success or not, which turns zoom-driven
						// fetches back on.
						isMarkerClick = false;
						if (result.code == 1) {
							List<IoverLay> items = (List<IoverLay>) result.result;
							if (items != null && items.size() > 0) {
								ils.clear();
								ils.addAll(items);
								drawOverLays();
							} else {
								mBaiduMap.clear();
							}
						} else {
							mBaiduMap.clear();
						}
					}
				}, Constants.QUERYMAPTHIRD));
	}

	/**
	 * Starts at overview zoom, which matches the initial getDatas call.
	 */
	private void goneView() {
		mBaiduMap.setMapStatus(MapStatusUpdateFactory
				.newMapStatus(new MapStatus.Builder().zoom(LEVEL_MIN).build()));
		// MapView children are removed and hidden by position. After removeViewAt(1) the indexes
		// shift, so getChildAt(1) and removeViewAt(2) refer to the list after that removal.
		mMapView.removeViewAt(1);
		// 隐藏缩放button
		View child = mMapView.getChildAt(1);// 缩放按钮
		if (child instanceof ImageView || child instanceof ZoomControls) {
			child.setVisibility(View.INVISIBLE);
		}

		// 去除百度bitmap
		mMapView.removeViewAt(2);
	}

	private void changeLocateIcon() {
		BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
				.fromResource(R.drawable.over_icon_me);
		mBaiduMap
				.setMyLocationConfigeration(new MyLocationConfiguration(
						MyLocationConfiguration.LocationMode.NORMAL, true,
						mCurrentMarker));
	}

	private void initMap() {
		mMapView = (MapView) findViewById(R.id.mv_map);
		mBaiduMap = mMapView.getMap();

		mBaiduMap
				.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
					// 地图状态改变开始
					@Override
					public void onMapStatusChangeStart(MapStatus status) {
					}

					// 地图状态改变结束
					@Override
					public void onMapStatusChangeFinish(MapStatus status) {

					}

					// 地图状态改变中
					@Override
					public void onMapStatusChange(MapStatus status) {
						// 缩放
						curLevel = (int) status.zoom;
						// Branches, in order: integer zoom newly 9 or 8 reverse geocodes the
						// centre, as does newly 12. Dropping from above 6 to 6 or lower runs
						// getDatas. Float zoom entering (10.5, 12) from outside reverse geocodes
						// even after a marker click. Examples: 7.3 to 6.0 gives hisLevel 7 and
						// curLevel 6, so getDatas runs. 10.2 to 10.8 enters the band, but curLevel
						// 10 is below 12, so only curCity changes.
						curLevelFL = status.zoom;
						curLanLon = status.target;
						Logs.e(curLevel + "curzoom" + "===his" + hisLevel);
						if (hisLevel != curLevel
								&& (curLevel == LEVEL_MID || curLevel==8 ) && !isMarkerClick) {
							getAddr(status.target);// 通过targ得到当前地区，然后再去请求第三方数据
						} else if (hisLevel != curLevel
								&& (curLevel == LEVEL_HIGH || curLevel==8) && !isMarkerClick) {
							getAddr(status.target);// 通过targ得到当前地区，然后再去请求第三方数据
						} else if (hisLevel > LEVEL_MIN
								&& curLevel <= LEVEL_MIN && !isMarkerClick) {
							getDatas();// 获取具体数据
						} else if (curLevelFL > LEVEL_FL && curLevelFL < LEVEL_HIGH
								&& (hisLevelFL < LEVEL_FL || hisLevelFL > LEVEL_HIGH) ) {
							getAddr(status.target);// 通过targ得到当前地区，然后再去请求第三方数据
						}
						
						// Updated after the checks so each event is compared with the one before
						// it.
						hisLevelFL=curLevelFL;
						hisLevel = curLevel;
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_top_bar_left:
			mDrawerLayout.openDrawer(menu);
			break;

		case R.id.ib_top_bar_right:
			if (Utils.isLogin(MainActivity.this)) {
				MyTrimsActivity.launch(this);
			}

			break;

		case R.id.ib_top_bar_alarm:
			if (Utils.isLogin(MainActivity.this)) {
				AlarmActivity.launch(this);
			}
			break;

		case R.id.rg_going:
			// Each channel button saves its code, updates the label and reloads through
			// doDataPost.
			sp.edit().putString("chanel", "0").commit();
			curChanelType = "0";
			tvBotChannel.setText("出行");
			doDataPost();
			break;

		case R.id.rg_wait_treatment:
			curChanelType = "1";
			sp.edit().putString("chanel", "1").commit();
			tvBotChannel.setText("培训");
			doDataPost();
			break;
		case R.id.rg_training:
			curChanelType = "2";
			sp.edit().putString("chanel", "2").commit();
			tvBotChannel.setText("坐诊");
			doDataPost();
			break;

		case R.id.ll_bottom_top:
			showChanel();

			break;

		case R.id.tv_publish:
			if (Utils.isLogin(MainActivity.this)) {
				// Unverified users go to verification instead. Otherwise the current channel label
				// is passed with request code 15, which onActivityResult handles.
				int ver = sp.getInt("verify", 0);
				if (ver == 0) {
					AuthPepActivity.launch(this, 0);
				} else {
					PublishActivity.launch(this, tvBotChannel.getText()
							.toString().trim(), 15);
				}
			}
			break;

		case R.id.iv_bottom_icon:
			startRotate();
			break;

		case R.id.ib_change_chanel:
			showListDialog();
			break;

		case R.id.ib_change_office:

			Intent intent = new Intent(this,
					SelectActivity.class);
			// Request code 1; the chosen department comes back as the "office" extra.
			intent.putExtra("from", 1);//切换科室
			startActivityForResult(intent, 1);
			break;

		case R.id.ll_menu_user_info:
			if (Utils.isLogin(MainActivity.this)) {
				int ver = sp.getInt("verify", 0);
				if (ver == 0) {
					AuthPepActivity.launch(this, 0);
				} else {
					UserCenterActivity.launch(this, sp.getString("uid", ""));
				}

			}

			break;

		case R.id.tv_my_trim:
			if (Utils.isLogin(MainActivity.this)) {
				MyTrimsActivity.launch(this);
			}

			break;

		case R.id.tv_my_center:
			if (Utils.isLogin(MainActivity.this)) {
				int ver = sp.getInt("verify", 0);
				if (ver == 0) {
					AuthPepActivity.launch(this, 0);
				} else {
					UserIndivActivity.launch(this);
				}

			}
			break;

		case R.id.tv_auth:
			if (Utils.isLogin(MainActivity.this)) {
				AuthPepActivity.launch(this, 0);// 医护认证
			}

			break;

		case R.id.tv_auth_com:
			if (Utils.isLogin(MainActivity.this)) {
				AuthPepActivity.launch(this, 1);// 企业认证
			}

			break;
		case R.id.tv_notice:
			NoticeActivity.launch(this);
			break;

		case R.id.tv_setting:
			if (Utils.isLogin(MainActivity.this)) {
				SettingActivity.launch(this);
			}

			break;

		default:
			break;
		}
	}

	private void doDataPost()// 改变频道，选科室，开始就执行
	{
		// While the list dialog is open, the new channel goes to the dialog instead of the map.
		if (dialog != null && dialog.isShowing()) {
			dialog.changeData(curChanelType);
		} else {
			// Zoomed in: reverse geocode the last centre, then load that city's items. Otherwise:
			// load overview data.
			if (curLevel >= LEVEL_HIGH) {
				getAddr(curLanLon);
			} else {
				getDatas();
			}
		}
	}

	private void showListDialog() {
		// A new dialog each time, kept in the field so the back key and doDataPost can reach it.
		dialog = new MainListDialgo(this, curChanelType);

		dialog.showPopupWindow(mDrawerLayout);
	}

	private void showChanel() {
		// onActivityResult's request-code-0 branch sets the bottom label from the "data" extra.
		ChangeChanelActivity.launch(this, 0, chanelArrs, tvBotChannel.getText()
				.toString().trim());
	}

	/**
	 * 旋转动画
	 */
	private void startRotate() {
		// Rotates the icon 270 degrees about its centre over 300 ms; the panel toggles only when
		// the animation ends.
		RotateAnimation an = new RotateAnimation(0f, 270f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		an.setInterpolator(new LinearInterpolator());
		an.setRepeatCount(0);
		an.setDuration(300);
		an.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (botChannelMode == 0) {
					botChannelMode = 1;
					botTop.setVisibility(View.GONE);
					divider.setVisibility(View.GONE);
					ivBotIcon.setImageResource(R.drawable.select_add);
				} else {
					divider.setVisibility(View.VISIBLE);
					botTop.setVisibility(View.VISIBLE);
					ivBotIcon.setImageResource(R.drawable.select_publish);
					botChannelMode = 0;
				}

			}
		});
		ivBotIcon.startAnimation(an);
	}

	/**
	 * 定位到当前
	 * 
	 */
	private void doLocate() {
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setIsNeedAddress(true);
		option.setAddrType("all");
		option.setOpenGps(true);
		// bd09ll coordinates with the address included, so a fix can carry the city name.
		option.setCoorType("bd09ll"); // 设置坐标类型
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back closes the list dialog first; only when no dialog is showing does it reach the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && dialog != null
				&& dialog.isShowing()) {
			dialog.dismiss();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);// 友盟
		mMapView.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);// 友盟
		// Refreshes the menu and data before resuming the map view.
		setMenu();
		mMapView.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 退出时销毁定位
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		// Set to null so location fixes that arrive later return early in onReceiveLocation.
		mMapView.onDestroy();
		mMapView = null;
		if (rec != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(rec);
		}
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			// Accuracy is the fix radius; direction is a fixed 100.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();

			mBaiduMap.setMyLocationData(locData);
			// Stores the city in a static field on the application class, where other code can
			// read it.
			BaseApplication.curCity = location.getCity();
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				// 定义地图状态
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				// 改变地图状态
				mBaiduMap.animateMapStatus(u);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns true only for rl_publish, consuming its touch events.
		return v.getId() == R.id.rl_publish;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 0 returns a channel label and changes only the text; curChanelType stays the
		// same.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			String chanel = data.getStringExtra("data");
			tvBotChannel.setText(chanel);
		}
		else if (requestCode == 2 && resultCode == RESULT_OK) {

		} else if( requestCode == 15 && resultCode == RESULT_OK) {
			// Request 15 returns an item in the "over" extra. The map zooms and centres on it, and
			// curLevel is set to 12 so getAddr's exact-level check passes.
			IoverLay ol=(IoverLay) data.getSerializableExtra("over");
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(LEVEL_HIGH));// 地图放大
			LatLng ll = new LatLng(ol.getLan(),ol.getLon());
			// 定义地图状态
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			// 改变地图状态
			mBaiduMap.animateMapStatus(u);
			curLevel = LEVEL_HIGH;
			getAddr(ll,ol);// 通过ll得到当前地区，然后再去请求第三方数据
		}else if(requestCode == 1 && resultCode == RESULT_OK)
		{
			   // Request 1 saves the new department. Zoom 11 or 12 reloads city data using the
			   // current curCity, zoom 6 or lower reloads overview data, and zooms 7 to 10 reload
			   // nothing.
			   Depart dp = (Depart) data.getSerializableExtra("office");
			   curDepart=dp.getMd5name();
			   sp.edit().putString("departmd5", curDepart).commit();
			   if(curLevel==LEVEL_HIGH||curLevel==11)
			   {
				   getThirdData(null);
			   }
			   else if(curLevel<=LEVEL_MIN)
			   {
				   getDatas();
			   }
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	class ExReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The broadcast carries the published item. A non-empty department md5 on it becomes
			// the current department, and the map then zooms and fetches as for request 15.
			if (intent.getAction().equals("publish_finish")) {
				IoverLay ol = (IoverLay) intent.getSerializableExtra("over");
				String md5 = ol.getdMd5();
				if (!TextUtils.isEmpty(md5)) {
					sp.edit().putString("departmd5", md5).commit();
					curDepart=md5;
				}
				mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(LEVEL_HIGH));// 地图放大
				LatLng ll = new LatLng(ol.getLan(),ol.getLon());
				// 定义地图状态
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				// 改变地图状态
				mBaiduMap.animateMapStatus(u);
				curLevel = LEVEL_HIGH;
				getAddr(ll,ol);// 通过ll得到当前地区，然后再去请求第三方数据
			}

		}

	}

}
