/*
 * Shows combos in a RecyclerView fed by NewLifeDreamListPresenter. initView runs life once to wire
 * the more link, the adapter and item clicks. Each onResume calls requestData, and the reply
 * arrives at goodsRankGoodsList. That method takes comboDtos from the same lucky-rank bean the
 * goods tab uses and hands them to the adapter. Clicks index listLife, which that callback
 * replaces.
 */
package com.example.lifelibrary.ui.dreamworld.fragment

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.lifelibrary.R
import com.example.lifelibrary.adapter.HomeSearchComboAdapter
import com.example.lifelibrary.bean.LifeMainComboList
import com.example.lifelibrary.bean.dreamworld.LuckyRankGoodsListBean
import com.example.lifelibrary.presenter.dreamworld.NewLifeDreamListPresenter
import com.example.lifelibrary.ui.LifeComboDetailActivity
import com.example.lifelibrary.ui.NewDreamActivity
import com.jallerex.shoplibrary.tools.ShopUtils
import com.jallerex.yunlibrary.base.BaseFragment
import com.jallerex.yunlibrary.tools.SpUtils

class NewLifeDreamFragment : BaseFragment<NewLifeDreamFragment, NewLifeDreamListPresenter>() {

    /**
     * Starts empty and is replaced on each reply. The lazy adapter sees new lists only through
     * setData.
     */
    private var listLife= listOf<LifeMainComboList.DataBean>()
    private val adapterLife by lazy { HomeSearchComboAdapter(requireContext(), listLife) }

    /**
     * Filled on the first requestData. The more link passes it to NewDreamActivity with flagNear
     * set instead of a goods flag.
     */
    private var cityCode = ""
    override fun getLayout(): Int {

        return R.layout.tab_life_fragment_dream
    }

    override fun initPresenter(): NewLifeDreamListPresenter {
        return NewLifeDreamListPresenter()
    }

    override fun onResume() {
        super.onResume()

        requestData()


    }

    override fun initView() {
        super.initView()

        //生活汇
        life()
    }

    fun life() {

        requireView().findViewById<TextView>(R.id.moreCombo)?.run {
            setOnClickListener {
                val bundle = Bundle()
                bundle.putInt("type", 3)
                bundle.putInt("categoryType", 1)
                bundle.putString("flagNear", "near")
                bundle.putString("cityCode", cityCode)
                toActivity(NewDreamActivity::class.java, bundle)
            }
        }


        requireView().findViewById<RecyclerView>(R.id.recyclerLife)?.adapter = adapterLife

        adapterLife.setOnItemClickListener { any, position ->
            val bundle = Bundle()
            // position must be a valid index into the current listLife.
            bundle.putInt("comboId", listLife[position].comboId)
            toActivity(LifeComboDetailActivity::class.java, bundle)
        }
    }

    override fun initData() {
        super.initData()
    }

    fun requestData() {
        val params: HashMap<String, Any> = HashMap()


        // A call made while cityCode is empty reads loginCityCode, passing "010" as the default,
        // and sends that value. Later calls send ShopUtils.cityCode.
        if (cityCode==""){
            cityCode = SpUtils.getInstance()
                .getString("loginCityCode", "010").toString()
            params["areaCode"] = cityCode
        }else{
            params["areaCode"] = ShopUtils.cityCode
        }

        params["latitude"] = ShopUtils.latitude
        params["longitude"] = ShopUtils.longitude

        mPresenter!!.luckyRankGoodsList(params)
    }

    override fun onError() {
        super.onError()
    }

    fun goodsRankGoodsList(data: LuckyRankGoodsListBean.DataBean?) {

        // data and its comboDtos must both be non-null.
        listLife = data!!.comboDtos!!
        adapterLife.setData(listLife, 0);

    }

}
