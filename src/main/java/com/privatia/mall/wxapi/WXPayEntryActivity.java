package com.privatia.mall.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.privatia.mall.app.AppContext;

/**
 * WeChat's pay callback: after a PayReq, WeChat opens <package>.wxapi.WXPayEntryActivity with the
 * result. The result code is kept in AppContext, where the paying screen (OrderMainActivity,
 * ChargesConfirmActivity) reads it in onResume.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, AppContext.getInstance().getWxPayAppId());
		// A start that is not WeChat's answer (handleIntent false) only closes the screen.
		if (!api.handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			AppContext.getInstance().setWxPayResut(resp.errCode);
		}
		finish();
	}
}
