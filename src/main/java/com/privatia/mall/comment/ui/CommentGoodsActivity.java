/*
 * Screen where the user rates a purchased product in three star rows and writes a text comment,
 * then submits it to the server. initData reads the product from the intent, and initView sets up
 * the header and fills in the product's image, name and store. Star taps call onClick, which
 * routes each tap to one of three update methods; each stores an integer score and repaints its
 * row. The header's right-hand button calls onTopRightClick, which validates the text, packs the
 * three scores into a list and posts them with CommentApi through mHandler. mHandler then shows
 * the outcome and closes the screen on success. Back is intercepted by a confirmation dialog.
 */
package com.privatia.mall.comment.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.garnerex.widget.dialog.CommonDialog;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.privatia.mall.R;
import com.privatia.mall.app.AppApi;
import com.privatia.mall.app.AppContext;
import com.privatia.mall.comment.CommentApi;
import com.privatia.mall.comment.bean.CommentGoods;
import com.privatia.mall.comment.bean.CommentScore;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * View fields are filled by the generated binder and must not be used before it has run.
 */
public class CommentGoodsActivity extends BaseActivity {

    /**
     * Intent extra key under which the caller must put a Serializable CommentGoods; without it
     * mGoods stays null and updateView fails on its first access.
     */
    public static final String COMMENT_KEY_GOODS = "commentGoods";

    /** 头部 */
    @Bind(R.id.rl_common_header)
    RelativeLayout mHeader;
    @Bind(R.id.tv_common_header_title)
    TextView mTvTitle;
    @Bind(R.id.ll_common_header_topright)
    LinearLayout mHeaderRight;
    @Bind(R.id.tv_common_header_topright)
    TextView mTvHeaderRight;
    /** 状态栏 */
    @Bind(R.id.header_status_bar)
    View mStatusBar;

    /** 商品信息 */
    @Bind(R.id.iv_comment_goods_logo)
    ImageView mIvGoodsLogo;
    @Bind(R.id.tv_comment_goods_name)
    TextView mTvGoodsName;
    @Bind(R.id.tv_comment_goods_store)
    TextView mTvGoodsStore;

    @Bind(R.id.iv_comment_goods_q_star1)
    ImageView mIvCommentQStar1;
    @Bind(R.id.iv_comment_goods_q_star2)
    ImageView mIvCommentQStar2;
    @Bind(R.id.iv_comment_goods_q_star3)
    ImageView mIvCommentQStar3;
    @Bind(R.id.iv_comment_goods_q_star4)
    ImageView mIvCommentQStar4;
    @Bind(R.id.iv_comment_goods_q_star5)
    ImageView mIvCommentQStar5;
    @Bind(R.id.tv_comment_goods_q_score)
    TextView mTvCommentQScore;
    @Bind(R.id.iv_comment_goods_p_star1)
    ImageView mIvCommentPStar1;
    @Bind(R.id.iv_comment_goods_p_star2)
    ImageView mIvCommentPStar2;
    @Bind(R.id.iv_comment_goods_p_star3)
    ImageView mIvCommentPStar3;
    @Bind(R.id.iv_comment_goods_p_star4)
    ImageView mIvCommentPStar4;
    @Bind(R.id.iv_comment_goods_p_star5)
    ImageView mIvCommentPStar5;
    @Bind(R.id.tv_comment_goods_p_score)
    TextView mTvCommentPScore;
    @Bind(R.id.iv_comment_goods_s_star1)
    ImageView mIvCommentSStar1;
    @Bind(R.id.iv_comment_goods_s_star2)
    ImageView mIvCommentSStar2;
    @Bind(R.id.iv_comment_goods_s_star3)
    ImageView mIvCommentSStar3;
    @Bind(R.id.iv_comment_goods_s_star4)
    ImageView mIvCommentSStar4;
    @Bind(R.id.iv_comment_goods_s_star5)
    ImageView mIvCommentSStar5;
    @Bind(R.id.tv_comment_goods_s_score)
    TextView mTvCommentSScore;

    /** 评论体 */
    @Bind(R.id.et_comment_goods_content)
    EditText mEtCommentContent;

    /**
     * Product being rated; it supplies the display fields and the product and order ids sent with
     * the comment.
     */
    private CommentGoods mGoods;

    /**
     * The three ratings start at 5, so a user who never taps a star submits 5 for every row. The
     * initial star images come from the layout, not from these values.
     */
    private int mCommentScoreQ = 5, mCommentScoreP = 5, mCommentScoreS = 5;

    @Override
    public int getLayoutId() {
        return R.layout.activity_comment_goods;
    }

    /**
     * Runs the intent lookup that every later method depends on, since none of them check mGoods
     * for null.
     */
    @Override
    public void initData() {
        // A null intent leaves mGoods unset; a present intent with a missing or wrongly typed
        // extra leads to a null or a ClassCastException respectively.
        if (getIntent() != null) {
            mGoods = (CommentGoods) getIntent().getSerializableExtra(COMMENT_KEY_GOODS);
        }
    }

    /**
     * The header must be set up before the product fields are filled; both read views bound by the
     * binder.
     */
    @Override
    public void initView() {
        initHeaderView();
        updateView();
    }

    /**
     * super is not called, so Back never closes the screen directly; it only closes after the user
     * confirms in the dialog, and the typed text and scores are discarded.
     */
    @Override
    public void onBackPressed() {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setTitle("取消评价");
        dialog.setMessage("返回后评价数据将不会自动保存，确认取消？");
        // A null listener lets the button simply close the dialog, leaving the screen and its
        // input untouched.
        dialog.setNegativeButton("继续评价", null);
        dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The dialog is dismissed before finishing the screen.
                backActivityOnlyFinish();
            }
        });
        dialog.show();
    }

    @Override
    public void onTopRightClick(View v) {
        // Validation happens before anything else: empty text and text shorter than 8 characters
        // each produce a toast and stop. For example, "good" (length 4) is rejected, and an
        // 8-character text is accepted.
        String content = mEtCommentContent.getText().toString();
        if (StringUtils.isEmpty(content)) {
            AppContext.showToast("评论内容不能为空");
        } else if (content.length() < 8) {
            AppContext.showToast("评论字数不能少于8个");
        } else {
            // One CommentScore per row is built in a fixed order, with ids "10", "11" and "12"
            // paired with the Q, P and S scores. For example, ratings of 4, 5 and 2 give scores
            // "4", "5" and "2".
            ArrayList<CommentScore> kpis = new ArrayList<CommentScore>();
            CommentScore scoreQ = new CommentScore();
            scoreQ.setKpiId("10");
            scoreQ.setKpiScore(String.valueOf(mCommentScoreQ));
            kpis.add(scoreQ);
            CommentScore scoreP = new CommentScore();
            scoreP.setKpiId("11");
            scoreP.setKpiScore(String.valueOf(mCommentScoreP));
            kpis.add(scoreP);
            CommentScore scoreS = new CommentScore();
            scoreS.setKpiId("12");
            scoreS.setKpiScore(String.valueOf(mCommentScoreS));
            kpis.add(scoreS);
            // Login name and password are sent as they are stored in AppContext, together with
            // each request.
            String username = AppContext.getInstance().getLoginName();
            String pwd = AppContext.getInstance().getLoginPwd();
            // The loading dialog is shown before the request starts and is hidden only in
            // mHandler's onFinish, so the two calls must stay paired.
            showLoadingDialog();
            CommentApi.submit(username, pwd, mGoods.getProId(), mGoods.getOrderId(), content, kpis, mHandler);
        }
    }

    @OnClick({R.id.iv_comment_goods_q_star1, R.id.iv_comment_goods_q_star2, R.id.iv_comment_goods_q_star3, R.id.iv_comment_goods_q_star4, R.id.iv_comment_goods_q_star5,
            R.id.iv_comment_goods_p_star1, R.id.iv_comment_goods_p_star2, R.id.iv_comment_goods_p_star3, R.id.iv_comment_goods_p_star4, R.id.iv_comment_goods_p_star5,
            R.id.iv_comment_goods_s_star1, R.id.iv_comment_goods_s_star2, R.id.iv_comment_goods_s_star3, R.id.iv_comment_goods_s_star4, R.id.iv_comment_goods_s_star5})
    @Override
    public void onClick(View v) {
        // Each case passes the tapped star's position in its row, from 1 to 5; any other id is
        // ignored.
        switch (v.getId()) {
            case R.id.iv_comment_goods_q_star1:
                updateCommentQ(1);
                break;
            case R.id.iv_comment_goods_q_star2:
                updateCommentQ(2);
                break;
            case R.id.iv_comment_goods_q_star3:
                updateCommentQ(3);
                break;
            case R.id.iv_comment_goods_q_star4:
                updateCommentQ(4);
                break;
            case R.id.iv_comment_goods_q_star5:
                updateCommentQ(5);
                break;
            case R.id.iv_comment_goods_p_star1:
                updateCommentP(1);
                break;
            case R.id.iv_comment_goods_p_star2:
                updateCommentP(2);
                break;
            case R.id.iv_comment_goods_p_star3:
                updateCommentP(3);
                break;
            case R.id.iv_comment_goods_p_star4:
                updateCommentP(4);
                break;
            case R.id.iv_comment_goods_p_star5:
                updateCommentP(5);
                break;
            case R.id.iv_comment_goods_s_star1:
                updateCommentS(1);
                break;
            case R.id.iv_comment_goods_s_star2:
                updateCommentS(2);
                break;
            case R.id.iv_comment_goods_s_star3:
                updateCommentS(3);
                break;
            case R.id.iv_comment_goods_s_star4:
                updateCommentS(4);
                break;
            case R.id.iv_comment_goods_s_star5:
                updateCommentS(5);
                break;
            default:
                break;
        }
    }

    private void initHeaderView() {
        // Status-bar sizing is applied only when TDevice.hasKitkat() returns true. The cast to
        // LinearLayout.LayoutParams requires that the status bar view's parent in the layout is a
        // LinearLayout.
        if (TDevice.hasKitkat()) {
            SystemBarTintManager.SystemBarConfig config = mSystemBarTintManager.getConfig();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mStatusBar.getLayoutParams();
            // The height comes from the tint manager set up in BaseActivity, so the placeholder
            // view matches the real system status bar.
            params.height = config.getStatusBarHeight();
            mStatusBar.setLayoutParams(params);
            mStatusBar.setBackgroundResource(R.color.app_header_color);
        }
        mHeader.setVisibility(View.VISIBLE);
        mHeader.setBackgroundResource(R.color.app_header_color);
        mTvTitle.setText(R.string.comment_goods_title);
        // Both the right-hand container and its text are made visible, because this button is the
        // only way to submit.
        mHeaderRight.setVisibility(View.VISIBLE);
        mTvHeaderRight.setVisibility(View.VISIBLE);
        mTvHeaderRight.setText(R.string.comment_goods_submit);
    }

    private void updateView() {
        // The default loading drawable is shown until the product thumbnail arrives from the
        // network.
        AppContext.getInstance().setImageFromNet(mIvGoodsLogo, mGoods.getThumbnail(), R.drawable.ic_default_loading);
        mTvGoodsName.setText(mGoods.getProName());
        // The store name is shown in square brackets; for example, a store named Foo appears as
        // "[Foo]".
        mTvGoodsStore.setText("[" + mGoods.getStoreName() + "]");
    }

    /**
     * Takes a float but is only called with whole numbers from 1 to 5. The stored score is the
     * truncated int, and the label shows one decimal place, so 3 is shown as "3.0分".
     */
    private void updateCommentQ(float score) {
        mCommentScoreQ = (int) score;
        mTvCommentQScore.setText(String.format("%.1f分", score));
        // First the whole row is reset, with star 1 always full and stars 2 to 5 empty, so a lower
        // rating clears stars set by an earlier higher one. The chain then fills stars 2 up to
        // ceil(score). For example, with a score of 3, 3-4 and 3-3 are not positive but 3-2 is, so
        // stars 2 and 3 are filled and three stars show. A score of 1 matches no branch and leaves
        // only star 1 full.
        mIvCommentQStar1.setImageResource(R.drawable.ic_store_star_full);
        mIvCommentQStar2.setImageResource(R.drawable.ic_store_star_empty);
        mIvCommentQStar3.setImageResource(R.drawable.ic_store_star_empty);
        mIvCommentQStar4.setImageResource(R.drawable.ic_store_star_empty);
        mIvCommentQStar5.setImageResource(R.drawable.ic_store_star_empty);
        if (score - 4 > 0) {
            mIvCommentQStar2.setImageResource(R.drawable.ic_store_star_full);
            mIvCommentQStar3.setImageResource(R.drawable.ic_store_star_full);
            mIvCommentQStar4.setImageResource(R.drawable.ic_store_star_full);
            mIvCommentQStar5.setImageResource(R.drawable.ic_store_star_full);
        } else if (score - 3 > 0) {
            mIvCommentQStar2.setImageResource(R.drawable.ic_store_star_full);
            mIvCommentQStar3.setImageResource(R.drawable.ic_store_star_full);
            mIvCommentQStar4.setImageResource(R.drawable.ic_store_star_full);
        } else if (score - 2 > 0) {
            mIvCommentQStar2.setImageResource(R.drawable.ic_store_star_full);
            mIvCommentQStar3.setImageResource(R.drawable.ic_store_star_full);
        } else if (score - 1 > 0) {
            mIvCommentQStar2.setImageResource(R.drawable.ic_store_star_full);
        }
    }

    /**
     * Same procedure as updateCommentQ, applied to the P row, its label and mCommentScoreP.
     */
    private void updateCommentP(float score) {
        mCommentScoreP = (int) score;
        mTvCommentPScore.setText(String.format("%.1f分", score));
        mIvCommentPStar1.setImageResource(R.drawable.ic_store_star_full);
        mIvCommentPStar2.setImageResource(R.drawable.ic_store_star_empty);
        mIvCommentPStar3.setImageResource(R.drawable.ic_store_star_empty);
        mIvCommentPStar4.setImageResource(R.drawable.ic_store_star_empty);
        mIvCommentPStar5.setImageResource(R.drawable.ic_store_star_empty);
        if (score - 4 > 0) {
            mIvCommentPStar2.setImageResource(R.drawable.ic_store_star_full);
            mIvCommentPStar3.setImageResource(R.drawable.ic_store_star_full);
            mIvCommentPStar4.setImageResource(R.drawable.ic_store_star_full);
            mIvCommentPStar5.setImageResource(R.drawable.ic_store_star_full);
        } else if (score - 3 > 0) {
            mIvCommentPStar2.setImageResource(R.drawable.ic_store_star_full);
            mIvCommentPStar3.setImageResource(R.drawable.ic_store_star_full);
            mIvCommentPStar4.setImageResource(R.drawable.ic_store_star_full);
        } else if (score - 2 > 0) {
            mIvCommentPStar2.setImageResource(R.drawable.ic_store_star_full);
            mIvCommentPStar3.setImageResource(R.drawable.ic_store_star_full);
        } else if (score - 1 > 0) {
            mIvCommentPStar2.setImageResource(R.drawable.ic_store_star_full);
        }
    }

    /**
     * Same procedure as updateCommentQ, applied to the S row, its label and mCommentScoreS.
     */
    private void updateCommentS(float score) {
        mCommentScoreS = (int) score;
        mTvCommentSScore.setText(String.format("%.1f分", score));
        mIvCommentSStar1.setImageResource(R.drawable.ic_store_star_full);
        mIvCommentSStar2.setImageResource(R.drawable.ic_store_star_empty);
        mIvCommentSStar3.setImageResource(R.drawable.ic_store_star_empty);
        mIvCommentSStar4.setImageResource(R.drawable.ic_store_star_empty);
        mIvCommentSStar5.setImageResource(R.drawable.ic_store_star_empty);
        if (score - 4 > 0) {
            mIvCommentSStar2.setImageResource(R.drawable.ic_store_star_full);
            mIvCommentSStar3.setImageResource(R.drawable.ic_store_star_full);
            mIvCommentSStar4.setImageResource(R.drawable.ic_store_star_full);
            mIvCommentSStar5.setImageResource(R.drawable.ic_store_star_full);
        } else if (score - 3 > 0) {
            mIvCommentSStar2.setImageResource(R.drawable.ic_store_star_full);
            mIvCommentSStar3.setImageResource(R.drawable.ic_store_star_full);
            mIvCommentSStar4.setImageResource(R.drawable.ic_store_star_full);
        } else if (score - 2 > 0) {
            mIvCommentSStar2.setImageResource(R.drawable.ic_store_star_full);
            mIvCommentSStar3.setImageResource(R.drawable.ic_store_star_full);
        } else if (score - 1 > 0) {
            mIvCommentSStar2.setImageResource(R.drawable.ic_store_star_full);
        }
    }

    /**
     * Created with the activity and reused for every submit; because it is an anonymous inner
     * class, it holds a reference to the activity until the request completes.
     */
    private final JsonHttpResponseHandler mHandler = new JsonHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            // A response arriving after the screen has started finishing is ignored, so no toast
            // is shown and no result is set on a closing activity.
            if (!CommentGoodsActivity.this.isFinishing()) {
                TLog.json(AppApi.TAG, response.toString());
                // The body is parsed as a generic Result. A null result, for example from an
                // unparseable body, is treated as a failure rather than as success.
                Result result = JsonUtils.getObject(response.toString(), Result.class);
                if (result != null && result.isOK()) {
                    AppContext.showToast("评价成功");
                    // RESULT_OK is set before finishing so that the screen which opened this one
                    // can tell that a comment was posted.
                    CommentGoodsActivity.this.setResult(RESULT_OK);
                    CommentGoodsActivity.this.backActivityOnlyFinish();
                } else {
                    String message = "评价发表失败，请稍后重试";
                    // The server's message is preferred when present and non-empty; otherwise the
                    // default failure text is shown.
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        message = result.getMessage();
                    }
                    AppContext.showToast(message);
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            // Covers transport errors and non-success HTTP statuses. It always shows the generic
            // network message and keeps the screen open so the user can retry.
            AppContext.showToast(R.string.tips_network_failed);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // onFinish runs after both the success and the failure path, so the loading dialog
            // from onTopRightClick is hidden exactly here.
            hideLoadingDialog();
        }
    };

}
