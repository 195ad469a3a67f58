/*
 * Shows a paged list of team members whose superior is the user id stored in SpUtils, choosing the
 * presenter request by the teamStatus argument. The presenter's mySubordinateSuccess merges each
 * page into the shared list and reports the total to the host's CallBack.
 */
package com.example.lifelibrary.ui.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.lifelibrary.adapter.MyTeamAdapter
import com.example.lifelibrary.bean.MyTeamBean
import com.example.lifelibrary.presenter.MyTeamItemPresenter
import com.jallerex.yunlibrary.base.BaseListFragment
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.utils.Constants

class MyTeamItemFragment: BaseListFragment<MyTeamItemFragment, MyTeamItemPresenter>() {
    private lateinit var adapter: MyTeamAdapter
    private var mCallBack: CallBack? = null
    /**
     * Read once, on first access; "1" selects mySubordinate and any other value selects
     * mySubordinateUser.
     */
    private val teamStatus by lazy{requireArguments().getString("teamStatus").toString()}
    private var list = ArrayList<MyTeamBean.DataBean.Records>()
    /**
     * Stays true until requestData runs, so the first load starts from onResume with page 1 and
     * later loads come from initData.
     */
    private var isFirst=true

    interface CallBack{
        fun onUpdateCount(count:Int?)
    }
    override fun initPresenter(): MyTeamItemPresenter {
        return MyTeamItemPresenter()
    }

    override fun initData() {
        if (!isFirst) {
            requestData()
        }
    }

    override fun onResume() {
        super.onResume()
        if (isFirst) {
            setP(1)
            requestData()
        }
    }

    fun requestData() {
        val userId = SpUtils.getInstance().getString(Constants.USERID, "").toString()
        val map = HashMap<String, Any>()
        map["superiorsUserId"] = userId
        map["pageSize"] = 10
        map["pageNumber"] = getP()

        if (teamStatus == "1") {
            mPresenter!!.mySubordinate(map)
        } else {
            mPresenter!!.mySubordinateUser(map)
        }
        isFirst = false

    }

    override fun initView() {
        recycler.layoutManager=LinearLayoutManager(activity)
        // teamStatus must parse as an Int here.
        adapter=MyTeamAdapter(context,list,teamStatus.toInt())
        recycler.adapter=adapter
    }

    fun mySubordinateSuccess(data: MyTeamBean) {
        // Page 1 is a fresh load, so earlier rows are dropped; later pages append.
        if (getP() == 1) {
            list.clear()
        }
        // Size before appending: with 10 rows held and 10 returned, this is 10 and the list
        // becomes 20.
        val size = list.size
        val records = data.data?.records
        if (records != null) {
            list.addAll(records)
            adapter.setData(list, size)
            Success(records)
        }
        // Runs even when records is null, so it reports the unchanged count; setCallBack must be
        // called first because of the !!.
        mCallBack!!.onUpdateCount(list.size)

    }
    companion object{
        fun getInstance(bundle: Bundle):MyTeamItemFragment{
            val fragment=MyTeamItemFragment()
            fragment.arguments=bundle
            return fragment
        }

    }

    fun getCount(): Int {
        return list.size
    }

    fun setCallBack(callBack: CallBack) {
        mCallBack = callBack
    }

}
