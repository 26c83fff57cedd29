/*
 * Parses a reply whose payload, after the code and message, is a JSON array of card records. It
 * builds one Card per element in array order and stores the resulting List<Card> in result.result
 * before deferring to the base class parseResponse.
 */
package com.cyreza.team.server.imp;

import com.cyreza.team.engine.Card;
import com.cyreza.team.log.Logs;
import com.cyreza.team.server.BaseDataService;
import com.cyreza.team.server.PFInputStream;
import com.cyreza.team.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateUserInfoServer extends BaseDataService {

	public UpdateUserInfoServer(DataServiceResponder responder, String action) {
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
		String json = in.readString();
		Logs.d("====" + result.action + "====", msg + code);
		try {
			// An empty array yields an empty list, not null, in result.result. If any element
			// fails to parse, the partly built list is dropped and result.result stays unassigned.
			List<Card> cd = new ArrayList<Card>();
			JSONArray ja = new JSONArray(json);
			for (int i = 0; i < ja.length(); i++) {
				Card c = new Card();
				JSONObject obj = ja.getJSONObject(i);
				String cardId = JsonUtils.getJsonString(obj, "cardid");
				c.setCardId(cardId);
				String uid = JsonUtils.getJsonString(obj, "uid");
				c.setUid(uid);
				String bankname = JsonUtils.getJsonString(obj, "bankname");
				c.setBankname(bankname);
				String openbankname = JsonUtils.getJsonString(obj, "openbankname");
				c.setOpenbankname(openbankname);
				String cuname = JsonUtils.getJsonString(obj, "cuname");
				c.setCuname(cuname);
				// defaults and cardtype are read as ints, while the other card fields are strings.
				int defaults = JsonUtils.getJsonInt(obj, "defaults");
				c.setDefaults(defaults);
				int cardtype = JsonUtils.getJsonInt(obj, "cardtype");
				c.setCardtype(cardtype);
				cd.add(c);
			}
			result.result = cd;
		} catch (Exception e) {
		}

		return super.parseResponse(response, responder, result);
	}
}
