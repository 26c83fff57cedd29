// Part of the Baidu search and location stand-ins (the real services can't be had): the small place list
// that stands in for the map data. Its search, geocoding and positioning read this table.
package com.baidu.mapapi.search;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public final class Places {

	/** name|address|province|city|latitude|longitude */
	private static final String[] ROWS = {
		"北京协和医院|东城区帅府园1号|北京市|北京市|39.9125|116.4177",
		"北京大学第一医院|西城区西什库大街8号|北京市|北京市|39.9320|116.3800",
		"中国人民解放军总医院|海淀区复兴路28号|北京市|北京市|39.9070|116.2800",
		"北京天坛医院|丰台区南四环西路119号|北京市|北京市|39.8330|116.2930",
		"天安门广场|东城区东长安街|北京市|北京市|39.9087|116.3975",
		"北京西站|丰台区莲花池东路118号|北京市|北京市|39.8950|116.3220",
		"复旦大学附属华山医院|静安区乌鲁木齐中路12号|上海市|上海市|31.2170|121.4480",
		"上海交通大学医学院附属瑞金医院|黄浦区瑞金二路197号|上海市|上海市|31.2120|121.4680",
		"复旦大学附属中山医院|徐汇区枫林路180号|上海市|上海市|31.1990|121.4550",
		"上海市第一人民医院|虹口区海宁路100号|上海市|上海市|31.2470|121.4860",
		"人民广场|黄浦区人民大道|上海市|上海市|31.2310|121.4750",
		"上海虹桥站|闵行区申贵路1500号|上海市|上海市|31.1950|121.3200",
		"重庆医科大学附属第一医院|渝中区友谊路1号|重庆市|重庆市|29.5310|106.5130",
		"重庆医科大学附属儿童医院|渝中区中山二路136号|重庆市|重庆市|29.5550|106.5360",
		"陆军军医大学第一附属医院|沙坪坝区高滩岩正街30号|重庆市|重庆市|29.5500|106.4580",
		"解放碑|渝中区民权路|重庆市|重庆市|29.5570|106.5770",
		"重庆北站|渝北区昆仑大道51号|重庆市|重庆市|29.6080|106.5510",
		"四川大学华西医院|武侯区国学巷37号|四川省|成都市|30.6420|104.0630",
		"四川省人民医院|青羊区一环路西二段32号|四川省|成都市|30.6630|104.0390",
		"成都市第三人民医院|青羊区青龙街82号|四川省|成都市|30.6700|104.0620",
		"天府广场|青羊区人民南路一段|四川省|成都市|30.6570|104.0660",
		"成都东站|成华区邛崃山路333号|四川省|成都市|30.6290|104.1410",
		"绵阳市中心医院|涪城区常家巷12号|四川省|绵阳市|31.4650|104.7480",
		"四川绵阳四0四医院|涪城区跃进路56号|四川省|绵阳市|31.4630|104.7320",
		"绵阳市第三人民医院|游仙区剑南路东段190号|四川省|绵阳市|31.4820|104.7620",
		"绵阳站|涪城区临园路|四川省|绵阳市|31.4930|104.7380",
		"中山大学附属第一医院|越秀区中山二路58号|广东省|广州市|23.1320|113.2950",
		"广东省人民医院|越秀区中山二路106号|广东省|广州市|23.1330|113.2990",
		"南方医科大学南方医院|白云区广州大道北1838号|广东省|广州市|23.1890|113.3320",
		"花城广场|天河区珠江新城|广东省|广州市|23.1200|113.3280",
		"广州南站|番禺区石壁街道|广东省|广州市|22.9890|113.2690",
		"北京大学深圳医院|福田区莲花路1120号|广东省|深圳市|22.5570|114.0510",
		"深圳市人民医院|罗湖区东门北路1017号|广东省|深圳市|22.5560|114.1260",
		"香港大学深圳医院|福田区海园一路1号|广东省|深圳市|22.5270|113.9690",
		"市民中心|福田区福中三路|广东省|深圳市|22.5430|114.0600",
		"深圳北站|龙华区致远中路|广东省|深圳市|22.6100|114.0290",
	};

	/** Every row split into its six parts. */
	public static final List<String[]> ALL = new ArrayList<String[]>();

	static {
		for (String r : ROWS) {
			ALL.add(r.split("\\|"));
		}
	}

	/** The row nearest to the point, or null when none lies within about 110 km. */
	public static String[] nearest(double lat, double lon) {
		String[] best = null;
		double bestD = 1.0;
		for (String[] p : ALL) {
			double dy = Double.parseDouble(p[4]) - lat;
			double dx = (Double.parseDouble(p[5]) - lon) * Math.cos(Math.toRadians(lat));
			double d = Math.sqrt(dx * dx + dy * dy);
			if (d < bestD) {
				bestD = d;
				best = p;
			}
		}
		return best;
	}

	/** Whether a row's city is the given one, "重庆" and "重庆市" alike. */
	public static boolean inCity(String[] p, String city) {
		return city != null && p[3].replaceFirst("市$", "").equals(city.trim().replaceFirst("市$", ""));
	}

	public static PoiInfo poi(String[] p) {
		PoiInfo i = new PoiInfo();
		i.name = p[0];
		i.address = p[1];
		i.city = p[3];
		i.location = new LatLng(Double.parseDouble(p[4]), Double.parseDouble(p[5]));
		return i;
	}
}
