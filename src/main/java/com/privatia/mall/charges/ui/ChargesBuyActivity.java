/*
 * Shows a purchase screen of five network images under a coloured header and opens a purchase
 * screen when one of three images is tapped. Its fields are filled by the view binder, so they are
 * only usable after binding. initView sizes the status bar spacer, fills the header and loads the
 * images. onViewClicked maps the tapped view to a type code, and onBuy checks login before
 * starting the next activity with that code in a Bundle.
 */
package com.privatia.mall.charges.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.garnerex.base.BaseActivity;
import com.garnerex.util.TDevice;
import com.garnerex.widget.ResizableImageView;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.privatia.mall.R;
import com.privatia.mall.app.AppContext;
import com.privatia.mall.me.ui.LoginActivity;

/**
 * 充值购买列表
 */
public class ChargesBuyActivity extends BaseActivity {

    /**
     * Fields are package-private so the binder class in the same package can assign them directly.
     */
    @Bind(R.id.rl_common_header)
    RelativeLayout mHeader;
    @Bind(R.id.header_status_bar)
    View mStatusBar;
    @Bind(R.id.tv_common_header_title)
    TextView mTvHeaderTitle;
    @Bind(R.id.ll_common_header_topright)
    LinearLayout mHeaderRight;
    @Bind(R.id.iv_charges_buy_header)
    ResizableImageView ivHeader;
    @Bind(R.id.iv_charges_buy_top)
    ResizableImageView ivTop;
    @Bind(R.id.iv_charges_buy_s4)
    ResizableImageView ivS4;
    @Bind(R.id.iv_charges_buy_x4)
    ResizableImageView ivX4;
    @Bind(R.id.iv_charges_buy_f4)
    ResizableImageView ivF4;

    /**
     * Bundle keys for the purchase screens; onBuy writes only the type and discount keys.
     */
    public static final String CHARGES_KEY_TYPE = "chargesType";//类型
    public static final String CHARGES_KEY_PROMOTION = "chargesPromotion";//优惠活动
    public static final String CHARGES_KEY_COUNT = "chargesCount";//数量
    public static final String CHARGES_KEY_DISCOUNT = "chargesDiscount";//折扣
    public static final String CHARGES_KEY_AMOUNT = "chargesAmount";//售价

    @Override
    public int getLayoutId() {
        return R.layout.activity_charges_buy;
    }

    /**
     * Nothing to prepare, since all content comes from the fixed image addresses set in initView.
     */
    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        initHeaderView();
        // Each of the five bound image views gets one fixed remote image through the app-wide
        // instance.
        AppContext.getInstance().setImageFromNet(ivHeader, "https://www.mall-images.example/mp/chargenew/chargenew_01.jpg");
        AppContext.getInstance().setImageFromNet(ivTop, "https://www.mall-images.example/mp/chargenew/chargenew_02.jpg");
        AppContext.getInstance().setImageFromNet(ivS4, "https://www.mall-images.example/mp/chargenew/chargenew_03.jpg");
        AppContext.getInstance().setImageFromNet(ivX4, "https://www.mall-images.example/mp/chargenew/chargenew_04.jpg");
        AppContext.getInstance().setImageFromNet(ivF4, "https://www.mall-images.example/mp/chargenew/chargenew_05.jpg");
    }

    private void initHeaderView() {
        // When hasKitkat() is false, the spacer keeps the size and background from the layout.
        if (TDevice.hasKitkat()) {
            SystemBarTintManager.SystemBarConfig config = mSystemBarTintManager.getConfig();
            // The cast requires the status bar view's parent to be a LinearLayout; any other
            // parent layout type throws a ClassCastException here.
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mStatusBar.getLayoutParams();
            linearParams.height = config.getStatusBarHeight();
            mStatusBar.setLayoutParams(linearParams);
            mStatusBar.setBackgroundResource(R.color.app_header_color);
        }
        mHeader.setVisibility(View.VISIBLE);
        mHeader.setBackgroundResource(R.color.app_header_color);
        mTvHeaderTitle.setText(R.string.charges_buy_title);
        // The top-right header area is hidden because this screen puts no action there.
        mHeaderRight.setVisibility(View.GONE);
    }

    /**
     * ivTop is left out of this list, so tapping it does nothing.
     */
    @OnClick({R.id.iv_charges_buy_header, R.id.iv_charges_buy_s4, R.id.iv_charges_buy_f4, R.id.iv_charges_buy_x4})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_charges_buy_header:
                // Tapping the header image acts as the back button.
                onBackPressed();
                break;
            case R.id.iv_charges_buy_s4:
                // Tapping ivS4 calls onBuy("3", "1") and reaches ChargesVegetablesActivity; ivF4
                // and ivX4 pass "2" and "1" and reach ChargesGoodsActivity. The discount is "1"
                // for all three.
                onBuy("3", "1");
                break;
            case R.id.iv_charges_buy_f4:
                onBuy("2", "1");
                break;
            case R.id.iv_charges_buy_x4:
                onBuy("1", "1");
                break;
            default:
                break;
        }
    }

    private void onBuy(String type, String discount) {
        //校验是否登录
        if (AppContext.getInstance().isLogin()) {
            Bundle bundle = new Bundle();
            bundle.putString(CHARGES_KEY_TYPE, type);
            bundle.putString(CHARGES_KEY_DISCOUNT, discount);
            // Only type "3" selects the vegetable screen; any other value, including null, goes to
            // the goods screen.
            if ("3".equals(type)) {
                gotoActivityNotFinish(ChargesVegetablesActivity.class, bundle);//购买
            } else {
                gotoActivityNotFinish(ChargesGoodsActivity.class, bundle);//购买
            }

        } else {
            gotoActivityNotFinish(LoginActivity.class);
        }
    }
}
