/*
 * Parses a reply listing departments into Depart objects. After the code and message, one extra
 * string is skipped and the following string is read as a JSON array. For each element, the hid,
 * the location names and the name are copied into a Depart, and the finished list becomes
 * result.result before the base class handles the response.
 */
package com.cyreza.team.server.imp;

import com.cyreza.team.dataexp.Depart;
import com.cyreza.team.log.Logs;
import com.cyreza.team.server.BaseDataService;
import com.cyreza.team.server.PFInputStream;
import com.cyreza.team.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QueryHosServer extends BaseDataService {

	public QueryHosServer(DataServiceResponder resp, String action) {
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
		// This string sits between the message and the JSON array on the wire; it is consumed and
		// dropped so that the next read lands on the array.
		in.readString();
		String json = in.readString();
		try {
			List<Depart> dps = new ArrayList<Depart>();
			JSONArray ja = new JSONArray(json);
			for (int i = 0; i < ja.length(); i++) {
				JSONObject obj = ja.getJSONObject(i);
				Depart depart = new Depart();
				String hid = JsonUtils.getJsonString(obj, "hid");
				// The same hid value is used both as the Depart id and as its hdid.
				depart.setId(hid);
				depart.setHdid(hid);
				String country = JsonUtils.getJsonString(obj, "country");
				depart.setCou(country);
				JsonUtils.getJsonString(obj, "mdcon");
				String province = JsonUtils.getJsonString(obj, "province");
				depart.setPro(province);
				JsonUtils.getJsonString(obj, "mdpro");
				String city = JsonUtils.getJsonString(obj, "city");
				depart.setCity(city);
				JsonUtils.getJsonString(obj, "mdcity");
				String distric = JsonUtils.getJsonString(obj, "distric");
				depart.setDistric(distric);
				JsonUtils.getJsonString(obj, "mddis");
				JsonUtils.getJsonString(obj, "address");
				String name = JsonUtils.getJsonString(obj, "name");
				depart.setName(name);
				dps.add(depart);
			}
			result.result = dps;
		} catch (Exception e) {

		}
		return super.parseResponse(response, resp, result);
	}
}
