package cn.sharesdk.framework;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for ShareSDK's stored authorisation of a platform (cn.sharesdk.framework, not served by Maven Central). */
public class PlatformDb {
    private String userId;
    private String userName;
    private String userIcon;

    void save(String id, String name, String icon) {
        userId = id;
        userName = name;
        userIcon = icon;
    }

    void clear() {
        save(null, null, null);
    }

    /**
     * No token or expiry is kept, so the export holds only these three values.
     */
    public String exportData() {
        try {
            return new JSONObject().put("userID", userId).put("nickname", userName).put("icon", userIcon).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }
}
