/*
 * Fills in and saves a delivery address, either a new one (type 0) or an existing one passed in
 * for editing (type 1). The region can come from two sources. The map screen returns through
 * activityResult into province, city, district, adCode and the coordinates, while the city picker
 * dialog writes the fields ending in 1 and districtCode. addFlag records which source was used
 * last, and the save button sends that source's fields to the presenter's addrAdd with the name,
 * phone, detail text and default switch.
 */
package com.jallerex.shoplibrary.ui.addr

import android.text.Editable
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.appcompat.widget.AppCompatTextView
import com.amap.api.services.core.PoiItem
import com.lljjcoder.Interface.OnCityItemClickListener
import com.lljjcoder.bean.CityBean
import com.lljjcoder.bean.DistrictBean
import com.lljjcoder.bean.ProvinceBean
import com.lljjcoder.style.cityjd.JDCityConfig
import com.lljjcoder.style.cityjd.JDCityPicker
import com.jallerex.shoplibrary.R
import com.jallerex.shoplibrary.bean.AddrBean
import com.jallerex.shoplibrary.presenter.addr.AddrAddPresenter
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.route.ClassPath
import com.jallerex.yunlibrary.tools.absValue

//添加地址  地图选址,城市选择
@ClassPath(path = "addr_add")
class AddrAddActivity : BaseActivity<AddrAddActivity, AddrAddPresenter>() {
    private val type: Int by lazy { this.intent.getIntExtra("type", 0) }
    /**
     * The cast runs only when addr is first read, and in this code that happens only in edit mode,
     * so the add screen needs no addr extra.
     */
    private val addr: AddrBean.DataBean by lazy { this.intent.getSerializableExtra("addr") as AddrBean.DataBean }
    
    override fun getLayout() = R.layout.activity_addr_add

    override fun initPresenter() = AddrAddPresenter()
    /**
     * Stays empty for a new address; editing copies the existing id, and both save paths send it
     * as the first argument.
     */
    private var addressId = ""
    /**
     * These six fields back the map path; editing fills them from the stored address, and a map
     * pick overwrites them.
     */
    private var province = ""
    private var city = ""
    private var district = ""
    private var adCode = ""
    private var longitude = ""
    private var latitude = ""

    /**
     * Set only by the city picker; districtCode takes the picker's district id and fills the slot
     * where the map path sends adCode.
     */
    var province1: String = ""
    var city1: String = ""
    var district1: String = ""
    var districtCode: String = ""

    /**
     * Chooses which fields a save sends. True sends the city-picker values with fixed coordinates;
     * false sends the map values, which an edited address starts with. Starts true; a map pick or
     * an address opened for editing clears it, and a city chosen in the picker sets it again.
     */
    private var addFlag = true

    override fun initView() {
        super.initView()
        getheadLayout().setTitle(if (type == 0) "添加地址" else "编辑地址")
        if (type == 1){//编辑地址
            addressId = "${addr.addressId}"
            findViewById<EditText>(R.id.etName)?.text = Editable.Factory.getInstance().newEditable(addr.consignee)
            findViewById<EditText>(R.id.etMobile)?.text = Editable.Factory.getInstance().newEditable(addr.mobile)
            province = "${addr.province}"
            city = "${addr.city}"
            district = "${addr.district}"
            adCode = "${addr.adCode}"
            longitude = "${addr.longitude}"
            latitude = "${addr.latitude}"
            // The three names are joined with no separator, so a province, city and district named
            // A, B and C show as ABC.
            findViewById<AppCompatTextView>(R.id.tvCity)?.text = Editable.Factory.getInstance().newEditable(province+city+district)
            findViewById<EditText>(R.id.etAddr)?.text = Editable.Factory.getInstance().newEditable(addr.detailAddress)
            findViewById<Switch>(R.id.svDefault)?.isChecked = addr.isDefault == 1
            addFlag = false //保存时沿用该地址的省市区和坐标
        }
        show()
    }

    override fun onClick() {
        findViewById<TextView>(R.id.tv_location)!!.setOnClickListener {//选址
            // The picked place comes back in activityResult.
            toActivityResult(AddrAddMapActivity::class.java,null)
        }
        findViewById<AppCompatTextView>(R.id.tvCity)!!.setOnClickListener {//选城市
            var jdCityPicker = JDCityPicker()
            var cityConfig = JDCityConfig.Builder().build()

            // Three levels are shown, so onSelected receives a province, a city and a district.
            cityConfig.setShowType(JDCityConfig.ShowType.PRO_CITY_DIS)
            jdCityPicker.init(this@AddrAddActivity)
            jdCityPicker.setConfig(cityConfig)
            jdCityPicker.setOnCityItemClickListener(object : OnCityItemClickListener() {
                override fun onSelected(province: ProvinceBean, city: CityBean, district: DistrictBean) {
                    findViewById<AppCompatTextView>(R.id.tvCity).text = province.name + city.name + district.name
                    province1 = province.name
                    city1 = city.name
                    district1 = district.name
                    districtCode = district.id
                    addFlag = true //城市点击
                }
                override fun onCancel() {}
            })
            jdCityPicker.showCityPicker()
        }
        findViewById<AppCompatTextView>(R.id.tvAdd)!!.setOnClickListener {
            // Example: a new address with a map pick clears addFlag and takes the second branch,
            // and choosing a city afterwards sets it again so the first branch sends the picker
            // fields. With neither source chosen, addFlag is still true and the picker fields go
            // out empty.
            if (!isRequest && addFlag) {//网络请求中,拦截点击事件
                mPresenter?.addrAdd(
                    addressId,
                    findViewById<EditText>(R.id.etName)!!.absValue(),
                    findViewById<EditText>(R.id.etMobile)!!.absValue(),
                    province1,
                    city1,
                    district1,
                    districtCode,
                    "116.99",//城市选择无坐标,使用固定经纬度
                    "39.99",
                    findViewById<EditText>(R.id.etAddr)!!.absValue(),
                    if (findViewById<Switch>(R.id.svDefault)!!.isChecked) 1 else 0
                )
            }else if (!isRequest){//走地图
                mPresenter?.addrAdd(
                    addressId,
                    findViewById<EditText>(R.id.etName)!!.absValue(),
                    findViewById<EditText>(R.id.etMobile)!!.absValue(),
                    province,
                    city,
                    district,
                    adCode,
                    longitude,
                    latitude,
                    findViewById<EditText>(R.id.etAddr)!!.absValue(),
                    if (findViewById<Switch>(R.id.svDefault)!!.isChecked) 1 else 0
                )
            }
        }
    }

    override fun activityResult(result: ActivityResult) {
        super.activityResult(result)
        // A cancelled or failed map screen leaves all fields and addFlag as they were.
        if (result.resultCode == RESULT_OK){//地图选址成功
            result.data?.getParcelableExtra<PoiItem>("addr")?.let {
                province = it.provinceName
                city = it.cityName
                district = it.adName
                longitude = "${it.latLonPoint.longitude}"
                latitude = "${it.latLonPoint.latitude}"
                findViewById<AppCompatTextView>(R.id.tvCity)?.text = Editable.Factory.getInstance().newEditable(province+city+district)
                // The detail box gets the POI snippet followed by its title.
                findViewById<EditText>(R.id.etAddr)?.text = Editable.Factory.getInstance().newEditable(it.snippet+it.title)
            }
           // Without an adcode extra, adCode keeps the edited address's code or the one from an
           // earlier pick.
           result.data?.getStringExtra("adcode")?.let {
               adCode = it //区域编码
           }
            // Cleared for any OK result, even one without a PoiItem, because this line sits
            // outside that let.
            addFlag = false //地图选址
        }
    }
}
