/*
 * Placeholder view that inflates its own image, spinner, message and option button and switches
 * between loading, no-data, error, login and hidden states through setErrorType. Each call redraws
 * the chosen state with the message and option texts set beforehand; hiding only removes the
 * layout from view. Taps on the layout or its option button go to one listener but are ignored
 * while loading, so a retry cannot start during a load.
 */
package com.garnerex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privatia.mall.R;

/**
 * Stands over a list while it loads, is empty, failed or needs a login. setErrorType picks the
 * state; a tap on the layout (except while loading) goes to the layout click listener.
 */
public class EmptyLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Codes start at 2; any code not matched in setErrorType, NODATA included, shows the no-data
     * image and message.
     */
    public static final int NETWORK_LOADING = 2;
    public static final int NODATA = 3;
    public static final int HIDE_LAYOUT = 4;
    public static final int NETWORK_ERROR = 5;
    public static final int NO_LOGIN = 6;

    private ImageView mImage;
    private ProgressBar mProgress;
    private TextView mMessage;
    private TextView mOption;

    /**
     * Starts as loading, and the constructor also draws that state.
     */
    private int mErrorState = NETWORK_LOADING;
    /**
     * An empty string means the state's own message is used; both texts stay in effect for later
     * states until replaced.
     */
    private String mNoDataContent = "";
    private String mOptionContent = "";
    private View.OnClickListener mListener;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Inflates into this layout itself, so the child views looked up below exist as soon as
        // inflate returns.
        inflate(context, R.layout.view_empty_layout, this);
        mImage = (ImageView) findViewById(R.id.iv_empty_layout);
        mProgress = (ProgressBar) findViewById(R.id.pb_empty_layout);
        mMessage = (TextView) findViewById(R.id.tv_empty_layout);
        mOption = (TextView) findViewById(R.id.tv_empty_layout_option);
        setOnClickListener(this);
        // The option button reports to the same onClick, so it acts like a tap anywhere on the
        // layout.
        mOption.setOnClickListener(this);
        setErrorType(NETWORK_LOADING);
    }

    @Override
    public void onClick(View v) {
        if (mErrorState != NETWORK_LOADING && mListener != null) {
            // Passes the layout itself rather than the tapped child, so the listener sees the same
            // view for the option button and the background.
            mListener.onClick(this);
        }
    }

    public void setOnLayoutClickListener(View.OnClickListener listener) {
        mListener = listener;
    }

    /** Message of the next state set; "" keeps the state's own text. */
    public void setNoDataContent(String noDataContent) {
        mNoDataContent = noDataContent == null ? "" : noDataContent;
    }

    /** Text of the option button of the next state set; "" hides the button. */
    public void setOptionContent(String optionContent) {
        mOptionContent = optionContent == null ? "" : optionContent;
    }

    public int getErrorState() {
        return mErrorState;
    }

    public void setErrorType(int type) {
        mErrorState = type;
        if (type == HIDE_LAYOUT) {
            // Only visibility changes here; the state is still recorded, so getErrorState reports
            // HIDE_LAYOUT.
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        String message;
        switch (type) {
            case NETWORK_LOADING:
                // The loading state keeps whatever image was last set, since the image is hidden
                // below anyway.
                message = "加载中...";
                break;
            case NETWORK_ERROR:
                message = "网络异常，点击重新加载";
                mImage.setImageResource(R.drawable.ic_empty_error);
                break;
            case NO_LOGIN:
                message = "您还未登录";
                mImage.setImageResource(R.drawable.ic_empty_login);
                break;
            default:
                message = "暂无数据";
                mImage.setImageResource(R.drawable.ic_empty_nodata);
                break;
        }
        boolean loading = type == NETWORK_LOADING;
        mProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
        mImage.setVisibility(loading ? View.GONE : View.VISIBLE);
        // A custom text replaces every state's message, loading included: after
        // setNoDataContent("x") an error also shows x.
        mMessage.setText(mNoDataContent.length() > 0 ? mNoDataContent : message);
        mOption.setText(mOptionContent);
        // The option button shows only outside loading and only with a non-empty text.
        mOption.setVisibility(!loading && mOptionContent.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
