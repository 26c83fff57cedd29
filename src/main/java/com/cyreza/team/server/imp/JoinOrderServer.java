/*
 * Decodes only the status and message of the reply into result.code and result.tips; result.result
 * is left as it arrived before the base parseResponse runs.
 */
package com.cyreza.team.server.imp;

import com.cyreza.team.log.Logs;
import com.cyreza.team.server.BaseDataService;
import com.cyreza.team.server.PFInputStream;

public class JoinOrderServer extends BaseDataService {

	public JoinOrderServer(DataServiceResponder responder,String action) {

		super(responder,action);
	}

	@Override
	public DataServiceResult parseResponse(byte[] response,
			DataServiceResponder responder, DataServiceResult result) {
		   PFInputStream in = new PFInputStream(response);
	        
	        // The reads consume the reply in order, so the status has to come off before the
	        // message.
	        int status = in.readInt32();
	        result.code = status;
	        
	        String msg = in.readString();
	        result.tips = msg;
	        
	        Logs.d("===="+result.action+"====", msg+status);
			return super.parseResponse(response, responder, result);
	}

}
