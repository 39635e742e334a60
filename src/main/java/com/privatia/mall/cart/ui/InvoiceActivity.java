/*
 * Lets the user choose invoice options for one store of a cart confirmation and returns them to
 * the caller. initData reads a store index and a CartConfirm.CartStore from the launching intent.
 * initView styles the header and calls updateInvoice, which draws the buttons from mStore and
 * normalises its fields. Each option button writes a code into mStore and redraws. The back key
 * and the header action both end in onBackPressed, which checks company details and sends index
 * and store back as RESULT_OK.
 */
package com.privatia.mall.cart.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.garnerex.base.BaseActivity;
import com.garnerex.util.StringUtils;
import com.garnerex.util.TDevice;
import com.garnerex.widget.ClearEditText;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.privatia.mall.R;
import com.privatia.mall.app.AppContext;
import com.privatia.mall.cart.bean.CartConfirm;

public class InvoiceActivity extends BaseActivity {
    //发票索引
    public static final String INVOICE_KEY_INDEX = "invoiceIndex";
    //发票
    public static final String INVOICE_KEY_STORE = "invoiceStore";
    @Bind(R.id.header_status_bar)
    View mStatusBar;
    @Bind(R.id.rl_common_header)
    RelativeLayout mHeader;
    @Bind(R.id.tv_common_header_title)
    TextView mTvHeaderTitle;
    @Bind(R.id.ll_common_header_topright)
    LinearLayout mHeaderRight;
    //不需要发票
    @Bind(R.id.btn_invoice_type_none)
    Button mBtnNone;
    //普通发票
    @Bind(R.id.btn_invoice_type_normal)
    Button mBtnNormal;
    //普通发票内容视图
    @Bind(R.id.ll_invoice_normal)
    LinearLayout mViewInvoice;
    //个人
    @Bind(R.id.btn_invoice_title_people)
    Button mBtnPeople;
    //公司
    @Bind(R.id.btn_invoice_title_com)
    Button mBtnCom;
    //发票抬头内容
    @Bind(R.id.ll_invoice_title_content)
    LinearLayout mInvoiceContent;
    //发票抬头
    @Bind(R.id.et_invoice_title_name)
    ClearEditText mEtName;
    //纳税识别号
    @Bind(R.id.et_invoice_title_tax)
    ClearEditText mEtTax;

    /**
     * The store is edited in place, and callers must supply it under INVOICE_KEY_STORE because
     * every method below dereferences it. Edits reach the caller only through the result intent.
     */
    private CartConfirm.CartStore mStore;
    //发票索引
    private int mIndex;

    @Override
    public int getLayoutId() {
        return R.layout.activity_invoice;
    }

    @Override
    public void initData() {
        if (getIntent() != null) {
            // A missing index extra defaults to 0. The index is not used here and is only echoed
            // back so the caller can match the result to its store.
            mIndex = getIntent().getIntExtra(INVOICE_KEY_INDEX, 0);
            mStore = (CartConfirm.CartStore) getIntent().getSerializableExtra(INVOICE_KEY_STORE);
        }
    }

    @Override
    public void initView() {
        initHeaderView();
        // updateInvoice reads mStore, so initData must already have filled it.
        updateInvoice();
    }

    @OnClick({R.id.btn_invoice_type_none, R.id.btn_invoice_type_normal,
            R.id.btn_invoice_title_people, R.id.btn_invoice_title_com})
    @Override
    public void onClick(View v) {
        // Codes written to mStore are invoiceNeed "1" for a normal invoice and "2" for none, and
        // invoiceType "个人" for a personal title or "公司" for a company title.
        switch (v.getId()) {
            case R.id.btn_invoice_type_normal:
                mStore.setInvoiceNeed("1");
                updateInvoice();
                break;
            case R.id.btn_invoice_type_none:
                mStore.setInvoiceNeed("2");
                updateInvoice();
                break;
            case R.id.btn_invoice_title_people:
                mStore.setInvoiceType("个人");
                updateInvoice();
                break;
            case R.id.btn_invoice_title_com:
                mStore.setInvoiceType("公司");
                updateInvoice();
                break;
        }
    }

    @Override
    public void onTopRightClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Only a normal invoice with a company title needs a name and a tax number. If either is
        // empty, a toast is shown and the method returns, keeping the screen open. Personal and
        // no-invoice choices return without checks.
        if ("1".equals(mStore.getInvoiceNeed())
                && "公司".equals(mStore.getInvoiceType())) {
            String name = mEtName.getText().toString();
            String tax = mEtTax.getText().toString();
            if (StringUtils.isEmpty(name)) {
                AppContext.showToast("请填写单位名称");
                return;
            }
            if (StringUtils.isEmpty(tax)) {
                AppContext.showToast("请填写纳税人识别号");
                return;
            }
            mStore.setInvoiceName(name);
            mStore.setInvoiceTax(tax);
            // These values are also kept in AppContext so updateInvoice can prefill them the next
            // time this screen opens.
            AppContext.getInstance().setInvoiceName(name);
            AppContext.getInstance().setInvoiceTax(tax);
        }
        Intent intent = new Intent();
        intent.putExtra(INVOICE_KEY_INDEX, mIndex);
        intent.putExtra(INVOICE_KEY_STORE, mStore);
        // The result is set before the superclass handles back, so the caller receives the index
        // and the edited store when the screen closes.
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
    }

    /**
     * 初始化上部视图
     */
    private void initHeaderView() {
        if (TDevice.hasKitkat()) {
            SystemBarTintManager.SystemBarConfig config = mSystemBarTintManager.getConfig();
            // The cast assumes mStatusBar sits in a LinearLayout. The placeholder is sized to the
            // status-bar height from mSystemBarTintManager so the header starts below the bar.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mStatusBar.getLayoutParams();
            params.height = config.getStatusBarHeight();
            mStatusBar.setLayoutParams(params);
            mStatusBar.setBackgroundResource(R.color.app_header_color);
        }
        mHeader.setVisibility(View.VISIBLE);
        mHeader.setBackgroundResource(R.color.app_header_color);
        mTvHeaderTitle.setText("发票");
        mHeaderRight.setVisibility(View.GONE);
    }

    /**
     * 更新UI
     */
    private void updateInvoice() {
        // Any value other than "1", including null, counts as no invoice and is rewritten as "2".
        // For example, a store arriving with both fields null is shown as no invoice with a
        // personal title, and it leaves with "2", "个人" and the invoice name "个人".
        if ("1".equals(mStore.getInvoiceNeed())) {
            mBtnNone.setBackgroundResource(R.drawable.btn_check_normal);
            mBtnNone.setTextColor(getResources().getColor(R.color.text_color_gray));
            mBtnNormal.setBackgroundResource(R.drawable.btn_check_selected);
            mBtnNormal.setTextColor(getResources().getColor(R.color.colorPrimary));
            mViewInvoice.setVisibility(View.VISIBLE);
        } else {
            mStore.setInvoiceNeed("2");
            mBtnNone.setBackgroundResource(R.drawable.btn_check_selected);
            mBtnNone.setTextColor(getResources().getColor(R.color.colorPrimary));
            mBtnNormal.setBackgroundResource(R.drawable.btn_check_normal);
            mBtnNormal.setTextColor(getResources().getColor(R.color.text_color_gray));
            mViewInvoice.setVisibility(View.GONE);
        }

        if ("公司".equals(mStore.getInvoiceType())) {
            mBtnPeople.setBackgroundResource(R.drawable.btn_check_normal);
            mBtnPeople.setTextColor(getResources().getColor(R.color.text_color_gray));
            mBtnCom.setBackgroundResource(R.drawable.btn_check_selected);
            mBtnCom.setTextColor(getResources().getColor(R.color.colorPrimary));
            mInvoiceContent.setVisibility(View.VISIBLE);
        } else {
            mStore.setInvoiceType("个人");
            mBtnPeople.setBackgroundResource(R.drawable.btn_check_selected);
            mBtnPeople.setTextColor(getResources().getColor(R.color.colorPrimary));
            mBtnCom.setBackgroundResource(R.drawable.btn_check_normal);
            mBtnCom.setTextColor(getResources().getColor(R.color.text_color_gray));
            mInvoiceContent.setVisibility(View.GONE);
            mStore.setInvoiceName("个人");
        }

        // This also runs after every button click, so a stored AppContext value replaces any text
        // typed since the last save. The cursor is moved to the end of the restored text.
        String name = AppContext.getInstance().getInvoiceName();
        if (!StringUtils.isEmpty(name)) {
            mEtName.setText(name);
            mEtName.setSelection(name.length());
        }

        String tax = AppContext.getInstance().getInvoiceTax();
        if (!StringUtils.isEmpty(tax)) {
            mEtTax.setText(tax);
            mEtTax.setSelection(tax.length());
        }
    }
}
