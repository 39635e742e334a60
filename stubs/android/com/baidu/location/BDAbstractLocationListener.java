package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDAbstractLocationListener (com.baidu.location, served by
 * no registry): the class form of BDLocationListener.
 */
public abstract class BDAbstractLocationListener implements BDLocationListener {

    @Override
    public abstract void onReceiveLocation(BDLocation location);
}
