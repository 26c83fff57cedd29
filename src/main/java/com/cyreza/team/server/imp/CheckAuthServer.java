/*
 * Decodes a reply whose third field is a JSON object: its "succ" string goes to result.result and
 * its "msg" string to result.extra, after the status and message land in code and tips.
 */
package com.cyreza.team.server.imp;

import com.cyreza.team.log.Logs;
import com.cyreza.team.server.BaseDataService;
import com.cyreza.team.server.PFInputStream;
import com.cyreza.team.util.JsonUtils;

import org.json.JSONObject;

public class CheckAuthServer extends BaseDataService {

	public CheckAuthServer(DataServiceResponder responder,String action) {

		super(responder,action);
	}

	@Override
	public DataServiceResult parseResponse(byte[] response,
			DataServiceResponder responder, DataServiceResult result) {
		   PFInputStream in = new PFInputStream(response);
	        
	        int status = in.readInt32();
	        result.code = status;
	        
	        String msg = in.readString();
	        result.tips = msg;
	        
	        Logs.d("===="+result.action+"====", msg+status);
	        
	        String objects = in.readString();
	        try {
				// The payload is parsed whatever the status, and any exception is dropped; a
				// payload that is not a JSON object leaves result.result and result.extra unset by
				// this call, and the base call still runs.
				JSONObject obj = new JSONObject(objects);

					String succ = JsonUtils.getJsonString(obj, "succ");
					result.result = succ;
					
					String msgs = JsonUtils.getJsonString(obj, "msg");
					result.extra = msgs;
			} catch (Exception e) {
		}
			return super.parseResponse(response, responder, result);
	}

}
