/*
 * Handles the response to an add-to-cart request for a given GoodsActivity. An OK result shows a
 * toast and recounts the cart badge, a non-OK result shows the server's message or a default
 * string, and a network failure shows a fixed string. Each callback first checks isFinishing, so
 * no UI work runs once the activity is closing.
 */
package com.privatia.mall.goods.ui;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garnerex.bean.Result;
import com.garnerex.util.JsonUtils;
import com.garnerex.util.StringUtils;
import com.garnerex.util.TLog;
import com.privatia.mall.R;
import com.privatia.mall.app.AppApi;
import com.privatia.mall.app.AppContext;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

class GoodsAddHandler extends JsonHttpResponseHandler {
    /**
     * The activity is held for the handler's lifetime, so it stays reachable until the request
     * completes.
     */
    final GoodsActivity goodsActivity;

    GoodsAddHandler(GoodsActivity goodsActivity) {
        this.goodsActivity = goodsActivity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        if (!this.goodsActivity.isFinishing()) {
            TLog.json(AppApi.TAG, response.toString());
            Result result = JsonUtils.getObject(response.toString(), Result.class);
            if (result != null && result.isOK()) {
                AppContext.showToast(R.string.from_iphone);
                this.goodsActivity.queryCartNum();
            } else {
                String message = this.goodsActivity.getString(R.string.from_android);
                if (result != null) {
                    if (!StringUtils.isEmpty(result.getMessage())) {
                        message = result.getMessage();
                    }
                }
                AppContext.showToast(message);
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        if (!this.goodsActivity.isFinishing()) {
            AppContext.showToast(R.string.skip_button);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (!this.goodsActivity.isFinishing()) {
            // onFinish follows both success and failure, so any loading dialog the activity shows
            // is closed here.
            this.goodsActivity.hideLoadingDialog();
        }
    }
}
