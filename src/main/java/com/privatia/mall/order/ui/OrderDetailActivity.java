/*
 * Shows one order's details. The order id comes from the launching intent; query requests that
 * order for the logged-in user, and mHandler parses the reply into mOrderDetail and passes it to
 * updateView. updateView fills the status, goods, payment, delivery, invoice and amount views.
 * mEmptyLayout covers the content while loading, on error, on empty data and when nobody is logged
 * in; tapping it opens login or retries query. Cancelling goes through a confirmation dialog to
 * OrderApi.cancel, whose handler sets the cached detail to state 5 and redraws it. Every handler
 * returns early once the activity is finishing.
 */
package com.privatia.mall.order.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
import com.garnerex.widget.EmptyLayout;
import com.garnerex.widget.SubListView;
import com.garnerex.widget.dialog.CommonDialog;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.privatia.mall.R;
import com.privatia.mall.app.AppApi;
import com.privatia.mall.app.AppContext;
import com.privatia.mall.charges.ui.ChargesConfirmActivity;
import com.privatia.mall.me.ui.LoginActivity;
import com.privatia.mall.order.OrderApi;
import com.privatia.mall.order.adapter.OrderGoodsAdapter;
import com.privatia.mall.order.bean.Order;
import com.privatia.mall.order.bean.OrderDetail;
import com.privatia.mall.order.bean.OrderMain;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类名称：OrderDetailActivity<br>
 * 类描述：订单详情 <br>
 */
public class OrderDetailActivity extends BaseActivity {
    /**
     * Intent extra key under which callers pass the order id; initData reads it with
     * getStringExtra, so a missing extra leaves mOrderId null.
     */
    public static final String ORDER_KEY_ID = "orderId";

    /**
     * Fields are package-visible rather than private because the view binder assigns them
     * directly; each id here must match the lookup made for it there.
     */
    @Bind(R.id.header_status_bar)       View               mStatusBar;
    @Bind(R.id.rl_common_header)        RelativeLayout     mHeader;
    @Bind(R.id.tv_common_header_title)  TextView           mTvHeaderTitle;
    @Bind(R.id.ll_common_header_topright) LinearLayout     mHeaderRight;
    @Bind(R.id.view_order_detail_empty) EmptyLayout mEmptyLayout;

    /**
     * These three views are also click sources routed to onClick.
     */
    @Bind(R.id.tv_order_detail_cancel)  TextView mTvOrderCancel;
    @Bind(R.id.btn_order_detail_pay)    Button   mBtnOrderPay;
    @Bind(R.id.btn_order_detail_buy)    Button   mBtnOrderBuy;

    @Bind(R.id.tv_order_detail_status)  TextView mTvOrderStatus;
    @Bind(R.id.tv_order_detail_no)      TextView mTvOrderNo;
    @Bind(R.id.tv_order_detail_time)    TextView mTvOrderTime;
    @Bind(R.id.tv_order_detail_name)    TextView mTvOrderName;
    @Bind(R.id.tv_order_detail_mobile)  TextView mTvOrderMobile;
    @Bind(R.id.tv_order_detail_address) TextView mTvOrderAddress;
    @Bind(R.id.tv_order_detail_store)   TextView mTvOrderStore;
    @Bind(R.id.lv_order_detail_goods)   SubListView mLvOrderGoods;
    @Bind(R.id.tv_order_detail_pay)     TextView mTvOrderPay;
    @Bind(R.id.tv_order_detail_send)    TextView mTvOrderSend;
    @Bind(R.id.tv_order_detail_send_time)   TextView mTvOrderSendTime;
    @Bind(R.id.tv_order_detail_invoice) TextView mTvOrderInvoice;
    @Bind(R.id.tv_order_detail_invoice_content) TextView mTvOrderInvoiceContent;
    @Bind(R.id.tv_order_detail_value)   TextView mTvOrderValue;
    @Bind(R.id.tv_order_detail_coupon)  TextView mTvOrderCoupon;
    @Bind(R.id.tv_order_detail_zf)      TextView mTvOrderZf;
    @Bind(R.id.tv_order_detail_svc)     TextView mTvOrderSvc;
    @Bind(R.id.tv_order_detail_online)  TextView mTvOrderOnline;
    @Bind(R.id.tv_order_detail_carry)   TextView mTvOrderCarry;
    @Bind(R.id.tv_order_detail_amount)  TextView mTvOrderAmount;

    /**
     * Order whose details are requested; passed unchanged to OrderApi.detail on the first query
     * and on every retry.
     */
    private String mOrderId;

    /**
     * Last parsed detail. It is set by mHandler and read by onClick and mCancelHandler, so the pay
     * and cancel actions act on the most recently loaded order.
     */
    private OrderDetail mOrderDetail;
    /**
     * Backing list for the goods adapter; updateView clears and refills this same instance and
     * then notifies the adapter.
     */
    private ArrayList<Order.OrderDetailListBean> mOrderGoodsList;
    private OrderGoodsAdapter mOrderGoodsAdapter;


    @Override
    public int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    public void initData() {
        // Guarded read: without the extra, the id stays null and query still sends it.
        if (getIntent() != null) {
            mOrderId = getIntent().getStringExtra(ORDER_KEY_ID);
        }
        mOrderGoodsList = new ArrayList<>();
        // The adapter is given the instance held in mOrderGoodsList, which is why updateView
        // changes that list in place instead of assigning a new one.
        mOrderGoodsAdapter = new OrderGoodsAdapter(this, R.layout.list_item_order_goods, mOrderGoodsList);
        mLvOrderGoods.setAdapter(mOrderGoodsAdapter);
    }

    @Override
    public void initView() {
        // Header setup runs before the first query so the title bar is ready while the loading
        // state shows.
        initHeaderView();
        query();
    }

    @Override
    public void registerListener() {
        // One listener covers every EmptyLayout state; the branch taken depends on the state at
        // the time of the tap.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 6：未登录状态，点击跳转登录
                if (mEmptyLayout.getErrorState() == EmptyLayout.NO_LOGIN)
                    gotoActivityForResultNotFinish(LoginActivity.class, 103);
                else {
                    // Any other state, such as network error or no data, switches back to loading
                    // and retries the same order.
                    mEmptyLayout.setNoDataContent("");
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                    query();
                }
            }
        });
    }

    @OnClick({R.id.btn_order_detail_pay, R.id.tv_order_detail_cancel, R.id.btn_order_detail_buy})
    @Override
    public void onClick(View v) {
        // Read when the view is tapped; the dialog listener captures it, so the cancel request
        // uses the user from that moment, not from confirmation.
        final String userId = AppContext.getInstance().getLoginUser().getId();
        Bundle bundle = new Bundle();

        switch (v.getId()) {
            // The payment screen receives only the loaded order's number, under the key orderNo.
            case R.id.btn_order_detail_pay:
                bundle.putString("orderNo", mOrderDetail.getOrderNo());
                gotoActivity(ChargesConfirmActivity.class, bundle);
                break;

            // Cancellation needs confirmation; the negative button has no listener, so it only
            // closes the dialog.
            case R.id.tv_order_detail_cancel:
                CommonDialog dialog = new CommonDialog(this);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setTitle("取消订单");
                dialog.setMessage(R.string.order_list_cancel);
                dialog.setNegativeButton("取消", null);
                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The loading dialog shown here is hidden by mCancelHandler.onFinish once
                        // the request completes, whether it succeeded or failed.
                        showLoadingDialog();
                        OrderApi.cancel(userId, mOrderDetail.getOrderNo(), mCancelHandler);
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;

            default:
                break;
        }

    }

    /**
     * Treats every request code the same way, including the login request 103 from the empty
     * layout. RESULT_OK reloads the order; any other result shows the login prompt again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            mEmptyLayout.setNoDataContent("");
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            query();
        } else {
            mEmptyLayout.setNoDataContent("登录后查看订单详情");
            mEmptyLayout.setErrorType(EmptyLayout.NO_LOGIN);
        }
    }

    private void initHeaderView() {
        // When TDevice.hasKitkat() is true, the spacer is sized to the system status bar height
        // and tinted to match the header. The cast requires mStatusBar to sit in a LinearLayout.
        if (TDevice.hasKitkat()) {
            SystemBarTintManager.SystemBarConfig config = mSystemBarTintManager.getConfig();
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mStatusBar.getLayoutParams();
            linearParams.height = config.getStatusBarHeight();
            mStatusBar.setLayoutParams(linearParams);
            mStatusBar.setBackgroundResource(R.color.app_header_color);
        }
        mHeader.setVisibility(View.VISIBLE);
        mHeader.setBackgroundResource(R.color.app_header_color);
        mTvHeaderTitle.setText(R.string.order_detail_title);
        mHeaderRight.setVisibility(View.GONE);
    }

    /**
     * Redraws the whole screen from one detail, so it can run again after cancellation. It starts
     * by hiding all three action views and then shows only what the state calls for.
     */
    private void updateView(OrderDetail orderDetail) {
        mTvOrderCancel.setVisibility(View.GONE);
        mBtnOrderPay.setVisibility(View.GONE);
        mBtnOrderBuy.setVisibility(View.GONE);
        // Default label, kept when the state is none of 0 to 5.
        String orderStatus = getResources().getString(R.string.order_status_check);
        // States 0 and 1 depend on whether the pay mode is 1, 3 or 5 and on payState. For example,
        // state 0 with pay mode 3 and payState 0 gives the to-pay label and shows the pay button
        // and cancel link. State 0 with pay mode 2 gives the check label and shows only cancel.
        if (orderDetail.getState().equals("0")) {
            if (orderDetail.getPayMode().equals("1")
                    || orderDetail.getPayMode().equals("3")
                    || orderDetail.getPayMode().equals("5")) {
                if (orderDetail.getPayState().equals("1"))
                    orderStatus = getResources().getString(R.string.order_status_pay);
                else {
                    orderStatus = getResources().getString(R.string.order_status_to_pay);
                    mBtnOrderPay.setVisibility(View.VISIBLE);
                }
            } else {
                orderStatus = getResources().getString(R.string.order_status_check);
            }
            // Cancel is offered for every state-0 order regardless of pay mode or payment state.
            mTvOrderCancel.setVisibility(View.VISIBLE);
        } else if (orderDetail.getState().equals("1")) {
            if (orderDetail.getPayMode().equals("1")
                    || orderDetail.getPayMode().equals("3")
                    || orderDetail.getPayMode().equals("5")) {
                if (orderDetail.getPayState().equals("1"))
                    orderStatus = getResources().getString(R.string.order_status_pay);
                else
                    orderStatus = getResources().getString(R.string.order_status_pay_check);
            } else {
                orderStatus = getResources().getString(R.string.order_status_check_ok);
            }
        }
        // A separate if chain: states 0 and 1 match nothing here, and states 2 to 5 get their
        // labels only here.
        if (orderDetail.getState().equals("2")) {
            orderStatus = getResources().getString(R.string.order_status_send);
        } else if (orderDetail.getState().equals("3")) {
            orderStatus = getResources().getString(R.string.order_status_recv);
        } else if (orderDetail.getState().equals("4")) {
            orderStatus = getResources().getString(R.string.order_status_finish);
            mBtnOrderBuy.setVisibility(View.VISIBLE);
        } else if (orderDetail.getState().equals("5")) {
            orderStatus = getResources().getString(R.string.order_status_cancel);
            mBtnOrderBuy.setVisibility(View.VISIBLE);
        }
        mTvOrderStatus.setText(orderStatus);
        mTvOrderNo.setText("订单号：" + orderDetail.getOrderNo());
        mTvOrderTime.setText("下单时间：" + orderDetail.getOrderDate());
        mTvOrderName.setText(orderDetail.getRecName());
        mTvOrderMobile.setText(orderDetail.getMobilePhone());
        mTvOrderAddress.setText(orderDetail.getAddress());

        // The store object and the goods list must be non-null here, since both are dereferenced
        // directly.
        mTvOrderStore.setText(orderDetail.getOrderDetailStore().getStoreName());
        // Clearing first means a redraw after cancellation does not duplicate goods rows.
        mOrderGoodsList.clear();
        // Each product is copied into the list-item type the adapter uses: id becomes proId and
        // path becomes imgPath.
        for (OrderDetail.OrderDetailProduct goods : orderDetail.getGoodsList()) {
            Order.OrderDetailListBean orderGoods = new Order.OrderDetailListBean();
            orderGoods.setProId(goods.getId());
            orderGoods.setProName(goods.getProName());
            orderGoods.setCount(goods.getCount());
            orderGoods.setImgPath(goods.getPath());
            orderGoods.setMallPrice(goods.getMallPrice());
            orderGoods.setUnitName(goods.getUnitName());
            mOrderGoodsList.add(orderGoods);
        }
        mOrderGoodsAdapter.notifyDataSetChanged();

        // Pay mode codes 1 to 6 map to fixed labels; any other code, including an empty string,
        // shows the unknown label.
        if (orderDetail.getPayMode().equals("1"))
            mTvOrderPay.setText("在线支付");
        else if (orderDetail.getPayMode().equals("2"))
            mTvOrderPay.setText("货到付款");
        else if (orderDetail.getPayMode().equals("3"))
            mTvOrderPay.setText("储值余额支付");
        else if (orderDetail.getPayMode().equals("4"))
            mTvOrderPay.setText("货到付款+储值余额支付");
        else if (orderDetail.getPayMode().equals("5"))
            mTvOrderPay.setText("在线支付+储值余额支付");
        else if (orderDetail.getPayMode().equals("6"))
            mTvOrderPay.setText("月结");
        else
            mTvOrderPay.setText("未知");

        // No combined delivery text means the merchant-delivery default, with no delivery time
        // shown.
        if (StringUtils.isEmpty(orderDetail.getDeliverModeCom())) {
            mTvOrderSend.setText("商家配送");
            mTvOrderSendTime.setVisibility(View.GONE);
        } else {
            String[] deliverMode = null;
            try{
                // 去掉地址后按全角逗号拆分：首段为配送方式，末段为配送时间
                deliverMode = orderDetail.getDeliverModeCom().replace(orderDetail.getAddress(),"").split("，");
            }catch (Exception e){
                e.printStackTrace();
            }
            // Fewer than two segments falls back to the default; this covers text with no
            // full-width comma and any exception that left deliverMode null. With three segments
            // A，B，C, A is shown as the mode and trimmed C as the time, and B is ignored.
            if (deliverMode == null || deliverMode.length < 2){
                mTvOrderSend.setText("商家配送");
                mTvOrderSendTime.setVisibility(View.GONE);
            } else {
                mTvOrderSend.setText(deliverMode[0]);
                mTvOrderSendTime.setVisibility(View.VISIBLE);
                mTvOrderSendTime.setText(deliverMode[deliverMode.length - 1].trim());
            }
        }

        // An invoice is shown only when invoiceNeed is exactly "1"; putting the literal first also
        // handles a null value.
        if ("1".equals(orderDetail.getInvoiceNeed())) {
            // Splits on the ASCII comma. "A,B" gives title A and content B. "A,B,C" has three
            // parts, and "A," drops its trailing empty part to leave one, so both cases show the
            // whole name together with getInvoiceContent.
            String[] content = orderDetail.getInvoiceName().split(",");
            if (content.length == 2) {
                mTvOrderInvoice.setText(content[0]);
                mTvOrderInvoiceContent.setVisibility(View.VISIBLE);
                mTvOrderInvoiceContent.setText(content[1]);
            } else {
                mTvOrderInvoice.setText(orderDetail.getInvoiceName());
                mTvOrderInvoiceContent.setVisibility(View.VISIBLE);
                mTvOrderInvoiceContent.setText(orderDetail.getInvoiceContent());
            }
        } else {
            mTvOrderInvoice.setText(R.string.order_detail_invoice_no);
            mTvOrderInvoiceContent.setVisibility(View.GONE);
        }
        // Amounts are printed as the getters return them, with a minus prefix for deductions and a
        // plus for carriage. The total comes from getTotalAmount and is not summed here.
        mTvOrderValue.setText("¥" + orderDetail.getProductAmount());
        mTvOrderCoupon.setText("- ¥" + orderDetail.getCouponDeductAmt());
        mTvOrderZf.setText("- ¥" + orderDetail.getZyCardDeductAmt());
        mTvOrderSvc.setText("- ¥" + orderDetail.getTotalCardCarryBalance());
        mTvOrderOnline.setText("- ¥" + orderDetail.getNetPay());
        mTvOrderCarry.setText("+ ¥" + orderDetail.getCarryAmount());
        mTvOrderAmount.setText("¥" + orderDetail.getTotalAmount());
        mBtnOrderBuy.setVisibility(View.GONE);

    }

    /**
     * Checks login first: with no user it shows the login prompt and sends nothing. Otherwise it
     * shows loading and requests the detail for the current user and mOrderId.
     */
    private void query() {
        if (!AppContext.getInstance().isLogin() || AppContext.getInstance().getLoginUser() == null) {
            mEmptyLayout.setNoDataContent("登录查看订单详情");
            mEmptyLayout.setErrorType(EmptyLayout.NO_LOGIN);
        } else {
            String userId = AppContext.getInstance().getLoginUser().getId();
            mEmptyLayout.setNoDataContent("");
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            OrderApi.detail(userId, mOrderId, mHandler);
        }
    }

    /**
     * Handler for the detail request; the isFinishing checks stop it from touching views once the
     * activity has started closing.
     */
    private final JsonHttpResponseHandler mHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            if (isFinishing())
                return;
            TLog.json(AppApi.TAG, response.toString());
            // The whole response is parsed as a Result to read the success flag and message; the
            // orderDetail object is then parsed separately.
            Result result = JsonUtils.getObject(response.toString(), Result.class);
            if (result != null && result.isOK()) {
                try {
                    // A missing orderDetail key throws JSONException, which is only logged.
                    // mOrderDetail then keeps whatever the previous query stored, which is null on
                    // the first load and leads to the no-data state.
                    JSONObject orderJson = response.getJSONObject("orderDetail");
                    mOrderDetail = JsonUtils.getObject(orderJson.toString(), OrderDetail.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (mOrderDetail == null) {
                    mEmptyLayout.setNoDataContent("");
                    mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                } else {
                    updateView(mOrderDetail);
                    mEmptyLayout.setNoDataContent("");
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                }
            } else {
                // Server-side failure: shows the error state and the server's message when
                // present, otherwise the default failure text.
                mEmptyLayout.setNoDataContent("");
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                String tips = getString(R.string.order_list_failed);
                if (result != null && !StringUtils.isEmpty(result.getMessage()))
                    tips = result.getMessage();
                AppContext.showToast(tips);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            if (isFinishing())
                return;
            // Transport failure shows the error state; a tap on it retries query.
            mEmptyLayout.setNoDataContent("");
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            AppContext.showToast(R.string.tips_network_failed);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if (isFinishing())
                return;
        }
    };

    /**
     * Handler for the cancel request; the loading dialog is hidden in onFinish, which the HTTP
     * library calls after success or failure.
     */
    private final JsonHttpResponseHandler mCancelHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            if (isFinishing())
                return;
            TLog.json(AppApi.TAG, response.toString());
            Result result = JsonUtils.getObject(response.toString(), Result.class);
            if (result != null && result.isOK()) {
                AppContext.showToast(R.string.order_list_cancel_success);
                // Sets the cached detail to state 5 locally instead of re-querying, so updateView
                // shows the cancelled label and hides the pay and cancel actions.
                mOrderDetail.setState("5");
                updateView(mOrderDetail);
            } else {
                String tips = getString(R.string.order_list_cancel_failed);
                if (result != null && !StringUtils.isEmpty(result.getMessage()))
                    tips = result.getMessage();
                AppContext.showToast(tips);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            if (isFinishing())
                return;
            AppContext.showToast(R.string.tips_network_failed);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if (isFinishing())
                return;
            hideLoadingDialog();
        }
    };

    private void updateOrderMain(OrderMain orderMain) {
        double orderAmount = StringUtils.toDouble(mOrderDetail.getProductAmount()) + StringUtils.toDouble(mOrderDetail.getCarryAmount());
        Bundle data = new Bundle();
        data.putString("orderAmount", String.format("%.2f", orderAmount));
        data.putSerializable("orderMain", orderMain);
        gotoActivity(OrderMainActivity.class, data);
    }

    /**
     * Handler for the order-status request. On success it parses orderMain and passes it to
     * updateOrderMain. Each failure path hides the loading dialog and shows a toast, using the
     * server's message when one is given.
     */
    private final JsonHttpResponseHandler mStatusHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            if (isFinishing())
                return;
            TLog.json(AppApi.TAG, response.toString());
            Result result = JsonUtils.getObject(response.toString(), Result.class);
            if (result != null && result.isOK()) {
                try {
                    // A missing orderMain key lands in the catch below instead of opening the next
                    // screen.
                    OrderMain orderMain = JsonUtils.getObject(response.getJSONObject("orderMain").toString(), OrderMain.class);
                    updateOrderMain(orderMain);
                } catch (JSONException e) {
                    e.printStackTrace();
                    hideLoadingDialog();
                    AppContext.showToast("订单状态查询失败，请稍后重试");
                }
            } else {
                hideLoadingDialog();
                String tips = "订单状态查询失败，请稍后重试";
                if (result != null && !StringUtils.isEmpty(result.getMessage()))
                    tips = result.getMessage();
                AppContext.showToast(tips);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            if (isFinishing())
                return;
            hideLoadingDialog();
            AppContext.showToast(R.string.tips_network_failed);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if (isFinishing())
                return;
        }
    };


}
