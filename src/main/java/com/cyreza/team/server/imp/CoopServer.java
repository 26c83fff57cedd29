/*
 * Decodes a reply whose third field is a JSON array of people and maps each element to an
 * OperateMan, collecting them in result.result. Status and message are stored first in code and
 * tips; the array is read and parsed for every status, not only success.
 */
package com.cyreza.team.server.imp;

import com.cyreza.team.engine.OperateMan;
import com.cyreza.team.log.Logs;
import com.cyreza.team.server.BaseDataService;
import com.cyreza.team.server.PFInputStream;
import com.cyreza.team.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoopServer extends BaseDataService {

	public CoopServer(DataServiceResponder responder,String action) {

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
	        
	        String objects = in.readString();
	        Logs.d("===="+result.action+"====", msg+status);
	        
			 try {
				List<OperateMan> list = new ArrayList<OperateMan>();
					JSONArray ja = new JSONArray(objects);
					for (int i=0; i<ja.length(); i++) {
						OperateMan m = new OperateMan();
						JSONObject ob = ja.getJSONObject(i);
						// uid is taken as a string and stored through setId; mobile and pic
						// likewise land in setMobile and setHead.
						String id = JsonUtils.getJsonString(ob, "uid");
						m.setId(id);
						
						String name = JsonUtils.getJsonString(ob, "username");
						m.setName(name);
						
						String title = JsonUtils.getJsonString(ob, "title");
						m.setTitle(title);
						
						String phone = JsonUtils.getJsonString(ob, "mobile");
						m.setMobile(phone);
						
						String head = JsonUtils.getJsonString(ob, "pic");
						m.setHead(head);
						
						list.add(m);
					}
					// Assigned only after the loop ends, so one malformed element leaves
					// result.result unset by this call; an empty array gives an empty list.
					result.result = list;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return super.parseResponse(response, responder, result);
	}

}
