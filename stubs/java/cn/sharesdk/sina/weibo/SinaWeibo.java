package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

/** Stand-in for ShareSDK's Sina Weibo platform (cn.sharesdk.sina.weibo, not served by Maven Central). */
public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    public SinaWeibo() {
        super(NAME);
    }
}
