/*
 * Screen for creating or editing one shipping address. initData reads an optional Address extra
 * and the login credentials. initView fills the form either from that address or from the login
 * name. Tapping the header's right text validates the form and sends a save request, and its
 * handler closes the screen with RESULT_OK on success. Region selection goes to RegionActivity
 * under request code 105 and returns in onActivityResult. The delete button appears only when
 * editing and sends a delete request that is handled the same way.
 */
package com.privatia.mall.address.ui;

import android.content.Intent;
import android.view.View;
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
import com.garnerex.widget.ClearEditText;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.privatia.mall.R;
import com.privatia.mall.address.AddressApi;
import com.privatia.mall.address.bean.Address;
import com.privatia.mall.app.AppApi;
import com.privatia.mall.app.AppContext;
import com.privatia.mall.me.ui.LoginActivity;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class AddressActivity extends BaseActivity {
    /**
     * Extra keys. The region pair is read from RegionActivity's result, and the address key from
     * the Intent that opens this screen.
     */
    public final static String ADDRESS_KEY_REGION_ID = "regionId";
    public final static String ADDRESS_KEY_REGION_NAME = "regionName";
    public final static String ADDRESS_KEY_ADDRESS = "address";

    @Bind(R.id.header_status_bar)
    View mStatusBar;

    @Bind(R.id.rl_common_header)
    RelativeLayout mHeader;

    @Bind(R.id.tv_common_header_title)
    TextView mTvHeaderTitle;

    @Bind(R.id.ll_common_header_topright)
    LinearLayout mHeaderRight;

    @Bind(R.id.tv_common_header_topright)
    TextView mTvHeaderRight;

    @Bind(R.id.et_address_name)
    ClearEditText mEtName;

    @Bind(R.id.et_address_mobile)
    ClearEditText mEtMobile;

    @Bind(R.id.tv_address_region)
    TextView mTvRegion;

    @Bind(R.id.et_address_address)
    ClearEditText mEtAddress;

    @Bind(R.id.rl_address_delete)
    RelativeLayout mRlDelete;

    /**
     * Null means a new address is being created. Non-null switches the form to edit mode and shows
     * the delete row.
     */
    private Address mAddress;

    /**
     * The innermost region id sent on save. It starts from the edited address, or stays null until
     * a region is picked.
     */
    private String mRegionId;

    private String mRegionName;

    /**
     * Credentials copied from AppContext. They are refreshed before each save or delete, since
     * they stay null when the screen opened while logged out.
     */
    private String mLoginName;

    private String mLoginPwd;

    @Override
    public int getLayoutId() {
        return R.layout.activity_address;
    }

    @Override
    public void initData() {
        if (getIntent() != null) {
            mAddress = (Address) getIntent().getSerializableExtra(ADDRESS_KEY_ADDRESS);
            if (mAddress != null) {
                // 如果地址是三级地址则获取第三级地址，否则获取第二级地址
                String[] regions = mAddress.getRegionId().split(",");
                // For example, "1,2,3" gives mRegionId "3". A value without commas is used whole.
                mRegionId = regions[regions.length - 1];
                // 页面显示的地址去掉","分隔符
                mRegionName = mAddress.getRegionName().replace(",", "");
            }
        }
        // When logged out, LoginActivity opens on top of this screen and the credential fields
        // keep their null values.
        if (!AppContext.getInstance().isLogin()) {
            gotoActivityNotFinish(LoginActivity.class);
            return;
        } else {
            mLoginName = AppContext.getInstance().getLoginName();
            mLoginPwd = AppContext.getInstance().getLoginPwd();
        }
    }

    @Override
    public void initView() {
        initHeaderView();
        if (mAddress == null) {
            mRlDelete.setVisibility(View.GONE);
            // A new address prefills the name with the login name, and also the mobile field when
            // that name passes the phone check. setSelection moves the cursor to the end of the
            // text.
            mEtName.setText(mLoginName);
            mEtName.setSelection(mEtName.getText().length());
            if (mLoginName != null && StringUtils.isPhone(mLoginName)) {
                mEtMobile.setText(mLoginName);
            }
        } else {
            mRlDelete.setVisibility(View.VISIBLE);
            mEtName.setText(mAddress.getName());
            // Requires the stored name to be non-null.
            mEtName.setSelection(mAddress.getName().length());
            mEtMobile.setText(mAddress.getMobilePhone());
            mTvRegion.setText(mRegionName);
            mEtAddress.setText(mAddress.getAddress());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 105, the code used when opening RegionActivity, is handled. A
        // cancelled pick or missing data keeps the previous region.
        switch (requestCode) {
            // 地址选择Activity返回
            case 105:
                if (resultCode == RESULT_OK && data != null) {
                    mRegionId = data.getStringExtra(ADDRESS_KEY_REGION_ID);
                    mRegionName = data.getStringExtra(ADDRESS_KEY_REGION_NAME);
                    mTvRegion.setText(mRegionName);
                }
                break;
        }
    }

    @OnClick({R.id.btn_address_delete, R.id.ll_address_region})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 删除
            case R.id.btn_address_delete:
                queryDelete();
                break;
            // 收货地址
            case R.id.ll_address_region:
                gotoActivityForResultNotFinish(RegionActivity.class, 105);
                break;
        }
    }

    @Override
    public void onTopRightClick(View view) {
        if (!AppContext.getInstance().isLogin()) {
            gotoActivityNotFinish(LoginActivity.class);
            return;
        } else {
            mLoginName = AppContext.getInstance().getLoginName();
            mLoginPwd = AppContext.getInstance().getLoginPwd();
        }
        String name = mEtName.getText().toString();
        String mobile = mEtMobile.getText().toString();
        String region = mTvRegion.getText().toString();
        String address = mEtAddress.getText().toString();
        // The checks run in form order and stop at the first failure, which shows one toast. The
        // mobile number must pass both the empty check and the phone-format check.
        if (StringUtils.isEmpty(name)) {
            AppContext.showToast(R.string.address_name_hint);
        } else if (StringUtils.isEmpty(mobile)) {
            AppContext.showToast(R.string.address_mobile_hint);
        } else if (!StringUtils.isPhone(mobile)) {
            AppContext.showToast(R.string.address_mobile_valid_hint);
        } else if (StringUtils.isEmpty(region)) {
            AppContext.showToast(R.string.address_region_hint);
        } else if (StringUtils.isEmpty(address)) {
            AppContext.showToast(R.string.address_address_hint);
        } else {
            // An empty id goes with a new address, and the stored id when editing. The region sent
            // is mRegionId, not the displayed text, so only whether the region text is empty is
            // validated.
            String addressId = "";
            if (mAddress != null) {
                addressId = mAddress.getAddressId();
            }
            showLoadingDialog();
            AddressApi.save(mLoginName, mLoginPwd, addressId, name, mobile, mRegionId, address, mSaveHandler);
        }
    }

    /**
     * 标题栏
     */
    private void initHeaderView() {
        // On KitKat and later, the spacer view is resized to the system status bar height and
        // tinted with the header color, so the header sits below the bar.
        if (TDevice.hasKitkat()) {
            SystemBarTintManager.SystemBarConfig config = mSystemBarTintManager.getConfig();
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mStatusBar.getLayoutParams();
            linearParams.height = config.getStatusBarHeight();
            mStatusBar.setLayoutParams(linearParams);
            mStatusBar.setBackgroundResource(R.color.app_header_color);
        }
        mHeader.setVisibility(View.VISIBLE);
        mHeader.setBackgroundResource(R.color.app_header_color);
        mTvHeaderTitle.setText(R.string.address_edit);
        mHeaderRight.setVisibility(View.VISIBLE);
        mTvHeaderRight.setVisibility(View.VISIBLE);
        mTvHeaderRight.setText("保存");
    }

    /**
     * Handles the save response. The body is logged and parsed into a Result. If isOK holds, the
     * screen closes with RESULT_OK; otherwise it toasts the server's message, or a default failure
     * text when the message is empty. Every callback checks isFinishing, so nothing touches a
     * closing screen.
     */
    private final JsonHttpResponseHandler mSaveHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            if (!isFinishing()) {
                TLog.json(AppApi.TAG, response.toString());
                Result result = JsonUtils.getObject(response.toString(), Result.class);
                if (result != null && result.isOK()) {
                    AppContext.showToast("收货地址保存成功");
                    setResult(RESULT_OK);
                    backActivityOnlyFinish();
                } else {
                    String tips = "收货地址保存失败，请稍后重试";
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        tips = result.getMessage();
                    }
                    AppContext.showToast(tips);
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            if (!isFinishing()) {
                AppContext.showToast(R.string.tips_network_failed);
            }
        }

        // onFinish runs after either success or failure, so the loading dialog shown before the
        // request is hidden here unless the screen is finishing.
        @Override
        public void onFinish() {
            super.onFinish();
            if (!isFinishing()) {
                hideLoadingDialog();
            }
        }
    };

    /**
     * 删除
     */
    private void queryDelete() {
        // Uses the same login gate as saving. The refreshed credentials are not part of the delete
        // request, which carries only the address id.
        if (!AppContext.getInstance().isLogin()) {
            gotoActivityNotFinish(LoginActivity.class);
            return;
        } else {
            mLoginName = AppContext.getInstance().getLoginName();
            mLoginPwd = AppContext.getInstance().getLoginPwd();
        }
        // Does nothing for a new address; the delete row is hidden in that case.
        if (mAddress != null) {
            showLoadingDialog();
            String addressId = mAddress.getAddressId();
            AddressApi.delete(addressId, mDeleteHandler);
        }
    }

    /**
     * Mirrors mSaveHandler with delete-specific texts. Success toasts, sets RESULT_OK and
     * finishes. A failed Result shows the server's message or a default text, and a network
     * failure shows the generic network toast.
     */
    private final JsonHttpResponseHandler mDeleteHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            if (!isFinishing()) {
                TLog.json(AppApi.TAG, response.toString());
                Result result = JsonUtils.getObject(response.toString(), Result.class);
                if (result != null && result.isOK()) {
                    AppContext.showToast("收货地址删除成功");
                    setResult(RESULT_OK);
                    backActivityOnlyFinish();
                } else {
                    String tips = "收货地址删除失败，请稍后重试";
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        tips = result.getMessage();
                    }
                    AppContext.showToast(tips);
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            if (!isFinishing()) {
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
}
