package com.cyreza.team;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.baidu.mapapi.map.MapProbe;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.cyreza.team.engine.IoverLay;
import com.cyreza.team.ui.TrimDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

/** The launcher screen shows the server's orders on the map per channel. */
public class MainScreenTest extends AppTest {

	private Activity launch() throws Exception {
		signIn("10002", "13800000002", 1, "李芳");
		return launchApp();
	}

	@Test
	public void mapShowsOrdersPerChannelAndCity() throws Exception {
		Activity main = launch();
		final MapView map = (MapView) main.findViewById(R.id.mv_map);
		// another app's broadcast of the publish action, with or without an order, is not taken
		IoverLay foreign = new IoverLay();
		foreign.setdMd5("0123456789abcdef0123456789abcdef");
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("publish_finish").putExtra("over", foreign));
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("publish_finish"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", prefs().getString("departmd5", ""));

		// 出行: the two open orders of 重庆 make one area marker at their mean position
		waitFor(() -> MapProbe.markers(map).size() == 1);
		assertEquals(29.552, MapProbe.markers(map).get(0).getPosition().latitude, 0.001);

		// 坐诊: the open order of 北京
		click(main, R.id.rg_training);
		waitFor(() -> MapProbe.markers(map).get(0).getPosition().latitude > 39);
		assertEquals(1, MapProbe.markers(map).size());

		// back to 出行; tapping the area shows the city's two orders, tapping one opens it
		click(main, R.id.rg_going);
		waitFor(() -> MapProbe.markers(map).get(0).getPosition().latitude < 30);
		MapProbe.tap(map, MapProbe.markers(map).get(0));
		waitFor(() -> MapProbe.markers(map).size() == 2);
		List<Marker> orders = MapProbe.markers(map);
		assertEquals(106.4566, orders.get(1).getPosition().longitude, 0.0001);
		MapProbe.tap(map, orders.get(1));
		Intent detail = nextStarted(main);
		assertEquals(TrimDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("20007", ((IoverLay) detail.getSerializableExtra("data")).getId());

		// zoomed out after opening an order, the map shows the areas again
		map.getMap().setMapStatus(MapStatusUpdateFactory.zoomTo(6));
		waitFor(() -> MapProbe.markers(map).size() == 1);
	}

	/** The list popup pages the channel's open orders, and a tapped row opens the order. */
	@Test
	public void listPopupOpensTappedOrder() throws Exception {
		Activity main = launch();
		click(main, R.id.ib_change_chanel);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		final ListView list = (ListView) popup.getContentView().findViewById(R.id.content_view);
		waitFor(() -> list.getCount() - list.getFooterViewsCount() == 2);
		list.performItemClick(list, 0, 0);
		Intent detail = nextStarted(main);
		assertEquals(TrimDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("20007", ((IoverLay) detail.getSerializableExtra("data")).getId());
	}
}
