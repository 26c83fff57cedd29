/*
 * Parses an upload reply. The code and message go into result.code and result.tips, and the third
 * string in the payload is stored as-is in result.result with no JSON parsing. The base class
 * parseResponse then runs.
 */
package com.cyreza.team.server.imp;

import com.cyreza.team.log.Logs;
import com.cyreza.team.server.BaseDataService;
import com.cyreza.team.server.PFInputStream;

public class UploadFileServer extends BaseDataService {

	public UploadFileServer(DataServiceResponder responder, String action) {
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
		String url = in.readString();
		result.result = url;
		return super.parseResponse(response, responder, result);
	}

}
