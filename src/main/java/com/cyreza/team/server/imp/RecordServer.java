/*
 * Converts a reply of account records into Record objects. The code, message and JSON array are
 * read in turn, and each element's id, amount, summary, time, account id, status and type are
 * copied into a Record. The list is stored in result.result, and the base class then handles the
 * response.
 */
package com.cyreza.team.server.imp;

import com.cyreza.team.engine.Record;
import com.cyreza.team.server.BaseDataService;
import com.cyreza.team.server.PFInputStream;
import com.cyreza.team.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecordServer extends BaseDataService {

	public RecordServer(DataServiceResponder resp, String action) {
		super(resp, action);
	}

	@Override
	public DataServiceResult parseResponse(byte[] response,
			DataServiceResponder resp, DataServiceResult result) {
		// Unlike the other parsers here, this one logs nothing; everything, including the header
		// reads, is inside the try, so any failure prints a stack trace and skips straight to the
		// base call.
		try {
			PFInputStream in = new PFInputStream(response);
			int code = in.readInt32();
			result.code = code;
			String msg = in.readString();
			result.tips = msg;
			String json = in.readString();

			List<Record> rcs = new ArrayList<Record>();
			JSONArray ja = new JSONArray(json);
			for (int i = 0; i < ja.length(); i++) {
				Record rc = new Record();
				JSONObject obj = ja.getJSONObject(i);
				String id = JsonUtils.getJsonString(obj, "id");
				double moneys = JsonUtils.getJsonDouble(obj, "moneys");
				String summary = JsonUtils.getJsonString(obj, "summary");
				String ctime = JsonUtils.getJsonString(obj, "ctime");
				String accid = JsonUtils.getJsonString(obj, "accid");
				int status = JsonUtils.getJsonInt(obj, "status");
				int actype = JsonUtils.getJsonInt(obj, "actype");
				rc.setId(id);
				rc.setMoneys(moneys);
				rc.setAccid(accid);
				rc.setSummary(summary);
				rc.setActype(actype);
				rc.setStatus(status);
				rc.setCtime(ctime);
				rcs.add(rc);
			}
			result.result = rcs;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.parseResponse(response, resp, result);
	}
}
