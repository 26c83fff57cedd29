/*
 * Decodes an account query reply: a status code and message, then a JSON object whose usemoney and
 * numpass values are placed into the shared result before the base class finishes handling it.
 */
package com.cyreza.team.server.imp;

import com.cyreza.team.log.Logs;
import com.cyreza.team.server.BaseDataService;
import com.cyreza.team.server.PFInputStream;
import com.cyreza.team.util.JsonUtils;

import org.json.JSONObject;

public class QueryAccServer extends BaseDataService {

	public QueryAccServer(DataServiceResponder resp, String action) {
		super(resp, action);
	}

	public DataServiceResult parseResponse(byte[] response,
			DataServiceResponder resp, DataServiceResult result) {
		PFInputStream in = new PFInputStream(response);
		int code = in.readInt32();
		result.code = code;
		String msg = in.readString();
		result.tips = msg;
		String json = in.readString();
		try {
			JSONObject obj = new JSONObject(json);
			JsonUtils.getJsonString(obj, "uid");
			double usemoney = JsonUtils.getJsonDouble(obj, "usemoney");
			int numpass = JsonUtils.getJsonInt(obj, "numpass");
			// The balance goes into the generic result slot as a double and numpass into intExtra;
			// if the JSON text cannot be parsed, neither assignment runs and both keep their
			// earlier values.
			result.result = usemoney;
			result.intExtra = numpass;
		} catch (Exception e) {

		}
		Logs.d("====" + result.action + "====", msg + code);
		return super.parseResponse(response, resp, result);
	}
}
