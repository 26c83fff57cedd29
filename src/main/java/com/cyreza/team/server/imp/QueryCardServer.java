/*
 * Turns a card query reply into a list of Card objects. After the status code and message, the
 * JSON string is parsed as an array, and each element's identifiers, bank details, holder, number,
 * default flag and type are copied into a Card. The list is stored in result.result, and the base
 * class then completes the response handling.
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

public class QueryCardServer extends BaseDataService {

	public QueryCardServer(DataServiceResponder resp, String action) {
		super(resp, action);
	}

	public DataServiceResult parseResponse(byte[] response,
			DataServiceResponder resp, DataServiceResult result) {
		PFInputStream in = new PFInputStream(response);
		int code = in.readInt32();
		result.code = code;
		String msg = in.readString();
		result.tips = msg;
		String json = in.readString();
		// The log line is written before the JSON is parsed, so it appears even when parsing later
		// fails.
		Logs.d("====" + result.action + "====", msg + code);
		try {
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
				String openbankname = JsonUtils
						.getJsonString(obj, "openbankname");
				c.setOpenbankname(openbankname);
				String cuname = JsonUtils.getJsonString(obj, "cuname");
				c.setCuname(cuname);
				String cardno = JsonUtils.getJsonString(obj, "cardno");
				c.setCardno(cardno);
				int defaults = JsonUtils.getJsonInt(obj, "defaults");
				c.setDefaults(defaults);
				int cardtype = JsonUtils.getJsonInt(obj, "cardtype");
				c.setCardtype(cardtype);
				cd.add(c);
			}
			// Any exception during parsing skips this assignment, leaving result.result as it was
			// rather than holding a partial list; an empty array yields an empty list.
			result.result = cd;
		} catch (Exception e) {

		}
		return super.parseResponse(response, resp, result);
	}
}
