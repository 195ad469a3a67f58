/*
 * Shows one ranking of goods with its discussion thread, and lets the user post a comment or a
 * reply. initData asks the presenter for the rank list. goodsGoodsList then takes the rank data:
 * it stores rankId, fills the goods list and header, and requests the comments. getCommentSuccess
 * binds the comments, and sendCommentSuccess clears the input and reloads them. rankId and
 * commentId are the shared state that links these steps. rankId must be set by goodsGoodsList
 * before a sent comment or a comment request carries a real rank.
 */
package com.example.lifelibrary.ui.dreamworld.fragment

import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.lifelibrary.R
import com.example.lifelibrary.adapter.dreamworld.CommentOneAdapter
import com.example.lifelibrary.adapter.dreamworld.RankDrawAdapter
import com.example.lifelibrary.bean.CommentsListBean
import com.example.lifelibrary.bean.DreamRankGoods
import com.example.lifelibrary.presenter.dreamworld.LifeRankGoodsListPresenter
import com.jallerex.shoplibrary.tools.ShopUtils
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.WebviewActivity
import com.jallerex.yunlibrary.tools.KeyboardUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.utils.Constants

class RankGoodsActivity : BaseActivity<RankGoodsActivity, LifeRankGoodsListPresenter>() {
    private var dreamItemAdapter: RankDrawAdapter? = null
    /**
     * Stays empty until goodsGoodsList runs. A comment sent before that goes out with an empty
     * rankId.
     */
    var rankId: String = ""
    /**
     * Holds the tapped list position as text, not a field of the comment data. It is empty when
     * the comment is top-level, and sendCommentSuccess resets it to empty.
     */
    var commentId: String = ""
    override fun getLayout(): Int {
        return R.layout.activity_rank_goods
    }

    override fun initPresenter(): LifeRankGoodsListPresenter {
        isDefault = false
        return LifeRankGoodsListPresenter()
    }

    override fun initView() {
        super.initView()
        ToolUtils.fullScreen(this)
        ToolUtils.setStatusColor(this@RankGoodsActivity, false)
        val ivBack = findViewById<ImageView>(R.id.back)
        ivBack.setOnClickListener { finish() }
        val tvRule = findViewById<AppCompatTextView>(R.id.tvRule)
        // Opens the rules page in a web view, with its URL built from Constants.RULE_URL plus
        // "userWish".
        tvRule?.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("title", "愿望榜单规则")
            bundle.putString("url", Constants.RULE_URL + "userWish")
            toActivity(
                WebviewActivity::class.java,
                bundle
            )
        }
        val ed_comment = findViewById<EditText>(R.id.comment)
        ed_comment?.setOnEditorActionListener(OnEditorActionListener { textView, actionId, keyEvent ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                if (findViewById<EditText>(R.id.comment).text.toString().length > 0) {
                    sendComment(findViewById<EditText>(R.id.comment).text.toString())
                    KeyboardUtils.hide(this@RankGoodsActivity)
                }
            }
            // Returning false reports the action as not handled, so the editor's default handling
            // still runs after a send.
            false
        })
    }

    private fun sendComment(content: String) {
        val body = HashMap<String, Any>()
        body["commentId"] = commentId
        body["content"] = content
        body["rankId"] = rankId
        mPresenter!!.addComments(body)
    }

    override fun initData() {
        super.initData()
        val body = HashMap<String, Any>()
        // Requests the first page of 10 items for the current city code.
        body["areaCode"] = ShopUtils.cityCode
        body["pageNumber"] = "1"
        body["pageSize"] = 10
        mPresenter!!.rankGoodsList(body)
    }

    fun getDreamItemAdapter(): RankDrawAdapter? {
        return dreamItemAdapter
    }

    fun setDreamItemAdapter(dreamItemAdapter: RankDrawAdapter?) {
        this.dreamItemAdapter = dreamItemAdapter
    }

    fun goodsGoodsList(data: DreamRankGoods.DataBean?) {
        // The non-null assertion throws if the presenter delivers null. The numeric rank id is
        // kept as text for later request bodies.
        rankId = data!!.dreamWordRankDto.rankId.toString()
        // For example, a rankCommentNum of 5 shows as "用户讨论(5)".
        if (findViewById<TextView>(R.id.tvNums) != null) findViewById<TextView>(R.id.tvNums).text = "用户讨论(" + data.rankCommentNum+")"
        val dreamWordRankGoodsDtos = data.dreamWordRankGoodsDtos
        // When the goods list is null, the adapter and RecyclerView keep whatever they had before.
        if (dreamWordRankGoodsDtos != null) {
            dreamItemAdapter = RankDrawAdapter(this@RankGoodsActivity, dreamWordRankGoodsDtos)
            findViewById<RecyclerView>(R.id.recy_rank).layoutManager =
                LinearLayoutManager(this@RankGoodsActivity)
            findViewById<RecyclerView>(R.id.recy_rank).adapter = dreamItemAdapter
        }
        findViewById<TextView>(R.id.name).text = "(" + data.dreamWordRankDto.name+")"
        /*
             * 列表评论
             * */
        val body = HashMap<String, Any>()
        // Comments are requested only here and after a successful send, so rankId is already
        // known. They come as a single page of up to 100 items.
        body["rankId"] = rankId
        body["pageNumber"] = 1
        body["pageSize"] = 100
        mPresenter!!.commentsList(body)
    }

    /*
        * 评论
        * */
    fun getCommentSuccess(datas: List<CommentsListBean.DataBean>) {
        findViewById<RecyclerView>(R.id.recy_comment).layoutManager =
            LinearLayoutManager(this@RankGoodsActivity)
        val adapter = CommentOneAdapter(this@RankGoodsActivity, datas)
        adapter.setOnItemClickListener { any: Any, i: Int ->
            commentId = i.toString()
            findViewById<EditText>(R.id.comment).requestFocus()
            KeyboardUtils.showSoftInput(
                this@RankGoodsActivity,
                findViewById<EditText>(R.id.comment)
            )
        }
        findViewById<RecyclerView>(R.id.recy_comment).adapter = adapter
    }

    /*
        * 评论发表成功
        * */
    fun sendCommentSuccess(data: BaseBean) {
        findViewById<EditText>(R.id.comment).text.clear()
        // Resetting the value makes the next send a top-level comment unless another item is
        // tapped.
        commentId = ""
        ToastUtil.showToast(data.message)
        /*
             * 列表评论
             * */
        val body = HashMap<String, Any>()
        // Reloads the comment list so the new comment appears. This rebuilds the adapter through
        // getCommentSuccess.
        body["rankId"] = rankId
        body["pageNumber"] = 1
        body["pageSize"] = 100
        mPresenter!!.commentsList(body)
    }
}
