package com.cyreza.team.wxapi;

import android.text.TextUtils;
import android.util.Xml;

import com.tencent.mm.sdk.modelpay.PrepayServer;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * 微信支付: 统一下单 and signing.
 */
public class Util {

	/**
	 * 统一下单. Blocks; run it off the main thread.
	 * @return the prepay_id, or null when the order was refused
	 */
	public static String getOr(String body, String totalFee, String ip, String notifyUrl) {
		Map<String, String> p = new TreeMap<String, String>();
		p.put("appid", Constants.APP_ID);
		p.put("body", body);
		p.put("mch_id", Constants.MCH_ID);
		p.put("nonce_str", nonce());
		p.put("notify_url", notifyUrl);
		p.put("out_trade_no", nonce());
		p.put("spbill_create_ip", ip);
		p.put("total_fee", totalFee);
		p.put("trade_type", "APP");
		p.put("sign", sign(p));
		StringBuilder xml = new StringBuilder("<xml>");
		for (Map.Entry<String, String> e : p.entrySet()) {
			xml.append('<').append(e.getKey()).append('>').append(e.getValue())
					.append("</").append(e.getKey()).append('>');
		}
		return parseXml(PrepayServer.unifiedOrder(xml.append("</xml>").toString())).get("prepay_id");
	}

	public static String nonce() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/** MD5 of the non-empty params sorted by name ("k=v&...&key=API_KEY"), in upper-case hex. */
	public static String sign(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
			if (!TextUtils.isEmpty(e.getValue())) {
				sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
			}
		}
		sb.append("key=").append(Constants.API_KEY);
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
			return String.format("%032X", new BigInteger(1, digest));
		} catch (Exception e) {
			return "";
		}
	}

	/** The child elements of the reply's root, name to text. */
	private static Map<String, String> parseXml(String xml) {
		Map<String, String> fields = new HashMap<String, String>();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));
			for (int ev = parser.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = parser.next()) {
				if (ev == XmlPullParser.START_TAG && parser.getDepth() > 1) {
					fields.put(parser.getName(), parser.nextText());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fields;
	}
}
