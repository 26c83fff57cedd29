/*
 * Stores the reply's status in result.code and its message in result.tips, then passes everything
 * to the base parseResponse; no payload beyond those two fields is read.
 */
package com.cyreza.team.server.imp;

import com.cyreza.team.log.Logs;
import com.cyreza.team.server.BaseDataService;
import com.cyreza.team.server.PFInputStream;

public class AddNumServer extends BaseDataService {

	public AddNumServer(DataServiceResponder responder,String action) {

		super(responder,action);
	}

	@Override
	public DataServiceResult parseResponse(byte[] response,
			DataServiceResponder responder, DataServiceResult result) {
		   PFInputStream in = new PFInputStream(response);
	        
	        // The status comes before the message in the reply, and the reads consume it in
	        // sequence, so this order must stay.
	        int status = in.readInt32();
	        result.code = status;
	        
	        String msg = in.readString();
	        result.tips = msg;
	        
	        Logs.d("===="+result.action+"====", msg+status);
			return super.parseResponse(response, responder, result);
	}

}
