/*
 * Collects a merchant cooperation application and sends it through LifeSettledPresenter. The
 * screen shows a 3-column grid of ServiceManager.getSettledList items and four cooperation-type
 * views that set `type`. It also offers a category picker and a province-city-district picker from
 * CityUtils. Tapping the category field calls the presenter's allCategory, and
 * getAllCategorySuccess shows the given names in a bottom dialog that sets orderBy. On submit, the
 * required fields are checked in a fixed order, and the values go into a map for
 * mPresenter.submit. getSubmitSuccess shows a toast and closes the screen.
 */
package com.example.lifelibrary.ui

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.example.lifelibrary.R
import com.example.lifelibrary.adapter.LifeMineBannerAdapter
import com.example.lifelibrary.bean.LifeAllCategoryBean
import com.example.lifelibrary.bean.LifeBanner
import com.example.lifelibrary.bean.ServiceManager
import com.example.lifelibrary.presenter.LifeSettledPresenter
import com.example.lifelibrary.view.DialogViews
import com.example.lifelibrary.view.OnItemClickListener
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.route.ClassPath
import com.jallerex.yunlibrary.tools.CityUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import kotlinx.android.synthetic.main.activity_life_settled.*

@ClassPath(path = "life_settled")
class LifeSettledActivity : BaseActivity<LifeSettledActivity, LifeSettledPresenter>(),
    View.OnClickListener {
    override fun getLayout(): Int {
        return R.layout.activity_life_settled
    }

    override fun initPresenter(): LifeSettledPresenter {
        return LifeSettledPresenter()
    }

    override fun initView() {
        super.initView()
        show()
        // The !! on tvTitle throws if the header layout gives no title view.
        getheadLayout().tvTitle!!.text = "商家合作"
        recycler.layoutManager =
            GridLayoutManager(this, 3)
        userList = ServiceManager.getSettledList()
        lifeUser = LifeMineBannerAdapter(this, userList)
        recycler.adapter = lifeUser
        first.setOnClickListener(this)
        second.setOnClickListener(this)
        third.setOnClickListener(this)
        four.setOnClickListener(this)
        // The category list is requested again on every tap, and the dialog appears only when
        // getAllCategorySuccess runs.
        merchantProductClass.setOnClickListener {
            mPresenter!!.allCategory()
        }
        area.setOnClickListener {
            selectAddress()
        }
        btnSubmit.setOnClickListener {
            // Fields are checked in this order: type, name, area, category, main business, person
            // name, phone, WeChat. The first empty one shows its toast and returns, so with a name
            // filled but no area only "请选择地区！" appears and nothing is sent. Only isEmpty is
            // checked, so a text of spaces passes.
            if (type.isEmpty()) {
                ToastUtil.showToast("请选择合作方式！")
                return@setOnClickListener
            }
            val merchantName = merchantName.text.toString()
            if (merchantName.isEmpty()) {
                ToastUtil.showToast("请填写名称！")
                return@setOnClickListener
            }
            // The area text stays empty until selectAddress fills it as province-city-district.
            val area = area.text.toString()
            if (area.isEmpty()) {
                ToastUtil.showToast("请选择地区！")
                return@setOnClickListener
            }
            if (orderBy.isEmpty()) {
                ToastUtil.showToast("请选择商户类别！")
                return@setOnClickListener
            }
            val mainBusiness = mainBusiness.text.toString()
            if (mainBusiness.isEmpty()) {
                ToastUtil.showToast("请填写经营类目！")
                return@setOnClickListener
            }
            val personName = personName.text.toString()
            if (personName.isEmpty()) {
                ToastUtil.showToast("请填写姓名！")
                return@setOnClickListener
            }
            val personPhone = personPhone.text.toString()
            if (personPhone.isEmpty()) {
                ToastUtil.showToast("请填写联系方式")
                return@setOnClickListener
            }
            val personWei = personWei.text.toString()
            if (personWei.isEmpty()) {
                ToastUtil.showToast("请填写微信号！")
                return@setOnClickListener
            }
            // The map keys are the field names passed to submit; merchantProductClass takes
            // orderBy, the category name picked in the dialog.
            val map = HashMap<String, Any>()
            map["area"] = area
            map["mainBusiness"] = mainBusiness
            map["merchantName"] = merchantName
            map["merchantProductClass"] = orderBy
            map["personName"] = personName
            map["personPhone"] = personPhone
            map["personWei"] = personWei
            map["type"] = type
            mPresenter!!.submit(map)
        }
    }

    private var lifeUser: LifeMineBannerAdapter? = null
    private var userList: MutableList<LifeBanner> = mutableListOf()
    // Holds the category name picked in the dialog; while it is empty, submit is blocked.
    var orderBy = ""
    fun getAllCategorySuccess(datas: List<LifeAllCategoryBean.DataBean>) {
        val list = ArrayList<String>()
        // The names are copied into one list, so the dialog's position points back into that same
        // list when an item is picked.
        list.addAll(datas.map { it.categoryName })
        DialogViews.showCategoryBottom(this, "选择类别", list, object : OnItemClickListener {
            override fun onItemClick(type: Any, position: Int, position2: Int) {
                orderBy = list[position]
                merchantProductClass.text = orderBy
            }

        })
    }

    // Each branch sets type and selects just one of the four views, so they behave like radio
    // buttons. A click from any other view changes nothing.
    override fun onClick(view: View?) {
        if (view == first) {
            type = "first"
            first.isSelected = true
            second.isSelected = false
            third.isSelected = false
            four.isSelected = false
        } else if (view == second) {
            type = "second"
            first.isSelected = false
            second.isSelected = true
            third.isSelected = false
            four.isSelected = false
        } else if (view == third) {
            type = "third"
            first.isSelected = false
            second.isSelected = false
            third.isSelected = true
            four.isSelected = false
        } else if (view == four) {
            type = "four"
            first.isSelected = false
            second.isSelected = false
            third.isSelected = false
            four.isSelected = true
        }
    }

    // Stays empty until one of the four views is clicked, and submit rejects it while empty.
    var type = ""//first,second,third,four
    var provinceInfo = ""//描述信息：‘北京’
    var cityInfo = ""//描述信息：‘北京市’
    var districtInfo = ""//描述信息：‘西城区’

    // CityUtils.setCity shows the picker and calls the lambda with the chosen province, city and
    // district. Their names are stored and joined with hyphens, so names A, B and C give "A-B-C".
    private fun selectAddress() {
        CityUtils.setCity(this, { province, city, district ->
            provinceInfo = province.name.toString() //描述信息：‘北京’
            cityInfo = city.name.toString() //描述信息：‘北京市’
            districtInfo = district.name.toString() //描述信息：‘西城区’

            area.text = "$provinceInfo-$cityInfo-$districtInfo"
        })
    }

    // Shows a success toast and finishes the activity, which closes the form.
    fun getSubmitSuccess(data: BaseBean) {
       ToastUtil.showToast("申请入驻成功")
        finish()
    }

}
