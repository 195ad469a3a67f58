/*
 * Shows each amount record in item_dream_amount as a signed, coloured value with its creation time
 * and a title looked up from types. Tapping the row opens DreamAmountDetailActivity with the
 * record's id. The position of each types entry is tied to the numbering of the record's type
 * field.
 */
package com.example.lifelibrary.adapter

import android.content.Context
import android.os.Bundle
import com.example.lifelibrary.R
import com.example.lifelibrary.bean.dreamworld.DeramAmoutList
import com.example.lifelibrary.ui.dreamworld.fragment.DreamAmountDetailActivity
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.permission.PermissionActivity
import kotlinx.android.synthetic.main.item_dream_amount.view.*

/**
 * 礼金记录adapter
 */
class DreamAmountListAdapter(context: Context, list: List<DeramAmoutList.DataBean>) :
    BaseRecyclerAdapter<DeramAmoutList.DataBean>(context, list, R.layout.item_dream_amount) {
    //1购买团单券2店内买单3购买商品4邀请好友5购买团单券退款6店内买单退款7购买商品退款8取消购买团单券9取消购买商品10兑换免费兑商品11回滚12发红包13免费兑抽奖
    val types = arrayOf(
        "\u8d2d\u4e70\u56e2\u5355\u5238",
        "\u5e97\u5185\u4e70\u5355",
        "\u8d2d\u4e70\u5546\u54c1",
        "\u9080\u8bf7\u597d\u53cb",
        "\u8d2d\u4e70\u56e2\u5355\u5238\u9000\u6b3e",
        "\u5e97\u5185\u4e70\u5355\u9000\u6b3e",
        "\u8d2d\u4e70\u5546\u54c1\u9000\u6b3e",
        "\u53d6\u6d88\u8d2d\u4e70\u56e2\u5355\u5238",
        "\u53d6\u6d88\u8d2d\u4e70\u5546\u54c1",
        "\u5151\u6362\u514d\u8d39\u5151\u5546\u54c1",
        "\u56de\u6eda",
        "\u53d1\u7ea2\u5305",
        "\u514d\u8d39\u5151\u62bd\u5956"
    )

    override fun convert(holder: ViewHolder, t: DeramAmoutList.DataBean, position: Int) {
        val view = holder.itemView
        // A way of 1 is shown as an addition in life_redcolor with a "+" prefix. Every other way
        // is shown as a deduction in life_common with "-".
        if (t.way == 1) {
            view.price.setTextColor(mContext.getColor(R.color.life_redcolor))
            view.price.text = "+${t.`val`}"
        } else {
            view.price.setTextColor(mContext.getColor(R.color.life_common))
            view.price.text = "-${t.`val`}"
        }
        // The listener is set again on each bind and replaces the one from the row's previous
        // record, so a tap always sends the currently bound item's id.
        view.setOnClickListener {
            val bundle = Bundle()
            // The bundle carries only the record id, under the key "id".
            bundle.putInt("id", t.id)
            (mContext as PermissionActivity).toActivity(
                DreamAmountDetailActivity::class.java,
                bundle
            )
        }
        view.time.text = t.createTime
        // Type codes start at 1, so type n reads types[n - 1]: type 1 gives the first entry and
        // type 13 gives the last of the thirteen.
        view.tvTitle.text = types[t.type-1]
    }
}
