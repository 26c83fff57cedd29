package com.cyreza.team.server.imp;

import com.cyreza.team.log.Logs;
import com.cyreza.team.server.BaseDataService;
import com.cyreza.team.server.PFInputStream;

public class PublishServer extends BaseDataService {

	public PublishServer(DataServiceResponder responder,String action) {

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
	        
	        // The order id and offer are read whatever the status.
	        String orderid = in.readString();
	        result.result = orderid;
	        
	        // The offer arrives as a string; an empty or non-numeric one counts as 0, and the pay
	        // screen then asks for the balance itself.
	        String offer = in.readString();
	        try {
	        	result.douExtra = Double.parseDouble(offer);
	        } catch (NumberFormatException e) {
	        	result.douExtra = 0d;
	        }
			return super.parseResponse(response, responder, result);
	}

}
