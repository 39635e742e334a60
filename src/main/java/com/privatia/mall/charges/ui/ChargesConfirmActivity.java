/*
 * Shows the outcome of a submitted order: it reads the order number and type from the launching
 * intent, then asks the server for the order's status. If the returned order is unpaid with pay
 * mode "1" or "5", the screen switches to a waiting state and requests payment parameters, which
 * are handed to the WeChat SDK. payRequestCode marks that a payment was launched, so onResume can
 * read the stored result from AppContext when the user comes back. The detail and charges-time
 * rows open further screens, and any return from them sends the user to the home tab, as back and
 * the home row also do. The share icon fetches a code and sends a mini-program message to a WeChat
 * chat.
 */
package com.privatia.mall.charges.ui;

import android.content.Intent;
import android.os.Bundle;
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
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.privatia.mall.R;
import com.privatia.mall.app.AppApi;
import com.privatia.mall.app.AppContext;
import com.privatia.mall.charges.ChargesApi;
import com.privatia.mall.main.MainActivity;
import com.privatia.mall.main.MainTab;
import com.privatia.mall.me.bean.User;
import com.privatia.mall.me.ui.LoginActivity;
import com.privatia.mall.order.OrderApi;
import com.privatia.mall.order.bean.OrderMain;
import com.privatia.mall.order.bean.WxPay;
import com.privatia.mall.order.ui.OrderDetailActivity;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

//补差价订单确认页面
public class ChargesConfirmActivity extends BaseActivity {
    protected static final String TAG = ChargesConfirmActivity.class.getSimpleName();

    /**
     * Intent extra keys read in initData. Callers must put String values, because all three are
     * read with getStringExtra.
     */
    public static final String CHARGES_KEY_ORDERTYPE = "orderType";
    public static final String CHARGES_KEY_ORDERNO = "orderNo";
    public static final String CHARGES_KEY_NEEDPAY = "needPay";

    /**
     * Order type value that makes updateView show the charges-time row instead of the order-detail
     * row.
     */
    public static final String ORDER_TYPE_CHARGES = "1";

    /**
     * Set in sendWxPayReq once a pay request is sent. onResume compares payRequestCode to it and
     * resets it to -1, so each payment result is handled once. The field starts at 0, so a normal
     * first resume is skipped.
     */
    private static final int PAYREQUEST_CODE_WECHATPAY = 2;
    private int payRequestCode;

    /**
     * Request codes for the two screens opened from here. onActivityResult treats either code as a
     * signal to leave for home, whatever the result code.
     */
    private final static int CHARGES_REQUEST_DETAIL = 3001;
    private final static int CHARGES_REQUEST_TIME = 3002;

    @Bind(R.id.header_status_bar)
    View mStatusBar;
    @Bind(R.id.rl_common_header)
    RelativeLayout mHeader;
    @Bind(R.id.tv_common_header_title)
    TextView mTvTitle;
    @Bind(R.id.ll_common_header_topright)
    LinearLayout mHeaderRight;

    @Bind(R.id.iv_confirm_order_state)
    ImageView ivOrderState;
    @Bind(R.id.tv_confirm_order_state)
    TextView tvOrderState;
    @Bind(R.id.rl_confirm_order_detail)
    RelativeLayout rlOrderDetail;
    @Bind(R.id.rl_confirm_charges_time)
    RelativeLayout rlChargesTime;
    @Bind(R.id.rl_confirm_pay)
    RelativeLayout rlPay;

    private String mOrderType;
    private String mOrderNo;
    private String mNeedPay;

    /**
     * Filled by mOrderHandler from the status response. The detail-row click and the success path
     * in onResume read it, so they rely on the status query having succeeded first.
     */
    private OrderMain mOrderMain;

    /**
     * Created in initData without an app id. sendWxPayReq registers the id from each pay response
     * before sending, and wxPayReq is refilled on every attempt.
     */
    private IWXAPI wxPayApi;
    private PayReq wxPayReq;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_charges_confirm;
    }

    @Override
    public void initData() {
        mOrderType = getIntent().getStringExtra(CHARGES_KEY_ORDERTYPE);
        mOrderNo = getIntent().getStringExtra(CHARGES_KEY_ORDERNO);
        mNeedPay = getIntent().getStringExtra(CHARGES_KEY_NEEDPAY);

        wxPayApi = WXAPIFactory.createWXAPI(this, null);
        wxPayReq = new PayReq();
    }

    @Override
    public void initView() {
        initHeaderView();
        // Header setup comes first. queryOrder then starts the status request, whose handler fills
        // mOrderMain and sets the row visibility.
        queryOrder();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The shared result was reset to -1 when the request was sent. Any value other than 0
        // here, including a -1 that nothing updated, is shown as cancelled.
        if(payRequestCode == PAYREQUEST_CODE_WECHATPAY) {
            payRequestCode = -1;
            int errCode = AppContext.getInstance().getWxPayResut();
            if(errCode == 0) {//成功
                // Marks the local order as paid so later reads agree. updateView then picks the
                // detail or time row by order type before the success text and icon are set.
                mOrderMain.setPayState("1");
                rlPay.setVisibility(View.GONE);
                updateView();
                tvOrderState.setText("支付成功");
                ivOrderState.setImageResource(R.drawable.charges_order_success);
            } else {//失败
                tvOrderState.setText("支付取消");
                // The pay row stays visible, so the user can tap it to request payment parameters
                // again.
                rlPay.setVisibility(View.VISIBLE);
                rlOrderDetail.setVisibility(View.GONE);
                rlChargesTime.setVisibility(View.GONE);
                ivOrderState.setImageResource(R.drawable.charges_order_fail);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Clears the task and opens the main screen on its home tab, instead of returning to
        // whatever launched this screen.
        Bundle bundle = new Bundle();
        bundle.putInt("tab", MainTab.HOME.getIdx());
        gotoActivityClearTask(MainActivity.class, bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code and data are ignored. Coming back from either child screen leaves for
        // home the same way back does.
        if(requestCode == CHARGES_REQUEST_DETAIL || requestCode == CHARGES_REQUEST_TIME) {
            onBackPressed();
        }
    }

    @OnClick({R.id.rl_confirm_order_detail, R.id.rl_confirm_charges_time, R.id.rl_confirm_pay, R.id.rl_confirm_home, R.id.iv_confirm_share_option})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_confirm_order_detail:
                Bundle bundle = new Bundle();
                // The detail screen is keyed by the order id from mOrderMain, not by mOrderNo.
                bundle.putString("orderId", mOrderMain.getId());
                gotoActivityForResultNotFinish(OrderDetailActivity.class, bundle, CHARGES_REQUEST_DETAIL);
                break;
            case R.id.rl_confirm_charges_time:
                gotoActivityForResultNotFinish(ChargesTimeActivity.class, CHARGES_REQUEST_TIME);
                break;
            case R.id.rl_confirm_pay:
                queryWxPay();
                break;
            case R.id.rl_confirm_home:
                onBackPressed();
                break;
            case R.id.iv_confirm_share_option:
                queryChargesShare();
                break;
        }
    }

    private void initHeaderView() {
        // Before KitKat the status-bar spacer keeps its layout height. On KitKat and newer it is
        // resized to the real status bar height from the tint manager's config and coloured like
        // the header.
        if(TDevice.hasKitkat()) {
            SystemBarTintManager.SystemBarConfig config = mSystemBarTintManager.getConfig();
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mStatusBar.getLayoutParams();
            linearParams.height = config.getStatusBarHeight();
            mStatusBar.setLayoutParams(linearParams);
            mStatusBar.setBackgroundResource(R.color.app_header_color);
        }

        mHeader.setVisibility(View.VISIBLE);
        mHeader.setBackgroundResource(R.color.app_header_color);
        mTvTitle.setText(R.string.charges_confirm_title);
        mHeaderRight.setVisibility(View.GONE);
    }

    /**
     * Exactly one of the two link rows is shown. Type "1" gives the charges-time row; any other
     * type, including null, gives the detail row, because equals is called on the constant.
     */
    private void updateView() {
        if(ORDER_TYPE_CHARGES.equals(mOrderType)) {
            rlOrderDetail.setVisibility(View.GONE);
            rlChargesTime.setVisibility(View.VISIBLE);
        } else {
            rlOrderDetail.setVisibility(View.VISIBLE);
            rlChargesTime.setVisibility(View.GONE);
        }
    }

    /**
     * Starts from the submitted view and changes it only for an unpaid order. For example, state
     * "2" with pay state "0" and pay mode "5" hides both link rows, shows the pay row and 等待支付,
     * and requests payment without a tap. Pay mode "2" keeps the submitted view, and state "5"
     * keeps it whatever the payment fields say.
     */
    private void updateOrder() {
        rlPay.setVisibility(View.GONE);
        updateView();
        tvOrderState.setText("提交成功");
        if("5".equals(mOrderMain.getState())) {
        } else {
            if("0".equals(mOrderMain.getPayState())
                    && ("1".equals(mOrderMain.getPayMode())
                        || "5".equals(mOrderMain.getPayMode()))) {
                rlPay.setVisibility(View.VISIBLE);
                rlOrderDetail.setVisibility(View.GONE);
                rlChargesTime.setVisibility(View.GONE);
                tvOrderState.setText("等待支付");
                queryWxPay();
            }
        }
    }

    /**
     * All seven pay fields must be non-empty. One missing field stops here with a toast and leaves
     * payRequestCode unchanged, so onResume does nothing.
     */
    private void sendWxPayReq(WxPay wxPay) {
        if(wxPay == null
                || StringUtils.isEmpty(wxPay.getAppid())
                || StringUtils.isEmpty(wxPay.getPartnerid())
                || StringUtils.isEmpty(wxPay.getPrepayid())
                || StringUtils.isEmpty(wxPay.getPackageX())
                || StringUtils.isEmpty(wxPay.getNoncestr())
                || StringUtils.isEmpty(wxPay.getTimestamp())
                || StringUtils.isEmpty(wxPay.getSign())) {
            AppContext.showToast("获取微信支付信息失败，请稍后重试！");
            return;
        }

        wxPayReq.appId = wxPay.getAppid();
        wxPayReq.partnerId = wxPay.getPartnerid();
        wxPayReq.prepayId = wxPay.getPrepayid();
        wxPayReq.packageValue = wxPay.getPackageX();
        wxPayReq.nonceStr = wxPay.getNoncestr();
        wxPayReq.timeStamp = wxPay.getTimestamp();
        wxPayReq.sign = wxPay.getSign();

        // Registers this response's app id before sending, because wxPayApi was created without
        // one.
        wxPayApi.registerApp(wxPay.getAppid());
        wxPayApi.sendReq(wxPayReq);

        // Set only after sendReq. The shared result is reset to -1 at the same time, so onResume
        // cannot read a result left over from an earlier payment.
        payRequestCode = PAYREQUEST_CODE_WECHATPAY;
        AppContext.getInstance().setWxPayResut(-1);
    }

    /** 查询订单 */
    private void queryOrder() {
        // Without a logged-in user, the login screen opens on top and no status request is made.
        User user = AppContext.getInstance().getLoginUser();
        if (user == null) {
            gotoActivityNotFinish(LoginActivity.class);
        } else {
            showLoadingDialog();
            String userId = user.getId();
            OrderApi.status(userId, mOrderNo, mOrderHandler);
        }
    }

    private void queryWxPay() {
        showLoadingDialog();
        // The loading dialog is hidden by mPayHandler's onFinish, which runs after both success
        // and failure.
        OrderApi.wxPay(mOrderNo, mPayHandler);
    }

    /** 获取补差价分享码 */
    private void queryChargesShare() {
        User user = AppContext.getInstance().getLoginUser();
        if (user == null) {
            gotoActivityNotFinish(LoginActivity.class);
        } else {
            showLoadingDialog();
            String userId = user.getId();
            ChargesApi.shareCode(userId, mChargesShareHandler);
        }
    }

    /** 订单状态处理器 */
    private final JsonHttpResponseHandler mOrderHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            // Each callback checks isFinishing, so a response that arrives after the screen is
            // closing does not touch its views or show toasts.
            if(!isFinishing()) {
                TLog.json(AppApi.TAG, response.toString());
                // The whole response is parsed once as Result for its status flag and message. Its
                // orderMain object is then parsed separately, and a missing orderMain raises
                // JSONException, which shows the failure toast.
                Result result = JsonUtils.getObject(response.toString(), Result.class);
                if(result != null && result.isOK()) {
                    try {
                        mOrderMain = JsonUtils.getObject(response.getJSONObject("orderMain").toString(), OrderMain.class);
                        // This handler hides the dialog itself in each branch, because its
                        // onFinish does not.
                        hideLoadingDialog();
                        updateOrder();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        hideLoadingDialog();
                        AppContext.showToast("订单状态查询失败，请稍后重试");
                    }
                } else {
                    //显示错误信息
                    hideLoadingDialog();
                    String tips = "订单状态查询失败，请稍后重试";
                    // A server message replaces the default text only when it is non-empty.
                    if(result != null && !StringUtils.isEmpty(result.getMessage())) {
                        tips = result.getMessage();
                    }
                    AppContext.showToast(tips);
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            if(!isFinishing()) {
                hideLoadingDialog();

                AppContext.showToast(R.string.tips_network_failed);
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if(isFinishing()) {
                return;
            }
        }
    };

    /** 获取微信支付信息处理器 */
    private final JsonHttpResponseHandler mPayHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            if(!isFinishing()) {
                TLog.json(AppApi.TAG, response.toString());
                Result result = JsonUtils.getObject(response.toString(), Result.class);
                if(result != null && result.isOK()) {
                    try {
                        // Payment fields come from the response's result object. The dialog is
                        // hidden in onFinish, not here.
                        WxPay wxPay = JsonUtils.getObject(response.getJSONObject("result").toString(), WxPay.class);
                        sendWxPayReq(wxPay);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        AppContext.showToast("获取微信支付信息失败，请稍后重试！");
                    }
                } else {
                    //显示错误信息
                    String tips = getString(R.string.order_list_failed);
                    if(result != null && !StringUtils.isEmpty(result.getMessage())) {
                        tips = result.getMessage();
                    }
                    AppContext.showToast(tips);
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            if(!isFinishing()) {
                //失败
                AppContext.showToast(R.string.tips_network_failed);
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if (!isFinishing()) {
                hideLoadingDialog();
            }
        }
    };

    /** 获取补差价分享码处理器 */
    private final JsonHttpResponseHandler mChargesShareHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            if(!isFinishing()) {
                TLog.json(AppApi.TAG, response.toString());
                Result result = JsonUtils.getObject(response.toString(), Result.class);
                if(result.isOK()) {
                    try {
                        // The share code is the plain string under result. A parse failure only
                        // prints the stack trace and shows no toast.
                        String shareCode = response.getString("result");
                        updateShareCode(shareCode);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            if(!isFinishing()) {
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if(isFinishing()) {
                return;
            }

            // Hides the dialog for both outcomes. On failure nothing else is shown to the user.
            hideLoadingDialog();
        }
    };

    /** 以小程序消息分享到微信会话 */
    private void updateShareCode(String shareCode) {
        // A separate api instance is built here with the app id from AppContext; wxPayApi is not
        // used for sharing.
        IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(), AppContext.getInstance().getWxPayAppId());

        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = "https://www.shop.example";    // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";     // 小程序原始id
        // The share code becomes the uid query parameter of the mini-program page path.
        miniProgramObj.path = "/pages/chargeshare/chargeshare?uid=" + shareCode;          //小程序页面路径

        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = "这家有机蔬菜真好吃，点此购买多赠12包（新用户）";                    // 小程序消息title
        msg.thumbData = AppContext.getInstance().getThumb();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = AppContext.getInstance().buildTransaction("miniProgram");
        req.message = msg;
        // WXSceneSession sends the message to a chat the user picks.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}
