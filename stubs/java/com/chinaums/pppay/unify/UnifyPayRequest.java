package com.chinaums.pppay.unify;

/**
 * Stand-in for China UMS's pay request (com.chinaums.pppay.unify, shipped as a local AAR, not on Maven Central):
 * the pay channel ("01" WeChat, "02" Alipay, "04" Alipay mini program) and the order data from the backend.
 */
public class UnifyPayRequest {
    private String payChannel;
    private String payData;

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public String getPayData() {
        return payData;
    }

    public void setPayData(String payData) {
        this.payData = payData;
    }
}
