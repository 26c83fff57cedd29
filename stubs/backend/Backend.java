/*
 * Stand-in for the app's HTTP backend, which can't be had. One small server on the JDK's
 * com.sun.net.httpserver: POST <base>/<action> framed as BaseDataService.putIntoStream and
 * IHttpClient.post write it, answered as the app's server/imp/*Server classes read it (int32 code,
 * string tips, then the action's fields). The data is held in memory as org.json objects, loaded
 * at start from a JSON file (see sample-data.json); uploaded pictures are kept and served by GET.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Backend implements HttpHandler {

	/** The collections of the data file. */
	private static final String[] LISTS = { "users", "orders", "joins", "comments", "cards", "logs",
			"verifications", "services", "hospitals", "feerules", "navs", "reports", "feedback" };
	private static final String USER_TEXT = "mobile username pwd tradepwd nickname truename pic title specialty "
			+ "startdate jobage email tags country province city hospital depart ctime";
	private static final String USER_INT = "status verify sex invitcredit ordercredit usemoney";
	private static final String ORDER_TEXT = "uid title summary toadd ddid starttime endtime job contacts mobile "
			+ "country province city address gointents traindatas trainsponsor trainsummary pic ctime";
	private static final String ORDER_INT = "otype offer offerp offers offera sendstatus lon lat trainpeoples count "
			+ "status commstatus";

	/** Base URL of the actions (the app's SERVER_IP) and of the pictures (IMG_IP). */
	public final String base, img;
	private final HttpServer server;
	private final JSONObject db;
	private final Map<String, byte[]> files = new HashMap<>();
	/** Mobile to "code@expiry millis" of the last SMS code sent. */
	private final Map<String, String> codes = new HashMap<>();
	/** Department md5 to name and to its parent's md5 (the app's go_hospital_depart). */
	private final Map<String, String> departs = new HashMap<>(), parents = new HashMap<>();
	private final Random random = new Random();
	private long seq;

	/** Starts the server on a loopback port, a free one for port 0. */
	public static Backend start(String dataFile, int port) throws Exception {
		return new Backend(dataFile, port);
	}

	/** Args: data file, optional port. */
	public static void main(String[] args) throws Exception {
		Backend b = start(args[0], args.length > 1 ? Integer.parseInt(args[1]) : 0);
		System.out.println("go.server=" + b.base + "\ngo.img=" + b.img);
	}

	private Backend(String dataFile, int port) throws Exception {
		db = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
		for (String k : LISTS)
			if (!db.has(k))
				db.put(k, new JSONArray());
		JSONObject dp = db.optJSONObject("departs");
		for (Iterator<String> it = dp != null ? dp.keys() : new ArrayList<String>().iterator(); it.hasNext();) {
			String p = it.next();
			JSONArray cs = dp.getJSONArray(p);
			departs.put(md5(p), p);
			for (int i = 0; i < cs.length(); i++) {
				departs.put(md5(cs.getString(i)), cs.getString(i));
				parents.put(md5(cs.getString(i)), md5(p));
			}
		}
		for (String k : LISTS)
			for (JSONObject o : all(k))
				for (String f : new String[] { "id", "uid", "orderid", "cardid", "hid" })
					seq = Math.max(seq, o.optLong(f));
		for (JSONObject u : all("users"))
			fill(u, USER_TEXT, USER_INT);
		for (JSONObject o : all("orders"))
			fill(o, ORDER_TEXT, ORDER_INT);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		server.createContext("/", this);
		server.start();
		String host = "http://127.0.0.1:" + server.getAddress().getPort();
		base = host + "/go";
		img = host + "/img";
	}

	public void stop() {
		server.stop(0);
	}

	/** The SMS code last sent to a mobile, as a person would read it from the phone. */
	public synchronized String lastCode(String mobile) {
		String c = codes.get(mobile);
		return c == null ? null : c.substring(0, c.indexOf('@'));
	}

	@Override
	public void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			String name = path.substring(path.lastIndexOf('/') + 1);
			byte[] out;
			if ("GET".equals(ex.getRequestMethod())) {
				synchronized (this) {
					out = files.get(name);
				}
				if (out == null) {
					ex.sendResponseHeaders(404, -1);
					return;
				}
			} else {
				byte[] req = ex.getRequestBody().readAllBytes();
				In h = new In(req);
				int len = h.i32();
				for (int i = 0; i < 5; i++)
					h.s(); // uid, "", os, version, device token: the body's uid is the one used
				In body = new In(Arrays.copyOfRange(req, h.p, Math.min(req.length, h.p + Math.max(len, 0))));
				synchronized (this) {
					try {
						out = act(name, body);
					} catch (Exception e) {
						e.printStackTrace();
						out = reply(0, "服务器错误");
					}
				}
			}
			ex.sendResponseHeaders(200, out.length);
			ex.getResponseBody().write(out);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ex.close();
		}
	}

	private byte[] act(String action, In in) throws Exception {
		switch (action) {
		case "getSmsCode.action": return smsCode(in.s(), in.s());
		case "regist.action": return regist(in.s(), in.s(), in.s());
		case "login.action": return login(in.s(), in.s());
		case "updateLoginPass.action": return password(false, in.s(), in.s(), in.i32(), in.s(), in.s());
		case "updateNumPass.action": return password(true, in.s(), in.s(), in.i32(), in.s(), in.s());
		case "updateMobile.action": return updateMobile(in.s(), in.s(), in.s());
		case "queryUserInfo.action": return userInfo(in.s());
		case "updateUserinfo.action": return updateUser(in.s(), in.strings());
		case "updateHeadPic.action": return headPic(in.s(), in.s(), in.bytes());
		case "updateHos.action": return updateHos(in.s(), in.strings());
		case "updateHosDepart.action": return updateDepart(in.s(), in.s());
		case "addVerify.action": return addVerify(in.s(), in.s(), in.s(), in.s(), in.rest());
		case "checkVerify.action": return checkVerify(in.s());
		case "queryService.action": return service(in.s());
		case "updateService.action": return updateService(in.s(), in.strings());
		case "queryHospitalByArea.action": return hospitals(in.i32(), in.s());
		case "queryByAlary.action": return reply(1, "查询成功", db.getJSONArray("feerules"));
		case "queryNavig.action": return reply(1, "查询成功", db.getJSONArray("navs"));
		case "addOrder.action": return addOrder(in.rest());
		case "payOrder.action": return payOrder(in.s(), in.s());
		case "changesOrderPrice.action": return changePrice(in.s(), in.s(), in.s(), in.s(), in.s(), in.s());
		case "goOrder.action": return goOrder(in.s(), in.s(), in.s());
		case "joinQuesOrder.action": return joinOrder(in.s(), in.s(), in.s(), in.s());
		case "joinConfirmOrder.action": return confirmOrder(in.s(), in.s(), in.s());
		case "orderOver.action": return orderOver(in.s(), in.s(), in.s());
		case "commentOrder.action": return comment(in.s(), in.s(), in.strings());
		case "orderReport.action": return report(in.s(), in.s());
		case "queryOrderInfo.action": return orderInfo(in.s(), in.s());
		case "queryMapByAll.action": return mapByAll(in.s(), in.s(), in.s());
		case "queryMapThird.action": return mapThird(in.s(), in.s(), in.strings());
		case "queryOrderByMapList.action": return mapList(in.s(), in.s(), in.s(), in.i32(), in.i32());
		case "queryMyOrder.action": return myOrders(in.s(), in.i32(), in.i32());
		case "queryMyWarnOrder.action": return warnOrders(in.s(), in.i32(), in.i32());
		case "coopUser.action": return coopUsers(in.s(), in.i32(), in.i32());
		case "queryAccounts.action": return account(in.s());
		case "queryAccountslogs.action": return logs(in.s(), in.i32(), in.i32());
		case "toRecharge.action": return recharge(in.s(), in.s(), in.s());
		case "updateCash.action": return cash(in.s(), in.s(), in.s(), in.s());
		case "createCard.action": return createCard(in.s(), in.s(), in.strings());
		case "queryCardList.action": return cards(in.s(), in.s());
		case "feedback.action": return feedback(in.s(), in.s());
		default: return reply(0, "不支持的请求");
		}
	}

	// ---- users, codes and passwords

	private byte[] smsCode(String mobile, String kind) {
		if (!mobile.matches("\\d{5,}"))
			return reply(0, "请输入正确的手机号");
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(mobile, code + "@" + (System.currentTimeMillis() + 600000));
		System.err.println("[backend] " + ("2".equals(kind) ? "voice call" : "SMS") + " to " + mobile + ": code " + code);
		return reply(1, "验证码已发送");
	}

	/** True if the code is the one last sent to the mobile and not expired; it is used up. */
	private boolean useCode(String mobile, String code) {
		String c = codes.get(mobile);
		if (c == null || code.isEmpty() || !c.startsWith(code + "@")
				|| Long.parseLong(c.substring(c.indexOf('@') + 1)) < System.currentTimeMillis())
			return false;
		codes.remove(mobile);
		return true;
	}

	private byte[] regist(String mobile, String code, String pwd) throws Exception {
		if (mobile.isEmpty() || pwd.isEmpty())
			return reply(0, "请输入手机号和密码");
		if (find("users", "mobile", mobile) != null)
			return reply(0, "该手机号已注册");
		if (!useCode(mobile, code))
			return reply(0, "验证码错误");
		JSONObject u = add("users", "uid", obj("mobile", mobile, "username", mobile, "pwd", norm(pwd), "status", 1,
				"country", "中国", "ctime", now()));
		fill(u, USER_TEXT, USER_INT);
		return reply(1, "注册成功");
	}

	private byte[] login(String name, String pwd) throws Exception {
		JSONObject u = find("users", "mobile", name);
		if (u == null)
			u = find("users", "username", name);
		if (u == null || !u.optString("pwd").equals(norm(pwd)))
			return reply(0, "账号或密码错误", "");
		return reply(1, "登录成功", profile(u));
	}

	/** Login (trade false) or trade password; flag 0 first set, 1 with the old one, 2 by SMS code. */
	private byte[] password(boolean trade, String uid, String pwd, int flag, String oldOrMobile, String code) throws Exception {
		String key = trade ? "tradepwd" : "pwd";
		JSONObject u = flag == 2 && !trade ? find("users", "mobile", oldOrMobile) : user(uid);
		if (u == null || flag < 0 || flag > 2)
			return reply(0, "用户不存在");
		if (pwd.isEmpty())
			return reply(0, "请输入新密码");
		if (flag == 0 && !(trade && u.optString(key).isEmpty()))
			return reply(0, "已设置交易密码");
		if (flag == 1 && !u.optString(key).equals(norm(oldOrMobile)))
			return reply(0, "原密码错误");
		if (flag == 2 && !(u.optString("mobile").equals(oldOrMobile) && useCode(oldOrMobile, code)))
			return reply(0, "验证码错误");
		u.put(key, norm(pwd));
		return reply(1, "设置成功");
	}

	/** The new mobile, proven by the code sent to it, becomes the user's mobile and user name. */
	private byte[] updateMobile(String uid, String mobile, String code) throws Exception {
		JSONObject u = user(uid);
		if (u == null)
			return reply(0, "用户不存在");
		if (find("users", "mobile", mobile) != null)
			return reply(0, "该手机号已注册");
		if (!useCode(mobile, code))
			return reply(0, "验证码错误");
		u.put("mobile", mobile).put("username", mobile);
		return reply(1, "修改成功");
	}

	private byte[] userInfo(String uid) throws Exception {
		JSONObject u = user(uid);
		return u == null ? reply(0, "用户不存在", "") : reply(1, "查询成功", profile(u));
	}

	/** Title, the year text and specialty; a null title or specialty is dropped by the app. */
	private byte[] updateUser(String uid, List<String> t) throws Exception {
		JSONObject u = user(uid);
		if (u == null)
			return reply(0, "用户不存在");
		boolean yearFirst = t.size() == 2 && t.get(0).matches("\\d{1,4}");
		String title = t.size() >= 3 || t.size() == 2 && !yearFirst ? t.get(0) : "";
		String year = t.size() >= 3 ? t.get(1) : t.size() == 2 ? t.get(yearFirst ? 0 : 1) : t.size() == 1 ? t.get(0) : "";
		String spec = t.size() >= 3 ? t.get(2) : yearFirst ? t.get(1) : "";
		if (!title.isEmpty())
			u.put("title", title);
		if (!spec.isEmpty())
			u.put("specialty", spec);
		int now = Calendar.getInstance().get(Calendar.YEAR);
		if (year.matches("\\d{4}") && Integer.parseInt(year) >= 1950 && Integer.parseInt(year) <= now)
			u.put("startdate", year).put("jobage", String.valueOf(now - Integer.parseInt(year)));
		else if (!year.isEmpty())
			u.put("jobage", year);
		return reply(1, "保存成功");
	}

	private byte[] headPic(String uid, String tag, byte[] data) throws Exception {
		JSONObject u = user(uid);
		if (u == null || data.length == 0)
			return reply(0, "上传失败", "");
		u.put("pic", save(data));
		return reply(1, "上传成功", u.getString("pic"));
	}

	/** Layout uid, name, department label, country, province, city[, lon, lat]; a new place with its position is added to the hospitals. */
	private byte[] updateHos(String uid, List<String> t) throws Exception {
		JSONObject u = user(uid);
		if (u == null || t.size() < 5)
			return reply(0, "参数错误");
		String name = t.get(0), country = t.get(2), province = t.get(3), city = t.get(4);
		u.put("hospital", name).put("country", country).put("province", province).put("city", city);
		if (t.size() >= 7 && find2("hospitals", "name", name, "city", city) == null)
			add("hospitals", "hid", obj("name", name, "country", country, "mdcon", md5(country), "province", province, "mdpro", md5(province),
					"city", city, "mdcity", md5(city), "distric", "", "mddis", "", "address", "", "lon", num(t.get(5)),
					"lat", num(t.get(6))));
		return reply(1, "修改成功");
	}

	private byte[] updateDepart(String uid, String depart) throws Exception {
		JSONObject u = user(uid);
		if (u == null)
			return reply(0, "用户不存在");
		u.put("depart", depart);
		return reply(1, "修改成功");
	}

	// ---- verification and institutions

	/** Personal (kind 0: title, then 6 pictures) or institution (kind 1: 3 pictures), each picture after "png". */
	private byte[] addVerify(String uid, String kind, String name, String idno, List<byte[]> t) throws Exception {
		JSONObject u = user(uid);
		if (u == null || name.isEmpty() || idno.isEmpty())
			return reply(0, "请填写完整");
		String title = "0".equals(kind) && !t.isEmpty() ? str(t.remove(0)) : "";
		JSONArray pics = new JSONArray();
		for (int i = 0; i + 1 < t.size(); i += 2)
			pics.put(t.get(i + 1).length > 0 ? save(t.get(i + 1)) : "");
		boolean pass = db.optBoolean("autoVerify");
		JSONObject v = find2("verifications", "uid", uid, "kind", kind);
		if (v == null)
			v = add("verifications", "id", obj("uid", uid, "kind", kind));
		v.put("name", name).put("idno", idno).put("title", title).put("images", pics).put("ctime", now())
				.put("status", pass ? "1" : "0").put("msg", pass ? "认证已通过" : "资料审核中");
		if ("1".equals(kind)) {
			JSONObject s = find("services", "uid", uid);
			if (s == null)
				s = add("services", "id", obj("uid", uid, "summary", "", "honors", "", "bases", ""));
			s.put("status", v.getString("status"));
		}
		if (pass)
			u.put("verify", "1".equals(kind) ? 3 : title.contains("护") ? 1 : 2).put("truename", name).put("title", title);
		return reply(1, pass ? "认证已通过" : "提交成功，等待审核");
	}

	private byte[] checkVerify(String uid) throws Exception {
		JSONObject v = find2("verifications", "uid", uid, "kind", "0");
		return reply(1, "查询成功", v == null ? obj("succ", "-1", "msg", "未认证") : obj("succ", v.optString("status"), "msg", v.optString("msg")));
	}

	private byte[] service(String uid) throws Exception {
		JSONObject s = find("services", "uid", uid);
		return reply(1, "查询成功", s == null ? obj("uid", uid, "summary", "", "honors", "", "bases", "", "status", "-1") : s);
	}

	/** Summary, honors, bases; the app drops the null ones, so only a full set can be placed. */
	private byte[] updateService(String uid, List<String> t) throws Exception {
		if (user(uid) == null)
			return reply(0, "用户不存在");
		if (t.size() != 3)
			return reply(1, "没有要修改的内容");
		JSONObject s = find("services", "uid", uid);
		if (s == null)
			s = add("services", "id", obj("uid", uid, "status", "-1"));
		s.put("summary", t.get(0)).put("honors", t.get(1)).put("bases", t.get(2));
		return reply(1, "保存成功");
	}

	/** Hospitals in a district, city or province, by the area's md5 (the level is not needed). */
	private byte[] hospitals(int level, String area) throws Exception {
		JSONArray a = new JSONArray();
		for (JSONObject h : all("hospitals"))
			if (!area.isEmpty() && (area.equals(h.optString("mddis")) || area.equals(h.optString("mdcity"))
					|| area.equals(h.optString("mdpro"))))
				a.put(h);
		return reply(1, "查询成功", String.valueOf(a.length()), a);
	}

	// ---- orders

	/**
	 * Fields as PublishActivity.doPublish adds them; nulls are dropped by the
	 * app, so the place block is found after "中国" and the pictures ("n", then n × "png", file) from
	 * the end.
	 */
	private byte[] addOrder(List<byte[]> raw) throws Exception {
		List<String> t = new ArrayList<>();
		for (byte[] b : raw)
			t.add(str(b));
		int countryAt = 16;
		JSONObject u = t.isEmpty() ? null : user(t.get(0));
		if (u == null || t.size() < 19 || !"中国".equals(t.get(countryAt)))
			return reply(0, u == null ? "请先登录" : "请选择频道", "", "0");
		if (u.optInt("verify") == 0)
			return reply(0, "请先认证", "", "0");
		int end = t.size(), otype = (int) num(t.get(1));
		for (int n = 1; n <= 4; n++) {
			int i = t.size() - 2 * n - 1;
			boolean ok = i > countryAt && t.get(i).equals(String.valueOf(n));
			for (int k = 0; ok && k < n; k++)
				ok = "png".equals(t.get(i + 1 + 2 * k));
			if (ok) {
				end = i;
				break;
			}
		}
		int at = countryAt + 1; // lon, lat follow province, city, address, of which the app drops the null ones
		for (int k : new int[] { 1, 4, 3, 2 })
			if (countryAt + k + 1 < end && isNum(t.get(countryAt + k)) && isNum(t.get(countryAt + k + 1))) {
				at = countryAt + k;
				break;
			}
		List<String> place = t.subList(countryAt + 1, at), mid = new ArrayList<>(t.subList(Math.min(at + 2, end), end));
		String send = t.get(15), mens = "";
		int block = otype == 0 ? 2 : otype == 1 ? 4 : otype == 2 ? 2 : 0;
		if ("2".equals(send) && !mid.isEmpty() && mid.get(mid.size() - 1).matches("\\d+(,\\d+)*")
				&& (mid.size() > block || otype == 0))
			mens = mid.remove(mid.size() - 1);
		while (mid.size() < 4)
			mid.add("");
		JSONObject o = obj("uid", t.get(0), "otype", otype, "title", t.get(2), "summary", t.get(3), "toadd", t.get(4),
				"ddid", t.get(5), "starttime", t.get(6), "endtime", t.get(7), "job", t.get(8), "offer", num(t.get(9)),
				"offerp", num(t.get(10)), "offers", num(t.get(11)), "offera", num(t.get(12)), "contacts", t.get(13),
				"mobile", t.get(14), "sendstatus", num(send), "country", "中国",
				"province", place.isEmpty() ? "" : place.get(0), "city", place.size() < 2 ? "" : place.get(1),
				"address", place.size() < 3 ? "" : place.get(2), "lon", num(t.get(at)), "lat", num(t.get(at + 1)),
				"status", 0, "commstatus", 0, "ctime", now());
		if (otype == 1)
			o.put("traindatas", mid.get(0)).put("trainsponsor", mid.get(1)).put("trainpeoples", num(mid.get(2)))
					.put("trainsummary", mid.get(3));
		else
			o.put("gointents", mid.get(0)).put("count", otype == 2 ? num(mid.get(1)) : 0);
		JSONArray relist = new JSONArray(), invitees = new JSONArray();
		for (String m : otype == 0 && !mid.get(1).isEmpty() ? mid.get(1).split("#") : new String[0])
			if (!m.isEmpty())
				relist.put(obj("title", m.split("\\$")[0], "count", m.contains("$") ? num(m.split("\\$")[1]) : 1));
		for (String id : mens.isEmpty() ? new String[0] : mens.split(","))
			if (user(id) != null)
				invitees.put(id);
		List<String> pics = new ArrayList<>();
		for (int i = end + 2; i < raw.size(); i += 2)
			if (raw.get(i).length > 0)
				pics.add(save(raw.get(i)));
		o.put("relist", relist).put("invitees", invitees).put("pic", String.join(",", pics));
		if (o.getString("title").isEmpty() || o.getDouble("offera") <= 0)
			return reply(0, "请填写标题和费用", "", "0");
		fill(add("orders", "orderid", o), ORDER_TEXT, ORDER_INT);
		return reply(1, "创建成功", o.getString("orderid"), String.valueOf(u.getDouble("usemoney")));
	}

	/** Escrows the order's total from the owner's balance and publishes it. */
	private byte[] payOrder(String uid, String orderid) throws Exception {
		JSONObject o = order(orderid), u = user(uid);
		if (o == null || u == null || !uid.equals(o.optString("uid")) || o.optInt("status") != 0)
			return reply(0, "订单不能托管");
		double amount = o.optDouble("offera");
		if (u.optDouble("usemoney") < amount)
			return reply(0, "余额不足，请先充值");
		money(u, -amount);
		log(uid, 2, 1, -amount, "资金托管：" + o.optString("title"), orderid, uid);
		o.put("status", 1);
		return reply(1, "托管成功");
	}

	/** New fees; an escrowed order takes the rise of its total from the balance. */
	private byte[] changePrice(String uid, String orderid, String offer, String offerp, String offers, String offera)
			throws Exception {
		JSONObject o = order(orderid), u = user(uid);
		int st = o == null ? -1 : o.optInt("status");
		if (o == null || u == null || !uid.equals(o.optString("uid")) || st != 0 && st != 1 && st != 3)
			return reply(0, "订单不能修改");
		double delta = num(offera) - o.optDouble("offera");
		if (delta < 0)
			return reply(0, "只能增加金额");
		if (st != 0 && delta > 0) {
			if (u.optDouble("usemoney") < delta)
				return reply(0, "余额不足，请先充值");
			money(u, -delta);
			log(uid, 2, 1, -delta, "追加托管：" + o.optString("title"), orderid, uid);
		}
		o.put("offer", num(offer)).put("offerp", num(offerp)).put("offers", num(offers)).put("offera", num(offera));
		return reply(1, "修改成功");
	}

	/** 5: owner deletes (unpaid) or cancels (refund); 8: the taker asks to cancel; 7: owner agrees (refund). */
	private byte[] goOrder(String uid, String orderid, String type) throws Exception {
		JSONObject o = order(orderid);
		int st = o == null ? -1 : o.optInt("status");
		boolean owner = o != null && uid.equals(o.optString("uid"));
		if ("5".equals(type) && owner && st == 0) {
			o.put("status", 5);
			return reply(1, "删除成功");
		}
		if ("5".equals(type) && owner && (st == 1 || st == 3) || "7".equals(type) && owner && (st == 7 || st == 8)) {
			double amount = o.optDouble("offera");
			money(user(uid), amount);
			log(uid, 3, 1, amount, "取消退款：" + o.optString("title"), orderid, uid);
			o.put("status", "5".equals(type) ? 5 : 6);
			return reply(1, "已取消");
		}
		if ("8".equals(type) && o != null && (st == 2 || st == 3) && uid.equals(taker(o))) {
			o.put("status", 8);
			return reply(1, "已申请取消");
		}
		return reply(0, "当前状态不能进行此操作");
	}

	/** Type 1 consults (with a message), 2 applies to take the order. */
	private byte[] joinOrder(String uid, String orderid, String type, String msg) throws Exception {
		JSONObject o = order(orderid);
		if (user(uid) == null || o == null || o.optInt("status") != 1)
			return reply(0, "订单不可接");
		if (uid.equals(o.optString("uid")))
			return reply(0, "不能接自己的订单");
		if (o.optInt("sendstatus") == 2 && !invited(o, uid))
			return reply(0, "该邀请仅限受邀人");
		JSONObject j = find2("joins", "orderid", orderid, "uid", uid);
		if (j == null)
			j = add("joins", "id", obj("orderid", orderid, "uid", uid, "type", 1, "joinStatus", 3, "msg", "", "ctime", now()));
		if ("1".equals(type))
			j.put("msg", msg);
		else
			j.put("type", 2).put("joinStatus", 2).put("ctime", now());
		return reply(1, "1".equals(type) ? "咨询已发送" : "接单成功");
	}

	private byte[] confirmOrder(String uid, String orderid, String taker) throws Exception {
		JSONObject o = order(orderid), j = find2("joins", "orderid", orderid, "uid", taker);
		if (o == null || !uid.equals(o.optString("uid")) || o.optInt("status") != 1 && o.optInt("status") != 3)
			return reply(0, "订单不能确认");
		if (j == null || j.optInt("joinStatus") != 2)
			return reply(0, "对方尚未接单");
		for (JSONObject x : joins(orderid))
			x.put("joinStatus", x == j ? 1 : 4);
		o.put("status", 2);
		return reply(1, "确认成功");
	}

	/** The owner pays out with the trade password: the taker gets offer and reward, the platform keeps the commission. */
	private byte[] orderOver(String uid, String orderid, String pwd) throws Exception {
		JSONObject o = order(orderid), u = user(uid);
		if (o == null || u == null || !uid.equals(o.optString("uid")) || o.optInt("status") != 2)
			return reply(0, "订单不能付款");
		if (u.optString("tradepwd").isEmpty())
			return reply(0, "请先设置交易密码");
		if (!u.optString("tradepwd").equals(norm(pwd)))
			return reply(0, "交易密码错误");
		String taker = taker(o);
		double amount = o.optDouble("offer") + o.optDouble("offerp");
		money(user(taker), amount);
		log(taker, 1, 1, amount, "订单收入：" + o.optString("title"), orderid, taker);
		for (JSONObject l : all("logs"))
			if (orderid.equals(l.optString("orderid")) && uid.equals(l.optString("uid")) && l.optInt("actype") == 2)
				l.put("status", 2);
		o.put("status", 4).put("commstatus", 0);
		return reply(1, "付款成功");
	}

	/** Ratings r1..r4 then the text; commstatus 2 the owner has reviewed, 3 the taker, 1 both. */
	private byte[] comment(String uid, String orderid, List<String> t) throws Exception {
		JSONObject o = order(orderid);
		boolean owner = o != null && uid.equals(o.optString("uid"));
		if (o == null || o.optInt("status") != 4 || !owner && !uid.equals(taker(o)))
			return reply(0, "订单不能评价");
		if (find2("comments", "orderid", orderid, "uid", uid) != null)
			return reply(0, "已评价");
		while (t.size() < 5)
			t.add("");
		add("comments", "id", obj("orderid", orderid, "uid", uid, "target", owner ? taker(o) : o.optString("uid"),
				"r1", num(t.get(0)), "r2", num(t.get(1)), "r3", num(t.get(2)), "r4", num(t.get(3)), "text", t.get(4),
				"ctime", now()));
		int cs = o.optInt("commstatus");
		o.put("commstatus", cs == (owner ? 3 : 2) ? 1 : owner ? 2 : 3);
		return reply(1, "评价成功");
	}

	private byte[] report(String uid, String orderid) throws Exception {
		if (order(orderid) == null)
			return reply(0, "订单不存在");
		add("reports", "id", obj("uid", uid, "orderid", orderid, "ctime", now()));
		return reply(1, "举报成功");
	}

	/** The order with its owner, the joins (all for the owner, only one's own for others) and the invitees. */
	private byte[] orderInfo(String uid, String orderid) throws Exception {
		JSONObject o = order(orderid);
		if (o == null || hidden(o))
			return reply(0, "订单不存在", "");
		JSONObject r = item(o, uid), owner = user(o.optString("uid"));
		r.put("nickname", name(owner)).put("hpic", owner.optString("pic")).put("jobtitle", owner.optString("title"))
				.put("verify", owner.optInt("verify"));
		JSONArray acc = new JSONArray(), flist = new JSONArray();
		for (JSONObject j : sorted(joins(orderid), "ctime", false))
			if (r.getInt("rel") == 1 || uid.equals(j.optString("uid"))) {
				JSONObject m = user(j.optString("uid"));
				acc.put(obj("id", j.optString("id"), "otype", j.optInt("type"), "timeStr", j.optString("ctime"),
						"msg", j.optString("msg"), "uid", m.optString("uid"), "username", name(m),
						"mobile", m.optString("mobile"), "pic", m.optString("pic"), "title", m.optString("title"),
						"joinStatus", j.optInt("joinStatus")));
			}
		JSONArray inv = o.optJSONArray("invitees");
		for (int i = 0; o.optInt("sendstatus") == 2 && i < inv.length(); i++) {
			JSONObject m = user(inv.getString(i));
			flist.put(obj("uid", m.optString("uid"), "username", name(m), "job", m.optString("title")));
		}
		r.put("acclist", acc).put("flist", flist).put("workintents", o.optString("workintents"));
		return reply(1, "查询成功", r);
	}

	// ---- map and lists

	/** Open orders of the channel and department, grouped by province. */
	private byte[] mapByAll(String uid, String channel, String depart) throws Exception {
		Map<String, double[]> groups = new LinkedHashMap<>();
		for (JSONObject o : all("orders"))
			if (o.optInt("status") == 1 && fits(o, channel, depart) && !o.optString("province").isEmpty()) {
				double[] g = groups.computeIfAbsent(o.optString("province"), k -> new double[3]);
				g[0]++;
				g[1] += o.optDouble("lon");
				g[2] += o.optDouble("lat");
			}
		JSONArray a = new JSONArray();
		for (Map.Entry<String, double[]> e : groups.entrySet()) {
			double[] g = e.getValue();
			a.put(obj("area", e.getKey(), "count", (int) g[0], "lon", g[1] / g[0], "lat", g[2] / g[0]));
		}
		return reply(1, "查询成功", a);
	}

	/** Orders in a city (or province): the open ones and the requester's own or joined ones. City may be dropped (null). */
	private byte[] mapThird(String uid, String channel, List<String> t) throws Exception {
		String last = t.isEmpty() ? "" : t.get(t.size() - 1);
		boolean dep = last.isEmpty() || last.matches("[0-9a-f]{32}");
		String city = t.size() > 1 ? t.get(0) : dep ? "" : last, depart = dep ? last : "";
		JSONArray a = new JSONArray();
		for (JSONObject o : all("orders"))
			if (!hidden(o) && fits(o, channel, depart)
					&& (city.isEmpty() || same(city, o.optString("city")))
					&& (o.optInt("status") == 1 || uid.equals(o.optString("uid")) || find2("joins", "orderid",
							o.optString("orderid"), "uid", uid) != null))
				a.put(item(o, uid));
		return reply(1, "查询成功", a);
	}

	private byte[] mapList(String uid, String channel, String depart, int page, int size) throws Exception {
		List<JSONObject> r = new ArrayList<>();
		for (JSONObject o : sorted(all("orders"), "ctime", true))
			if (o.optInt("status") == 1 && fits(o, channel, depart))
				r.add(item(o, uid));
		return page(r, page, size);
	}

	/** Orders the user started, joined (unless passed over) or was invited to. */
	private byte[] myOrders(String uid, int page, int size) throws Exception {
		List<JSONObject> r = new ArrayList<>();
		for (JSONObject o : sorted(all("orders"), "ctime", true)) {
			JSONObject j = find2("joins", "orderid", o.optString("orderid"), "uid", uid);
			if (!uid.isEmpty() && !hidden(o) && (uid.equals(o.optString("uid")) || j != null && j.optInt("joinStatus") != 4
					|| o.optInt("sendstatus") == 2 && o.optInt("status") == 1 && invited(o, uid)))
				r.add(item(o, uid));
		}
		return page(r, page, size);
	}

	/** Coming engagements: orders under way that the user started or was confirmed for, by start time. */
	private byte[] warnOrders(String uid, int page, int size) throws Exception {
		String now = now();
		List<JSONObject> r = new ArrayList<>();
		for (JSONObject o : sorted(all("orders"), "starttime", false)) {
			int st = o.optInt("status");
			if (!uid.isEmpty() && st != 0 && st != 4 && !hidden(o) && (uid.equals(o.optString("uid")) || uid.equals(taker(o)))
					&& !(o.optString("endtime").matches("\\d{4}-.*") && o.optString("endtime").compareTo(now) < 0))
				r.add(item(o, uid));
		}
		return page(r, page, size);
	}

	/** People the user has worked with: the other side of each order with a confirmed taker. */
	private byte[] coopUsers(String uid, int page, int size) throws Exception {
		Set<String> ids = new LinkedHashSet<>();
		for (JSONObject o : sorted(all("orders"), "ctime", true)) {
			String taker = taker(o);
			if (!taker.isEmpty() && uid.equals(o.optString("uid")))
				ids.add(taker);
			else if (!uid.isEmpty() && uid.equals(taker))
				ids.add(o.optString("uid"));
		}
		List<JSONObject> r = new ArrayList<>();
		for (String id : ids) {
			JSONObject m = user(id);
			r.add(obj("uid", id, "username", name(m), "title", m.optString("title"), "mobile", m.optString("mobile"),
					"pic", m.optString("pic")));
		}
		return page(r, page, size);
	}

	// ---- money and cards

	private byte[] account(String uid) throws Exception {
		JSONObject u = user(uid);
		return u == null ? reply(0, "用户不存在", "")
				: reply(1, "查询成功", obj("uid", uid, "usemoney", u.optDouble("usemoney"),
						"numpass", u.optString("tradepwd").isEmpty() ? 0 : 1));
	}

	private byte[] logs(String uid, int page, int size) throws Exception {
		List<JSONObject> r = new ArrayList<>();
		for (JSONObject l : sorted(all("logs"), "ctime", true))
			if (!uid.isEmpty() && uid.equals(l.optString("uid")))
				r.add(l);
		return page(r, page, size);
	}

	/** A top-up the app reports after its payment channel (1 Alipay, 2 as PayActivity sends it) succeeded. */
	private byte[] recharge(String uid, String channel, String amount) throws Exception {
		JSONObject u = user(uid);
		double m = num(amount);
		if (u == null || m <= 0)
			return reply(0, "充值金额错误");
		money(u, m);
		log(uid, 0, 1, m, "充值", "", uid);
		return reply(1, "充值成功");
	}

	/** Withdrawal to the given card, else the default card, else the first one. */
	private byte[] cash(String uid, String cardRef, String amount, String pwd) throws Exception {
		JSONObject u = user(uid), card = find2("cards", "uid", uid, "cardid", cardRef);
		double m = num(amount);
		if (u == null || u.optString("tradepwd").isEmpty())
			return reply(0, "请先设置交易密码");
		if (!u.optString("tradepwd").equals(norm(pwd)))
			return reply(0, "交易密码错误");
		if (m <= 0 || m > u.optDouble("usemoney"))
			return reply(0, "余额不足");
		if (card == null)
			card = find2("cards", "uid", uid, "defaults", "1");
		if (card == null)
			card = find("cards", "uid", uid);
		if (card == null)
			return reply(0, "请先绑定账号");
		money(u, -m);
		String no = card.optString("cardno");
		log(uid, 4, 1, -m, "提现到" + card.optString("bankname") + "(" + no.substring(Math.max(0, no.length() - 4)) + ")",
				"", card.optString("cardid"));
		return reply(1, "提现成功");
	}

	/** Type 0 bank: bank, area, branch, card no, holder; 1 Alipay and 2 WeChat: the account. */
	private byte[] createCard(String uid, String type, List<String> t) throws Exception {
		JSONObject u = user(uid);
		boolean bank = "0".equals(type);
		while (t.size() < 5)
			t.add("");
		String no = bank ? t.get(3) : t.get(0);
		if (u == null || no.isEmpty() || !type.matches("[012]"))
			return reply(0, "请填写完整");
		boolean first = find("cards", "uid", uid) == null;
		add("cards", "cardid", obj("uid", uid, "cardtype", Integer.parseInt(type),
				"bankname", bank ? t.get(0) : "1".equals(type) ? "支付宝" : "微信", "area", bank ? t.get(1) : "",
				"openbankname", bank ? t.get(2) : "", "cuname", bank && !t.get(4).isEmpty() ? t.get(4) : u.optString("truename"),
				"cardno", no, "defaults", first ? 1 : 0));
		return reply(1, "绑定成功");
	}

	/** The user's cards; type "0".."2" picks one kind, anything else ("4") all. */
	private byte[] cards(String uid, String type) throws Exception {
		JSONArray a = new JSONArray();
		for (JSONObject c : all("cards"))
			if (!uid.isEmpty() && uid.equals(c.optString("uid")) && (!type.matches("[012]") || type.equals(c.optString("cardtype"))))
				a.put(c);
		return reply(1, "查询成功", a);
	}

	private byte[] feedback(String uid, String text) throws Exception {
		if (text.isEmpty())
			return reply(0, "请输入内容");
		add("feedback", "id", obj("uid", uid, "text", text, "ctime", now()));
		return reply(1, "反馈成功");
	}

	// ---- helpers

	/** The profile as login and queryUserInfo send it, with the counts derived from the data. */
	private JSONObject profile(JSONObject u) throws Exception {
		JSONObject p = new JSONObject(u.toString());
		String uid = u.optString("uid");
		p.remove("pwd");
		p.remove("tradepwd");
		int done = 0, com = 0;
		double[] inv = new double[2], ord = new double[2];
		for (JSONObject o : all("orders"))
			if (o.optInt("status") == 4 && (uid.equals(o.optString("uid")) || uid.equals(taker(o))))
				done++;
		for (JSONObject c : all("comments"))
			if (uid.equals(c.optString("target"))) {
				com++;
				double[] s = uid.equals(order(c.optString("orderid")).optString("uid")) ? inv : ord;
				s[0] += (c.optDouble("r1") + c.optDouble("r2") + c.optDouble("r3") + c.optDouble("r4")) / 4;
				s[1]++;
			}
		if (inv[1] > 0)
			p.put("invitcredit", (int) Math.round(inv[0] / inv[1] * 20));
		if (ord[1] > 0)
			p.put("ordercredit", (int) Math.round(ord[0] / ord[1] * 20));
		JSONObject s = find("services", "uid", uid);
		return p.put("comcount", com).put("ordercount", done).put("casecount", 0)
				.put("bindService", s != null && "1".equals(s.optString("status")) ? 1 : 0)
				.put("numpass", u.optString("tradepwd").isEmpty() ? 0 : 1);
	}

	/** An order as the lists send it, with rel, joinStatus and joincount for the requester. */
	private JSONObject item(JSONObject o, String uid) throws Exception {
		boolean owner = uid.equals(o.optString("uid"));
		int js = 0;
		for (JSONObject j : joins(o.optString("orderid"))) {
			int s = j.optInt("joinStatus");
			if (!owner && uid.equals(j.optString("uid")) || owner && (s == 1 || s == 2 && js != 1 || s == 3 && js == 0))
				js = s;
		}
		return new JSONObject(o.toString()).put("rel", owner ? 1 : 0).put("joinStatus", js)
				.put("joincount", joins(o.optString("orderid")).size())
				.put("depart", departs.containsKey(o.optString("ddid")) ? departs.get(o.optString("ddid")) : "");
	}

	private boolean fits(JSONObject o, String channel, String depart) {
		String d = o.optString("ddid");
		return o.optString("otype").equals(channel) && (depart.isEmpty() || depart.equals(d) || depart.equals(parents.get(d)));
	}

	private static boolean hidden(JSONObject o) {
		return o.optInt("status") == 5 || o.optInt("status") == 6;
	}

	/** Place names alike but for a trailing 市 or 省 (the map's and the places' names differ so). */
	private static boolean same(String a, String b) {
		return !b.isEmpty() && a.replaceAll("[市省]$", "").equals(b.replaceAll("[市省]$", ""));
	}

	private String taker(JSONObject o) {
		for (JSONObject j : joins(o.optString("orderid")))
			if (j.optInt("joinStatus") == 1)
				return j.optString("uid");
		return "";
	}

	private static boolean invited(JSONObject o, String uid) {
		JSONArray a = o.optJSONArray("invitees");
		for (int i = 0; a != null && i < a.length(); i++)
			if (uid.equals(a.optString(i)))
				return true;
		return false;
	}

	private List<JSONObject> joins(String orderid) {
		List<JSONObject> r = new ArrayList<>();
		for (JSONObject j : all("joins"))
			if (orderid.equals(j.optString("orderid")))
				r.add(j);
		return r;
	}

	private JSONObject user(String uid) {
		return uid.isEmpty() ? null : find("users", "uid", uid);
	}

	private JSONObject order(String orderid) {
		return orderid.isEmpty() ? null : find("orders", "orderid", orderid);
	}

	private static String name(JSONObject u) {
		for (String k : new String[] { "truename", "nickname", "mobile" })
			if (!u.optString(k).isEmpty())
				return u.optString(k);
		return "";
	}

	private void money(JSONObject u, double delta) throws JSONException {
		u.put("usemoney", Math.round((u.optDouble("usemoney") + delta) * 100) / 100.0);
	}

	private void log(String uid, int actype, int status, double moneys, String summary, String orderid, String accid)
			throws Exception {
		add("logs", "id", obj("uid", uid, "accid", accid, "actype", actype, "status", status, "moneys", moneys,
				"summary", summary, "orderid", orderid, "ctime", now()));
	}

	/** Stores an uploaded picture and gives its URL under the image base. */
	private String save(byte[] data) {
		String name = "f" + (++seq) + ".png";
		files.put(name, data);
		return img + "/" + name;
	}

	private byte[] page(List<JSONObject> items, int page, int size) {
		page = Math.max(page, 1);
		size = size < 1 ? 10 : size;
		JSONArray a = new JSONArray();
		for (int i = (page - 1) * size; i < Math.min(items.size(), page * size); i++)
			a.put(items.get(i));
		return a.length() == 0 ? reply(2, "没有更多数据了", "[]") : reply(1, "查询成功", a);
	}

	private List<JSONObject> all(String list) {
		JSONArray a = db.optJSONArray(list);
		List<JSONObject> r = new ArrayList<>();
		for (int i = 0; a != null && i < a.length(); i++)
			r.add(a.optJSONObject(i));
		return r;
	}

	private JSONObject find(String list, String key, String value) {
		return find2(list, key, value, key, value);
	}

	private JSONObject find2(String list, String k1, String v1, String k2, String v2) {
		for (JSONObject o : all(list))
			if (o.optString(k1).equals(v1) && o.optString(k2).equals(v2))
				return o;
		return null;
	}

	private JSONObject add(String list, String idKey, JSONObject o) throws JSONException {
		db.getJSONArray(list).put(o.put(idKey, String.valueOf(++seq)));
		return o;
	}

	/** Newest (desc) or earliest first by a time field, then by id. */
	private static List<JSONObject> sorted(List<JSONObject> l, String key, boolean desc) {
		Comparator<JSONObject> c = Comparator.comparing((JSONObject o) -> o.optString(key))
				.thenComparingLong(o -> o.has("id") ? o.optLong("id") : o.optLong("orderid"));
		l.sort(desc ? c.reversed() : c);
		return l;
	}

	/** Gives every listed field a value, so that each reply carries all the keys the app reads. */
	private static void fill(JSONObject o, String texts, String numbers) throws JSONException {
		for (String k : texts.split(" "))
			if (!o.has(k))
				o.put(k, "");
		for (String k : numbers.split(" "))
			if (!o.has(k))
				o.put(k, 0);
		for (String k : new String[] { "relist", "invitees" })
			if (o.has("orderid") && !o.has(k))
				o.put(k, new JSONArray());
	}

	private static JSONObject obj(Object... kv) throws JSONException {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2)
			o.put((String) kv[i], kv[i + 1]);
		return o;
	}

	/** A password as stored: a 32-hex MD5 as it is (lower case), anything else hashed. */
	private static String norm(String p) {
		return p.matches("[0-9a-fA-F]{32}") ? p.toLowerCase() : md5(p);
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
				sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static boolean isNum(String s) {
		return s.matches("-?\\d+(\\.\\d+)?");
	}

	/** Money and counts as the app sends them: text, maybe with "￥"; 0 when not a number. */
	private static double num(String s) {
		s = s.replace("￥", "").trim();
		return isNum(s) ? Double.parseDouble(s) : 0;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static String str(byte[] b) {
		return new String(b, StandardCharsets.UTF_8);
	}

	/** The reply: int32 code, string tips, then each field as a string (PFOutPutStream's layout). */
	private static byte[] reply(int code, String tips, Object... fields) {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		o.writeBytes(int32(code));
		for (Object f : prepend(tips, fields)) {
			byte[] b = String.valueOf(f).getBytes(StandardCharsets.UTF_8);
			o.writeBytes(int32(b.length));
			o.writeBytes(b);
		}
		return o.toByteArray();
	}

	private static Object[] prepend(Object first, Object[] rest) {
		Object[] r = new Object[rest.length + 1];
		r[0] = first;
		System.arraycopy(rest, 0, r, 1, rest.length);
		return r;
	}

	private static byte[] int32(int v) {
		return new byte[] { (byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v };
	}

	/** Reads the request's tokens as IHttpClient.post writes them; past the end, 0 and "". */
	private static class In {
		final byte[] b;
		int p;

		In(byte[] b) {
			this.b = b;
		}

		int i32() {
			if (p + 4 > b.length) {
				p = b.length;
				return 0;
			}
			p += 4;
			return (b[p - 4] & 255) << 24 | (b[p - 3] & 255) << 16 | (b[p - 2] & 255) << 8 | b[p - 1] & 255;
		}

		byte[] bytes() {
			int n = Math.min(Math.max(i32(), 0), b.length - p);
			p += n;
			return Arrays.copyOfRange(b, p - n, p);
		}

		String s() {
			return str(bytes());
		}

		List<byte[]> rest() {
			List<byte[]> r = new ArrayList<>();
			while (p < b.length)
				r.add(bytes());
			return r;
		}

		List<String> strings() {
			List<String> r = new ArrayList<>();
			for (byte[] x : rest())
				r.add(str(x));
			return r;
		}
	}
}
