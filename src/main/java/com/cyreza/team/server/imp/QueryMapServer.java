/*
 * Decodes a map reply into area markers tagged level 1. After the code and message, the JSON array
 * is parsed whatever the code is, and each element's area name, count and coordinates are copied
 * into an IoverLay that joins the list stored in result.result.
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

public class QueryMapServer extends BaseDataService {

	public QueryMapServer(DataServiceResponder resp, String action) {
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
				String name = JsonUtils.getJsonString(obj, "area");
				il.setName(name);
				int count = JsonUtils.getJsonInt(obj, "count");
				il.setCount(count);
				double lon = JsonUtils.getJsonDouble(obj, "lon");
				il.setLon(lon);
				double lat = JsonUtils.getJsonDouble(obj, "lat");
				il.setLan(lat);
				// These markers get level 1, whereas QueryMapByServer tags its markers 2 and
				// QueryThirdServer tags its markers 3.
				il.setLevel(1);
				ils.add(il);
			}
			// Unlike the by-area parser, this does not check the status code, so a body that is
			// not a JSON array makes the constructor throw and result.result is left untouched.
			result.result = ils;
		} catch (Exception e) {

		}

		return super.parseResponse(response, resp, result);
	}
}
