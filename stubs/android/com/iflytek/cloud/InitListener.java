package com.iflytek.cloud;

/**
 * Stand-in for iFlytek's InitListener (com.iflytek.cloud, served by no registry): the speech
 * engine is ready (code 0) or failed to start.
 */
public interface InitListener {

    void onInit(int code);
}
