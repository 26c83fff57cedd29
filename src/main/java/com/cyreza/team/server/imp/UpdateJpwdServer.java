/*
 * Handles a reply that carries only a status. It reads the 32-bit code and the message string into
 * result, logs them under the action name, and then defers to the base class parseResponse with
 * the original response bytes.
 */
package com.cyreza.team.server.imp;

import com.cyreza.team.log.Logs;
import com.cyreza.team.server.BaseDataService;
import com.cyreza.team.server.PFInputStream;

public class UpdateJpwdServer extends BaseDataService {

	public UpdateJpwdServer(DataServiceResponder responder, String action) {
		super(responder, action);
	}

	@Override
	public DataServiceResult parseResponse(byte[] response,
			DataServiceResponder responder, DataServiceResult result) {

		PFInputStream in = new PFInputStream(response);
		int code = in.readInt32();
		result.code = code;
		String msg = in.readString();
		result.tips = msg;

		Logs.d("====" + result.action + "====", msg + code);

		return super.parseResponse(response, responder, result);
	}

}
