/*
 * Lists the user's delivery addresses and lets each row be set as default, edited, deleted or,
 * when opened with type 1, returned to the caller. initData asks the presenter for the list, and
 * the presenter reports back through getSuccess and getDelSuccess, which update listAddr and the
 * adapter. Posting to isUpdate from another screen reloads the list without a popup, because the
 * observer clears ispop before making the same request.
 */
package com.jallerex.shoplibrary.ui.addr

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.jallerex.shoplibrary.R
import com.jallerex.shoplibrary.adapter.AddrAdapter
import com.jallerex.shoplibrary.bean.AddrBean
import com.jallerex.shoplibrary.presenter.addr.AddrPresenter
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.route.ClassPath
import com.jallerex.yunlibrary.view.DialogViews

//地址列表
@ClassPath(path = "addr")
class AddrActivity :BaseActivity<AddrActivity,AddrPresenter>()  {
    /**
     * Read once from the extra, with 0 as the default; only 1 makes a plain row tap hand the
     * address back as a result.
     */
    private val type: Int by lazy { this.intent.getIntExtra("type", 0) }

    companion object {
        /**
         * Shared by every instance; being LiveData, it also hands its last value to an observer
         * that starts later, which reloads that screen one extra time.
         */
        val isUpdate = MutableLiveData<Boolean>()//更新地址数据
    }

    override fun getLayout() = R.layout.activity_addr

    override fun initPresenter() = AddrPresenter()

    override fun initView() {
        super.initView()
        val headLayout = getheadLayout()
        headLayout.setTitle("地址管理")
        headLayout.setBottomBackg()
        findViewById<RecyclerView>(R.id.recyclerAddr)?.adapter = adapter
        // The adapter passes a tag and a row position; any tag other than default, edit or del
        // counts as a plain row tap.
        adapter.setOnItemClickListener { any, i ->
            when (any) {
                "default" -> {
                    if (!isRequest) {//网络请求中,拦截点击事件
                        listAddr[i].addressId?.let { mPresenter?.addrDefault(it) }
                    }
                }
                "edit" -> {
                    val bundle = Bundle()
                    bundle.putInt("type", 1)
                    // Type 1 together with the row's bean opens the add screen in edit mode with
                    // its fields already filled.
                    bundle.putSerializable("addr", listAddr[i])
                    toActivity(AddrAddActivity::class.java, bundle)
                }
                "del" -> {
                    DialogViews.showDialogHint(this,"您确定要删除该收货地址？","","再想想","删除"){
                        if (it==1){
                            // Only a dialog result of 1 deletes; the position travels with the
                            // request so that getDelSuccess removes that same row.
                            listAddr[i].addressId?.let { addressId -> mPresenter?.addrDel(i, addressId) }
                        }
                    }
                }
                else -> {
                    if (type == 1){//地址列表 点击事件
                        setResult(Activity.RESULT_OK,Intent().putExtra("addr",listAddr[i]))
                        finish()
                    }
                }
            }
        }
        findViewById<AppCompatTextView>(R.id.tvAdd)?.setOnClickListener {
            toActivity(AddrAddActivity::class.java, null)
        }
        isUpdate.observe(this){
            ispop = false //更新数据时 不能有pop刷新
            requestData()
        }
    }

    private val adapter: AddrAdapter by lazy { AddrAdapter(this, listAddr) }
    var listAddr = arrayListOf<AddrBean.DataBean>()

    override fun initData() {
        super.initData()
        requestData()
    }

    private fun requestData(){
        mPresenter?.addrLb(ispop)//列表数据
    }
    fun getSuccess(datas: MutableList<AddrBean.DataBean>) {
        // The new list replaces the old reference and is handed to the adapter, which was built
        // around the earlier list.
        listAddr = datas as ArrayList<AddrBean.DataBean>
        adapter.setData(listAddr, 0)
        show()
    }

    fun getDelSuccess(pos:Int) {
        listAddr.removeAt(pos)
        adapter.notifyItemRemoved(pos)
    }
}
