package com.garnerex.api;

import android.os.Build;

import com.privatia.mall.app.AppContext;

/**
 * Builds the User-Agent string that setHttpClient installs for every request.
 */
public class ApiClientHelper {
	
	public static String getUserAgent(AppContext appContext) {
		StringBuilder ua = new StringBuilder("garnerex");
		// Gives garnerex/versionName_versionCode/Android/release/model/appId. Each '/' char only
		// concatenates because a String is on its other side.
		ua.append('/' + appContext.getPackageInfo().versionName + '_'
				+ appContext.getPackageInfo().versionCode);// app版本信息
		ua.append("/Android" + '/' + Build.VERSION.RELEASE);// android版本
		ua.append('/' + Build.MODEL); // 手机型号
		ua.append('/' + appContext.getAppId());// 客户端唯一标识
		return ua.toString();
	}

}
