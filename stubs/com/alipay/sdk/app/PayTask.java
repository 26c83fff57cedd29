// Stand-in for the Alipay SDK's PayTask (the SDK is not served): no payment can be made here, so pay()
// answers the user-cancelled result (resultStatus 6001). Only a test may set paidForTest, which makes
// pay() answer success (9000) with the order echoed in the result, as the real one does.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	/** Test hook: true makes pay() answer paid. No code outside the tests sets it. */
	public static boolean paidForTest = false;

	public PayTask(Activity activity) {
	}

	/** Blocks like the real one; call it off the main thread. */
	public String pay(String payInfo) {
		if (paidForTest) {
			return "resultStatus={9000};memo={};result={" + payInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
