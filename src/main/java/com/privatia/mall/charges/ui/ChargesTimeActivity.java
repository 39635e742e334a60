/*
 * Lets a logged-in user pick delivery dates on a calendar for one charges type and submit them.
 * initView calls queryTime, which fetches the remaining count, the chosen dates and the blocked
 * dates. mTimeHandler stores these in mCount, mDateList and mNoDateList before updateView draws
 * them. Day taps then toggle entries in mDateList, limited by today, the blocked list and mCount.
 * The confirm button sends the list through queryChange, and its handler leaves the screen on
 * success. Both requests send a missing login to LoginActivity instead.
 */
package com.privatia.mall.charges.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jqueue.calendarview.CalendarView;
import com.jqueue.calendarview.MonthView;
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
import com.privatia.mall.app.AppApi;
import com.privatia.mall.app.AppContext;
import com.privatia.mall.charges.ChargesApi;
import com.privatia.mall.me.bean.User;
import com.privatia.mall.me.ui.LoginActivity;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChargesTimeActivity extends BaseActivity {

    /** Log tag */
    private static final String TAG = ChargesTimeActivity.class.getSimpleName();
    /** Status bar */
    @Bind(R.id.header_status_bar)
    View mStatusBar;
    /** Header */
    @Bind(R.id.rl_common_header)
    RelativeLayout mHeader;
    @Bind(R.id.tv_common_header_title)
    TextView mTvHeaderTitle;
    @Bind(R.id.ll_common_header_topright)
    LinearLayout mHeaderRight;
    /** 物品数量 */
    @Bind(R.id.tv_charges_goods_count)
    TextView tvCount;
    /** 日历 */
    @Bind(R.id.view_charges_calendar)
    CalendarView viewCalendar;

    /** 会费类别 */
    private String mChargesType = "";
    /** 会费次数 */
    private int mCount = 0;
    /** 已选日期 */
    private ArrayList<String> mDateList;
    /** 不可配送日期 */
    private ArrayList<String> mNoDateList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_charges_time;
    }

    @Override
    public void initData() {
        // mChargesType becomes null if the intent lacks the "chargesType" extra; it is passed
        // unchanged to both requests.
        mChargesType = getIntent().getStringExtra("chargesType");
        // Both lists must exist before queryTime's reply arrives, because mTimeHandler and the
        // day-click listener call methods on them without null checks.
        mDateList = new ArrayList<>();
        mNoDateList = new ArrayList<>();
    }

    @Override
    public void initView() {
        initHeaderView();
        // Starts with a single month; updateView widens the range once chosen dates are known.
        viewCalendar.setMonthCount(1);
        queryTime();
    }

    @Override
    public void registerListener() {
        super.registerListener();
        /** 日历点击 */
        viewCalendar.setOnDayClickListener(new MonthView.OnClickDayListener() {
            @Override
            public void clickDay(MonthView view, int year, int month, int day) {

                // Builds the key in the same form as the lists, zero-padding month and day, so
                // month 3 and day 5 become "03" and "05". A server entry matches only if its
                // string is identical.
                String date = String.format("%d-%02d-%02d", year, month, day);
                // Blocked dates are checked first, so a blocked date that is already in mDateList
                // can't be deselected here.
                if(mNoDateList.contains(date)) {
                    AppContext.showToast("此日期不支持配送，请联系客服");
                } else {
                    // A second tap on a chosen date deselects it, with no date or count check, and
                    // frees one slot.
                    if(mDateList.contains(date)) {
                        mDateList.remove(date);
                        viewCalendar.setDateList(mDateList);
                    } else {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        Calendar begin = Calendar.getInstance();
                        Calendar end = Calendar.getInstance();

                        try {
                            // Today is rebuilt as an unpadded year-month-day string and parsed
                            // back, which gives midnight today. The clicked date is parsed the
                            // same way, so the comparison is by calendar day only.
                            String today = begin.get(Calendar.YEAR) + "-" + String.valueOf((begin.get(Calendar.MONTH) + 1)) + "-" + begin.get(Calendar.DATE);
                            begin.setTime(sdf.parse(today));
                            end.setTime(sdf.parse(date));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Equal times mean the clicked day is today, so today is refused along
                        // with every earlier day.
                        if (begin.getTimeInMillis() >= end.getTimeInMillis()) {
                            AppContext.showToast("不可选择今天以前的日期");
                        } else {
                            // mCount caps the selection: with mCount 3 and three dates chosen, a
                            // fourth tap is refused until one is deselected.
                            if(mDateList.size() < mCount) {
                                mDateList.add(date);
                                viewCalendar.setDateList(mDateList);
                            } else {
                                AppContext.showToast("请先点击 / 取消现有的配送日期");
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 设置标题栏
     */
    private void initHeaderView() {
        // When TDevice.hasKitkat() is true, the status-bar placeholder is sized to the system
        // status bar height and given the header color.
        if (TDevice.hasKitkat()) {
            SystemBarTintManager.SystemBarConfig config = mSystemBarTintManager.getConfig();
            // The cast requires mStatusBar's parent to be a LinearLayout; any other layout params
            // would throw ClassCastException.
            LinearLayout.LayoutParams linearParams =
                    (LinearLayout.LayoutParams) mStatusBar.getLayoutParams();
            linearParams.height = config.getStatusBarHeight();
            mStatusBar.setLayoutParams(linearParams);
            mStatusBar.setBackgroundResource(R.color.app_header_color);
        }

        // 设置标题栏背景色
        mHeader.setVisibility(View.VISIBLE);
        mHeader.setBackgroundResource(R.color.app_header_color);
        mTvHeaderTitle.setText(R.string.charges_time_title);
        mHeaderRight.setVisibility(View.GONE);
    }

    @OnClick({R.id.btn_charges_time_confirm})
    public void onViewClicked(View view) {
        // Only the confirm button is wired to this method. It submits mDateList as it stands,
        // however many dates are chosen.
        switch (view.getId()) {
            /** 确认修改 */
            case R.id.btn_charges_time_confirm:
                queryChange();
                break;
        }
    }

    /**
     * 更新UI
     */
    private void updateView() {
        tvCount.setText("您还有" + mCount + "次配送，点击修改：");

        // The count and the blocked dates always go to the calendar. The month range is only
        // widened when dates already exist; otherwise it keeps the single month set in initView.
        viewCalendar.setCount(mCount);
        viewCalendar.setNoDateList(mNoDateList);
        if(mDateList.size() > 0) {
            // Starts from two months and adds the month gap between now and the list's last entry.
            // If now is month index 10 and the last entry is index 1 of the next year, 12*1 + (1 -
            // 10) = 3, so five months are shown.
            int month = 2;
            try {
                // The last entry is taken in received order; the list is never sorted, so it is
                // the latest date only if the server sends them in order.
                String lastDate = mDateList.get(mDateList.size() - 1);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Calendar begin = Calendar.getInstance();
                Calendar end = Calendar.getInstance();
                end.setTime(sdf.parse(lastDate));
                month += Math.abs(12 * (end.get(Calendar.YEAR) - begin.get(Calendar.YEAR)) +(end.get(Calendar.MONTH) - begin.get(Calendar.MONTH)));
            } catch (Exception e) {
                // If parsing fails, month stays at 2 and the chosen dates are still shown.
                e.printStackTrace();
            }

            viewCalendar.setMonthCount(month);
            viewCalendar.setDateList(mDateList);
        }
    }

    /**
     * 查询可选时间
     */
    private void queryTime() {
        // Without a logged-in user the login screen opens on top and no request is sent. The
        // loading dialog is not shown, and the lists stay empty.
        User user = AppContext.getInstance().getLoginUser();
        if (user == null) {
            gotoActivityNotFinish(LoginActivity.class);
        } else {
            showLoadingDialog();
            String account = user.getId();
            // mTimeHandler is a field set when the activity is constructed, so it already exists
            // when initView reaches this call.
            ChargesApi.dateList(account, mChargesType, mTimeHandler);
        }
    }

    /**
     * 修改配送时间
     */
    private void queryChange() {
        User user = AppContext.getInstance().getLoginUser();
        if (user == null) {
            gotoActivityNotFinish(LoginActivity.class);
        } else {
            showLoadingDialog();
            String account = user.getId();
            // The list is sent as it is, including an empty list if every date was deselected.
            ChargesApi.dateChange(account, mChargesType, mDateList, mChangeHandler);
        }
    }
    /**
     * 查询可选时间回调
     */
    private final JsonHttpResponseHandler mTimeHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            // A reply that arrives after the activity began finishing is ignored, so no views or
            // dialogs are touched on a closing screen.
            if (ChargesTimeActivity.this.isFinishing()) {
                return;
            }
            TLog.json(AppApi.TAG, response.toString());
            Result result = JsonUtils.getObject(response.toString(), Result.class);
            if(result.isOK()) {
                try {
                    String remainder = response.getJSONObject("result").getString("remainder");
                    mCount = StringUtils.toInt(remainder, 0);

                    // If "dateList" is missing, getJSONArray throws, and notDateList is then never
                    // read. An empty array leaves mDateList unchanged, so only a non-empty reply
                    // replaces the selection.
                    JSONArray dateList = response.getJSONObject("result").getJSONArray("dateList");
                    if(dateList != null && dateList.length() > 0) {
                        mDateList.clear();
                        for (int i = 0; i < dateList.length(); i++) {
                            String jsonDate = dateList.getString(i);
                            mDateList.add(jsonDate);
                        }
                    }

                    JSONArray notDateList = response.getJSONObject("result").getJSONArray("notDateList");
                    if(notDateList != null && notDateList.length() > 0) {
                        mNoDateList.clear();
                        for (int i = 0; i < notDateList.length(); i++) {
                            String jsonDate = notDateList.getString(i);
                            mNoDateList.add(jsonDate);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // This check runs even when the result isn't OK. mCount then keeps its prior value, 0
            // on first load, so a failed result ends in the closing dialog.
            if(mCount > 0) {
                updateView();
            } else {
                CommonDialog commonDialog = new CommonDialog(ChargesTimeActivity.this);
                // The dialog can't be dismissed by back or an outside touch, so its button, which
                // leaves the screen, is the only way out.
                commonDialog.setCancelable(false);
                commonDialog.setCanceledOnTouchOutside(false);
                commonDialog.setTitle("提醒");
                commonDialog.setMessage(R.string.tips_charges_over);
                commonDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        onBackPressed();
                    }
                });
                commonDialog.show();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            if (ChargesTimeActivity.this.isFinishing()) {
                return;
            }
            // Any failure closes the screen after a toast, since nothing can be edited without the
            // date data.
            AppContext.showToast("获取配送日期失败，请稍后重试");
            onBackPressed();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // onFinish runs after success or failure; hiding is skipped while the activity is
            // finishing.
            if (!ChargesTimeActivity.this.isFinishing()) {
                hideLoadingDialog();
            }
        }
    };

    /**
     * 修改配送时间回调
     */
    private final JsonHttpResponseHandler mChangeHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            if (ChargesTimeActivity.this.isFinishing()) {
                return;
            }
            TLog.json(AppApi.TAG, response.toString());
            Result result = JsonUtils.getObject(response.toString(), Result.class);
            if(result.isOK()) {
                // On success the screen closes. On a non-OK result it stays open with the server's
                // message, so the user can adjust the dates and confirm again.
                AppContext.showToast("修改成功");
                onBackPressed();
            } else {
                AppContext.showToast(result.getMessage());
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            if (ChargesTimeActivity.this.isFinishing()) {
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if (!ChargesTimeActivity.this.isFinishing()) {
                hideLoadingDialog();
            }
        }
    };
}
