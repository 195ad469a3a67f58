/*
 * Shows the signed-in user's personal center: profile, order and cart badges, wallet amounts,
 * earnings and promotion figures, plus grids of shortcut tiles. initView builds three tile grids.
 * Each onResume either sends several presenter requests, when signed in, or resets the screen to a
 * signed-out state. The presenter's results come back through the public success methods, which
 * write into views and into the shared tile lists. The adapters that initView creates are
 * dereferenced with !! in onResume and getMineSuccess, so those must run after initView.
 */
package com.example.lifelibrary.ui.fragment

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager

import com.bumptech.glide.Glide
import com.example.lifelibrary.R
import com.example.lifelibrary.adapter.LifeMineBannerAdapter
import com.example.lifelibrary.bean.CustomerBean
import com.example.lifelibrary.bean.FindUserByMobileBean
import com.example.lifelibrary.bean.LifeBanner
import com.example.lifelibrary.bean.MineNumBean
import com.example.lifelibrary.bean.PersonalCenterBean
import com.example.lifelibrary.bean.QrCodeBean
import com.example.lifelibrary.bean.ServiceManager
import com.example.lifelibrary.presenter.LifeMinePresenter
import com.example.lifelibrary.ui.GoodsPromotionActivity
import com.example.lifelibrary.ui.RebateDetailActivity
import com.example.lifelibrary.ui.RebateWithdrawActivity
import com.example.lifelibrary.view.DialogViews
import com.example.lifelibrary.view.OnItemClickListener
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.jallerex.loginlibrary.tools.MobUtils
import com.jallerex.shoplibrary.tools.ShopDialogViews
import com.jallerex.yunlibrary.base.BaseFragment
import com.jallerex.yunlibrary.change.AccountInfo
import com.jallerex.yunlibrary.route.RouteManager
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.StringUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.tools.intoLogin
import com.jallerex.yunlibrary.tools.isLogin
import com.jallerex.yunlibrary.tools.showPrice
import com.jallerex.yunlibrary.tools.setViewClick
import com.jallerex.yunlibrary.tools.DataDecoder
import com.jallerex.yunlibrary.utils.Constants
import kotlinx.android.synthetic.main.feagment_life_mine.*

class MineFragment: BaseFragment<MineFragment, LifeMinePresenter>() {
    // Last profile passed to getMineSuccess. The ivMineShow toggle reads it to reveal wallet
    // amounts; while it is null, revealing leaves the texts as they are.
    var mine: PersonalCenterBean.DataBean? = null
    private var lifeOrder: LifeMineBannerAdapter? = null
    private var lifeUser: LifeMineBannerAdapter? = null
    private var lifeService: LifeMineBannerAdapter? = null
    // Tiles for the order grid. Indices 0 to 3 carry the unpaid, to-be-shipped, to-be-received and
    // to-be-evaluated counts. Badges change by mutating these elements in place and then notifying
    // lifeOrder.
    private var mOrderList = mutableListOf<LifeBanner>()
    // Tiles for the user grid; index 4 carries the cart count, set in getMineSuccess and reset in
    // the signed-out branch of onResume.
    private var userList = mutableListOf<LifeBanner>()
    // Observed in initView with the activity as lifecycle owner, so the observer is tied to the
    // activity rather than to this fragment's view.
    val numData: MutableLiveData<MineNumBean.DataBean> = MutableLiveData<MineNumBean.DataBean>()
    // City code sent with homeNum on every signed-in resume.
    var cityCode: String = "010"
    override fun getLayout(): Int {
        return R.layout.feagment_life_mine
    }

    override fun initPresenter(): LifeMinePresenter {
        return LifeMinePresenter()
    }

    override fun initView() {
        super.initView()
        status_bar!!.setBackgroundResource(R.drawable.mine_top_bg1)
        container_notice!!.setBackgroundResource(R.drawable.mine_top_bg2_new)
        container_top!!.setBackgroundResource(R.drawable.mine_top_bg3)

        // Five tiles per row. Each click first checks login, then routes to the tile's url with
        // "pos" set to the position plus one, so the first tile sends 1.
        listUser.layoutManager = GridLayoutManager(context,5)
        userList = ServiceManager.getMyList()
        lifeUser = context?.let { LifeMineBannerAdapter(it, userList) }
        lifeUser!!.setOnItemClickListener { bean, position ->
            if (!intoLogin()) return@setOnItemClickListener;
            val parm = Bundle()
            parm.putInt("pos", position + 1)
            RouteManager.getInstance().builder().setRoute(userList.get(position).url).setParms(parm).start()
        }
        listUser!!.adapter = lifeUser

        // Same five-column layout and the same login-then-route click handling as the user grid,
        // driven by mOrderList.
        listOrder.layoutManager = GridLayoutManager(context,5)
        mOrderList = ServiceManager.getMyOrderList()   //填充订单按钮
        lifeOrder = context?.let { LifeMineBannerAdapter(it, mOrderList) }
        lifeOrder!!.setOnItemClickListener { bean, position ->
            if (!intoLogin()) return@setOnItemClickListener;
            val parm = Bundle()
            parm.putInt("pos", position + 1)
            RouteManager.getInstance().builder().setRoute(mOrderList.get(position).url).setParms(parm).start()
        }
        // totalSpare is shown as is, and surpassUser gets a percent sign, for example 37 becomes
        // "37%".
        numData.observe(requireActivity(), Observer<MineNumBean.DataBean> {
            tvXPrice.text = "${it.totalSpare}"
            tvPKNum.text = "${it.surpassUser}%"
        })
        listOrder!!.adapter = lifeOrder

        // Service tiles, four per row.
        Myservice.layoutManager=GridLayoutManager(context,4)
        lifeService = context?.let { LifeMineBannerAdapter(it, ServiceManager.getMyServicesList()) }
        lifeService!!.setOnItemClickListener { bean, position ->
            // 第2~5项无需登录即可使用
            if (position in 2..5 || intoLogin()) {
                if (position == 5) {
                    // The WeChat API object is created on each click with the app id from
                    // AccountInfo, and the launch request goes out through sendReq.
                    var mWxApi =
                        WXAPIFactory.createWXAPI(context, AccountInfo.getWX_AppId())
                    val req = WXLaunchMiniProgram.Req()
                    req.userName = "MINI_PROGRAM_ORIGINAL_ID"//小程序原始id
                    req.path = "pages/mine/merchantCooperationIndex/merchantCooperationIndex" //拉起指定页面
                    req.miniprogramType = 0 //打开正式环境的小程序
                    mWxApi.sendReq(req)
                } else {
                    if (position == 3) {
                        mPresenter?.getPlatCustomer()
                    } else {
                        // The url comes from a new getMyServicesList() call indexed by the clicked
                        // position, not from the adapter's own list.
                        RouteManager.getInstance().builder()
                            .setRoute(ServiceManager.getMyServicesList()[position].url).start()
                    }
                }
            }
        }
        Myservice!!.adapter = lifeService

    }

    // Copies nums[i] into each order tile's badge, in index order, and notifies the adapter once
    // at the end. nums needs at least as many entries as mOrderList. For example, with four tiles,
    // [1,0,2,0] shows badges 1, 0, 2 and 0.
    private fun refreshOrderNum(nums: IntArray) {
        var i = 0
        val mOrderListSize = mOrderList.size
        while (i < mOrderListSize) {
            mOrderList[i].num = nums[i]
            i++
        }
        lifeOrder?.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
        // Signed in: sends the profile, home-count, identity and earnings requests on every
        // resume, so returning to the screen refreshes everything.
        if (isLogin()) {
            mPresenter!!.personalData()
            mPresenter?.homeNum(cityCode)
            // One map, holding the stored user id or an empty string, is shared by the identity
            // request and the earnings request.
            var map = HashMap<String, Any>()
            map["userId"] = "${SpUtils.getInstance().getString(Constants.USERID, "")}"
            mPresenter?.findUserByMobile(map)
            // Each earnings field is written only when it is non-null, so a missing field keeps
            // whatever text the view had before. The two cumulative lines wrap the value in a
            // label and a unit.
            mPresenter?.findUserEarnings(map) { data ->
                data.allEarnings?.let {
                    requireView().findViewById<TextView>(R.id.tvAllIncome).text=data.allEarnings
                }
                data.canWithdrawMoneyEarnings?.let {
                    requireView().findViewById<TextView>(R.id.tvReadyMoneyValue).text=data.canWithdrawMoneyEarnings
                }
                data.canWithdrawCashEarnings?.let {
                    requireView().findViewById<TextView>(R.id.tvReadyCashValue).text=data.canWithdrawCashEarnings
                }
                data.moneyEarnings?.let {
                    requireView().findViewById<TextView>(R.id.tvAllMoney).text = "累计收益 " + data.moneyEarnings + "元"
                }
                data.cashEarnings?.let {
                    requireView().findViewById<TextView>(R.id.tvAllCash).text = "累计收益 " + data.cashEarnings + "块"
                }

            }

        } else {
            // Signed out: the name becomes a login prompt, the photo falls back to the default
            // icon, and the personal, income, unread and promotion views are hidden.
            requireView().findViewById<TextView>(R.id.tvName).text="登录/注册 >"
            ivPhoto.setImageResource(R.drawable.login_icon)
            requireView().findViewById<TextView>(R.id.tvPhone).visibility=View.GONE
            requireView().findViewById<TextView>(R.id.myinfo).visibility=View.GONE
            rl_my_income.visibility=View.GONE
            line1.visibility=View.GONE
            requireView().findViewById<TextView>(R.id.tvNum).visibility=View.GONE
            rlMyPromote.visibility=View.GONE
            // Logged out: the first four order badges and the cart badge (userList index 4) are
            // cleared.
            mOrderList[0].num = 0
            mOrderList[1].num = 0
            mOrderList[2].num = 0
            mOrderList[3].num = 0
            lifeOrder!!.notifyDataSetChanged()

            userList[4].num = 0
            lifeUser!!.notifyDataSetChanged()
        }
    }

    // Handles the profile reply. data is dereferenced with !!, so a null reply throws here.
    fun getMineSuccess(data: PersonalCenterBean.DataBean?) {
        mine = data
        requireView().findViewById<TextView>(R.id.tvPhone).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.myinfo).visibility = View.VISIBLE
        rl_my_income.visibility = View.VISIBLE
        line1.visibility = View.VISIBLE
        GlideUtils.setValue(context, data!!.headPic, ivPhoto)
        requireView().findViewById<TextView>(R.id.tvName).text = data.username
        // A null or empty mobile gives empty text; otherwise StringUtils.showPhone formats the
        // number.
        requireView().findViewById<TextView>(R.id.tvPhone).text = if (data.mobile
                .isNullOrEmpty()
        ) "" else "${StringUtils.showPhone(data.mobile)}"

        mOrderList[0].num = data.unpaidNum
        mOrderList[1].num = data.toBeShippedNum
        mOrderList[2].num = data.goodsToBeReceivedNum
        mOrderList[3].num = data.tobeevaluatedNum
        lifeOrder!!.notifyDataSetChanged()

        // The unread count is always written but shown only when positive: 0 hides tvNum, 3 shows
        // "3".
        requireView().findViewById<TextView>(R.id.tvNum).text="${data.unreadNum}"
        // Index 4 of userList (购物车) holds the cart badge, and the logged-out branch of onResume
        // clears the same slot.
        userList[4].num = data.cartCount
        requireView().findViewById<TextView>(R.id.tvNum).visibility =
            if (data.unreadNum <= 0) View.GONE else View.VISIBLE
        lifeUser!!.notifyDataSetChanged()

        // ivMineShow's selected state is the reveal flag that onClick also flips. Unselected masks
        // both amounts as "****"; selected formats them with showPrice.
        if (!requireView().findViewById<ImageView>(R.id.ivMineShow).isSelected) {
            requireView().findViewById<TextView>(R.id.userForCash)?.let {
                requireView().findViewById<TextView>(R.id.userForCash).text="****"
            }
            requireView().findViewById<TextView>(R.id.userDreamAmount)?.let {
                requireView().findViewById<TextView>(R.id.userDreamAmount)?.text="****"
            }
        } else {
            requireView().findViewById<TextView>(R.id.userForCash).text=showPrice(data.userForCash)
            requireView().findViewById<TextView>(R.id.userDreamAmount).text=showPrice(data.userDreamAmount)
        }
    }

    // Registers one handler for every view listed at the end. The when branches match the clicked
    // view against the same references, and views with no branch fall to the empty else.
    override fun onClick() {
        setViewClick({
            when (it) {
                notice -> {
                    RouteManager.getInstance().builder().setRoute("message").start()
                }
                // Tapping any part of the profile header requests a QR code; the result arrives in
                // qrCodeSuccess.
                ivPhoto, tvName, tvPhone, myinfo -> {
                    mPresenter!!.getQrCode(HashMap<String, Any>())
                }

                setting -> {
                    RouteManager.getInstance().builder().setRoute("login_setting").start()
                }
                allOrder -> { //全部订单
                    RouteManager.getInstance().builder().setRoute("app_order").start()
                }
                tvToUse -> { //服务与权益
                    RouteManager.getInstance().builder().setRoute("user_rights_center").start()

                }
                // Flips the reveal flag. Hiding masks both amounts. Revealing rewrites them from
                // mine, which stays unchanged until a profile has arrived.
                ivMineShow -> {
                    if (requireView().findViewById<ImageView>(R.id.ivMineShow).isSelected) {
                        requireView().findViewById<ImageView>(R.id.ivMineShow).isSelected = false
                        requireView().findViewById<TextView>(R.id.userForCash)?.let {
                            requireView().findViewById<TextView>(R.id.userForCash).text="****"
                        }
                        requireView().findViewById<TextView>(R.id.userDreamAmount)?.let {
                            requireView().findViewById<TextView>(R.id.userDreamAmount).text="****"
                        }
                    } else {
                        requireView().findViewById<ImageView>(R.id.ivMineShow).isSelected = true
                        if (mine != null) {
                            requireView().findViewById<TextView>(R.id.userForCash)?.let {
                                requireView().findViewById<TextView>(R.id.userForCash).text=showPrice(mine!!.userForCash)
                            }
                            requireView().findViewById<TextView>(R.id.userDreamAmount)?.let {
                                requireView().findViewById<TextView>(R.id.userDreamAmount).text=showPrice(mine!!.userDreamAmount)
                            }
                        }
                    }
                }
                // Both wallet entries open the same route; "type" 1 is sent for forCash and 2 for
                // dreamAmount.
                forCash -> {
                    val parms = Bundle()
                    parms.putInt("type", 1)
                    RouteManager.getInstance().builder().setRoute("wallet").setParms(parms).start()
                }
                dreamAmount -> {
                    val parms1 = Bundle()
                    parms1.putInt("type", 2)
                    RouteManager.getInstance().builder().setRoute("wallet").setParms(parms1).start()
                }
                // The balance is parsed from the text that the earnings callback in onResume wrote
                // into tvReadyMoneyValue.
                requireView().findViewById<TextView>(R.id.tvMoneyButton) -> {
                    val bundle = Bundle()
                    //type:0 体现商金 1体现商钞化
                    bundle.putInt("type", 0)
                    bundle.putDouble("balance", requireView().findViewById<TextView>(R.id.tvReadyMoneyValue).text.toString().toDouble())
                    toActivity(RebateWithdrawActivity::class.java, bundle)

                }
                requireView().findViewById<TextView>(R.id.tvCashButton)  -> {
                    val bundle = Bundle()
                    //type:0 体现商金 1体现商钞化
                    bundle.putInt("type", 1)
                    // Same withdraw screen with type 1; the balance comes from tvReadyCashValue.
                    bundle.putDouble("balance", requireView().findViewById<TextView>(R.id.tvReadyCashValue).text.toString().toDouble())
                    toActivity(RebateWithdrawActivity::class.java, bundle)
                }
                // Both cumulative lines open the rebate detail screen, with type 1 for money and 2
                // for cash.
                requireView().findViewById<TextView>(R.id.tvAllMoney)  -> { val bundle = Bundle()
                    bundle.putInt("type", 1)
                    toActivity(RebateDetailActivity::class.java, bundle)}
                requireView().findViewById<TextView>(R.id.tvAllCash)  -> {
                    val bundle = Bundle()
                    bundle.putInt("type", 2)
                    toActivity(RebateDetailActivity::class.java, bundle)
                }
                else -> {
                }
            }
        }, true, notice, ivPhoto, tvName, tvPhone, myinfo, setting,
            allOrder, tvToUse, ivMineShow, forCash, dreamAmount,requireView().findViewById<TextView>(R.id.tvMoneyButton),
            requireView().findViewById<TextView>(R.id.tvCashButton),requireView().findViewById<TextView>(R.id.tvAllMoney),
            requireView().findViewById<TextView>(R.id.tvAllCash))
    }

    /**弹起拨打电话提示窗口*/
    fun showCallWindow(phone: String) {
        // An empty or null number only shows a toast, and no dialog opens.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast("获取客服电话失败")
            return
        }
        ShopDialogViews.tel(requireActivity(), "确定拨打客服的电话嘛？", phone)
    }

    fun qrCodeSuccess(data: QrCodeBean) {
        // The decoded payload has every double quote removed, and the rest is loaded as an image
        // URL. context!! requires the fragment to be attached.
        var codeUrl: String = DataDecoder.decode(data.data).replace("\"", "")
        showDialog(context!!, codeUrl)
    }

    // Every call inflates a new view with no parent and builds a new Dialog. Glide loads the url
    // into iv_code, and the cancel view dismisses only this dialog instance.
    fun showDialog(context: Context, url: String) {
        val dialog: Dialog
        val view =
            LayoutInflater.from(context).inflate(R.layout.dialog_qrcode_cash, null)
        dialog = Dialog(context)
        val iv_code: ImageView = view.findViewById(R.id.iv_code)
        Glide.with(context).load(url)
            .into(iv_code)
        view.findViewById<View>(R.id.dialog_cancel_qrcode)
            .setOnClickListener { dialog.dismiss() }
        dialog.setContentView(view)
        dialog.show()
    }

    // A null reply does nothing. Otherwise the service window opens with the note and link, and
    // any item click in it goes to showCallWindow with the captured phone, whatever the position.
    fun getCustomSuccess(data: CustomerBean.DataBean?) {
        data?.let {
            var phone = it.phone.toString()
            var link = it.link.toString()
            var note = it.note.toString()
            DialogViews.showKefuWindow(requireActivity(), object : OnItemClickListener {
                override fun onItemClick(bean: Any, position: Int, parems: Int) {
                    showCallWindow(phone)
                }
            }, note, link)
        }

    }

    fun findUserByMobileSuccess(data: FindUserByMobileBean.DataBean?) {
        // Only identities 1 and 2 show the promotion block. For example, 2 shows the block with
        // the card hidden, while null or 3 hides the block.
        if (null != data?.userIdentity && (1 == data?.userIdentity || 2 == data?.userIdentity)) {
            rlMyPromote.visibility = View.VISIBLE
            tvXian.text = showPrice(data?.accumulativeCommissionMoney?.toDouble())
            tvDui.text = showPrice(data?.accumulativeCommissionDreamAmount?.toDouble())
            tvDi.text = showPrice(data?.accumulativeCommissionMoneyForCash?.toDouble())
            myCardView.visibility=if (data?.userIdentity == 1) View.VISIBLE else View.GONE
            // Listeners are set again on every successful call, each replacing the previous one.
            tvCheck.setOnClickListener {
                toActivity(GoodsPromotionActivity::class.java, null)
            }
            llInvite.setOnClickListener {
                DialogViews.showInviteDialog(context)
            }
            llShare.setOnClickListener {
                // The share path carries the stored user id as askUserId, and the stored nickname
                // is prefixed to the invitation text.
                val user_id=SpUtils.getInstance().getString(Constants.USERID,"")
                val nick_name=SpUtils.getInstance().getString(Constants.NICKNAME,"")
                MobUtils.share(requireActivity(),0,"pages/mine/inviteMasters/inviteMasters?askUserId=$user_id","一笔钱花三次","https://img.cdn.example/img/share_cover.png",null,nick_name+"邀请您成为乐享达人，省钱又赚钱")
            }
        } else {
            rlMyPromote.visibility = View.GONE
        }
    }
}
