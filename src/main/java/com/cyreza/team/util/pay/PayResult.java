/*
 * Splits an Alipay result string into status, memo and result; each stays null when its key is
 * missing or the input is empty.
 */
package com.cyreza.team.util.pay;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付宝支付结果: parses "resultStatus={..};memo={..};result={..}".
 */
public class PayResult {

	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		// A value ends at the first brace followed by ';' or the end, so "result={x}y}" gives
		// "x}y"; unknown keys are skipped and a repeated key overwrites.
		Matcher m = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;|$)").matcher(rawResult);
		while (m.find()) {
			if ("resultStatus".equals(m.group(1))) {
				resultStatus = m.group(2);
			} else if ("memo".equals(m.group(1))) {
				memo = m.group(2);
			} else if ("result".equals(m.group(1))) {
				result = m.group(2);
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getMemo() {
		return memo;
	}

	public String getResult() {
		return result;
	}
}
