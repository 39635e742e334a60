/*
 * Lets the user choose one entry from a list of Mention items passed in by the caller, and enter a
 * receiver name and mobile number. The chosen position is kept in mMentionIndex, which the map
 * screen opened with request 106 can change, and updateMention displays it. The receiver fields
 * are prefilled from AppContext and saved back to it. Leaving the screen, by back or by the header
 * save button, succeeds only once both fields pass validation, and it returns the index under
 * MENTION_KEY_INDEX.
 */
package com.privatia.mall.address.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.privatia.mall.address.bean.Mention;
import com.privatia.mall.app.AppContext;

import java.util.ArrayList;

/**
 * 自提柜信息
 */
public class MentionActivity extends BaseActivity {

    /**
     * Key of the id the map screen returns for its chosen entry, compared against each Mention
     * key.
     */
    public static final String MENTION_KEY_ID = "mentionId";
    public static final String MENTION_KEY_INDEX = "mentionIndex";
    public static final String MENTION_KEY_LIST = "mentionList";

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
    @Bind(R.id.tv_mention_title)
    TextView mTvMentionTitle;
    @Bind(R.id.tv_mention_name)
    TextView mTvMentionName;
    @Bind(R.id.tv_mention_value)
    TextView mTvMentionValue;
    @Bind(R.id.et_mention_name)
    ClearEditText mEtName;
    @Bind(R.id.et_mention_mobile)
    ClearEditText mEtMobile;

    private int mMentionIndex;
    private ArrayList<Mention> mMentionList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mention;
    }

    @Override
    public void initData() {
        if (getIntent() != null) {
            // A missing extra leaves the list null, and it is replaced below by an empty list; the
            // index defaults to 0 and is range-checked in updateMention.
            mMentionList = (ArrayList<Mention>) getIntent().getSerializableExtra(MENTION_KEY_LIST);
            mMentionIndex = getIntent().getIntExtra(MENTION_KEY_INDEX, 0);
        }
        if (mMentionList == null) {
            mMentionList = new ArrayList<>();
        }
    }

    @Override
    public void initView() {
        initHeaderView();
        updateMention();
        updateRecvier();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 106 is the map screen. The returned id is matched against each entry's key, and the
            // index falls back to 0 when none matches. Example: keys k1, k2, k3 and id k3 give
            // index 2.
            case 106:
                if (resultCode == RESULT_OK && data != null) {
                    String mentionId = data.getStringExtra(MENTION_KEY_ID);
                    mMentionIndex = 0;
                    for (int i = 0; i < mMentionList.size(); i++) {
                        Mention mention = mMentionList.get(i);
                        if (mention.getKey().equals(mentionId)) {
                            mMentionIndex = i;
                            break;
                        }
                    }
                    updateMention();
                }
                break;
            default:
                break;
        }
    }

    @Override
    @OnClick({R.id.rl_mention_info})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_mention_info:
                Bundle bundle = new Bundle();
                // The whole list is handed to the map screen, whose result is read by the 106 case
                // above.
                bundle.putSerializable(MENTION_KEY_LIST, mMentionList);
                gotoActivityForResultNotFinish(MentionMapActivity.class, bundle, 106);
                break;
            default:
                break;
        }
    }

    @Override
    public void onTopRightClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {

        String name = mEtName.getText().toString();
        String mobile = mEtMobile.getText().toString();

        // Back is blocked until the name is non-empty and the mobile passes StringUtils.isPhone;
        // each failure shows its own toast and keeps the screen open.
        if (StringUtils.isEmpty(name)) {
            AppContext.showToast(R.string.address_name_hint);
        } else if (StringUtils.isEmpty(mobile)) {
            AppContext.showToast(R.string.address_mobile_hint);
        } else if (!StringUtils.isPhone(mobile)) {
            AppContext.showToast(R.string.address_mobile_valid_hint);
        } else {
            // The receiver details are stored in AppContext, where updateRecvier reads them the
            // next time this screen opens.
            AppContext.getInstance().setRecvName(name);
            AppContext.getInstance().setRecvMobile(mobile);
            Intent data = new Intent();
            data.putExtra(MENTION_KEY_INDEX, mMentionIndex);
            setResult(RESULT_OK, data);
            super.onBackPressed();
        }
    }

    /**
     * 初始化头部
     */
    private void initHeaderView() {
        if (TDevice.hasKitkat()) {
            SystemBarTintManager.SystemBarConfig config = mSystemBarTintManager.getConfig();
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mStatusBar.getLayoutParams();
            linearParams.height = config.getStatusBarHeight();
            mStatusBar.setLayoutParams(linearParams);
            mStatusBar.setBackgroundResource(R.color.app_header_color);
        }
        mHeader.setVisibility(View.VISIBLE);
        mHeader.setBackgroundResource(R.color.app_header_color);
        mTvHeaderTitle.setText(R.string.address_mention_title);
        mHeaderRight.setVisibility(View.VISIBLE);
        mTvHeaderRight.setVisibility(View.VISIBLE);
        mTvHeaderRight.setText("保存");
    }

    /**
     * 更新自提柜信息
     */
    private void updateMention() {
        // The count is the full list size; for example, three entries give 共3个.
        mTvMentionTitle.setText(String.format("社区自提柜（共%d个）", mMentionList.size()));
        // An index outside the list, such as 5 with three entries or any index with an empty list,
        // is reset to 0. With an empty list, the name and value keep their layout text.
        if (mMentionIndex >= mMentionList.size() || mMentionIndex < 0) {
            mMentionIndex = 0;
        }
        if (mMentionList.size() > 0) {
            mTvMentionName.setText(mMentionList.get(mMentionIndex).getName());
            mTvMentionValue.setText(mMentionList.get(mMentionIndex).getValue());
        }
    }

    /**
     * 更新收货人信息
     */
    private void updateRecvier() {
        // The cursor is placed at the end of each prefilled field; calling length() requires the
        // stored values to be non-null.
        mEtMobile.setText(AppContext.getInstance().getRecvMobile());
        mEtMobile.setSelection(AppContext.getInstance().getRecvMobile().length());
        mEtName.setText(AppContext.getInstance().getRecvName());
        mEtName.setSelection(AppContext.getInstance().getRecvName().length());
    }
}
