/*
 * Builds the main order list from a reply. After the code and message, a JSON array is read and
 * each element becomes an IoverLay carrying the order id, offer amount, creation time, city,
 * title, count, coordinates, rel and status. The list is stored in result.result, and then
 * BaseDataService.parseResponse completes the work.
 */
package com.cyreza.team.server.imp;

import com.cyreza.team.engine.IoverLay;
import com.cyreza.team.log.Logs;
import com.cyreza.team.server.BaseDataService;
import com.cyreza.team.server.PFInputStream;
import com.cyreza.team.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QueryMainListServer extends BaseDataService {

	public QueryMainListServer(DataServiceResponder resp, String action) {
		super(resp, action);
	}

	public DataServiceResult parseResponse(byte[] response,
			DataServiceResponder resp, DataServiceResult result) {
		PFInputStream in = new PFInputStream(response);
		int code = in.readInt32();
		result.code = code;
		String msg = in.readString();
		result.tips = msg;
		Logs.d("====" + result.action + "====", msg + code);
		String json = in.readString();
		try {
			List<IoverLay> ils = new ArrayList<IoverLay>();
			JSONArray ja = new JSONArray(json);
			for (int i = 0; i < ja.length(); i++) {
				IoverLay il = new IoverLay();
				JSONObject obj = ja.getJSONObject(i);
				String orderid = JsonUtils.getJsonString(obj, "orderid");
				il.setId(orderid);
				double offer = JsonUtils.getJsonDouble(obj, "offer");
				il.setMoney(offer);
				String ctime = JsonUtils.getJsonString(obj, "ctime");
				il.setTime(ctime);
				String city = JsonUtils.getJsonString(obj, "city");
				il.setCity(city);
				// The JSON key title is what fills the IoverLay name.
				String name = JsonUtils.getJsonString(obj, "title");
				il.setName(name);
				int count = JsonUtils.getJsonInt(obj, "count");
				il.setCount(count);
				double lon = JsonUtils.getJsonDouble(obj, "lon");
				il.setLon(lon);
				double lat = JsonUtils.getJsonDouble(obj, "lat");
				il.setLan(lat);
				int rel = JsonUtils.getJsonInt(obj, "rel");
				il.setRel(rel);
				int status = JsonUtils.getJsonInt(obj, "status");
				il.setStatus(status);
				ils.add(il);
			}
			// If parsing throws at any element, this line is skipped and result.result keeps its
			// earlier value; an empty array yields an empty list.
			result.result = ils;
		} catch (Exception e) {

		}
		return super.parseResponse(response, resp, result);
	}
}
