/*
 * Shows one detail record. initView reads an integer "id" from the launching intent and passes it
 * to the presenter's dreamAmoutdetail under the key "ids". getAmountSuccess then takes the
 * resulting DataBean and fills the title, signed amount, order number and time views.
 */
package com.example.lifelibrary.ui.dreamworld.fragment

import android.widget.TextView

import com.example.lifelibrary.R
import com.example.lifelibrary.bean.dreamworld.DreamAmountDetail
import com.example.lifelibrary.presenter.dreamworld.DreamAmountDetailPresenter
import com.jallerex.yunlibrary.base.BaseActivity

class DreamAmountDetailActivity : BaseActivity<DreamAmountDetailActivity, DreamAmountDetailPresenter>() {

    override fun getLayout(): Int {
        return R.layout.activity_dream_amount_detail
    }

    override fun initPresenter(): DreamAmountDetailPresenter {
        return DreamAmountDetailPresenter()
    }

    override fun initView() {
        super.initView()
        show()
        getheadLayout().tvTitle!!.text="明细详情"
        // If the extra is missing, id is 0, and that 0 is still sent in the request.
        var id = intent.getIntExtra("id", 0)
        var param = HashMap<String, Any>()
        param["ids"] = id
        mPresenter!!.dreamAmoutdetail(param)
    }

    /**
     * data must be non-null, because the !! in the when throws on null before any view is touched.
     */
    fun getAmountSuccess(data: DreamAmountDetail.DataBean?) {
        var tvTitle:TextView = findViewById(R.id.tvTitle)
        var type=""
        // A type code outside 1 to 13 matches no branch, so type stays empty and the title is
        // blanked; for example, type 14 gives "".
        when(data!!.type){
            1->type="购买团单券"
            2->type="店内买单"
            3->type="购买商品"
            4->type="邀请好友"
            5->type="购买团单券退款"
            6->type="店内买单退款"
            7->type="购买商品退款"
            8->type="取消购买团单券"
            9->type="取消购买商品"
            10->type="兑换免费兑商品"
            11->type="回滚"
            12->type="发红包"
            13->type="免费兑抽奖"
        }
        tvTitle.text = type
        // Only way 1 gets a plus sign. Any other way, including 0, shows a minus; for example, way
        // 2 with val 5 shows "-5".
        if (data.way == 1) {
            findViewById<TextView>(R.id.money).text = "+"+data.`val`
        } else {
            findViewById<TextView>(R.id.money).text = "-"+data.`val`
        }
        findViewById<TextView>(R.id.orderNum).text=data.orderSn
        findViewById<TextView>(R.id.orderTime).text=data.createTime
    }

}
