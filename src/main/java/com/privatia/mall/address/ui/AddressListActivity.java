/*
 * Shows the logged-in user's delivery addresses and lets them pick, add, edit or delete one. query
 * fetches the list through AddressApi into mAddressList, which the adapter shares. mAddressHandler
 * fills that list and calls updateList, which marks the selected entry and switches the empty
 * layout between its loading, no-data, hidden and login-prompt states. Picking an entry or
 * pressing back returns the checked Address to the caller, and a successful return from the
 * address screen (request 104) reloads the list.
 */
package com.privatia.mall.address.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garnerex.base.BaseActivity;
import com.garnerex.bean.Result;
import com.garnerex.util.JsonUtils;
import com.garnerex.util.TDevice;
import com.garnerex.util.TLog;
import com.garnerex.widget.EmptyLayout;
import com.garnerex.widget.SubListView;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.privatia.mall.R;
import com.privatia.mall.address.AddressApi;
import com.privatia.mall.address.adapter.AddressListAdapter;
import com.privatia.mall.address.bean.Address;
import com.privatia.mall.app.AppApi;
import com.privatia.mall.app.AppContext;
import com.privatia.mall.me.ui.LoginActivity;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地址列表
 */
public class AddressListActivity extends BaseActivity implements AdapterView.OnItemClickListener, AddressListAdapter.OnStatusChangeListener {

    /**
     * Intent key for the id of the address to preselect when the list loads.
     */
    public static final String ADDRESS_KEY_ID = "addressId";
    /**
     * Result key under which the checked Address, or null, is sent back.
     */
    public static final String ADDRESS_KEY_ADDRESS = "addressAddress";

    @Bind(R.id.header_status_bar)
    View mStatusBar;
    @Bind(R.id.rl_common_header)
    RelativeLayout mHeader;
    @Bind(R.id.tv_common_header_title)
    TextView mTvHeaderTitle;
    @Bind(R.id.rl_common_header_topright_cart)
    RelativeLayout mHeaderRight;
    @Bind(R.id.lv_address_list)
    SubListView mListView;
    @Bind(R.id.rl_address_list_bar)
    RelativeLayout mRlNewBar;
    @Bind(R.id.view_address_list_empty)
    EmptyLayout mEmptyLayout;

    private String mLoginName;
    private String mLoginPwd;
    /**
     * Id of the address to mark as checked; it comes from the intent and is replaced by the first
     * entry's id when no entry matches.
     */
    private String mAddressId;
    /**
     * Same list instance the adapter reads, so it is filled and cleared in place and the adapter
     * learns of changes only through notifyDataSetChanged.
     */
    private ArrayList<Address> mAddressList;
    private AddressListAdapter mAddressListAdapter;

    /**
     * 获取地址列表监听器
     */
    private final JsonHttpResponseHandler mAddressHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            // Responses can arrive after the activity has started closing, so views and the list
            // are only touched while it is still active.
            if (!isFinishing()) {
                TLog.json(AppApi.TAG, response.toString());
                Result result = JsonUtils.getObject(response.toString(), Result.class);
                // Items are appended only when the Result reports OK, but updateList runs either
                // way so the empty layout leaves its loading state.
                if (result.isOK()) {
                    try {
                        // Entries are appended rather than replacing the list; query clears it
                        // before each request so reloads don't duplicate rows.
                        JSONArray addressArray = response.getJSONArray("result");
                        for (int i = 0; i < addressArray.length(); i++) {
                            JSONObject addressJson = addressArray.getJSONObject(i);
                            Address address = JsonUtils.getObject(addressJson.toString(), Address.class);
                            mAddressList.add(address);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                updateList();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            if (!isFinishing()) {
                // On a failed request the list is still empty from query, so updateList shows the
                // no-data state.
                updateList();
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

    @Override
    public int getLayoutId() {
        return R.layout.activity_address_list;
    }

    @Override
    public void initData() {
        if (getIntent() != null) {
            mAddressId = getIntent().getStringExtra(ADDRESS_KEY_ID);
        }
        // The list must exist before the adapter is created because the adapter is given this same
        // instance.
        mAddressList = new ArrayList<>();
        mAddressListAdapter = new AddressListAdapter(this, R.layout.list_item_address, mAddressList, this);
        mListView.setAdapter(mAddressListAdapter);
    }

    @Override
    public void initView() {
        initHeaderView();
        // The new-address bar stays hidden while loading; updateList shows it once a response
        // arrives.
        mRlNewBar.setVisibility(View.GONE);
        mEmptyLayout.setNoDataContent("");
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        query();
    }

    @Override
    public void registerListener() {
        mListView.setOnItemClickListener(this);
        // Taps on the empty layout only act in the login-prompt state, opening the login screen
        // with request 103.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEmptyLayout.getErrorState() == EmptyLayout.NO_LOGIN) {
                    gotoActivityForResultNotFinish(LoginActivity.class, 103);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 103 is the login screen: success reloads from the loading state, anything else restores
        // the login prompt.
        if (requestCode == 103) {
            if (resultCode == RESULT_OK) {
                mRlNewBar.setVisibility(View.GONE);
                mEmptyLayout.setNoDataContent("");
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                query();
            } else {
                mEmptyLayout.setNoDataContent(getString(R.string.address_empty_login));
                mEmptyLayout.setErrorType(EmptyLayout.NO_LOGIN);
            }
        } else {
            // Any other request, such as 104 from the address screen, reloads only on success and
            // shows the dialog that mAddressHandler closes.
            if (resultCode == RESULT_OK) {
                showLoadingDialog();
                query();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Returns the first checked entry; when none is checked or the list is empty, a null extra
        // is sent, still with RESULT_OK.
        Address checkAddress = null;
        for (Address address : mAddressList) {
            if (address.isCheck()) {
                checkAddress = address;
                break;
            }
        }
        Intent data = new Intent();
        data.putExtra(ADDRESS_KEY_ADDRESS, checkAddress);
        setResult(RESULT_OK, data);
        super.onBackPressed();
    }

    @Override
    @OnClick({R.id.btn_address_list_new})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_address_list_new:
                // Opens the address screen with no address bundle, unlike the row taps below;
                // request 104 makes a successful return reload the list.
                gotoActivityForResultNotFinish(AddressActivity.class, 104);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped entry is passed under the key "address"; request 104 reloads the list when
        // the address screen reports success.
        Address address = mAddressList.get(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("address", address);
        gotoActivityForResultNotFinish(AddressActivity.class, bundle, 104);
    }

    @Override
    public void onItemClick(int position) {
        Address address = mAddressList.get(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("address", address);
        gotoActivityForResultNotFinish(AddressActivity.class, bundle, 104);
    }

    @Override
    public void onItemCheck(int position) {
        // Exactly one entry ends up checked, and onBackPressed then returns it to the caller right
        // away.
        for (Address address : mAddressList) {
            address.setCheck(false);
        }
        mAddressList.get(position).setCheck(true);
        onBackPressed();
    }

    @Override
    public void onItemDelete(int position) {
        showLoadingDialog();
        // The list is reloaded in onFinish whether the delete succeeded or failed; the dialog
        // shown above is closed by mAddressHandler when that reload ends.
        AddressApi.delete(mAddressList.get(position).getAddressId(), new JsonHttpResponseHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
                if (!isFinishing()) {
                    query();
                }
            }
        });
    }

    /**
     * 初始化顶部bar
     */
    private void initHeaderView() {
        // When TDevice.hasKitkat() holds, the spacer view is sized to the status bar height so the
        // header sits below the tinted status bar.
        if (TDevice.hasKitkat()) {
            SystemBarTintManager.SystemBarConfig config = mSystemBarTintManager.getConfig();
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mStatusBar.getLayoutParams();
            linearParams.height = config.getStatusBarHeight();
            mStatusBar.setLayoutParams(linearParams);
            mStatusBar.setBackgroundResource(R.color.app_header_color);
        }
        mHeader.setVisibility(View.VISIBLE);
        mHeader.setBackgroundResource(R.color.app_header_color);
        mTvHeaderTitle.setText(R.string.address_title);
        mHeaderRight.setVisibility(View.GONE);
    }

    /**
     * 填充列表Item
     */
    private void updateList() {
        mRlNewBar.setVisibility(View.VISIBLE);
        // Every entry is reset first, so only entries whose id equals mAddressId end up checked.
        // Example: with ids a, b, c and mAddressId b, only b is checked. With mAddressId x or null
        // nothing matches, so a is checked and mAddressId becomes a.
        if (mAddressList.size() > 0) {
            mEmptyLayout.setNoDataContent("");
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            boolean hasCheck = false;
            for (Address address : mAddressList) {
                address.setCheck(false);
                if (address.getAddressId().equals(mAddressId)) {
                    address.setCheck(true);
                    hasCheck = true;
                }
            }
            if (!hasCheck) {
                mAddressId = mAddressList.get(0).getAddressId();
                mAddressList.get(0).setCheck(true);
            }
            mAddressListAdapter.notifyDataSetChanged();
        } else {
            // An empty list after a response shows the no-data message instead of the list.
            mEmptyLayout.setNoDataContent(getString(R.string.address_empty));
            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
            mAddressListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 查询收货人地址列表
     */
    private void query() {
        // Without a login no request is sent, and the empty layout shows the login prompt that
        // registerListener makes tappable.
        if (!AppContext.getInstance().isLogin()) {
            mEmptyLayout.setNoDataContent(getString(R.string.often_empty_login));
            mEmptyLayout.setErrorType(EmptyLayout.NO_LOGIN);
        } else {
            mLoginName = AppContext.getInstance().getLoginName();
            mLoginPwd = AppContext.getInstance().getLoginPwd();
            // Cleared before the request because mAddressHandler appends to it.
            mAddressList.clear();
            AddressApi.list(mLoginName, mLoginPwd, mAddressHandler);
        }
    }
}
