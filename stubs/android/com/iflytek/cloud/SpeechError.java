package com.iflytek.cloud;

/**
 * Stand-in for iFlytek's SpeechError (com.iflytek.cloud, served by no registry): why recognition
 * stopped without a result.
 */
public class SpeechError {

    private final int mErrorCode;
    private final String mErrorDescription;

    public SpeechError(int errorCode, String errorDescription) {
        mErrorCode = errorCode;
        mErrorDescription = errorDescription;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorDescription() {
        return mErrorDescription;
    }
}
