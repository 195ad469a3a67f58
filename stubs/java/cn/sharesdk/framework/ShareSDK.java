package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Stand-in for ShareSDK's entry (cn.sharesdk.framework, not served by Maven Central): one Platform per name, as in
 * the SDK. {@link #signIn} and {@link #lastShare} belong to the stand-in only: a test signs an account in to a
 * platform's app with the first, and reads what was last shared to a platform with the second.
 */
public class ShareSDK {
    private static final Map<String, Platform> platforms = new HashMap<>();
    private static final Map<String, String[]> accounts = new HashMap<>();
    private static final Map<String, Platform.ShareParams> shares = new HashMap<>();

    public static synchronized Platform getPlatform(String name) {
        Platform p = platforms.get(name);
        if (p == null) {
            if (Wechat.NAME.equals(name)) p = new Wechat();
            else if (WechatMoments.NAME.equals(name)) p = new WechatMoments();
            else if (QQ.NAME.equals(name)) p = new QQ();
            else if (SinaWeibo.NAME.equals(name)) p = new SinaWeibo();
            else return null;
            platforms.put(name, p);
        }
        return p;
    }

    /** Stand-in only: the platform's app on this device is signed in to this account (null userId signs out). */
    public static synchronized void signIn(String platformName, String userId, String userName, String userIcon) {
        if (userId == null) accounts.remove(platformName);
        else accounts.put(platformName, new String[]{userId, userName, userIcon});
    }

    /** Stand-in only: the parameters of the last share to the platform, or null. */
    public static synchronized Platform.ShareParams lastShare(String platformName) {
        return shares.get(platformName);
    }

    static synchronized String[] signedIn(String platformName) {
        return accounts.get(platformName);
    }

    static synchronized void shared(String platformName, Platform.ShareParams params) {
        shares.put(platformName, params);
    }
}
