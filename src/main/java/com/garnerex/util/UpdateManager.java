/*
 * Asks the server for the latest release and compares its version code with the installed
 * package's to decide whether to offer an upgrade. checkUpdate may show a wait dialog and then
 * sends an asynchronous request. Its response handler hides that dialog, parses the "result"
 * object into mUpdate and calls onFinishCheck, which opens the upgrade dialog or, when the show
 * flag is set, a "latest" message. mUpdate is the state shared by the handler and the dialog code,
 * and it stays null until a successful response has been parsed.
 */
package com.garnerex.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garnerex.bean.Result;
import com.garnerex.bean.Update;
import com.garnerex.widget.dialog.CommonDialog;
import com.privatia.mall.app.AppApi;
import com.privatia.mall.app.AppContext;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateManager {
    private Context mContext;
    /**
     * When true the check is user-visible, with progress, "already latest" and failure dialogs;
     * when false only a found update is shown, since showUpdateInfo does not test this flag.
     */
    private boolean mIsShow = false;
    private Update mUpdate;
    private ProgressDialog mWaitDialog;

    public UpdateManager(Context context, boolean show) {
        mContext = context;
        mIsShow = show;
    }

    /**
     * True only when an update has been received and its version code is strictly greater than the
     * installed one: installed 12 and server 13 gives true, 13 and 13 gives false, and no response
     * yet gives false.
     */
    public boolean haveNew() {
        boolean result = false;
        if (mUpdate == null) {
            result = false;
        } else {
            int curVersionCode = TDevice.getVersionCode(AppContext.getInstance().getPackageName());
            if (curVersionCode < mUpdate.getVersionCode()) {
                result = true;
            }
        }
        return result;
    }

    public void checkUpdate() {
        if (mIsShow) {
            showCheckDialog();
        }
        // The request returns at once, so the outcome is handled later in mCheckUpdateHandle
        // rather than here.
        AppApi.checkUpdate(mCheckUpdateHandle);
    }

    private void onFinishCheck() {
        if (haveNew()) {
            showUpdateInfo();
        } else {
            if (mIsShow) {
                showLatestDialog();
            }
        }
    }

    private void showCheckDialog() {
        // Created lazily and kept, so repeated checks reuse one wait dialog.
        if (mWaitDialog == null) {
            mWaitDialog = DialogHelp.getWaitDialog(mContext, "正在获取新版本信息...");
        }
        mWaitDialog.show();
    }

    private void hideCheckDialog() {
        if (mWaitDialog != null) {
            mWaitDialog.dismiss();
        }
    }

    private void showUpdateInfo() {
        if (mUpdate != null) {
            final CommonDialog dialog = new CommonDialog(mContext);
            // Back press and outside touches cannot close it, so the upgrade button is the way
            // out.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setTitle("发现新版本");
            // The update log is rendered as HTML; when it is empty the dialog gets no message.
            if (!StringUtils.isEmpty(mUpdate.getUpdateLog())) {
                dialog.setMessage(Html.fromHtml(mUpdate.getUpdateLog()));
            }
            dialog.setPositiveButton("马上升级", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 启动更新服务
                    UIHelper.openDownLoadService(mContext, mUpdate.getDownloadUrl(), mUpdate.getVersion());
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    private void showLatestDialog() {
        DialogHelp.getMessageDialog(mContext, "已经是新版本了").show();
    }

    private void showFailDialog() {
        DialogHelp.getMessageDialog(mContext, "网络异常，无法获取新版本信息").show();
    }

    /**
     * Shares mUpdate, mIsShow and the wait dialog with the outer instance.
     */
    private JsonHttpResponseHandler mCheckUpdateHandle = new JsonHttpResponseHandler() {

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
            // The wait dialog is hidden on every failure, but the error message appears only for a
            // visible check.
            hideCheckDialog();
            if (mIsShow) {
                showFailDialog();
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            TLog.json(AppApi.TAG, response.toString());
            // Hidden before parsing, so it closes even when the body turns out to be unusable.
            hideCheckDialog();
            // The whole body is first read as a Result, and its isOK status decides whether the
            // payload is read.
            Result res = JsonUtils.getObject(response.toString(), Result.class);
            if (res.isOK()) {
                try {
                    // A missing "result" object throws JSONException and is handled like a network
                    // failure.
                    JSONObject resultJson = response.getJSONObject("result");
                    mUpdate = JsonUtils.getObject(resultJson.toString(), Update.class);
                    onFinishCheck();
                } catch (JSONException e) {
                    e.printStackTrace();
                    TLog.e(AppApi.TAG, e.getMessage());
                    if (mIsShow) {
                        showFailDialog();
                    }
                }
            } else if (mIsShow) {
                // The server answered but reported a non-OK status.
                showFailDialog();
            }
        }

    };
}
