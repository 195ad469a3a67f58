/*
 * Response wrapping one DataBean of invitation data: a URL, rules text, an invitee count and
 * reward totals, an InviteFriendsDtoBean of display and award settings, and a list of
 * MyInvitationlistDtoBean records.
 */
package com.example.lifelibrary.bean;

import com.jallerex.yunlibrary.base.BaseBean;

import java.io.Serializable;
import java.util.List;

public class MyInvitationinfo extends BaseBean implements Serializable {

    public DataBean data;

    public static class DataBean implements Serializable {

        public String invitationUrl;
        public String invitationRules;
        public String content;
        public int inviteesNumber;
        public double givingDreamAmount;
        public double givingForFash;
        public InviteFriendsDtoBean inviteFriendsDto;
        public List<MyInvitationlistDtoBean> myInvitationlistDto;

        public static class InviteFriendsDtoBean implements Serializable {
            /**
             * These are plain fields despite the get prefix; the class declares no getter methods.
             */
            public String getBackgroundColor;
            public String getHeadView;
            public String inviteBackgroundColor;
            public String inviteHeadView;
            public double inviteLoginAward;
            public String inviteName;
            public double inviteOrderAward;
            public String kindReminder;
            public String rule;
            public int status;
        }

        public static class MyInvitationlistDtoBean implements Serializable {

            public int invitationId;
            public String headPic;
            public int inviteesNumber;
            public String username;
            public int beinvitedUserId;
            /**
             * Here givingDreamAmount and givingForCash are Strings, while DataBean's totals are
             * doubles, so comparing or adding them to DataBean's values needs parsing.
             */
            public String givingDreamAmount;
            public String givingForCash;
            public String createTime;
        }
    }
}
