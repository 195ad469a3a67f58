package cn.sharesdk.framework;

import android.graphics.Bitmap;

import com.mob.MobSDK;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's platform (cn.sharesdk.framework, not served by Maven Central), with only the members
 * the app calls. No third-party app or account service is reached. showUser() signs in with the account that is
 * signed in to the platform's app on this device; there is none unless a test's own call to
 * {@link ShareSDK#signIn} put one there, so by default the listener gets onError. share() is accepted and
 * answered with onComplete, and the parameters are kept ({@link ShareSDK#lastShare}). Before MobSDK is
 * initialised with a granted privacy policy, both answer onError. Answers come on the calling thread.
 */
public abstract class Platform {
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean ssoDisabled;
    private boolean authValid;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isAuthValid() {
        return authValid;
    }

    /**
     * removeCookie is ignored, and only the stored account is cleared.
     */
    public void removeAccount(boolean removeCookie) {
        authValid = false;
        db.clear();
    }

    public PlatformActionListener getPlatformActionListener() {
        return listener;
    }

    public void setPlatformActionListener(PlatformActionListener l) {
        listener = l;
    }

    /** true: authorise through a web page instead of the platform's app. */
    public void SSOSetting(boolean disable) {
        ssoDisabled = disable;
    }

    /**
     * account is ignored, and the answer is always the account signed in to the platform's app,
     * where ShareSDK looks up the account it is given.
     */
    public void showUser(String account) {
        if (!MobSDK.isReady()) {
            error(ACTION_USER_INFOR, new IllegalStateException("MobSDK is not initialised or the privacy policy is not granted"));
            return;
        }
        String[] user = ShareSDK.signedIn(name);
        if (user == null) {
            error(ACTION_USER_INFOR, new IllegalStateException(name + ": no account is signed in"));
            return;
        }
        db.save(user[0], user[1], user[2]);
        authValid = true;
        HashMap<String, Object> res = new HashMap<>();
        res.put("openid", user[0]);
        res.put("nickname", user[1]);
        res.put("headimgurl", user[2]);
        // No path in this stub calls onCancel, which ShareSDK uses when the user backs out of
        // authorising or sharing.
        if (listener != null) listener.onComplete(this, ACTION_USER_INFOR, res);
    }

    public void share(ShareParams params) {
        if (!MobSDK.isReady()) {
            error(ACTION_SHARE, new IllegalStateException("MobSDK is not initialised or the privacy policy is not granted"));
            return;
        }
        ShareSDK.shared(name, params);
        if (listener != null) listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
    }

    public PlatformDb getDb() {
        return db;
    }

    private void error(int action, Throwable t) {
        if (listener != null) listener.onError(this, action, t);
    }

    /** What to share. */
    public static class ShareParams {
        private int shareType;
        private String imageUrl;
        private String title;
        private String url;
        private String text;
        private String wxPath;
        private String wxUserName;
        private Bitmap imageData;
        private int wxMiniProgramType;
        private boolean wxWithShareTicket;

        public int getShareType() { return shareType; }
        public void setShareType(int v) { shareType = v; }
        public String getImageUrl() { return imageUrl; }
        public void setImageUrl(String v) { imageUrl = v; }
        public String getTitle() { return title; }
        public void setTitle(String v) { title = v; }
        public String getUrl() { return url; }
        public void setUrl(String v) { url = v; }
        public String getText() { return text; }
        public void setText(String v) { text = v; }
        public String getWxPath() { return wxPath; }
        public void setWxPath(String v) { wxPath = v; }
        public String getWxUserName() { return wxUserName; }
        public void setWxUserName(String v) { wxUserName = v; }
        public Bitmap getImageData() { return imageData; }
        public void setImageData(Bitmap v) { imageData = v; }
        public int getWxMiniProgramType() { return wxMiniProgramType; }
        public void setWxMiniProgramType(int v) { wxMiniProgramType = v; }
        public boolean getWxWithShareTicket() { return wxWithShareTicket; }
        public void setWxWithShareTicket(boolean v) { wxWithShareTicket = v; }
    }
}
