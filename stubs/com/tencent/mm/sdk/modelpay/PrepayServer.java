// Stand-in for WeChat Pay's unified-order server (an outside HTTPS service no run may call): it takes
// the order XML and answers, as that server does for a merchant it can't serve, FAIL with no prepay_id.
// So every WeChat payment stays unpaid.
package com.tencent.mm.sdk.modelpay;

public class PrepayServer {

	public static String unifiedOrder(String orderXml) {
		return "<xml><return_code><![CDATA[FAIL]]></return_code>"
				+ "<return_msg><![CDATA[no merchant server here]]></return_msg></xml>";
	}
}
