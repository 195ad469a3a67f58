/*
 * Response wrapping one DataBean of per-user data: counters for goods to receive, to ship, to
 * evaluate, unpaid, cart items and unread items, profile strings, two balances, and a list of
 * BannersBean entries, each with an image, a URL and an int type.
 */
package com.example.lifelibrary.bean;

import com.jallerex.yunlibrary.base.BaseBean;

import java.io.Serializable;
import java.util.List;

public class PersonalCenterBean extends BaseBean implements Serializable {

    public DataBean data;

    public static class DataBean implements Serializable {

        public int goodsToBeReceivedNum;
        public int cartCount;
        public int toBeShippedNum;
        public int tobeevaluatedNum;
        public int unpaidNum;
        public int unreadNum;
        public String username;
        public String headPic;
        public String tel;
        public String mobile;
        public double userDreamAmount;
        public double userForCash;
        public List<BannersBean> banners;

        public static class BannersBean implements Serializable {

            public String bannerImg;
            public String bannerUrl;
            public int bannerType;
        }
    }
}
