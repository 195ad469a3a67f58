package cn.jpush.android.api;

/** Stand-in for JPush's result of an alias operation (cn.jpush.android.api, not served by Maven Central): 0 is success. */
public class JPushMessage {
    private final int errorCode;

    public JPushMessage(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
