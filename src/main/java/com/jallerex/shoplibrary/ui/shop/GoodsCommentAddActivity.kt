/*
 * Lets the user rate and review every item of one order and send all the reviews in a single
 * request. The items arrive as an intent extra and are shown through the adapter. The header's
 * publish action later reads the same list back. It packs ranks and texts into a JSON array and
 * image files into a map keyed per item, then hands both to the presenter.
 */
package com.jallerex.shoplibrary.ui.shop

import androidx.recyclerview.widget.RecyclerView

import com.jallerex.shoplibrary.R
import com.jallerex.shoplibrary.adapter.GoodsCommentAddAdapter
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.shoplibrary.bean.GoodsOrderDetailBean
import com.jallerex.shoplibrary.presenter.shop.GoodsCommentAddPresenter
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.tools.FileUtils
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.StringUtils
import com.jallerex.yunlibrary.tools.ToastUtil

import java.io.File

import org.json.JSONArray
import org.json.JSONObject

/**
 * 商品评价
 */
class GoodsCommentAddActivity : BaseActivity<GoodsCommentAddActivity, GoodsCommentAddPresenter>() {
    private val orderId: String by lazy { intent.getStringExtra("orderId") ?: "" }
    /**
     * Casts the extra directly, so a missing extra or one of a different type throws when the
     * property is first read.
     */
    private val goodsInfo: GoodsOrderDetailBean.ShopBean by lazy { intent.getSerializableExtra("goodsInfo") as GoodsOrderDetailBean.ShopBean }
    private var listGoods = arrayListOf<GoodsBean.DataBean>()
    private val adapterComment: GoodsCommentAddAdapter by lazy { GoodsCommentAddAdapter(this, listGoods) }
    override fun getLayout(): Int {
        return R.layout.activity_goods_comment_add
    }

    override fun initPresenter(): GoodsCommentAddPresenter {
        return GoodsCommentAddPresenter()
    }

    override fun initView() {
        super.initView()
        getheadLayout().apply {
            setTitle("订单评价")
            setRightTitle("发布")
            setBottomBackg()
            setOnRightTitleClickListener {
                // Runs only while isRequest is false, so a tap while a request is pending does
                // nothing.
                if (!isRequest) {
                    val json = JSONArray()
                    val commentList: MutableMap<String, ArrayList<File>> = java.util.HashMap()
                    var isStatus = false
                    listGoods.indices.forEach {
                        val item = JSONObject()
                        item.put("goodsId", listGoods[it].goodsId)
                        item.put("goodsRank", listGoods[it].goodsRank)
                        // A rank of 0 marks an item as not rated. The loop still builds every item
                        // and checks the flag only after it finishes.
                        if (listGoods[it].goodsRank == 0f) {
                            isStatus = true
                        }
                        // Blank or null text is sent as an empty string, so every entry carries a
                        // content key.
                        if (!StringUtils.isSpace(listGoods[it].content)) {
                            item.put("content", listGoods[it].content)
                        } else {
                            item.put("content", "")
                        }
                        json.put(item)
                        // Throws if an item has no image list at all. An empty list just yields an
                        // empty file list.
                        val imgList = listGoods[it].commentImg!!
                        val select = ArrayList<File>()
                        for (i in 0 until imgList.size) {
                            select.add(FileUtils.getFileByPath(GlideUtils.getpath(i, imgList)))
                        }
                        // For goodsId 12 the key is "imgs12". An item with the same goodsId as an
                        // earlier one replaces that item's file list.
                        commentList["imgs" + listGoods[it].goodsId] = select
                    }
                    if (isStatus) {
                        ToastUtil.showToast("您有商品未选择评价级别")
                        return@setOnRightTitleClickListener
                    }
                    // Reached only when every item has a nonzero rank.
                    mPresenter?.goodsOrderComment(orderId, json.toString(), commentList)
                }
            }
        }
        val recyclerView: RecyclerView = findViewById(R.id.recyclerGoods)
        recyclerView.adapter = adapterComment
        adapterComment.setOnItemClickListener { _, _ -> }

        // The list is replaced after the adapter was built, so setData hands the new list to the
        // adapter. The publish listener reads listGoods at tap time and therefore sees this list.
        listGoods = goodsInfo.goodsList as ArrayList<GoodsBean.DataBean>
        adapterComment.setData(listGoods, 0)
        show()
    }
}
