/*
 * Screen for switching a charge package to another one. initData reads the "chargesType" extra,
 * and initView sets up the header and requests the change list. The list response fills the
 * current package and the first alternative, and updateChange records that alternative's type in
 * mChangeType. The confirm button then sends chargesType and mChangeType to changeCharge. Both
 * requests send the user to LoginActivity if nobody is logged in. Both handlers skip UI work once
 * the activity is finishing, and some outcomes close the screen after 1.5 seconds.
 */
package com.privatia.mall.charges.ui;

import android.os.Handler;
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
import com.garnerex.util.TDevice;
import com.garnerex.util.TLog;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.privatia.mall.R;
import com.privatia.mall.app.AppApi;
import com.privatia.mall.app.AppContext;
import com.privatia.mall.charges.ChargesApi;
import com.privatia.mall.charges.bean.ChargesChange;
import com.privatia.mall.me.bean.User;
import com.privatia.mall.me.ui.LoginActivity;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChargesChangeActivity extends BaseActivity {

    final static private String TAG = ChargesChangeActivity.class.getSimpleName();

    @Bind(R.id.header_status_bar)
    View mStatusBar;
    @Bind(R.id.rl_common_header)
    RelativeLayout mHeader;
    @Bind(R.id.tv_common_header_title)
    TextView mTvHeaderTitle;
    @Bind(R.id.ll_common_header_topright)
    LinearLayout mHeaderRight;

    @Bind(R.id.tv_charge_name)
    TextView tvChargeName;

    @Bind(R.id.tv_charge_count)
    TextView tvChargeCount;

    @Bind(R.id.tv_charge_detail)
    TextView tvChargeDetail;

    @Bind(R.id.tv_change_name)
    TextView tvChangeName;

    @Bind(R.id.tv_change_detail)
    TextView tvChangeDetail;


    private String mChargesType;
    /**
     * Stays null until a list response reaches updateChange. A confirm tap before that sends a
     * null change type.
     */
    private String mChangeType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_charges_change;
    }

    @Override
    public void initData() {
        mChargesType = getIntent().getStringExtra("chargesType");
    }

    @Override
    public void initView() {
        initHeaderView();

        queryChangeList();
    }

    private void initHeaderView() {
        // Only on KitKat and later is the placeholder resized to the system status bar height and
        // tinted. On older versions it keeps its layout height.
        if (TDevice.hasKitkat()) {
            SystemBarTintManager.SystemBarConfig config = mSystemBarTintManager.getConfig();
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mStatusBar.getLayoutParams();
            // 状态栏占位高度设为系统状态栏高度
            linearParams.height = config.getStatusBarHeight();
            mStatusBar.setLayoutParams(linearParams);
            mStatusBar.setBackgroundResource(R.color.app_header_color);
        }
        mHeader.setVisibility(View.VISIBLE);
        mHeader.setBackgroundResource(R.color.app_header_color);
        mTvHeaderTitle.setText(R.string.charges_change_title);
        mHeaderRight.setVisibility(View.GONE);
    }

    @OnClick({R.id.iv_change_cancel, R.id.iv_change_confirm})
    public void onViewClicked(View view) {
        // Ids other than cancel and confirm are ignored.
        switch (view.getId()) {
            case R.id.iv_change_cancel:
                onBackPressed();
                break;
            case R.id.iv_change_confirm:
                queryChange();
                break;
        }
    }

    /**
     * charges describes the current package, taken from the top-level response, and change is the
     * first alternative. A remainder of 5 shows as （剩余5次）.
     */
    private void updateChange(ChargesChange charges, ChargesChange change) {
        tvChargeName.setText(charges.getName());
        tvChargeCount.setText("（剩余" + charges.getRemainder() + "次）");
        tvChargeDetail.setText(charges.getDetail());

        tvChangeName.setText(change.getName());
        tvChangeDetail.setText(change.getDetail());

        mChangeType = change.getType();
    }

    /**
     * 提交套餐修改
     */
    private void queryChange() {
        User user = AppContext.getInstance().getLoginUser();
        // With no logged-in user, the login screen opens over this one, and no dialog is shown and
        // no request is sent.
        if (user == null) {
            gotoActivityNotFinish(LoginActivity.class);
        } else {
            showLoadingDialog();
            String userId = user.getId();
            ChargesApi.changeCharge(userId, mChargesType, mChangeType, mChangeHandler);
        }
    }

    /**
     * Created once with the activity and reused for every submit.
     */
    private final JsonHttpResponseHandler mChangeHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            // Skips all UI work once the activity is finishing, so toasts and navigation don't hit
            // a closing screen.
            if (!isFinishing()) {
                TLog.json(AppApi.TAG, response.toString());
                // new Handler() binds to the looper of the thread running this callback. The
                // delayed back press runs there.
                final Handler handler = new Handler();
                Result result = JsonUtils.getObject(response.toString(), Result.class);
                // On success the toast shows first and the screen closes 1.5 seconds later. On a
                // server-side rejection the screen stays open and shows the server's message.
                if (result.isOK()) {
                    AppContext.showToast("套餐修改成功");
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ChargesChangeActivity.this.onBackPressed();
                        }
                    }, 1500);
                } else {
                    AppContext.showToast(result.getMessage());
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            if (isFinishing()) {
                return;
            }
            AppContext.showToast(R.string.tips_network_failed);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if (!isFinishing()) {
                hideLoadingDialog();
            }
        }
    };

    /**
     * 查询兑换列表
     */
    private void queryChangeList() {
        User user = AppContext.getInstance().getLoginUser();
        if (user == null) {
            gotoActivityNotFinish(LoginActivity.class);
        } else {
            showLoadingDialog();
            String userId = user.getId();
            ChargesApi.changeList(userId, mChargesType, mChangeListHandler);
        }
    }

    private final JsonHttpResponseHandler mChangeListHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            if (!isFinishing()) {
                TLog.json(AppApi.TAG, response.toString());
                final Handler handler = new Handler();
                // The status comes from the whole response parsed as Result, while the list is
                // read separately from the "result" key. If that key is missing or is not an
                // array, changeArray stays null.
                Result result = JsonUtils.getObject(response.toString(), Result.class);
                JSONArray changeArray = null;
                try {
                    changeArray = response.getJSONArray("result");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A failed status, a missing array or an empty array all count as "no packages
                // left": a toast, then the screen closes after 1.5 seconds.
                if (!result.isOK() || changeArray == null || changeArray.length() <= 0) {
                    AppContext.showToast(R.string.tips_charges_over);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ChargesChangeActivity.this.onBackPressed();
                        }
                    }, 1500);
                } else {
                    //加载数据
                    try {
                        ArrayList<ChargesChange> changeList = new ArrayList<ChargesChange>();
                        // Each element is parsed into a ChargesChange, but only the first is
                        // shown. The length check above guarantees that get(0) exists.
                        for (int i = 0; i < changeArray.length(); i++) {
                            JSONObject changeJson = changeArray.getJSONObject(i);
                            ChargesChange chargesChange = JsonUtils.getObject(changeJson.toString(), ChargesChange.class);
                            changeList.add(chargesChange);
                        }
                        // The top-level object is parsed as a ChargesChange too, which supplies
                        // the current package's name, remainder and detail.
                        ChargesChange charges = JsonUtils.getObject(response.toString(), ChargesChange.class);
                        updateChange(charges, changeList.get(0));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            // Unlike a failed submit, a failed list request closes the screen after 1.5 seconds,
            // since there is nothing to choose from.
            super.onFailure(statusCode, headers, throwable, errorResponse);
            if (isFinishing()) {
                return;
            }
            AppContext.showToast(R.string.tips_network_failed);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ChargesChangeActivity.this.onBackPressed();
                }
            }, 1500);
        }

        @Override
        public void onFinish() {
            // Hides the dialog from queryChangeList once the request ends, whatever the outcome.
            super.onFinish();
            if (!isFinishing()) {
                hideLoadingDialog();
            }
        }
    };
}
