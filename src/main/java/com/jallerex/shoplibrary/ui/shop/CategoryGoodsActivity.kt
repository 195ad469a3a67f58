/*
 * Shows the products of one category. It reads categoryId and categoryName from the launching
 * intent, places GoodsFragment in fragmentContainer with the id in a Bundle, and uses the name as
 * the title.
 */
package com.jallerex.shoplibrary.ui.shop

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.jallerex.shoplibrary.R
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BasePresenter

/**
 * 全部分类->分类商品
 */
class CategoryGoodsActivity : BaseActivity<CategoryGoodsActivity, BasePresenter<CategoryGoodsActivity>>() {

    /**
     * Kotlin's toString on a missing extra yields the text "null", which would then appear as the
     * title.
     */
    private val categoryName: String by lazy { intent.getStringExtra("categoryName").toString() }
    /**
     * -1 is the value used when the launching intent carried no categoryId.
     */
    private val categoryId: Int by lazy { intent.getIntExtra("categoryId",-1) }

    override fun getLayout(): Int = R.layout.activity_category_goods

    override fun initPresenter(): BasePresenter<CategoryGoodsActivity>? {
        isDefault = false
        return BasePresenter()
    }

    override fun initView() {
        super.initView()
        //创建要附加的数据对象
        val bundle = Bundle()
        //把要传递的数据放入到这个对象中
        bundle.putInt("categoryId", categoryId)
        //代替activity中布局id位置的显示结果
        addFragment(R.id.fragmentContainer, GoodsFragment.getInstance(bundle))
        findViewById<TextView>(R.id.title_tv).text = categoryName
        findViewById<ImageView>(R.id.ll_exchange_Search)?.setOnClickListener {
            toActivity(GoodsSearchActivity::class.java,null)
        }
        findViewById<ImageView>(R.id.ivBack)?.setOnClickListener {
            finish()
        }
    }
}
