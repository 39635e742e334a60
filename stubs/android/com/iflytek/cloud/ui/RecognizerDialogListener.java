package com.iflytek.cloud.ui;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

/**
 * Stand-in for iFlytek's RecognizerDialogListener (com.iflytek.cloud.ui, served by no registry):
 * the pieces of recognised speech (isLast on the final one), or the error that ended it.
 */
public interface RecognizerDialogListener {

    void onResult(RecognizerResult result, boolean isLast);

    void onError(SpeechError error);
}
