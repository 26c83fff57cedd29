/*
 * Decodes a reply whose payload, after the code and message, is a JSON object. It copies uid,
 * summary, honors, bases and status onto a VerSumm and stores it in result.result before the base
 * class parseResponse runs.
 */
package com.cyreza.team.server.imp;

import com.cyreza.team.engine.VerSumm;
import com.cyreza.team.log.Logs;
import com.cyreza.team.server.BaseDataService;
import com.cyreza.team.server.PFInputStream;
import com.cyreza.team.util.JsonUtils;

import org.json.JSONObject;

public class VerSummServer extends BaseDataService {

	public VerSummServer(DataServiceResponder responder, String action) {
		super(responder, action);
	}

	@Override
	public DataServiceResult parseResponse(byte[] response, DataServiceResponder responder,
			DataServiceResult result) {

		PFInputStream in = new PFInputStream(response);
		int code = in.readInt32();
		result.code = code;
		String msg = in.readString();
		result.tips = msg;

		Logs.d("====" + result.action + "====", msg + code);

		String json = in.readString();

		// A failure anywhere in this block leaves result.result unassigned and still falls through
		// to the base class call.
		try {
			JSONObject obj = new JSONObject(json);
			VerSumm vs = new VerSumm();
			String uid = JsonUtils.getJsonString(obj, "uid");
			vs.setUid(uid);
			String summary = JsonUtils.getJsonString(obj, "summary");
			vs.setSummary(summary);
			String honors = JsonUtils.getJsonString(obj, "honors");
			vs.setHonors(honors);
			String bases = JsonUtils.getJsonString(obj, "bases");
			vs.setBases(bases);
			// status is read as a string here, unlike the int status fields parsed in the other
			// replies of this package.
			String status = JsonUtils.getJsonString(obj, "status");
			vs.setStatus(status);
			result.result = vs;
		} catch (Exception e) {
		}

		return super.parseResponse(response, responder, result);
	}
}
