package com.chinaums.pppay.unify;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Billing stand-in for China UMS's pay plugin (com.chinaums.pppay.unify, shipped as a local AAR, not on Maven
 * Central), with only the members the app calls. No payment app or service is reached and nothing is ever paid
 * here. A request with a channel and order data is accepted. For the Alipay mini program channel "04" the
 * payment comes back to the app the way the mini program returns: a VIEW intent to this app with the address
 * {@code umspay://result?errCode=..&errStr=..}, which the app's callback activity declares in the manifest. The
 * answer is always unpaid ("1000", the user left the payment). Only a test's own call to
 * {@link #completeLastRequest(String)} can send another code, such as "0000", for the last accepted request.
 */
public class UnifyPayPlugin {
    public static final String RETURN_SCHEME = "umspay";
    private static UnifyPayPlugin instance;

    private Context context;
    private UnifyPayRequest lastRequest;

    public static synchronized UnifyPayPlugin getInstance(Context context) {
        if (instance == null) instance = new UnifyPayPlugin();
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void sendPayRequest(UnifyPayRequest request) {
        // For any channel other than "04", the request is only kept and no payment app opens,
        // unlike the real plugin, which hands the request to the payment app for that channel.
        if (request == null || TextUtils.isEmpty(request.getPayChannel()) || TextUtils.isEmpty(request.getPayData())) return;
        lastRequest = request;
        if ("04".equals(request.getPayChannel())) answer("1000", "unpaid");
    }

    /**
     * Stand-in only, for tests: the payment app answers the last accepted mini program request with this code.
     * Returns false when there is no such request.
     */
    public boolean completeLastRequest(String errCode) {
        if (lastRequest == null || !"04".equals(lastRequest.getPayChannel())) return false;
        answer(errCode, "0000".equals(errCode) ? "paid" : "unpaid");
        return true;
    }

    private void answer(String errCode, String errStr) {
        Uri uri = new Uri.Builder().scheme(RETURN_SCHEME).authority("result")
                .appendQueryParameter("errCode", errCode).appendQueryParameter("errStr", errStr).build();
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri)
                .setPackage(context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
