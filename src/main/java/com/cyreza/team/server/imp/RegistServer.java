/*
 * Handles a registration reply carrying just a status code and message: it stores both in the
 * result, logs them under the action name, and passes the same bytes to
 * BaseDataService.parseResponse.
 */
package com.cyreza.team.server.imp;

import com.cyreza.team.log.Logs;
import com.cyreza.team.server.BaseDataService;
import com.cyreza.team.server.PFInputStream;

public class RegistServer extends BaseDataService {

	public RegistServer(DataServiceResponder resp, String action) {
		super(resp, action);
	}

	@Override
	public DataServiceResult parseResponse(byte[] response,
			DataServiceResponder resp, DataServiceResult result) {
		PFInputStream in = new PFInputStream(response);
		int code = in.readInt32();
		result.code = code;
		String msg = in.readString();
		result.tips = msg;
		Logs.d("====" + result.action + "====", msg + code);
		return super.parseResponse(response, resp, result);
	}
}
