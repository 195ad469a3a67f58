/*
 * Builds fixed menu lists for several screens. Each entry is a LifeBanner made from a label, an
 * image resource id, the number 0 and a string key. The four static methods take no input and
 * share no state. Each call returns a fresh ArrayList with the same entries in the same order, so
 * a caller may change its copy without affecting later calls.
 */
package com.example.lifelibrary.bean;

import com.example.lifelibrary.R;

import java.util.ArrayList;
import java.util.List;

public class ServiceManager {


    /**
     * 我的
     *
     */
    public static List<LifeBanner> getMyList(){
        // A new list is built on every call and nothing is cached, so repeated calls allocate new
        // entries.
        List<LifeBanner> lifeBannerList = new ArrayList<>();

            lifeBannerList.add(new LifeBanner("权益中心",R.mipmap.icon_select_quanyi,0,"user_rights_center"));
            // This entry and the next two all carry the key life_collection, so the key alone does
            // not tell them apart.
            lifeBannerList.add(new LifeBanner("收藏",R.mipmap.icon_select_huodong,0,"life_collection"));
        lifeBannerList.add(new LifeBanner("关注的商家",R.mipmap.collection_shop,0,"life_collection"));
        lifeBannerList.add(new LifeBanner("足迹",R.mipmap.foot,0,"life_collection"));
            lifeBannerList.add(new LifeBanner("购物车",R.mipmap.shpping_car,0,"cart"));

        return lifeBannerList;
    }

    /**
     * 合作
     *
     */
    public static List<LifeBanner> getSettledList(){
        List<LifeBanner> lifeBannerList = new ArrayList<>();

            // The first three entries share one key and the last two share another, so only label,
            // image and position differ between them.
            lifeBannerList.add(new LifeBanner("技术支持",R.drawable.cooperate01,0,"life_collection"));
            lifeBannerList.add(new LifeBanner("用户云集",R.drawable.cooperate02,0,"life_collection"));
            lifeBannerList.add(new LifeBanner("同城附近",R.drawable.cooperate03,0,"life_collection"));
            lifeBannerList.add(new LifeBanner("渠道多样",R.drawable.cooperate04,0,"cart"));
            lifeBannerList.add(new LifeBanner("多元运营",R.drawable.cooperate05,0,"cart"));

        return lifeBannerList;
    }

    /**
     * 我的订单
     *
     */
    public static List<LifeBanner> getMyOrderList(){
        List<LifeBanner> lifeBannerList = new ArrayList<>();

        // The first four order entries share the key app_order; only the fifth uses a different
        // one.
        lifeBannerList.add(new LifeBanner("待支付",R.mipmap.order_dzf,0,"app_order"));
        lifeBannerList.add(new LifeBanner("待提货/发货",R.mipmap.order_dfh,0,"app_order"));
        lifeBannerList.add(new LifeBanner("待收货",R.mipmap.order_dsh,0,"app_order"));
        lifeBannerList.add(new LifeBanner("待评价",R.mipmap.order_dpj,0,"app_order"));
        lifeBannerList.add(new LifeBanner("退款/售后",R.mipmap.order_tk,0,"shop_refund"));

        return lifeBannerList;
    }

    /**
     * 服务与帮助
     */
    public static List<LifeBanner> getMyServicesList(){
        List<LifeBanner> lifeBannerList = new ArrayList<>();

        // Each of these seven entries has a distinct key.
        lifeBannerList.add(new LifeBanner("我的邀请",R.mipmap.life_mine,0,"life_share"));
        lifeBannerList.add(new LifeBanner("地址管理",R.mipmap.life_addr,0,"addr"));
        lifeBannerList.add(new LifeBanner("帮助反馈",R.mipmap.life_help,0,"life_help"));
        lifeBannerList.add(new LifeBanner("客服中心",R.mipmap.icon_kefu,0,"chat"));
        lifeBannerList.add(new LifeBanner("关于我们",R.mipmap.life_about,0,"login_myGywm"));
        lifeBannerList.add(new LifeBanner("商家合作",R.mipmap.life_follow_shop,0,"life_settled"));
        lifeBannerList.add(new LifeBanner("发红包",R.mipmap.mine_send_redpag,0,"send_red_packet"));

        return lifeBannerList;
    }

}
