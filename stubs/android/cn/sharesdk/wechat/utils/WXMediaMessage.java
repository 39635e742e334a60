package cn.sharesdk.wechat.utils;

/**
 * Stand-in for ShareSDK's WXMediaMessage (cn.sharesdk.wechat.utils, served by no registry): a
 * message from WeChat and the media object it carries.
 */
public class WXMediaMessage {

    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
}
