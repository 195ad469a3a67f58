package com.milanix.cn.ui

import android.content.Intent
import android.os.Handler
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.milanix.cn.R
import com.milanix.cn.presenter.NewHomePresenter
import com.jallerex.shoplibrary.bean.ExpBean
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.yunlibrary.base.BaseFragment
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.showPrice

/**
 * Home screen fragment whose header holds three product slots that rotate on a timer. The slots
 * are filled from goodsListGive, goodsListArrive and goodsListExchange of one ExpBean.DataBean.
 */
class NewHomeFragment : BaseFragment<NewHomeFragment, NewHomePresenter>() {
    /**
     * The rotation runnable currently posted to handler, or null when none is running. stopTask
     * clears it so that at most one rotation loop drives the header views.
     */
    private var updateDataTask: Runnable? = null
    /**
     * The no-argument Handler binds to the Looper of the creating thread, so the rotation runs on
     * the thread that built the fragment and may touch views.
     */
    private val handler = Handler()
    private var list1: java.util.ArrayList<GoodsBean.DataBean>? = null
    /**
     * Set inside this class only. getExpSuccess dereferences it with !!, so it must be assigned
     * before that call.
     */
    var headerView: View? = null
        private set



    /**
     * Fills the three header slots with index 0 of each list, wires click handling, then starts a
     * loop that advances each slot every intervalTime seconds. goodsListGive must be non-null;
     * when it has items, goodsListArrive and goodsListExchange are read at index 0 as well, so
     * they must be non-null and non-empty too.
     */
    fun getExpSuccess(dataBean: ExpBean.DataBean) {
        dataBean.displayName?.let { view!!.findViewById<TextView>(R.id.name_exp).text = it }


        //积分兑换可优惠列表
        val goodsList = dataBean.goodsListGive
        // Only goodsListGive decides whether the whole exchange block is shown. An empty list
        // hides both containers, and no rotation is started.
        if (goodsList!!.size == 0) {
            headerView!!.findViewById<LinearLayout>(R.id.lin_container_exp).visibility = View.GONE
            headerView!!.findViewById<RelativeLayout>(R.id.exp_rel_container).visibility = View.GONE

        } else {
            headerView!!.findViewById<LinearLayout>(R.id.lin_container_exp).visibility = View.VISIBLE
            headerView!!.findViewById<RelativeLayout>(R.id.exp_rel_container).visibility = View.VISIBLE
            // Seconds between slides. It is read with !! in the runnable, so it must be non-null
            // once the list has items.
            val time = dataBean.intervalTime

            GlideUtils.setValue(
                context,
                dataBean.goodsListGive!![0]?.originalImg,
                headerView!!.findViewById(R.id.exp_iv_01)
            )
            headerView!!.findViewById<TextView>(R.id.exp_name_01).text =
                dataBean.goodsListGive!![0]?.goodsName
            // Type 1 shows the cash-deduction badge and type 2 shows the give-ratio badge. Any
            // other type shows the iv/imageTag images and hides the badge and tv_m.
            when (dataBean.goodsListGive!![0].type) {
                1 -> {
                    headerView!!.findViewById<TextView>(R.id.exp_price_01).text = showPrice(dataBean.goodsListGive!![0].shopPrice!!.toDouble())
                    headerView!!.findViewById<TextView>(R.id.exp_hd_01)
                        .setBackgroundResource(R.drawable.main_bottom_list_di_bg)
                    headerView!!.findViewById<TextView>(R.id.exp_hd_01).text =
                        "已抵￥" + showPrice(dataBean.goodsListGive!![0].maxForCash!!)
                    headerView!!.findViewById<ImageView>(R.id.iv_01).visibility = View.GONE
                    headerView!!.findViewById<ImageView>(R.id.imageTag01).visibility = View.GONE

                }
                2 -> {
                    headerView!!.findViewById<TextView>(R.id.exp_price_01).text = showPrice(dataBean.goodsListGive!![0].shopPrice!!.toDouble())
                    headerView!!.findViewById<TextView>(R.id.exp_hd_01)
                        .setBackgroundResource(R.drawable.main_bottom_list_song_bg)
                    headerView!!.findViewById<TextView>(R.id.exp_hd_01).text =
                        "送" + dataBean.goodsListGive!![0].giveRatio() + "%"
                    headerView!!.findViewById<ImageView>(R.id.iv_01).visibility = View.GONE
                    headerView!!.findViewById<ImageView>(R.id.imageTag01).visibility = View.GONE


                }
                else -> {
                    headerView!!.findViewById<TextView>(R.id.exp_price_01).text = showPrice(dataBean.goodsListGive!![0].shopPrice!!.toDouble())

                    headerView!!.findViewById<ImageView>(R.id.iv_01).visibility = View.VISIBLE
                    headerView!!.findViewById<ImageView>(R.id.imageTag01).visibility = View.VISIBLE
                    headerView!!.findViewById<TextView>(R.id.exp_hd_01).visibility = View.GONE
                    headerView!!.findViewById<TextView>(R.id.tv_m_01).visibility = View.GONE

                }
            }
            GlideUtils.setValue(
                context,
                dataBean.goodsListArrive!![0]?.originalImg,
                headerView!!.findViewById(R.id.exp_iv_02)
            )
            headerView!!.findViewById<TextView>(R.id.exp_name_02).text =
                dataBean.goodsListArrive!![0]?.goodsName
            // Same type rules as the first slot, applied to the first item of goodsListArrive.
            when (dataBean.goodsListArrive!![0]?.type) {
                1 -> {
                    headerView!!.findViewById<TextView>(R.id.exp_price_02).text = showPrice(dataBean.goodsListArrive!![0].shopPrice!!.toDouble())

                    headerView!!.findViewById<TextView>(R.id.exp_hd_02)
                        .setBackgroundResource(R.drawable.main_change_shop_di_bg)
                    headerView!!.findViewById<TextView>(R.id.exp_hd_02).text =
                        "已抵￥" + showPrice(dataBean.goodsListArrive!![0]?.maxForCash)
                    headerView!!.findViewById<ImageView>(R.id.iv_02).visibility = View.GONE
                    headerView!!.findViewById<ImageView>(R.id.imageTag02).visibility = View.GONE
                }
                2 -> {
                    headerView!!.findViewById<TextView>(R.id.exp_price_02).text = showPrice(dataBean.goodsListArrive!![0].shopPrice!!.toDouble())

                    headerView!!.findViewById<TextView>(R.id.exp_hd_02)
                        .setBackgroundResource(R.drawable.main_bottom_list_song_bg)
                    headerView!!.findViewById<TextView>(R.id.exp_hd_02).text =
                        "送" + showPrice(dataBean.goodsListArrive!![0].giveRatio()) + "%"
                    headerView!!.findViewById<ImageView>(R.id.iv_02).visibility = View.GONE
                    headerView!!.findViewById<ImageView>(R.id.imageTag02).visibility = View.GONE
                }
                else -> {
                    headerView!!.findViewById<TextView>(R.id.exp_price_02).text = showPrice(dataBean.goodsListArrive!![0].shopPrice!!.toDouble())

                    headerView!!.findViewById<ImageView>(R.id.iv_02).visibility = View.VISIBLE
                    headerView!!.findViewById<ImageView>(R.id.imageTag02).visibility = View.VISIBLE

                    headerView!!.findViewById<TextView>(R.id.exp_hd_02).visibility = View.GONE
                    headerView!!.findViewById<TextView>(R.id.tv_m_02).visibility = View.GONE
                }
            }
            GlideUtils.setValue(
                context,
                dataBean.goodsListExchange!![0]?.originalImg,
                headerView!!.findViewById(R.id.exp_iv_03)
            )
            headerView!!.findViewById<TextView>(R.id.exp_name_03).text =
                dataBean.goodsListExchange!![0]?.goodsName
            // Same type rules for goodsListExchange, except that the fallback price here is
            // givingForCash rather than shopPrice.
            when (dataBean.goodsListExchange!![0]?.type) {
                1 -> {
                    headerView!!.findViewById<TextView>(R.id.exp_price_03).text = showPrice(dataBean.goodsListExchange!![0].shopPrice!!.toDouble())

                    headerView!!.findViewById<TextView>(R.id.exp_hd_03)
                        .setBackgroundResource(R.drawable.main_bottom_list_di_bg)
                    headerView!!.findViewById<TextView>(R.id.exp_hd_03).text =
                        "已抵￥" + showPrice(dataBean.goodsListExchange!![0].maxForCash)
                    headerView!!.findViewById<ImageView>(R.id.iv_03).visibility = View.GONE
                    headerView!!.findViewById<ImageView>(R.id.imageTag03).visibility = View.GONE
                }
                2 -> {
                    headerView!!.findViewById<TextView>(R.id.exp_price_03).text = showPrice(dataBean.goodsListExchange!![0].shopPrice!!.toDouble())

                    headerView!!.findViewById<TextView>(R.id.exp_hd_03)
                        .setBackgroundResource(R.drawable.main_bottom_list_song_bg)
                    headerView!!.findViewById<TextView>(R.id.exp_hd_03).text =
                        "送" + showPrice(dataBean.goodsListExchange!![0].giveRatio()) + "%"
                    headerView!!.findViewById<ImageView>(R.id.iv_03).visibility = View.GONE
                    headerView!!.findViewById<ImageView>(R.id.imageTag03).visibility = View.GONE
                }
                else -> {
                    headerView!!.findViewById<TextView>(R.id.exp_price_03).text = showPrice(dataBean.goodsListExchange!![0].givingForCash)
                    headerView!!.findViewById<ImageView>(R.id.iv_03).visibility = View.VISIBLE
                    headerView!!.findViewById<ImageView>(R.id.imageTag03).visibility = View.VISIBLE
                    headerView!!.findViewById<TextView>(R.id.exp_hd_03).visibility = View.GONE
                    headerView!!.findViewById<TextView>(R.id.tv_m_03).visibility = View.GONE
                }
            }

            val alphaAnimation = AlphaAnimation(0f, 1f).apply { duration = 500 }
            // These counters are captured by both the click listeners and the runnable. They live
            // only as long as this call's closures, and each one wraps modulo its own list size.
            var currentIndex = 0
            var indexUp = 0
            var indexDown = 0
            var posLeft = 0
            var posUp = 0
            var posDown = 0
            // The runnable renders item currentIndex and then increments it. So after the first
            // tick, the slide on screen is one behind the index.
            headerView!!.findViewById<ConstraintLayout>(R.id.container_bp_01).setOnClickListener {
                // The item on display is the one before the next index
                posLeft = (currentIndex + goodsList.size - 1) % goodsList.size
                when (goodsList[posLeft].type) {
                    1 -> {        //已抵积分商品
                        // Type 1 items need a logged-in user. Without one, the login screen opens
                        // and the item itself is not opened.
                        if (mPresenter.isLogin()) {
                            mPresenter.isOpenFree(goodsList[posLeft].id)
                        } else {
                            startActivity(Intent(context, LoginActivity::class.java))
                        }
                    }
                    2 -> {        //下拉预约赠送商品
                        val intent = Intent(context, ExchangeGoodsListActivity::class.java)
                        intent.putExtra("exchangeId", goodsList[posLeft].id)
                        // The "position" extra tells the target screen which slot started it: 0, 1
                        // or 2.
                        intent.putExtra("position", 0)
                        // Unlike the other branches, this one launches for a result under
                        // Contants.EXCHANGE_REQUESTCODE.
                        startActivityForResult(intent, Contants.EXCHANGE_REQUESTCODE)
                    }
                    else -> {        //下拉兑换商品
                        val goodsId = goodsList[posLeft].id
                        val intent = Intent(context, GoodsActivity::class.java)
                        intent.putExtra("goodsId", goodsId)
                        intent.putExtra("position", 0)
                        startActivity(intent)
                    }
                }
            }
            headerView!!.findViewById<RelativeLayout>(R.id.container_bp_02).setOnClickListener {
                // Same wrap-around as posLeft, taken modulo the size of goodsListArrive. It uses
                // currentIndex as its base.
                posUp = (currentIndex + dataBean.goodsListArrive!!.size - 1) % dataBean.goodsListArrive!!.size
                when (dataBean.goodsListArrive!![posUp].type) {
                    1 -> {        //已抵积分商品
                        if (mPresenter.isLogin()) {
                            mPresenter.isOpenFree(dataBean.goodsListArrive!![posUp].id)
                        } else {
                            startActivity(Intent(context, LoginActivity::class.java))
                        }

                    }
                    2 -> {        //下拉预约赠送商品
                        val intent = Intent(context, ExchangeGoodsListActivity::class.java)
                        intent.putExtra("exchangeId", dataBean.goodsListArrive!![posUp].id)
                        intent.putExtra("position", 1)
                        startActivityForResult(intent, Contants.EXCHANGE_REQUESTCODE)
                    }
                    else -> {
                        val goodsId = dataBean.goodsListArrive!![posUp].id
                        val intent = Intent(context, GoodsActivity::class.java)
                        intent.putExtra("goodsId", goodsId)
                        intent.putExtra("position", 1)
                        startActivity(intent)
                    }
                }
            }
            headerView!!.findViewById<RelativeLayout>(R.id.container_bp_03).setOnClickListener {
                // Same wrap-around, taken modulo the size of goodsListExchange.
                posDown = (currentIndex + dataBean.goodsListExchange!!.size - 1) % dataBean.goodsListExchange!!.size
                // Entries whose id is -1 ignore clicks entirely.
                if (dataBean.goodsListExchange!![posDown].id != -1) {
                    when (dataBean.goodsListExchange!![posDown].type) {
                        1 -> {        //已抵积分商品
                            if (mPresenter.isLogin()) {
                                mPresenter.isOpenFree(dataBean.goodsListExchange!![posDown].id)
                            } else {
                                startActivity(Intent(context, LoginActivity::class.java))
                            }

                        }
                        2 -> {        //下拉预约赠送商品
                            val intent = Intent(context, ExchangeGoodsListActivity::class.java)
                            intent.putExtra("exchangeId", dataBean.goodsListExchange!![posDown].id)
                            intent.putExtra("position", 2)
                            startActivityForResult(intent, Contants.EXCHANGE_REQUESTCODE)
                        }
                        else -> {
                            val goodsId = dataBean.goodsListExchange!![posDown].id
                            val intent = Intent(context, GoodsActivity::class.java)
                            intent.putExtra("goodsId", goodsId)
                            intent.putExtra("position", 2)
                            startActivity(intent)
                        }
                    }
                }
            }
            // This removes any loop left from an earlier call before a new one is created.
            // Otherwise two runnables would write to the same views and the slides would advance
            // twice per interval.
            stopTask()
            updateDataTask = object : Runnable {
                override fun run() {
                    // When the activity is gone or finishing, the runnable neither renders nor
                    // reposts itself, so the loop ends there.
                    if (activity != null && !activity!!.isFinishing) {
                        // Only types 1, 2 and 3 are handled for this slot. Any other type leaves
                        // the first slot showing its previous item, while the counter still
                        // advances.
                        when (dataBean.goodsListGive!![currentIndex].type) {
                            1 -> {
                                headerView!!.findViewById<TextView>(R.id.exp_name_01).text = goodsList[currentIndex].goodsName
                                headerView!!.findViewById<TextView>(R.id.exp_price_01).text = showPrice(goodsList[currentIndex].shopPrice!!.toDouble())
                                headerView!!.findViewById<TextView>(R.id.exp_hd_01).text = "已抵￥" + showPrice(goodsList[currentIndex].maxForCash)
                                GlideUtils.setValue(
                                    context,
                                    goodsList[currentIndex].originalImg,
                                    headerView!!.findViewById(R.id.exp_iv_01)
                                )
                                headerView!!.findViewById<ImageView>(R.id.iv_01).visibility = View.GONE
                                headerView!!.findViewById<ImageView>(R.id.imageTag01).visibility = View.GONE
                                // The views are reused across ticks, and an earlier type 3 item
                                // may have hidden the badge and tv_m. They are shown again here
                                // explicitly.
                                headerView!!.findViewById<TextView>(R.id.exp_hd_01).visibility = View.VISIBLE
                                headerView!!.findViewById<TextView>(R.id.tv_m_01).visibility = View.VISIBLE
                                headerView!!.findViewById<TextView>(R.id.exp_hd_01)
                                    .setBackgroundResource(R.drawable.main_bottom_list_di_bg)
                            }
                            2 -> {
                                headerView!!.findViewById<TextView>(R.id.exp_name_01).text = goodsList[currentIndex].goodsName
                                headerView!!.findViewById<TextView>(R.id.exp_price_01).text = showPrice(goodsList[currentIndex].shopPrice!!.toDouble())
                                headerView!!.findViewById<TextView>(R.id.exp_hd_01).text = "送" + showPrice(goodsList[currentIndex].giveRatio()) + "%"
                                GlideUtils.setValue(context, dataBean.goodsListGive!![currentIndex].originalImg, headerView!!.findViewById(R.id.exp_iv_01))
                                headerView!!.findViewById<ImageView>(R.id.iv_01).visibility = View.GONE
                                headerView!!.findViewById<ImageView>(R.id.imageTag01).visibility = View.GONE
                                headerView!!.findViewById<TextView>(R.id.exp_hd_01).visibility = View.VISIBLE
                                headerView!!.findViewById<TextView>(R.id.tv_m_01).visibility = View.VISIBLE
                                headerView!!.findViewById<TextView>(R.id.exp_hd_01)
                                    .setBackgroundResource(R.drawable.main_bottom_list_song_bg)
                            }
                            3 -> {
                                headerView!!.findViewById<TextView>(R.id.exp_name_01).text = goodsList[currentIndex].goodsName
                                GlideUtils.setValue(context, dataBean.goodsListGive!![currentIndex].originalImg, headerView!!.findViewById(R.id.exp_iv_01))
                                // Type 3 shows the integral value in the price field and shows the
                                // iv/imageTag images instead of the badge.
                                headerView!!.findViewById<TextView>(R.id.exp_price_01).text = showPrice(goodsList[currentIndex].integral)
                                headerView!!.findViewById<ImageView>(R.id.iv_01).visibility = View.VISIBLE
                                headerView!!.findViewById<ImageView>(R.id.imageTag01).visibility = View.VISIBLE
                                headerView!!.findViewById<TextView>(R.id.tv_m_01).visibility = View.GONE
                                headerView!!.findViewById<TextView>(R.id.exp_hd_01).visibility = View.GONE

                            }
                        }
                        // The second slot follows the same rules. Any type other than 1 or 2 falls
                        // into the integral branch.
                        when (dataBean.goodsListArrive!![indexUp].type) {
                            1 -> {
                                headerView!!.findViewById<TextView>(R.id.exp_name_02).text = dataBean.goodsListArrive!![indexUp].goodsName
                                headerView!!.findViewById<TextView>(R.id.exp_price_02).text = showPrice(dataBean.goodsListArrive!![indexUp].shopPrice!!.toDouble())
                                headerView!!.findViewById<TextView>(R.id.exp_hd_02).text = "已抵￥" + showPrice(dataBean.goodsListArrive!![indexUp].maxForCash)
                                GlideUtils.setValue(
                                    context,
                                    dataBean.goodsListArrive!![indexUp].originalImg,
                                    headerView!!.findViewById(R.id.exp_iv_02)
                                )
                                headerView!!.findViewById<ImageView>(R.id.iv_02).visibility = View.GONE
                                headerView!!.findViewById<ImageView>(R.id.imageTag02).visibility = View.GONE
                                headerView!!.findViewById<TextView>(R.id.exp_hd_02).visibility = View.VISIBLE
                                headerView!!.findViewById<TextView>(R.id.tv_m_02).visibility = View.VISIBLE
                                headerView!!.findViewById<TextView>(R.id.exp_hd_02)
                                    .setBackgroundResource(R.drawable.main_bottom_list_di_bg)
                            }
                            2 -> {
                                headerView!!.findViewById<TextView>(R.id.exp_name_02).text = dataBean.goodsListArrive!![indexUp].goodsName
                                headerView!!.findViewById<TextView>(R.id.exp_price_02).text = showPrice(dataBean.goodsListArrive!![indexUp].shopPrice!!.toDouble())
                                headerView!!.findViewById<TextView>(R.id.exp_hd_02).text = "送" + showPrice(dataBean.goodsListArrive!![indexUp].giveRatio()) + "%"
                                GlideUtils.setValue(
                                    context,
                                    dataBean.goodsListArrive!![indexUp].originalImg,
                                    headerView!!.findViewById(R.id.exp_iv_02)
                                )
                                headerView!!.findViewById<ImageView>(R.id.iv_02).visibility = View.GONE
                                headerView!!.findViewById<ImageView>(R.id.imageTag02).visibility = View.GONE
                                headerView!!.findViewById<TextView>(R.id.exp_hd_02).visibility = View.VISIBLE
                                headerView!!.findViewById<TextView>(R.id.tv_m_02).visibility = View.VISIBLE
                                headerView!!.findViewById<TextView>(R.id.exp_hd_02)
                                    .setBackgroundResource(R.drawable.main_bottom_list_song_bg)
                            }
                            else -> {
                                headerView!!.findViewById<TextView>(R.id.exp_name_02).text = dataBean.goodsListArrive!![indexUp].goodsName
                                headerView!!.findViewById<TextView>(R.id.exp_price_02).text = showPrice(dataBean.goodsListArrive!![indexUp].integral)
                                GlideUtils.setValue(
                                    context,
                                    dataBean.goodsListArrive!![indexUp].originalImg,
                                    headerView!!.findViewById(R.id.exp_iv_02)
                                )
                                headerView!!.findViewById<ImageView>(R.id.iv_02).visibility = View.VISIBLE
                                headerView!!.findViewById<ImageView>(R.id.imageTag02).visibility = View.VISIBLE
                                headerView!!.findViewById<TextView>(R.id.tv_m_02).visibility = View.GONE
                                headerView!!.findViewById<TextView>(R.id.exp_hd_02).visibility = View.GONE

                            }
                        }
                        // The third slot follows the same rules and uses indexDown.
                        when (dataBean.goodsListExchange!![indexDown].type) {
                            1 -> {
                                headerView!!.findViewById<TextView>(R.id.exp_name_03).text = dataBean.goodsListExchange!![indexDown].goodsName
                                headerView!!.findViewById<TextView>(R.id.exp_price_03).text = showPrice(dataBean.goodsListExchange!![indexDown].shopPrice!!.toDouble())
                                headerView!!.findViewById<TextView>(R.id.exp_hd_03).text = "已抵￥" + showPrice(dataBean.goodsListExchange!![indexDown].maxForCash)
                                GlideUtils.setValue(
                                    context,
                                    dataBean.goodsListExchange!![indexDown].originalImg,
                                    headerView!!.findViewById(R.id.exp_iv_03)
                                )
                                headerView!!.findViewById<ImageView>(R.id.iv_03).visibility = View.GONE
                                headerView!!.findViewById<ImageView>(R.id.imageTag03).visibility = View.GONE
                                headerView!!.findViewById<TextView>(R.id.exp_hd_03).visibility = View.VISIBLE
                                headerView!!.findViewById<TextView>(R.id.tv_m_03).visibility = View.VISIBLE
                                headerView!!.findViewById<TextView>(R.id.exp_hd_03)
                                    .setBackgroundResource(R.drawable.main_bottom_list_di_bg)
                            }
                            2 -> {
                                headerView!!.findViewById<TextView>(R.id.exp_name_03).text = dataBean.goodsListExchange!![indexDown].goodsName
                                headerView!!.findViewById<TextView>(R.id.exp_price_03).text = showPrice(dataBean.goodsListExchange!![indexDown].shopPrice!!.toDouble())
                                headerView!!.findViewById<TextView>(R.id.exp_hd_03).text = "送" + dataBean.goodsListExchange!![indexDown].giveRatio() + "%"
                                GlideUtils.setValue(
                                    context,
                                    dataBean.goodsListExchange!![indexDown].originalImg,
                                    headerView!!.findViewById(R.id.exp_iv_03)
                                )
                                headerView!!.findViewById<ImageView>(R.id.iv_03).visibility = View.GONE
                                headerView!!.findViewById<ImageView>(R.id.imageTag03).visibility = View.GONE
                                headerView!!.findViewById<TextView>(R.id.exp_hd_03).visibility = View.VISIBLE
                                headerView!!.findViewById<TextView>(R.id.tv_m_03).visibility = View.VISIBLE
                                headerView!!.findViewById<TextView>(R.id.exp_hd_03)
                                    .setBackgroundResource(R.drawable.main_bottom_list_song_bg)
                            }
                            else -> {
                                headerView!!.findViewById<TextView>(R.id.exp_name_03).text = dataBean.goodsListExchange!![indexDown].goodsName
                                headerView!!.findViewById<TextView>(R.id.exp_price_03).text = showPrice(dataBean.goodsListExchange!![indexDown].integral)
                                GlideUtils.setValue(
                                    context,
                                    dataBean.goodsListExchange!![indexDown].originalImg,
                                    headerView!!.findViewById(R.id.exp_iv_03)
                                )
                                headerView!!.findViewById<ImageView>(R.id.iv_03).visibility = View.VISIBLE
                                headerView!!.findViewById<ImageView>(R.id.imageTag03).visibility = View.VISIBLE
                                headerView!!.findViewById<TextView>(R.id.tv_m_03).visibility = View.GONE
                                headerView!!.findViewById<TextView>(R.id.exp_hd_03).visibility = View.GONE
                            }
                        }
                        // Each list wraps around independently. For example, with 3 items the
                        // sequence is 0, 1, 2, 0. Lists of different lengths therefore drift out
                        // of step with each other.
                        currentIndex = ++currentIndex % goodsList.size
                        indexUp = ++indexUp % dataBean.goodsListArrive!!.size
                        indexDown = ++indexDown % dataBean.goodsListExchange!!.size
                        // The runnable reposts itself, which is what makes the loop continue. An
                        // intervalTime of 5 gives a 5000 ms delay.
                        handler.postDelayed(this, time!!.toInt() * 1000L)
                    }
                }
            }
            // The first tick runs without a delay. It renders index 0 again and advances every
            // counter to its next value.
            handler.post(updateDataTask!!)
        }
    }

    /**
     * Rotation halts while the fragment is stopped. Within this class, only getExpSuccess posts a
     * new task.
     */
    override fun onStop() {
        super.onStop()
        stopTask()
    }

    /**
     * Removes pending posts of the current runnable and forgets it. It does nothing when no task
     * is set, and it is called both before each restart and from onStop.
     */
    fun stopTask() {
        updateDataTask?.let { handler.removeCallbacks(it) }
        updateDataTask = null
    }

}
