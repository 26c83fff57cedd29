/*
 * Reads a navigation list reply: the code and message come first, then a JSON array whose elements
 * each give a navid and a name for a Navg, and the resulting list is stored in result.result.
 */
package com.cyreza.team.server.imp;

import com.cyreza.team.engine.Navg;
import com.cyreza.team.log.Logs;
import com.cyreza.team.server.BaseDataService;
import com.cyreza.team.server.PFInputStream;
import com.cyreza.team.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryNavServer extends BaseDataService {

	public QueryNavServer(DataServiceResponder resp, String action) {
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
			List<Navg> nvs = new ArrayList<Navg>();
			JSONArray ja = new JSONArray(json);
			for (int i = 0; i < ja.length(); i++) {
				JSONObject obj = ja.getJSONObject(i);
				Navg n = new Navg();
				n.setId(JsonUtils.getJsonString(obj, "navid"));
				n.setName(JsonUtils.getJsonString(obj, "name"));
				nvs.add(n);
			}
			// A JSONException before this point prints its stack trace and leaves result.result
			// unchanged; only that exception type is caught here, so any other exception is not
			// handled by this method.
			result.result = nvs;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return super.parseResponse(response, resp, result);
	}
}
