package cn.sharesdk.wechat.utils;

/** Stand-in for ShareSDK's copy of a WeChat media message (cn.sharesdk.wechat.utils, not served by Maven Central). */
public class WXMediaMessage {
    /** The message's content. */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
}
