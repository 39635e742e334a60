package com.garnerex.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * Plain system dialogs: a wait spinner and a message with an OK button.
 */
public class DialogHelp {

    public static ProgressDialog getWaitDialog(Context context, String message) {
        ProgressDialog waitDialog = new ProgressDialog(context);
        waitDialog.setMessage(message);
        return waitDialog;
    }

    public static AlertDialog.Builder getMessageDialog(Context context, String message) {
        return new AlertDialog.Builder(context).setMessage(message).setPositiveButton("确定", null);
    }
}
