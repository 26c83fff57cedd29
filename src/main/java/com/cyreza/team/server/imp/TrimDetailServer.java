/*
 * Decodes the detail reply for one record into an IoverLay. parseResponse reads a status code and
 * message into result, then a JSON object string, and copies its scalar fields onto the IoverLay.
 * It then turns three nested arrays into extra fields: relist becomes one multi-line text through
 * setSuixing, and acclist and flist become lists of Men. The IoverLay is stored in result.result
 * only when the whole JSON pass completes. Either way, the original bytes and the result then go
 * to the base class parseResponse.
 */
package com.cyreza.team.server.imp;

import com.cyreza.team.engine.IoverLay;
import com.cyreza.team.engine.Men;
import com.cyreza.team.log.Logs;
import com.cyreza.team.server.BaseDataService;
import com.cyreza.team.server.PFInputStream;
import com.cyreza.team.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrimDetailServer extends BaseDataService {

	public TrimDetailServer(DataServiceResponder responder, String action) {
		super(responder, action);
	}

	@Override
	public DataServiceResult parseResponse(byte[] response, DataServiceResponder responder,
			DataServiceResult result) {

		// The reads below must stay in this order because they consume the payload one after
		// another: a 32-bit code, the message, then the JSON text.
		PFInputStream in = new PFInputStream(response);
		int code = in.readInt32();
		result.code = code;
		String msg = in.readString();
		result.tips = msg;

		Logs.d("====" + result.action + "====", msg + code);

		String json = in.readString();

		// Any exception in this block leaves result.result unassigned here, so callers get no
		// IoverLay, and control still reaches the base class call at the end.
		try {
			IoverLay il=new IoverLay();
			JSONObject obj=new JSONObject(json);
			String orderid=JsonUtils.getJsonString(obj, "orderid");
			il.setId(orderid);
			String uid=JsonUtils.getJsonString(obj, "uid");
			il.setUid(uid);
			// Several keys land on setters with different names: offer goes to setMoney, title to
			// setName, starttime and endtime to setFrom and setTo, and lat to setLan.
			double offer=JsonUtils.getJsonDouble(obj, "offer");
			il.setMoney(offer);
			double offerp=JsonUtils.getJsonDouble(obj, "offerp");
			il.setOfferp(offerp);
			double offers=JsonUtils.getJsonDouble(obj, "offers");
			il.setOffers(offers);
			double offera=JsonUtils.getJsonDouble(obj, "offera");
			il.setOffera(offera);
			String ctime=JsonUtils.getJsonString(obj, "ctime");
			il.setTime(ctime);
			String contacts=JsonUtils.getJsonString(obj, "contacts");
			il.setContacts(contacts);
			String mobile=JsonUtils.getJsonString(obj, "mobile");
			il.setMobile(mobile);
			String address=JsonUtils.getJsonString(obj, "address");
			il.setAddress(address);
			String summary=JsonUtils.getJsonString(obj, "summary");
			il.setSummary(summary);
			String pic=JsonUtils.getJsonString(obj, "pic");
			il.setPic(pic);
			String city=JsonUtils.getJsonString(obj, "city");
			il.setCity(city);
			String  name= JsonUtils.getJsonString(obj, "title");
			il.setName(name);
			String  ddid= JsonUtils.getJsonString(obj, "ddid");
			il.setDdid(ddid);
			String  toadd= JsonUtils.getJsonString(obj, "toadd");
			il.setToadd(toadd);
			String  depart= JsonUtils.getJsonString(obj, "depart");
			il.setDepart(depart);
			String  country= JsonUtils.getJsonString(obj, "country");
			il.setCountry(country);
			String  gointents= JsonUtils.getJsonString(obj, "gointents");
			il.setGointents(gointents);
			String  nickname= JsonUtils.getJsonString(obj, "nickname");
			il.setNickname(nickname);
			String  hpic= JsonUtils.getJsonString(obj, "hpic");
			il.setHpic(hpic);
			String  jobtitle= JsonUtils.getJsonString(obj, "jobtitle");
			il.setJobtitle(jobtitle);
			String  traindatas= JsonUtils.getJsonString(obj, "traindatas");
			il.setTraindatas(traindatas);
			String  trainsponsor= JsonUtils.getJsonString(obj, "trainsponsor");
			il.setTrainsponsor(trainsponsor);
			String  trainsummary= JsonUtils.getJsonString(obj, "trainsummary");
			il.setTrainsummary(trainsummary);
			String  workintents= JsonUtils.getJsonString(obj, "workintents");
			il.setWorkintents(workintents);
			String  province= JsonUtils.getJsonString(obj, "province");
			il.setProvince(province);
			String  starttime= JsonUtils.getJsonString(obj, "starttime");
			il.setFrom(starttime);
			String  endtime= JsonUtils.getJsonString(obj, "endtime");
			il.setTo(endtime);
			String  job= JsonUtils.getJsonString(obj, "job");
			il.setJob(job);
			int count = JsonUtils.getJsonInt(obj, "count");
			il.setCount(count);
			int verify = JsonUtils.getJsonInt(obj, "verify");
			il.setVerify(verify);
			int sendstatus = JsonUtils.getJsonInt(obj, "sendstatus");
			il.setSendstatus(sendstatus);
			int  commstatus= JsonUtils.getJsonInt(obj, "commstatus");
			il.setCommstatus(commstatus);
			int  trainpeoples= JsonUtils.getJsonInt(obj, "trainpeoples");
			il.setTrainpeoples(trainpeoples);
			int  joincount= JsonUtils.getJsonInt(obj, "joincount");
			il.setJoinCount(joincount);
			il.setLon(JsonUtils.getJsonDouble(obj, "lon"));
			il.setLan(JsonUtils.getJsonDouble(obj, "lat"));
			int rel=JsonUtils.getJsonInt(obj, "rel");
			il.setRel(rel);
			int otype=JsonUtils.getJsonInt(obj, "otype");
			il.setOtype(otype);
			int status=JsonUtils.getJsonInt(obj, "status");
			il.setStatus(status);
			// Each relist entry becomes a line made of the title, three spaces, the count and the
			// suffix 名, with a newline between entries but none after the last. For entries (A, 2)
			// and (B, 3) the text is "A   2名", a newline, then "B   3名". An empty array skips
			// setSuixing entirely.
			JSONArray ja=JsonUtils.getJsonArray(obj,"relist");
			if(ja.length()>0){
				StringBuilder sb=new StringBuilder();
				for(int i=0;i<ja.length();i++){
					JSONObject ob=ja.getJSONObject(i);
					String title=JsonUtils.getJsonString(ob, "title");
					int headcount=JsonUtils.getJsonInt(ob, "count");
					sb.append(title+"   "+headcount+"名");
					if(i!=ja.length()-1){sb.append("\n");}
				}
				// trim also strips any leading whitespace from the first title and any trailing
				// whitespace from the last line.
				il.setSuixing(sb.toString().trim());
			}
			// acclist entries fill the fuller set of Men fields, and the per-entry status key is
			// the camel-case joinStatus. setAcclist is called only when the array has entries.
			JSONArray jaa=JsonUtils.getJsonArray(obj,"acclist");
			if(jaa.length()>0){
				List<Men> ms=new ArrayList<Men>();
				for(int i=0;i<jaa.length();i++){
					JSONObject ob=jaa.getJSONObject(i);
					Men m=new Men();
					m.setId(JsonUtils.getJsonString(ob, "id"));
					m.setOtype(JsonUtils.getJsonInt(ob,"otype"));
					m.setTimeStr(JsonUtils.getJsonString(ob, "timeStr"));
					m.setMsg(JsonUtils.getJsonString(ob,"msg"));
					m.setUid(JsonUtils.getJsonString(ob,"uid"));
					m.setUsername(JsonUtils.getJsonString(ob,"username"));
					m.setMobile(JsonUtils.getJsonString(ob,"mobile"));
					m.setPic(JsonUtils.getJsonString(ob,"pic"));
					m.setTitle(JsonUtils.getJsonString(ob,"title"));
					int joinstatus=JsonUtils.getJsonInt(ob,"joinStatus");
					m.setJoinstatus(joinstatus);
					ms.add(m);
				}
				il.setAcclist(ms);
			}
			// flist entries carry only uid, username and job; as with the other arrays, an empty
			// flist leaves setFlist uncalled.
			JSONArray jaf=JsonUtils.getJsonArray(obj,"flist");
			if(jaf.length()>0){
				List<Men> ms=new ArrayList<Men>();
				for(int i=0;i<jaf.length();i++){
					JSONObject ob=jaf.getJSONObject(i);
					Men m=new Men();
					m.setUid(JsonUtils.getJsonString(ob, "uid"));
					m.setUsername(JsonUtils.getJsonString(ob, "username"));
					m.setJob(JsonUtils.getJsonString(ob, "job"));
					ms.add(m);
				}
				il.setFlist(ms);
			}
			result.result=il;
		} catch (Exception e) {
		}

		return super.parseResponse(response, responder, result);
	}
}
