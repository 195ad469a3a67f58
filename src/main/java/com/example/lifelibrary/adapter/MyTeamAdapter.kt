/*
 * Binds one team member to each row. It loads the avatar from headPic through the context's
 * setValue extension, prefixes the nickname with a fixed label and shows bindingTime unchanged.
 */
package com.example.lifelibrary.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import com.example.lifelibrary.R
import com.example.lifelibrary.bean.MyTeamBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.tools.GlideUtils.setValue

//我的团队
class MyTeamAdapter(mContext: Context, list: List<MyTeamBean.DataBean.Records>,private val mType:Int) : BaseRecyclerAdapter<MyTeamBean.DataBean.Records>(mContext, list, R.layout.item_my_team) {
    override fun convert(holder: ViewHolder, t: MyTeamBean.DataBean.Records, position: Int) {
        holder.itemView.apply {
            mContext.setValue(t.headPic,findViewById<ImageFilterView>(R.id.ivFace))
            findViewById<AppCompatTextView>(R.id.tvNickname).text="昵称："+t.nickname
            findViewById<TextView>(R.id.tvBindingTime).text=t.bindingTime
            // The identity label depends only on the mType fixed at construction, so every row of
            // one adapter shows it or hides it alike; only mType 1 shows it.
            findViewById<TextView>(R.id.tvIdentity).visibility=if (mType==1) View.VISIBLE else View.GONE

        }
    }
}
