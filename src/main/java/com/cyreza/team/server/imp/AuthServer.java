/*
 * Copies the reply's status to result.code and its message to result.tips, logs both, and hands
 * the same objects to the base parseResponse.
 */
package com.cyreza.team.server.imp;

import com.cyreza.team.log.Logs;
import com.cyreza.team.server.BaseDataService;
import com.cyreza.team.server.PFInputStream;

public class AuthServer extends BaseDataService {

	public AuthServer(DataServiceResponder responder,String action) {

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
	        
	        // Status 0 with message "fail" logs "fail0", because the two are joined with no
	        // separator.
	        Logs.d("===="+result.action+"====", msg+status);
			return super.parseResponse(response, responder, result);
	}

}
