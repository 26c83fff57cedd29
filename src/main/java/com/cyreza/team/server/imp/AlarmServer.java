/*
 * Decodes a reply that, on status 1, carries a JSON array of orders and builds one Alarm per
 * element into result.result. Status and message are always read and stored first; the array
 * string is read only on success, so other statuses leave result.result as received. Every path
 * ends in the base parseResponse with the same arguments.
 */
package com.cyreza.team.server.imp;

import com.cyreza.team.engine.Alarm;
import com.cyreza.team.log.Logs;
import com.cyreza.team.server.BaseDataService;
import com.cyreza.team.server.PFInputStream;
import com.cyreza.team.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmServer extends BaseDataService {

	public AlarmServer(DataServiceResponder responder,String action) {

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
	        
	        // Only status 1 is treated as carrying the list; any other value, including 0, skips
	        // straight to the base call.
	        if (status == 1) {
	        	  String objects = in.readString();
			      try {
			    	  List<Alarm> als = new ArrayList<Alarm>();
					JSONArray ja = new JSONArray(objects);
					for (int i=0; i<ja.length(); i++) {
						Alarm il = new Alarm();
						JSONObject obj = ja.getJSONObject(i);
						// orderid and uid are read as longs here, while the other fields use
						// string, double or int getters.
						long orderid = JsonUtils.getJsonLong(obj, "orderid");
						il.setOrderid(orderid);
					
						long uid = JsonUtils.getJsonLong(obj, "uid");
						il.setUid(uid);
						
						double offer= JsonUtils.getJsonDouble(obj, "offer");
						il.setOffer(offer);
						
						String city = JsonUtils.getJsonString(obj, "city");
						il.setCity(city);
						
						String title = JsonUtils.getJsonString(obj, "title");
						il.setTitle(title);
						
						String ddid = JsonUtils.getJsonString(obj, "ddid");
						il.setDdid(ddid);
						
						String toadd = JsonUtils.getJsonString(obj, "toadd");
						il.setToadd(toadd);
						
						String country = JsonUtils.getJsonString(obj, "country");
						il.setCountry(country);
						
						String province = JsonUtils.getJsonString(obj, "province");
						il.setProvince(province);
						
						double lon = JsonUtils.getJsonDouble(obj, "lon");
						il.setLon(lon);
						
						double lat = JsonUtils.getJsonDouble(obj, "lat");
						il.setLat(lat);
						
						int rel = JsonUtils.getJsonInt(obj, "rel");
						il.setRel(rel);
						
						int otype = JsonUtils.getJsonInt(obj, "otype");
						il.setOtype(otype);
						
						// The element's own "status" goes in a separate local so it does not clash
						// with the reply status checked above.
						int state = JsonUtils.getJsonInt(obj, "status");
						il.setStatus(state);
						
						int commstatus = JsonUtils.getJsonInt(obj, "commstatus");
						il.setCommstatus(commstatus);
						
						int joinStatus = JsonUtils.getJsonInt(obj, "joinStatus");
						il.setJoinStatus(joinStatus);

						String from = JsonUtils.getJsonString(obj, "starttime");
						il.setStarttime(from);
					
						String to = JsonUtils.getJsonString(obj, "endtime");
						il.setEndtime(to);
						
						als.add(il);
					}
					 // The list is published only after every element parsed; an array of zero
					 // elements yields an empty list.
					 result.result = als;
				} catch (JSONException e) {
					// A JSONException on any element abandons the whole list, so result.result is
					// not set by this call, and the base call still runs.
					e.printStackTrace();
				}
	        }
			return super.parseResponse(response, responder, result);
	}

}
