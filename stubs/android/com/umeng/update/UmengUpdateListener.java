package com.umeng.update;

/**
 * Stand-in for Umeng's UmengUpdateListener (com.umeng.update, served by no registry): the answer
 * of an update check, an UpdateStatus value and what was found.
 */
public interface UmengUpdateListener {

    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
