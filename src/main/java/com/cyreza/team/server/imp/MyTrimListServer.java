/*
 * Decodes a reply whose third field is a JSON array of orders into a list of IoverLay objects
 * stored in result.result. Status and message go to code and tips first; the array is parsed
 * whatever the status. Several JSON keys map to differently named setters, for example title to
 * setName, offer to setMoney and ctime to setTime.
 */
package com.cyreza.team.server.imp;

import com.cyreza.team.engine.IoverLay;
import com.cyreza.team.log.Logs;
import com.cyreza.team.server.BaseDataService;
import com.cyreza.team.server.PFInputStream;
import com.cyreza.team.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyTrimListServer extends BaseDataService {

	public MyTrimListServer(DataServiceResponder responder,String action) {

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
	        // Any exception in this block is swallowed, so one bad element discards the whole list
	        // and result.result is not set by this call; the base call still runs.
	        try {
	        	List<IoverLay> ils = new ArrayList<IoverLay>();
				JSONArray ja = new JSONArray(objects);
				for (int i=0; i<ja.length(); i++) {
					IoverLay il = new IoverLay();
					JSONObject obj = ja.getJSONObject(i);
					// Unlike the alarm list, orderid and uid are read as strings here.
					String orderid = JsonUtils.getJsonString(obj, "orderid");
					il.setId(orderid);
				
					String uid = JsonUtils.getJsonString(obj, "uid");
					il.setUid(uid);
					
					double offer= JsonUtils.getJsonDouble(obj, "offer");
					il.setMoney(offer);
					
					String ctime = JsonUtils.getJsonString(obj, "ctime");
					il.setTime(ctime);
					
					String city = JsonUtils.getJsonString(obj, "city");
					il.setCity(city);
					
					String name = JsonUtils.getJsonString(obj, "title");
					il.setName(name);
					
					String pic = JsonUtils.getJsonString(obj, "pic");
					// pic is stored on each item; the alarm list reads no pic.
					il.setPic(pic);
					
					String ddid = JsonUtils.getJsonString(obj, "ddid");
					il.setDdid(ddid);
					
					String toadd = JsonUtils.getJsonString(obj, "toadd");
					il.setToadd(toadd);
					
					String country = JsonUtils.getJsonString(obj, "country");
					il.setCountry(country);
					
					String province = JsonUtils.getJsonString(obj, "province");
					il.setProvince(province);
					
					int count = JsonUtils.getJsonInt(obj, "count");
					il.setCount(count);
					
					double lon = JsonUtils.getJsonDouble(obj, "lon");
					il.setLon(lon);
					
					double lat = JsonUtils.getJsonDouble(obj, "lat");
					// lat is stored through setLan, and lon through setLon.
					il.setLan(lat);
					
					int rel = JsonUtils.getJsonInt(obj, "rel");
					il.setRel(rel);
					
					int otype = JsonUtils.getJsonInt(obj, "otype");
					il.setOtype(otype);
					
					int status_ = JsonUtils.getJsonInt(obj, "status");
					il.setStatus(status_);
					
					int commstatus = JsonUtils.getJsonInt(obj, "commstatus");
					il.setCommstatus(commstatus);
					
					int joinStatus = JsonUtils.getJsonInt(obj, "joinStatus");
					il.setJoinStatus(joinStatus);
					
					String from = JsonUtils.getJsonString(obj, "starttime");
					// starttime and endtime become the item's from and to values.
					il.setFrom(from);
					
					String to = JsonUtils.getJsonString(obj, "endtime");
					il.setTo(to);
					ils.add(il);
				}
				// An empty array produces an empty list rather than leaving result.result unset.
				result.result = ils;
			} catch (Exception e) {
		}
			return super.parseResponse(response, responder, result);
	}

}
