package com.iflytek.cloud;

/**
 * Stand-in for iFlytek's RecognizerResult (com.iflytek.cloud, served by no registry): one piece
 * of recognised speech, as text in the result type asked for.
 */
public class RecognizerResult {

    private final String mResultString;

    public RecognizerResult(String resultString) {
        mResultString = resultString;
    }

    public String getResultString() {
        return mResultString;
    }
}
