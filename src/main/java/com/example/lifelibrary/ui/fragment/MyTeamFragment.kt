/*
 * Shows the user's team page: a profile header, identity-specific perks and a tabbed pager of team
 * lists. initData asks the presenter for the user by the stored user id. findUserByMobileSuccess
 * then fills the header, stores myIdentity and picks the tabs, and initTeamList builds one
 * MyTeamItemFragment per tab and wires them to the ViewPager and TabLayout. The person-count text
 * is updated from each child's callback and from getCount when a tab is selected. Tapping tvCheck
 * requests settings, and mySettingsSuccess opens a web page chosen by the stored identity.
 */
package com.example.lifelibrary.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.utils.widget.ImageFilterView
import com.example.lifelibrary.R
import com.example.lifelibrary.bean.FindUserByMobileBean
import com.example.lifelibrary.bean.MySettingsBean
import com.example.lifelibrary.presenter.MyTeamPresenter
import com.example.lifelibrary.view.DialogViews
import com.google.android.material.tabs.TabLayout
import com.jallerex.loginlibrary.tools.MobUtils
import com.jallerex.yunlibrary.adapter.ViewpagerAdapter
import com.jallerex.yunlibrary.base.BaseFragment
import com.jallerex.yunlibrary.base.WebviewActivity
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.setViewClick
import com.jallerex.yunlibrary.utils.Constants
import com.jallerex.yunlibrary.utils.Status
import com.jallerex.yunlibrary.view.CustomViewpager

class MyTeamFragment : BaseFragment<MyTeamFragment, MyTeamPresenter>() {
    private var currentIndex = 0
    private lateinit var adapter: ViewpagerAdapter
    override fun getLayout(): Int = R.layout.fragment_my_team
    override fun initPresenter(): MyTeamPresenter = MyTeamPresenter()
    override fun initView() {
        super.initView()
    }

    /**
     * Assigned only in the identity 1 or 2 branches; any other identity returns before
     * initTeamList, so that path never reads it unassigned.
     */
    private lateinit var tabList: ArrayList<Status>
    override fun initData() {
        super.initData()
        val userId: String = SpUtils.getInstance().getString(Constants.USERID, "").toString()
        val map = HashMap<String, Any>()
        map["userId"] = userId
        mPresenter?.findUserByMobile(map)
    }

    /**
     * Written by findUserByMobileSuccess before tvCheck becomes clickable, and read by
     * mySettingsSuccess so the benefits page matches the identity shown.
     */
    private var myIdentity: Int? = 0
    fun findUserByMobileSuccess(it: FindUserByMobileBean.DataBean?) {
        if (it != null) {
            val headPic = it.headPic
            GlideUtils.setValue(context, headPic, requireView().findViewById<ImageFilterView>(R.id.ivFace))
            requireView().findViewById<AppCompatTextView>(R.id.tvNickname)?.setText("昵称：" + it.nickname)
            myIdentity = it.userIdentity
            requireView().findViewById<TextView>(R.id.tvCheck).visibility = View.VISIBLE
            // The settings result comes back through mySettingsSuccess.
            requireView().findViewById<TextView>(R.id.tvCheck).setOnClickListener { mPresenter?.mySettings() }
            // Identity 1 gets two tabs (status "1" and "2") plus the invite and share actions;
            // identity 2 gets only status "2" with the card hidden.
            when (it.userIdentity) {
                1 -> {
                    requireView().findViewById<TextView>(R.id.tvIdentity).text = "团长"
                    requireView().findViewById<TextView>(R.id.tvIdentity).setBackgroundResource(R.drawable.primary_3)
                    requireView().findViewById<TextView>(R.id.tvDescribe).text = "享自购返佣、下级达人锁客用户交易返佣等"
                    //我的达人
                    requireView().findViewById<CardView>(R.id.myCardView).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.llInvite).setOnClickListener { DialogViews.showInviteDialog(context) }
                    //邀请小程序
                    requireView().findViewById<LinearLayout>(R.id.llShare).setOnClickListener { v ->
                        val userId = SpUtils.getInstance().getString(Constants.USERID, "")
                        val nickname = SpUtils.getInstance().getString(Constants.NICKNAME, "")
                        // Shares a mini-program page whose path carries the stored user id as
                        // askUserId, with the stored nickname in the description.
                        MobUtils.share(
                            requireActivity(),
                            0,
                            "pages/mine/inviteMasters/inviteMasters?askUserId=$userId",
                            "一笔钱花三次",
                            "https://img.example/img/img_v3_02he_d6fddf02-49cd-43f4-81a2-a20b71c3487g.png",
                            null,
                            "${nickname}邀请您成为乐享达人，省钱又赚钱"
                        )
                    }
                    tabList = arrayListOf(
                        Status("我的达人", "1"),
                        Status("我的用户", "2"),
                    )
                }
                2 -> {
                    requireView().findViewById<TextView>(R.id.tvIdentity).text = "正式达人"
                    requireView().findViewById<TextView>(R.id.tvIdentity).setBackgroundResource(R.drawable.font7_3)
                    requireView().findViewById<TextView>(R.id.tvDescribe).text = "享自购返佣、锁客用户交易返佣等"
                    //我的达人
                    requireView().findViewById<CardView>(R.id.myCardView).visibility = View.GONE
                    tabList = arrayListOf(
                        Status("我的用户", "2"),
                    )
                }
                else -> return
            }
            initTeamList()
        }
    }

    fun mySettingsSuccess(it: MySettingsBean.DataBean) {
        val bundle = Bundle()
        // Only identity 1 gets the regimentalEquity URL; 2, the default 0 and any other value fall
        // through to expertEquity.
        when (myIdentity) {
            1 -> {
                bundle.putString("title", "团长权益说明")
                bundle.putString("url", it.regimentalEquity)
            }
            else -> {
                bundle.putString("title", "达人权益说明")
                bundle.putString("url", it.expertEquity)
            }
        }
        bundle.putBoolean("isData", true)
        toActivity(WebviewActivity::class.java, bundle)
    }

    /**
     * Kept index-aligned with tabList, so position i in the pager and the tabs maps to tabList[i]
     * and fragmentList[i].
     */
    private var fragmentList = ArrayList<MyTeamItemFragment>()
    private fun initTeamList() {
        for (status in tabList) {
            val bundle = Bundle()
            // Each child receives its tab's num as "teamStatus"; the callback below captures the
            // same status to choose between the invited and bound wording.
            bundle.putString("teamStatus", status.num)
            val instance = MyTeamItemFragment.getInstance(bundle)
            instance.setCallBack(object : MyTeamItemFragment.CallBack {
                override fun onUpdateCount(count: Int?) {
                    // Rewrites the shared count text whenever any child reports, not only the
                    // visible one, so the last report stands until a tab switch rewrites it.
                    requireView().findViewById<TextView>(R.id.tvPersonNum).text =
                        (if (status.num == "1") "共邀请" else "共绑定") + count.toString() + "人"
                }
            })
            fragmentList.add(instance)
        }
        adapter = ViewpagerAdapter(childFragmentManager, fragmentList)
        requireView().findViewById<CustomViewpager>(R.id.cvTeam).setAdapter(adapter)
        // A limit equal to the tab count keeps every child page retained, so getCount can be read
        // from a page that is off-screen.
        requireView().findViewById<CustomViewpager>(R.id.cvTeam).offscreenPageLimit = tabList.size
        requireView().findViewById<TabLayout>(R.id.tbTeam).setupWithViewPager(requireView().findViewById(R.id.cvTeam))
        for (i in 0 until tabList.size) {
            val tabAt = requireView().findViewById<TabLayout>(R.id.tbTeam).getTabAt(i)!!
            // Each tab gets a custom view whose selected state and viewTab indicator are toggled
            // by hand in the listener below.
            tabAt.customView = LayoutInflater.from(requireContext()).inflate(R.layout.item_tab_title, null)
            val tvTitle = tabAt.customView!!.findViewById<TextView>(R.id.tvTabTitle)
            tvTitle.text = tabList[i].info
            // The first tab is styled as selected here because setupWithViewPager selects it
            // before the listener below is added, so onTabSelected does not fire for it.
            if (i == 0) {
                tvTitle.isSelected = true
                tabAt.customView!!.findViewById<View>(R.id.viewTab).visibility = View.VISIBLE
            }
        }
        requireView().findViewById<TabLayout>(R.id.tbTeam)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    val tvTitle = tab.customView!!.findViewById<TextView>(R.id.tvTabTitle)
                    tvTitle.isSelected = true
                    tab.customView!!.findViewById<View>(R.id.viewTab).visibility = View.VISIBLE
                    // Moves the pager to match the tab, then reads the newly shown child's count;
                    // num "1" shows the invited wording and any other num the bound wording.
                    currentIndex = tab.position
                    requireView().findViewById<CustomViewpager>(R.id.cvTeam).setCurrentItem(currentIndex, true)
                    val count: Int? = fragmentList[currentIndex].getCount()
                    requireView().findViewById<TextView>(R.id.tvPersonNum).text = if (tabList[currentIndex].num == "1") {
                        "共邀请" + count.toString() + "人"
                    } else {
                        "共绑定" + count.toString() + "人"
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    val tvTitle = tab.customView!!.findViewById<TextView>(R.id.tvTabTitle)
                    tvTitle.isSelected = false
                    tab.customView!!.findViewById<View>(R.id.viewTab).visibility = View.INVISIBLE
                }

                override fun onTabReselected(tab: TabLayout.Tab) {}
            })
        // Posted so the tab from the activity's "pos" extra (default 0) is selected after this
        // setup. Selecting a different tab runs the listener above, which moves the pager and
        // refreshes the count.
        requireView().findViewById<TabLayout>(R.id.tbTeam).post {
            val tabAt = requireView().findViewById<TabLayout>(R.id.tbTeam).getTabAt(requireActivity().intent.getIntExtra("pos", 0))!!
            tabAt.select()
        }
    }

    override fun onClick() {
        super.onClick()
        // Only ivBack is handled; tapping it finishes the hosting activity.
        setViewClick({ v: View ->
            if (v == requireView().findViewById<ImageView>(R.id.ivBack)) {
                requireActivity().finish()
            }
        }, true, requireView().findViewById(R.id.ivBack))
    }
}
