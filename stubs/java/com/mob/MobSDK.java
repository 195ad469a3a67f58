package com.mob;

import android.content.Context;

/**
 * Stand-in for Mob's SDK entry (com.mob:MobSDK, shipped from Mob's own repository, not Maven Central), with only
 * the members the app calls. It keeps the app key and the user's privacy-policy answer; ShareSDK's platforms
 * work only after init and a granted policy, as with the real SDK.
 */
public class MobSDK {
    private static Context context;
    private static String appKey;
    private static boolean policyGranted;

    /**
     * The secret is ignored here, while the real SDK uses it with the key.
     */
    public static void init(Context ctx, String key, String secret) {
        context = ctx.getApplicationContext();
        appKey = key;
    }

    public static void submitPolicyGrantResult(boolean granted) {
        policyGranted = granted;
    }

    /** Whether init has run and the privacy policy was granted. */
    public static boolean isReady() {
        return context != null && appKey != null && policyGranted;
    }
}
