// Stand-in for the old WeChat SDK's WXAPIFactory (the SDK is not served). registerApp answers whether
// the WeChat app is installed; sendReq hands nothing on and answers false, so nothing gets paid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				try {
					context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}

			public boolean sendReq(PayReq req) {
				return false;
			}
		};
	}
}
