/*
 * Decodes a login reply and saves parts of the returned profile: after storing status and message,
 * it parses the third field as a JSON object, copies selected values into the "config" preferences
 * and sets the shared BaseApplication.UID. The payload is parsed for every status. All writes go
 * through one editor and reach storage only at the final commit, so if parsing throws first, no
 * preference is written.
 */
package com.cyreza.team.server.imp;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyreza.team.apl.BaseApplication;
import com.cyreza.team.log.Logs;
import com.cyreza.team.server.BaseDataService;
import com.cyreza.team.server.PFInputStream;
import com.cyreza.team.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginServer extends BaseDataService {

	public LoginServer(DataServiceResponder responder,String action) {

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
	        	// Relies on BaseApplication.appContext already being set when a reply arrives;
	        	// MODE_PRIVATE keeps the file to this app.
	        	SharedPreferences sp =  BaseApplication.appContext.getSharedPreferences("config", Context.MODE_PRIVATE);
	        	SharedPreferences.Editor et = sp.edit();
				JSONObject ja = new JSONObject(objects);
				// Only part of the profile fields are stored in the preferences
					String uid = JsonUtils.getJsonString(ja, "uid");
					et.putString("uid", uid);
					// UID changes in memory at once, before commit, so it is updated even if a
					// later step throws before the preferences are written.
					BaseApplication.UID = uid;
					
					String mobile = JsonUtils.getJsonString(ja, "mobile");
					et.putString("mobile", mobile);
					
					int state = JsonUtils.getJsonInt(ja, "status");
					et.putInt("status", state);
					
					int verify = JsonUtils.getJsonInt(ja, "verify");
					et.putInt("verify", verify);
					
					String name = JsonUtils.getJsonString(ja, "username");
					
					String nickname = JsonUtils.getJsonString(ja, "nickname");
					et.putString("nickname", nickname);
					
					String truename = JsonUtils.getJsonString(ja, "truename");
					et.putString("truename", truename);
					
					String pic = JsonUtils.getJsonString(ja, "pic");
					et.putString("pic", pic);
					
					String specialty = JsonUtils.getJsonString(ja, "specialty");
					String startdate = JsonUtils.getJsonString(ja, "startdate");
					
					String country = JsonUtils.getJsonString(ja, "country");
					String province = JsonUtils.getJsonString(ja, "province");
					String city = JsonUtils.getJsonString(ja, "city");
	
					String hospital = JsonUtils.getJsonString(ja, "hospital");
					// The hospital value is saved under the shorter key "hosp", which readers of
					// these preferences must use.
					et.putString("hosp", hospital);
					
					String depart = JsonUtils.getJsonString(ja, "depart");
					et.putString("depart", depart);
					String tags = JsonUtils.getJsonString(ja, "tags");
					
					String email = JsonUtils.getJsonString(ja, "email");
					
					String jobage = JsonUtils.getJsonString(ja, "jobage");
					
					int sex = JsonUtils.getJsonInt(ja, "sex");
	
					int invitcredit = JsonUtils.getJsonInt(ja, "invitcredit");
					
					int ordercredit = JsonUtils.getJsonInt(ja, "ordercredit");
					
				// commit() writes the whole batch synchronously on the calling thread.
				et.commit();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return super.parseResponse(response, responder, result);
	}

}
