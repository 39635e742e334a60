package com.privatia.mall.app;

import java.io.File;

import lib.kaka.android.rpc.v2.RpcBaseServiceImpl;

/**
 * Base of the older version's services: their relative paths (e.g. "/kaka/account/login") go to
 * the server the main version uses, through the same setting, AppApi.API_URL; GET answers are
 * cached in the app's cache folder; the device's network state is the online mode.
 */
public abstract class AppRpcService extends RpcBaseServiceImpl {

	@Override
	protected String buildRpcUrl(String methodRelativePath) {
		return String.format(AppApi.API_URL, methodRelativePath);
	}

	@Override
	protected boolean isOnlineMode() {
		return UserSession.getInstance().isOnlineMode();
	}

	@Override
	protected File getCacheDir() {
		File dir = new File(AppContext.getInstance().getCacheDir(), "rpc");
		if (!dir.exists())
			dir.mkdirs();
		return dir;
	}
}
