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
	public DataServiceResult parseResponse(byte[] httpPost,
			DataServiceResponder responder, DataServiceResult result) {
		   PFInputStream in = new PFInputStream(httpPost);
	        
	        int status = in.readInt32();
	        result.code = status;
	        
	        String msg = in.readString();
	        result.tips = msg;
	        
	        Logs.d("===="+result.action+"====", msg+status);
	        
	        // The JSON object is read whatever the status. Any parse error is silently ignored,
	        // which leaves result and extra unchanged, and the base class still runs.
	        String objects = in.readString();
	        try {
				JSONObject ja = new JSONObject(objects);

					String s = JsonUtils.getJsonString(ja, "succ");
					result.result = s;
					
					String msgs = JsonUtils.getJsonString(ja, "msg");
					result.extra = msgs;
			} catch (Exception e) {
		}
			return super.parseResponse(httpPost, responder, result);
	}

}
