package cn.sharesdk.wechat.utils;

/** Stand-in for ShareSDK's app-extend content of a WeChat message (cn.sharesdk.wechat.utils, not served by Maven Central). */
public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
}
