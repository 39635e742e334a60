package cn.sharesdk.wechat.utils;

/**
 * Stand-in for ShareSDK's WXAppExtendObject (cn.sharesdk.wechat.utils, served by no registry):
 * the app data a WeChat message hands to the app.
 */
public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

    public String extInfo;
}
