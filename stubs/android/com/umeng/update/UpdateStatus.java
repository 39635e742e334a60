package com.umeng.update;

/**
 * Stand-in for Umeng's UpdateStatus (com.umeng.update, served by no registry): the answers of an
 * update check.
 */
public class UpdateStatus {

    public static final int Yes = 0;
    public static final int No = 1;
    public static final int NoneWifi = 2;
    public static final int Timeout = 3;
}
