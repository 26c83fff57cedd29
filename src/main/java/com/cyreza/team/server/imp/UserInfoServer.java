/*
 * Decodes a profile reply into a User. After reading the code and message into result, it reads a
 * JSON object string, copies each field onto the User and stores it in result.result. The original
 * bytes and the result then go to the base class parseResponse.
 */
package com.cyreza.team.server.imp;

import com.cyreza.team.engine.User;
import com.cyreza.team.log.Logs;
import com.cyreza.team.server.BaseDataService;
import com.cyreza.team.server.PFInputStream;
import com.cyreza.team.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoServer extends BaseDataService {

	public UserInfoServer(DataServiceResponder responder, String action) {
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
		// The JSON text follows the message in the payload, so it is read after the code and
		// message, with the logging in between.
		String json = in.readString();
		// Only JSONException is caught here: it is printed and result.result stays unassigned. Any
		// other runtime exception from this block propagates out of parseResponse.
		try {
			User user = new User();
			JSONObject obj = new JSONObject(json);
			String uid = JsonUtils.getJsonString(obj, "uid");
			user.setUid(uid);
			String mobile = JsonUtils.getJsonString(obj, "mobile");
			user.setMobile(mobile);
			int status = JsonUtils.getJsonInt(obj, "status");
			user.setStatus(status);
			int verify = JsonUtils.getJsonInt(obj, "verify");
			user.setVerify(verify);
			String username = JsonUtils.getJsonString(obj, "username");
			user.setUsername(username);
			String nickname = JsonUtils.getJsonString(obj, "nickname");
			user.setNickname(nickname);
			String truename = JsonUtils.getJsonString(obj, "truename");
			user.setTruename(truename);
			String pic = JsonUtils.getJsonString(obj, "pic");
			user.setPic(pic);
			String specialty = JsonUtils.getJsonString(obj, "specialty");
			user.setSpecialty(specialty);
			String startdate = JsonUtils.getJsonString(obj, "startdate");
			user.setStartdate(startdate);
			String country=JsonUtils.getJsonString(obj, "country");
			user.setCountry(country);
			String province=JsonUtils.getJsonString(obj, "province");
			user.setProvince(province);
			String city=JsonUtils.getJsonString(obj, "city");
			user.setCity(city);
			String hospital=JsonUtils.getJsonString(obj, "hospital");
			user.setHospital(hospital);
			String depart=JsonUtils.getJsonString(obj, "depart");
			user.setDepart(depart);
			String tags=JsonUtils.getJsonString(obj, "tags");
			user.setTags(tags);
			String email=JsonUtils.getJsonString(obj, "email");
			user.setEmail(email);
			String jobage=JsonUtils.getJsonString(obj, "jobage");
			user.setJobage(jobage);
			String title=JsonUtils.getJsonString(obj, "title");
			user.setTitle(title);
			// sex, comcount, bindService, casecount and ordercount are read as ints, while jobage
			// is read as a string.
			int sex=JsonUtils.getJsonInt(obj, "sex");
			user.setSex(sex);
			int comcount=JsonUtils.getJsonInt(obj, "comcount");
			user.setComcount(comcount);
			int bindService=JsonUtils.getJsonInt(obj, "bindService");
			user.setBindService(bindService);
			int casecount=JsonUtils.getJsonInt(obj, "casecount");
			user.setCasecount(casecount);
			int ordercount=JsonUtils.getJsonInt(obj, "ordercount");
			user.setOrdercount(ordercount);
			int invitcredit=JsonUtils.getJsonInt(obj, "invitcredit");
			// A zero invitcredit is replaced by 1, so setInvitcredit never receives 0. For
			// example, 0 becomes 1, while 5 or a negative value passes through unchanged.
			invitcredit=(invitcredit==0)?1:invitcredit;
			user.setInvitcredit(invitcredit);
			int ordercredit=JsonUtils.getJsonInt(obj, "ordercredit");
			// ordercredit gets the same zero-to-1 substitution: 0 becomes 1 and 3 stays 3.
			ordercredit=(ordercredit==0)?1:ordercredit;
			user.setOrdercredit(ordercredit);
			result.result=user;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return super.parseResponse(response, responder, result);
	}
}
