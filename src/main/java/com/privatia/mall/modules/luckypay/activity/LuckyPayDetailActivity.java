/*
 * Shows one completed scan-to-pay order taken from the intent extra "LuckyPayOrderDetail". Its
 * number, store name, mobile, amount and time are each written into a localized format string.
 */
package com.privatia.mall.modules.luckypay.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.privatia.mall.R;
import com.privatia.mall.base.activity.BaseActivity;
import com.privatia.mall.modules.luckypay.LuckyPayOrder;
import com.privatia.mall.widgets.autofit.AutofitTextView;

/**
 * 支付详情。包含支付金额，支付时间，订单编号
 *
 */
public class LuckyPayDetailActivity extends BaseActivity {

    private AutofitTextView orderNoText;
    private TextView nameText;
    private TextView phoneText;
    private TextView amountText;
    private TextView timeText;

    private LuckyPayOrder order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luckypay_detail);
        // initData must run first, because initViews reads order's fields directly.
        initData();
        initViews();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        order = (LuckyPayOrder) getIntent().getSerializableExtra("LuckyPayOrderDetail");
    }

    private void initViews() {
        initHeader();
        orderNoText = (AutofitTextView) findViewById(R.id.orderNo);
        // The pattern inserts a space after every four characters except at the end, so
        // "1234567890" becomes "1234 5678 90" and "12345678" becomes "1234 5678".
        orderNoText.setText(order.orderNo.replaceAll(".{4}(?!$)", "$0 "));
        String text = getResources().getString(R.string.luckypay_shop);
        nameText = (TextView) findViewById(R.id.name);
        // Each label string holds one placeholder, which is filled with the matching field of
        // order.
        nameText.setText(String.format(text, order.storeName));
        text = getResources().getString(R.string.luckypay_mobile);
        phoneText = (TextView) findViewById(R.id.phone);
        phoneText.setText(String.format(text, order.mobile));
        text = getResources().getString(R.string.luckypay_pay);
        amountText = (TextView) findViewById(R.id.amount);
        amountText.setText(String.format(text, order.amount));
        text = getResources().getString(R.string.luckypay_time);
        timeText = (TextView) findViewById(R.id.date);
        timeText.setText(String.format(text, order.time));
    }

    private void initHeader() {
        findViewById(R.id.header_menu).setVisibility(View.GONE);
        findViewById(R.id.header_lBtn).setVisibility(View.VISIBLE);
        findViewById(R.id.header_rLayout).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.header_title)).setText(R.string.Value_ScanPay);
        ((TextView) findViewById(R.id.header_rText)).setText(R.string.Value_ScanPayHistory);
        ((ImageButton) findViewById(R.id.header_rBtn)).setVisibility(View.GONE);
    }

}
