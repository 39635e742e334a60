/*
 * Shows a submitted order's status, number, delivery mode, amounts and payment mode, and takes the
 * user through WeChat Pay while the order still waits for online payment. initData reads the
 * OrderMain and the paid amount from the launching Intent and prepares the WeChat API and a
 * PayReq. initView fills the header and the order panel, and starts the pay query at once when the
 * order is payable. queryWxPay sends the order number to the server, mHandler parses the reply
 * into a WxPay, and sendWxPayReq hands it to WeChat and sets payRequestCode. On the next onResume
 * that mark makes the activity read the result stored on AppContext and redraw the panel as paid
 * or failed.
 */
package com.privatia.mall.order.ui;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garnerex.base.BaseActivity;
import com.garnerex.bean.Result;
import com.garnerex.util.JsonUtils;
import com.garnerex.util.StringUtils;
import com.garnerex.util.TDevice;
import com.garnerex.util.TLog;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.privatia.mall.R;
import com.privatia.mall.app.AppApi;
import com.privatia.mall.app.AppContext;
import com.privatia.mall.order.OrderApi;
import com.privatia.mall.order.bean.OrderMain;
import com.privatia.mall.order.bean.WxPay;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单处理
 */
public class OrderMainActivity extends BaseActivity {

    /**
     * Intent extra keys: ORDER_KEY_MAIN carries a Serializable OrderMain, and ORDER_KEY_AMOUNT
     * carries the amount text shown after the yen sign.
     */
    public static final String ORDER_KEY_MAIN = "orderMain";
    public static final String ORDER_KEY_AMOUNT = "orderAmount";

    /**
     * Value put into payRequestCode after a request is sent to WeChat; onResume acts only when the
     * field holds it.
     */
    private static final int PAYREQUEST_CODE_WECHATPAY = 2;

    @Bind(R.id.header_status_bar)
    View mStatusBar;
    @Bind(R.id.rl_common_header)
    RelativeLayout mHeader;
    @Bind(R.id.tv_common_header_title)
    TextView mTvHeaderTitle;
    @Bind(R.id.ll_common_header_topright)
    LinearLayout mHeaderRight;

    @Bind(R.id.iv_order_main_status)
    ImageView mIvOrderStatus;
    @Bind(R.id.tv_order_main_status)
    TextView mTvOrderStatus;
    @Bind(R.id.tv_order_main_info)
    TextView mTvOrderInfo;
    @Bind(R.id.tv_order_main_no)
    TextView mTvOrderNo;
    @Bind(R.id.tv_order_main_delivery)
    TextView mTvOrderDelivery;
    @Bind(R.id.tv_order_main_amount)
    TextView mTvOrderAmount;
    @Bind(R.id.tv_order_main_value)
    TextView mTvOrderValue;
    @Bind(R.id.tv_order_main_pay)
    TextView mTvOrderPay;
    @Bind(R.id.rl_order_main_pay)
    RelativeLayout mRlOrderPay;

    /**
     * Starts at 0, is set to PAYREQUEST_CODE_WECHATPAY by sendWxPayReq and to -1 by onResume, so
     * each pay result is handled on one resume only.
     */
    private int payRequestCode;           // 请求码

    private OrderMain mOrderMain;       // 订单主信息
    /**
     * Only formatted into the amount text and never parsed as a number.
     */
    private String mOrderAmount;        // 实付金额

    private IWXAPI wxPayApi;            // 微信支付Api
    /**
     * Reused for every payment; sendWxPayReq overwrites all seven of its fields before each send.
     */
    private PayReq wxPayReq;            // 微信支付请求信息

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_main;
    }

    @Override
    public void initData() {
        // 获取传递数据
        if (getIntent() != null) {
            // The rest of the screen dereferences mOrderMain without a check, so callers must put
            // an OrderMain under ORDER_KEY_MAIN.
            mOrderMain = (OrderMain) getIntent().getSerializableExtra(ORDER_KEY_MAIN);
            mOrderAmount = getIntent().getStringExtra(ORDER_KEY_AMOUNT);
        }

        // 获取微信支付的Api实例
        wxPayApi = WXAPIFactory.createWXAPI(this, null);
        wxPayReq = new PayReq();
    }

    @Override
    public void initView() {
        // updateOrderMain(0) draws the submitted state with the order's reminder message; the
        // payability test that follows matches the one in updateOrderMain.
        initHeaderView();
        updateOrderMain(0);

        // 判断订单是否需要能够支付
        if (!"5".equals(mOrderMain.getState()) && "0".equals(mOrderMain.getPayState()) && ("1".equals(mOrderMain.getPayMode())
                || "5".equals(mOrderMain.getPayMode()))) {
            // 查询微信支付信息
            queryWxPay();
        }
    }

    /**
     * Each tap starts a new query, so fresh pay parameters are fetched from the server every time
     * instead of reusing an earlier reply.
     */
    @OnClick({R.id.btn_order_main_pay})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_order_main_pay:   // 支付
                queryWxPay();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 微信支付标识
        if (payRequestCode == PAYREQUEST_CODE_WECHATPAY) {
            // The mark is cleared first, so later resumes, for example after returning from
            // another screen, do not apply the same result again.
            payRequestCode = -1;

            // sendWxPayReq reset the stored code to -1. If no result was written back, -1 differs
            // from ERR_OK and the failure text is shown.
            int errorCode = AppContext.getInstance().getWxPayResut();
            if (errorCode == BaseResp.ErrCode.ERR_OK) { // 微信支付成功
                // The pay state is set to "1" before the redraw, so the pay-section test in
                // updateOrderMain, which needs "0", hides the pay button.
                mOrderMain.setPayState("1");
                updateOrderMain(1);
            } else {                                    // 微信支付不成功
                // The pay state is left unchanged, so an order still at "0" keeps its pay button
                // for another attempt.
                updateOrderMain(2);
            }
        }
    }

    private void initHeaderView() {
        // 设置状态栏颜色
        if (TDevice.hasKitkat()) {
            // 使用4.4沉浸状态栏,使title设置的高度和状态栏一样.
            SystemBarTintManager.SystemBarConfig config = mSystemBarTintManager.getConfig();
            // Assumes the status bar view sits in a LinearLayout. Its height is set to the system
            // status bar height so that the coloured header begins below the system bar.
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mStatusBar.getLayoutParams();
            linearParams.height = config.getStatusBarHeight();
            mStatusBar.setLayoutParams(linearParams);
            mStatusBar.setBackgroundResource(R.color.app_header_color);
        }

        // 设置顶部标题栏
        mHeader.setVisibility(View.VISIBLE);
        mHeader.setBackgroundResource(R.color.app_header_color);
        mTvHeaderTitle.setText(R.string.order_main_title);
        // The header's top-right action area is not used on this screen.
        mHeaderRight.setVisibility(View.GONE);
    }

    /**
     * 刷新订单数据
     *
     * @param type (0:获取到订单数据重刷 1:微信支付成功刷新 2:微信支付不成功刷新)
     */
    private void updateOrderMain(int type) {
        // 刷新订单状态和提示语语句
        if (type == 1) {
            // Type 1 and the default case use the same success icon and colour; only type 2
            // switches to the failed ones.
            mIvOrderStatus.setImageResource(R.drawable.order_main_success);
            mTvOrderStatus.setTextColor(getResources().getColor(R.color.text_color_success));
            mTvOrderStatus.setText("订单支付成功");
            mTvOrderInfo.setText("订单支付成功，我们将尽快完成配送，谢谢~");
        } else if (type == 2) {
            mIvOrderStatus.setImageResource(R.drawable.order_main_failed);
            mTvOrderStatus.setTextColor(getResources().getColor(R.color.text_color_failed));
            mTvOrderStatus.setText("订单支付失败");
            mTvOrderInfo.setText("订单支付失败或已取消，请确认后重新支付！");
        } else {
            mIvOrderStatus.setImageResource(R.drawable.order_main_success);
            mTvOrderStatus.setTextColor(getResources().getColor(R.color.text_color_success));
            mTvOrderStatus.setText("订单提交成功");
            // The reminder text comes from the order and is rendered as HTML, so markup in it is
            // applied rather than shown.
            mTvOrderInfo.setText(Html.fromHtml(mOrderMain.getReminderMsg()));
        }

        // 刷新订单号
        mTvOrderNo.setText(mOrderMain.getOrderNo());

        // 刷新配送方式
        mTvOrderDelivery.setText("送货上门");
        // Any deliver mode other than "1", null included, keeps the home-delivery label set just
        // above.
        if ("1".equals(mOrderMain.getDeliverMode())) {
            mTvOrderDelivery.setText("社区自提");
        }

        // 刷新订单金额
        mTvOrderAmount.setText(String.format("¥ %s", mOrderAmount));

        // 刷新订单总额
        mTvOrderValue.setText(String.format("¥ %s", mOrderMain.getTotalAmount()));

        // 刷新支付方式
        if ("1".equals(mOrderMain.getPayMode())) {
            mTvOrderPay.setText("在线支付");
        } else if ("2".equals(mOrderMain.getPayMode())) {
            mTvOrderPay.setText("货到付款");
        } else if ("3".equals(mOrderMain.getPayMode())) {
            mTvOrderPay.setText("储值余额支付");
        } else if ("4".equals(mOrderMain.getPayMode())) {
            mTvOrderPay.setText("货到付款+储值余额支付");
        } else if ("5".equals(mOrderMain.getPayMode())) {
            mTvOrderPay.setText("在线支付+储值余额支付");
        } else if ("6".equals(mOrderMain.getPayMode())) {
            mTvOrderPay.setText("月结");
        } else {
            // Unknown or null pay modes fall back to the same online-pay label as "1".
            mTvOrderPay.setText("在线支付");
        }

        // 判断订单是否需要能够支付
        mRlOrderPay.setVisibility(View.GONE);
        // The section was hidden just above, so a redraw after a successful payment removes it. It
        // is shown only when the state is not "5", the pay state is "0" and the pay mode is "1" or
        // "5". For example, state "2", pay state "0" and mode "5" show it, while mode "2" hides
        // it.
        if (!"5".equals(mOrderMain.getState()) && "0".equals(mOrderMain.getPayState()) && ("1".equals(mOrderMain.getPayMode())
                || "5".equals(mOrderMain.getPayMode()))) {
            // 显示支付按钮
            mRlOrderPay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取微信支付信息
     */
    private void queryWxPay() {
        // The dialog stays up until mHandler's onFinish hides it.
        showLoadingDialog();

        // 获取微信支付信息
        OrderApi.wxPay(mOrderMain.getOrderNo(), mHandler);
    }

    /**
     * 发送微信支付请求
     *
     * @param pay
     */
    private void sendWxPayReq(WxPay pay) {
        // A null WxPay or any empty field stops here with a toast and leaves payRequestCode
        // unchanged, so onResume reports no result for this attempt.
        if (pay == null || StringUtils.isEmpty(pay.getAppid()) || StringUtils.isEmpty(pay.getPartnerid())
                || StringUtils.isEmpty(pay.getPrepayid()) || StringUtils.isEmpty(pay.getPackageX())
                || StringUtils.isEmpty(pay.getNoncestr()) || StringUtils.isEmpty(pay.getTimestamp())
                || StringUtils.isEmpty(pay.getSign())) {
            AppContext.showToast("获取微信支付信息失败，请稍后重试！");
            return;
        }

        wxPayReq.appId = pay.getAppid();
        wxPayReq.partnerId = pay.getPartnerid();
        wxPayReq.prepayId = pay.getPrepayid();
        wxPayReq.packageValue = pay.getPackageX();
        wxPayReq.nonceStr = pay.getNoncestr();
        wxPayReq.timeStamp = pay.getTimestamp();
        wxPayReq.sign = pay.getSign();

        // 将该app注册到微信
        wxPayApi.registerApp(pay.getAppid());

        // 发送微信支付请求
        wxPayApi.sendReq(wxPayReq);
        // The mark is set only after sendReq, so the result is checked on the next resume. The
        // stored code is reset to -1 so that an earlier payment's code cannot be read as this
        // one's.
        payRequestCode = PAYREQUEST_CODE_WECHATPAY;
        AppContext.getInstance().setWxPayResut(-1);
    }

    /**
     * One handler is shared by every queryWxPay call. Each callback checks isFinishing, so no
     * toast or dialog change happens while the activity is closing.
     */
    private final JsonHttpResponseHandler mHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);

            if (!isFinishing()) {
                TLog.json(AppApi.TAG, response.toString());

                // A reply counts only when it parses to a Result whose isOK is true. Otherwise the
                // server's message is shown, or order_list_failed when that message is missing or
                // empty.
                Result resultBean = JsonUtils.getObject(response.toString(), Result.class);
                if (resultBean != null && resultBean.isOK()) {
                    try {
                        // The pay fields sit under the "result" object. On a JSONException no request
                        // is sent and the failure text is shown.
                        WxPay wxPay = JsonUtils.getObject(response.getJSONObject("result").toString(), WxPay.class);
                        sendWxPayReq(wxPay);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        AppContext.showToast("获取微信支付信息失败，请稍后重试！");
                    }
                } else {
                    String message = getString(R.string.order_list_failed);
                    if (resultBean != null && !StringUtils.isEmpty(resultBean.getMessage())) {
                        message = resultBean.getMessage();
                    }
                    AppContext.showToast(message);
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);

            if (!isFinishing()) {
                // Network or HTTP failures show a generic network message. The dialog is closed in
                // onFinish, not here.
                AppContext.showToast(R.string.tips_network_failed);
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();

            // onFinish runs after either onSuccess or onFailure, so this is the one place the
            // loading dialog opened by queryWxPay is hidden.
            if (!isFinishing()) {
                hideLoadingDialog();
            }
        }
    };

}
