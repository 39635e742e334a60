/*
 * Wraps a JSON reply carrying code, message, data and timestamp, and treats code 0 as success.
 * Total and canceled are never filled from the JSON and are left for callers to set.
 */
package com.garnerex.api;

import org.json.JSONObject;

public class ApiResponse {

    protected boolean mIsOk;
    protected Object mData;
    protected String mMessage;
    protected int mErrorCode;
    private long mTotal;
    private String mServerTime;
    private boolean mIsCanceled;

    /**
     * data holds the JSONObject if there is one, else the JSONArray, else null. A missing code
     * reads as 0 through optInt, so a reply without code counts as ok. A null jsonObject leaves
     * every field at its default, so isOk is false while getErrorCode is 0.
     */
    public ApiResponse(JSONObject jsonObject) {
        if(null != jsonObject) {
            setData(jsonObject.optJSONObject("data") == null  ? jsonObject.optJSONArray("data") : jsonObject.optJSONObject("data"));
            setMessage(jsonObject.optString("message"));
            setErrorCode(jsonObject.optInt("code"));
            setOk((getErrorCode() == 0));
            setServerTime(jsonObject.optString("timestamp"));
        }
    }
    public Object getData() {
        return mData;
    }

    public void setData(Object data) {
        this.mData = data;
    }

    public boolean isOk() {
        return mIsOk;
    }

    public void setOk(boolean ok) {
        mIsOk = ok;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage( String message ) {
        mMessage = message;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode( int errorCode ) {
        mErrorCode = errorCode;
    }

    @Override
    public String toString() {
        return "data:" + getData() + " message:" + getMessage() + " errorCode:" + mErrorCode;
    }

    /**
     * Copies only the message from the other response; data, code and ok state stay as they were.
     */
    public void update( ApiResponse apiResponse ) {
        mMessage = apiResponse.getMessage();
    }

    public void setTotal(long total){
        mTotal = total;
    }

    public long getTotal(){
        return mTotal;
    }

    public String getServerTime() {
        return mServerTime;
    }

    public void setServerTime(String serverTime) {
        this.mServerTime = serverTime;
    }

    public boolean isCanceled() {
        return mIsCanceled;
    }

    public void setCanceled(boolean canceled) {
        mIsCanceled = canceled;
    }
}
