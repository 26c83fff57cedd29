/*
 * Decodes a reply of individual orders shown as level-3 markers. After the code and message, each
 * element of the JSON array supplies the offer, order id, title, rel, status and coordinates for
 * an IoverLay. The list goes into result.result before the base class takes over.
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

public class QueryThirdServer extends BaseDataService {

	public QueryThirdServer(DataServiceResponder resp, String action) {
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
				double offer = JsonUtils.getJsonDouble(obj, "offer");
				il.setMoney(offer);
				String orderid = JsonUtils.getJsonString(obj, "orderid");
				il.setId(orderid);
				String name = JsonUtils.getJsonString(obj, "title");
				il.setName(name);
				int rel = JsonUtils.getJsonInt(obj, "rel");
				il.setRel(rel);
				int status = JsonUtils.getJsonInt(obj, "status");
				il.setStatus(status);
				double lon = JsonUtils.getJsonDouble(obj, "lon");
				il.setLon(lon);
				double lat = JsonUtils.getJsonDouble(obj, "lat");
				il.setLan(lat);
				// Level 3 distinguishes these from the area markers that QueryMapServer and
				// QueryMapByServer tag with 1 and 2.
				il.setLevel(3);
				ils.add(il);
			}
			// On a parse failure, the partly built list is discarded and result.result keeps its
			// previous value.
			result.result = ils;
		} catch (Exception e) {

		}

		return super.parseResponse(response, resp, result);
	}
}
