/*
 * Runs the screen where a user reviews a delivery setup: a pickup locker, a recipient mobile, a
 * send date, a remaining delivery count and a share list. On start it requests the share list and
 * the delivery info for the logged-in user, and JSON response handlers parse the replies into
 * fields and views. Taps on the address, mobile and time rows lead to a locker picker whose result
 * is sent to the server, a dialog that submits a new mobile, or a package lookup that opens the
 * time or buy screen. Each request first checks for a logged-in user and otherwise opens the login
 * screen.
 */
package com.privatia.mall.charges.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.garnerex.widget.dialog.CommonDialog;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.privatia.mall.R;
import com.privatia.mall.address.bean.Mention;
import com.privatia.mall.app.AppApi;
import com.privatia.mall.app.AppContext;
import com.privatia.mall.charges.ChargesApi;
import com.privatia.mall.charges.adapter.ChargesInfoAdapter;
import com.privatia.mall.charges.adapter.ChargesShareAdapter;
import com.privatia.mall.charges.bean.ChargesInfo;
import com.privatia.mall.charges.bean.ChargesShare;
import com.privatia.mall.me.bean.User;
import com.privatia.mall.me.ui.LoginActivity;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChargesAddressActivity extends BaseActivity {

    /**
     * Request code for the locker picker; onActivityResult reads a result only when it comes back
     * under this code.
     */
    private static final int REQUEST_CODE_MENTION = 2001;

    @Bind(R.id.header_status_bar)
    View mStatusBar;
    @Bind(R.id.rl_common_header)
    RelativeLayout mHeader; // 标题布局
    @Bind(R.id.tv_common_header_title)
    TextView mTvHeaderTitle; // 标题布局--标题
    @Bind(R.id.ll_common_header_topright)
    LinearLayout mHeaderRight; // 标题布局-右侧布局

    @Bind(R.id.tv_charges_address_name)
    TextView tvAddressName;
    @Bind(R.id.tv_charges_address_value)
    TextView tvAddressValue;

    @Bind(R.id.tv_charges_mobile)
    TextView tvMobile;

    @Bind(R.id.tv_charges_time_date)
    TextView tvTimeDate;
    @Bind(R.id.tv_charges_time_count)
    TextView tvTimeCount;

    @Bind(R.id.tv_charges_share_empty)
    TextView tvShareEmpty;
    @Bind(R.id.view_charges_share_line)
    View viewShareLine;
    @Bind(R.id.lv_charges_share)
    ListView lvShare;

    /**
     * Current pickup point; null until the delivery info reply or a picker result sets it, and
     * updateSendView shows a prompt while it is null.
     */
    private Mention mMention;
    /**
     * Starts empty, so the mobile dialog opens with an empty editor if it is used before the
     * delivery info reply arrives.
     */
    private String mMobile = "";
    /**
     * Mobile sent by the dialog and shown only after the server accepts it.
     */
    private String mPendingMobile;
    /**
     * Null until the delivery info reply is parsed; while it is empty the date label is hidden.
     */
    private String mSendDate;
    /**
     * Remaining delivery count shown by updateSendView; stays 0 until a reply is parsed.
     */
    private int mCount = 0;

    /**
     * Backing list of mShareAdapter; the share handler clears and refills this same list instead
     * of assigning a new one.
     */
    private ArrayList<ChargesShare> mShareList;
    private ChargesShareAdapter mShareAdapter; //适配器

    /**
     * Backing list of mChargesInfoAdapter, filled only when the package reply has more than one
     * entry and read by position when a dialog row is tapped.
     */
    private ArrayList<ChargesInfo> mChargesInfoList;
    private ChargesInfoAdapter mChargesInfoAdapter; //适配器

    // 变更响应
    private final JsonHttpResponseHandler mChangeHandler = new JsonHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);

            // Each callback returns early once the activity is finishing, so no view or dialog is
            // touched after the screen has started closing.
            if (isFinishing()) {
                return;
            }
            TLog.json(AppApi.TAG, response.toString());
            Result result = JsonUtils.getObject(response.toString(), Result.class);
            if (result.isOK()) {
                // mPendingMobile is set only by the mobile dialog, so a locker change shows the
                // toast without touching the label; for a mobile change the label switches to the
                // new number here and nowhere else.
                if (mPendingMobile != null) {
                    mMobile = mPendingMobile;
                    tvMobile.setText(mMobile);
                }
                AppContext.showToast("修改成功");
            } else {
                AppContext.showToast(result.getMessage());
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);

            if (isFinishing()) {
                return;
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Cleared before the finishing check, so a failed or rejected mobile change is dropped
            // and can never be applied by a later reply, even while the screen is closing.
            mPendingMobile = null;
            if (isFinishing()) {
                return;
            }
            hideLoadingDialog();
        }
    };

    // 分享列表响应
    private final JsonHttpResponseHandler mShareHandler = new JsonHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);

            if (isFinishing()) {
                return;
            }
            TLog.json(AppApi.TAG, response.toString());
            Result result = JsonUtils.getObject(response.toString(), Result.class);
            if (result.isOK()) {
                try {
                    // The result key must hold a JSON array; otherwise getJSONArray throws, the
                    // exception is printed and the list stays as it was.
                    JSONArray shareArray = response.getJSONArray("result");
                    // An empty array leaves the previous entries and the current visibility of the
                    // list and the empty hint unchanged.
                    if (shareArray != null && shareArray.length() > 0) {

                        // Clearing first makes a reply replace the list rather than append to it;
                        // after a reply of 3 entries the list holds exactly those 3.
                        mShareList.clear();
                        for (int i = 0; i < shareArray.length(); i++) {
                            JSONObject shareJson = shareArray.getJSONObject(i);
                            ChargesShare chargesShare = JsonUtils.getObject(shareJson.toString(), ChargesShare.class);
                            // 添加-刷新
                            mShareList.add(chargesShare);
                            // The adapter is notified after each added entry, so a reply of 3
                            // entries triggers 3 notifications.
                            mShareAdapter.notifyDataSetChanged();
                        }

                        if (mShareList.size() > 0) {
                            tvShareEmpty.setVisibility(View.GONE);
                            viewShareLine.setVisibility(View.VISIBLE);
                            lvShare.setVisibility(View.VISIBLE);
                        } else {
                            tvShareEmpty.setVisibility(View.VISIBLE);
                            viewShareLine.setVisibility(View.GONE);
                            lvShare.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);

            if (isFinishing()) {
                return;
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if (isFinishing()) {
                return;
            }
            hideLoadingDialog();
        }
    };

    // 配送信息响应
    private final JsonHttpResponseHandler mAddressHandler = new JsonHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);

            if (isFinishing()) {
                return;
            }
            TLog.json(AppApi.TAG, response.toString());
            Result result = JsonUtils.getObject(response.toString(), Result.class);
            if (result.isOK()) {
                try {
                    // The result object must contain mobile, mention, sendTime and remainder; a
                    // missing one throws and skips updateSendView, while fields assigned before
                    // the failing read keep their new values, so a reply lacking mention still
                    // changes mMobile without refreshing the label.
                    mMobile = response.getJSONObject("result").getString("mobile");
                    JSONObject mentionObject = response.getJSONObject("result").getJSONObject("mention");
                    mMention = JsonUtils.getObject(mentionObject.toString(), Mention.class);
                    mSendDate = response.getJSONObject("result").getString("sendTime");
                    String count = response.getJSONObject("result").getString("remainder");
                    mCount = StringUtils.toInt(count, 0);

                    // All four fields are stored first and the views are then redrawn in one pass.
                    updateSendView();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);

            if (isFinishing()) {
                return;
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if (isFinishing()) {
                return;
            }
            hideLoadingDialog();
        }
    };

    // 套餐信息响应
    private final JsonHttpResponseHandler mChargesHandler = new JsonHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);

            if (isFinishing()) {
                return;
            }
            TLog.json(AppApi.TAG, response.toString());
            Result result = JsonUtils.getObject(response.toString(), Result.class);
            if (result.isOK()) {
                try {
                    // The size of setMealList under result picks the next step: no packages,
                    // exactly one, or several.
                    JSONArray chargesArray = response.getJSONObject("result").getJSONArray("setMealList");
                    if (chargesArray != null && chargesArray.length() > 0) {
                        // With several packages the user picks one from a dialog; for 3 packages
                        // the dialog lists 3 rows, and tapping the second passes
                        // mChargesInfoList.get(1).getType() as chargesType.
                        if (chargesArray.length() > 1) {

                            mChargesInfoList.clear();
                            for (int j = 0; j < chargesArray.length(); j++) {
                                JSONObject chargesInfoJson = chargesArray.getJSONObject(j);
                                ChargesInfo chargesInfo = JsonUtils.getObject(chargesInfoJson.toString(), ChargesInfo.class);
                                // 添加
                                mChargesInfoList.add(chargesInfo);
                            }
                            mChargesInfoAdapter.notifyDataSetChanged();

                            final CommonDialog chargesDialog = new CommonDialog(ChargesAddressActivity.this);
                            chargesDialog.setCancelable(true);
                            chargesDialog.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog
                            chargesDialog.setTitle("选择套餐");
                            chargesDialog.setItems(mChargesInfoAdapter, new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // The dialog is dismissed before the time screen is opened for
                                    // the chosen package.
                                    chargesDialog.dismiss();

                                    ChargesInfo chargesInfo = mChargesInfoList.get(position);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("chargesType", chargesInfo.getType());
                                    gotoActivityNotFinish(ChargesTimeActivity.class, bundle);
                                }
                            });
                            chargesDialog.show();
                        } else {
                            // A single package skips the dialog and reads type straight from the
                            // JSON, without filling mChargesInfoList.
                            String type = chargesArray.getJSONObject(0).getString("type");
                            Bundle bundle = new Bundle();
                            bundle.putString("chargesType", type);
                            gotoActivityNotFinish(ChargesTimeActivity.class, bundle);
                        }
                    } else {
                        // No packages left: a tip is shown and the buy screen opens instead of the
                        // time screen.
                        AppContext.showToast(R.string.tips_charges_over);
                        gotoActivityNotFinish(ChargesBuyActivity.class);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);

            if (isFinishing()) {
                return;
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if (isFinishing()) {
                return;
            }
            hideLoadingDialog();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_charges_address;
    }

    /**
     * Creates the lists and adapters that initView and the response handlers use; each adapter is
     * given the list created here, and the handlers clear and refill those same lists.
     */
    @Override
    public void initData() {
        mShareList = new ArrayList<>();
        mShareAdapter = new ChargesShareAdapter(this, R.layout.list_item_charges_share, mShareList);

        mChargesInfoList = new ArrayList<>();
        mChargesInfoAdapter = new ChargesInfoAdapter(this, R.layout.list_item_charges_info, mChargesInfoList);
    }

    @Override
    public void initView() {
        initHeaderView();

        lvShare.setAdapter(mShareAdapter);

        // Both requests run at once, each showing the loading dialog and hiding it in its own
        // onFinish; the share list is requested first, but the replies may arrive in either order.
        queryShareList();
        queryAddress();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result counts only for the locker request, with RESULT_OK, an intent and a mention
        // whose key is not empty; anything else leaves the current locker as it is.
        if (requestCode == REQUEST_CODE_MENTION && resultCode == RESULT_OK && data != null) {
            Mention mention = (Mention) data.getSerializableExtra("chargesMention");
            if (mention != null && !StringUtils.isEmpty(mention.getKey())) {
                // Unlike the mobile, the new locker is shown at once, before the server replies,
                // and it stays shown even if the change is rejected.
                mMention = mention;
                updateSendView();
                // The mobile is sent as an empty string so that only the locker key is submitted.
                querySendChange(mMention.getKey(), "");
            }
        }
    }

    private void initHeaderView() {

        // From KitKat on, the placeholder view is sized to the status bar height and given the
        // header color; the cast requires its parent to be a LinearLayout.
        if (TDevice.hasKitkat()) {
            SystemBarTintManager.SystemBarConfig config = mSystemBarTintManager.getConfig();
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mStatusBar.getLayoutParams();
            linearParams.height = config.getStatusBarHeight();
            mStatusBar.setLayoutParams(linearParams);
            mStatusBar.setBackgroundResource(R.color.app_header_color);
        }

        mHeader.setVisibility(View.VISIBLE);
        mHeader.setBackgroundResource(R.color.app_header_color);
        mTvHeaderTitle.setText(R.string.charges_address_title);
        mHeaderRight.setVisibility(View.GONE);
    }

    @OnClick({R.id.ll_charges_address, R.id.ll_charges_mobile, R.id.ll_charges_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_charges_address:
                Bundle bundle = new Bundle();
                // The current locker, possibly null, is passed under the same chargesMention key
                // that onActivityResult reads back.
                bundle.putSerializable("chargesMention", mMention);
                gotoActivityForResultNotFinish(ChargesMentionActivity.class, bundle, REQUEST_CODE_MENTION);
                break;
            case R.id.ll_charges_mobile:
                showMobileDialog();
                break;
            case R.id.ll_charges_time:
                // The time row does not open a screen directly; it first asks the server for
                // packages, and mChargesHandler then chooses the screen.
                queryChargesInfo();
                break;
        }
    }

    private void showMobileDialog() {
        final CommonDialog mobileDialog = new CommonDialog(ChargesAddressActivity.this);
        mobileDialog.setCancelable(true);
        mobileDialog.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog
        mobileDialog.setTitle("修改收货人手机号");
        mobileDialog.setEditor("收货人手机号", "请输入收货人手机号", mMobile);
        mobileDialog.setNegativeButton("取消", null); // 左边按钮
        mobileDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                String mobile = mobileDialog.getEditorText();
                // dismiss is called only for a number that passes StringUtils.isPhone; otherwise a
                // toast is shown and no dismiss is called.
                if (StringUtils.isPhone(mobile)) {
                    dialog.dismiss();
                    // The address id is passed as "", so only the mobile is sent. The local value
                    // and label change only after the reply accepts it.
                    mPendingMobile = mobile;
                    querySendChange("", mobile);
                } else {
                    AppContext.showToast("请输入正确的手机号码");
                }
            }
        });
        mobileDialog.show();
    }

    /**
     * Each field that is null or empty gets its own fallback: a locker prompt with the value line
     * hidden, an empty mobile, and a hidden date.
     */
    private void updateSendView() {
        if (mMention != null) {
            tvAddressName.setText(mMention.getName());
            tvAddressValue.setText(mMention.getValue());
            tvAddressValue.setVisibility(View.VISIBLE);
        } else {
            tvAddressName.setText("请先选择自提柜");
            tvAddressValue.setText("");
            tvAddressValue.setVisibility(View.GONE);
        }
        if (StringUtils.isEmpty(mMobile)) {
            tvMobile.setText("");
        } else {
            tvMobile.setText(mMobile);
        }
        if (StringUtils.isEmpty(mSendDate)) {
            tvTimeDate.setText("");
            tvTimeDate.setVisibility(View.GONE);
        } else {
            tvTimeDate.setText(mSendDate);
            tvTimeDate.setVisibility(View.VISIBLE);
        }
        // With mCount 3 the label reads 剩余配送次数：3次; it is always shown, including the 0 shown
        // before any reply.
        tvTimeCount.setText("剩余配送次数：" + mCount + "次");
    }

    /**
     * Either argument may be empty: the locker path sends an empty mobile and the mobile path an
     * empty address id. Without a logged-in user only LoginActivity opens; no request is made, no
     * loading dialog is shown and mChangeHandler never runs.
     */
    private void querySendChange(String addressId, String mobile) {
        User user = AppContext.getInstance().getLoginUser();
        if (user == null) {
            gotoActivityNotFinish(LoginActivity.class);
        } else {
            showLoadingDialog();
            String userId = user.getId();
            ChargesApi.sendChange(userId, addressId, mobile, mChangeHandler);
        }
    }

    private void queryShareList() {
        User user = AppContext.getInstance().getLoginUser();
        if (user == null) {
            gotoActivityNotFinish(LoginActivity.class);
        } else {
            showLoadingDialog();
            String userId = user.getId();
            ChargesApi.shareList(userId, mShareHandler);
        }
    }

    /**
     * Fills the locker, mobile, date and count through mAddressHandler.
     */
    private void queryAddress() {
        User user = AppContext.getInstance().getLoginUser();
        if (user == null) {
            gotoActivityNotFinish(LoginActivity.class);
        } else {
            showLoadingDialog();
            String userId = user.getId();
            ChargesApi.sendInfo(userId, mAddressHandler);
        }
    }

    /**
     * Called on every tap of the time row, so each tap repeats the package lookup and shows the
     * loading dialog again.
     */
    private void queryChargesInfo() {
        User user = AppContext.getInstance().getLoginUser();
        if (user == null) {
            gotoActivityNotFinish(LoginActivity.class);
        } else {
            showLoadingDialog();
            String userId = user.getId();
            ChargesApi.freeBuyInfo(userId, mChargesHandler);
        }
    }
}
