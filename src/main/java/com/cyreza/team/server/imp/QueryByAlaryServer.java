/*
 * Decodes a reply whose body is a JSON array of Alary entries. The status code and message are
 * read first, then each array element is copied field by field into an Alary and collected into a
 * list that becomes result.result. The filled result is then passed to
 * BaseDataService.parseResponse, which receives the raw bytes again.
 */
package com.cyreza.team.server.imp;

import com.cyreza.team.engine.Alary;
import com.cyreza.team.log.Logs;
import com.cyreza.team.server.BaseDataService;
import com.cyreza.team.server.PFInputStream;
import com.cyreza.team.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryByAlaryServer extends BaseDataService {

	public QueryByAlaryServer(DataServiceResponder resp, String action) {
		super(resp, action);
	}

	public DataServiceResult parseResponse(byte[] response,
			DataServiceResponder resp, DataServiceResult result) {
		// The reads must follow the wire order: a 32-bit code, then the message string, then the
		// JSON string.
		PFInputStream in = new PFInputStream(response);
		int code = in.readInt32();
		result.code = code;
		String msg = in.readString();
		result.tips = msg;
		Logs.d("====" + result.action + "====", msg + code);
		String json = in.readString();
		try {
			List<Alary> ils = new ArrayList<Alary>();
			JSONArray ja = new JSONArray(json);
			for (int i = 0; i < ja.length(); i++) {
				JSONObject obj = ja.getJSONObject(i);
				Alary al = new Alary();
				String id = JsonUtils.getJsonString(obj, "id");
				al.setId(id);
				int atype = JsonUtils.getJsonInt(obj, "atype");
				al.setAtype(atype);
				String title = JsonUtils.getJsonString(obj, "title");
				al.setTitle(title);
				double alary = JsonUtils.getJsonDouble(obj, "alary");
				al.setAlary(alary);
				int dtype = JsonUtils.getJsonInt(obj, "dtype");
				al.setDtype(dtype);
				String alaryStr = JsonUtils.getJsonString(obj, "alaryStr");
				al.setAlaryStr(alaryStr);
				ils.add(al);
			}
			// The list is only published after every element has parsed; a JSONException partway
			// through prints its stack trace and leaves result.result unchanged, so no partial
			// list is exposed.
			result.result = ils;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return super.parseResponse(response, resp, result);
	}
}
