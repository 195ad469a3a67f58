/*
 * Holds one goods record with three goods lists whose entries can each compute what percentage of
 * a price their giving amounts make up. The entry classes share fields and logic. giveRatio(price)
 * works on any price passed in, while giveRatio() parses the entry's own shopPrice and hands it
 * on.
 */
package com.jallerex.shoplibrary.bean

import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable
import kotlin.math.roundToInt

class ExpBean : BaseBean(), Serializable {

    var data: DataBean? = null

    class DataBean : Serializable {

        var goodsId: String = ""

        var displayName: String = ""//只展示值

        var intervalTime: Int? = 0//1. 每日  2. 每周  3. 双周  4. 每月

        var goodsListGive: List<LeftBean> = ArrayList()//list 商品列表

        var goodsListArrive: List<UpBean> = ArrayList()//list 商品列表

        var goodsListExchange: List<DownBean> = ArrayList()//list 商品列表

        /**
         * LeftBean, UpBean and DownBean have identical fields and giveRatio code, so a change to
         * one has to be copied to the other two to keep them in step.
         */
        class LeftBean : Serializable {

            var goodsId: Int? = 0

            var goodsName: String = ""

            var shopPrice: String? = ""

            var maxForCash: Double? = 0.0

            var marketPrice: String = ""

            var originalImg: String = ""

            var totalPrice: String = ""

            var type: Int? = 0//类型:1. 纯现金 2. 现金+梦想币

            var givingDreamAmount: Double? = 0.0

            var givingForCash: Double? = 0.0

            var integral: Double? = 0.0

            var displayPosition: Int? = 0//1:限购,2:补货提醒,3:获赠商品

            // Percentage of the price given back; 0 unless type is 2 or the result is NaN
            fun giveRatio(price: Double?): Int {
                var ratio = 0
                if (type == 2) {
                    // Adds the two giving amounts, with null counting as 0, and expresses the sum
                    // as a share of price. For example, 10 plus 5 at price 150 gives 15 * 100 /
                    // 150 = 10.
                    val value = ((givingDreamAmount ?: 0.0) + (givingForCash ?: 0.0)) * 100 / (price ?: 0.0)
                    // With a null or zero price, a zero sum gives 0/0 = NaN, which roundToInt
                    // would reject by throwing, so ratio stays 0. A positive sum gives Infinity,
                    // which becomes Int.MAX_VALUE. Halves round up, so 12.5 becomes 13.
                    if (!value.isNaN()) ratio = value.roundToInt()
                }
                return ratio
            }

            // A null shopPrice throws NullPointerException, and the default empty string or any
            // non-numeric text throws NumberFormatException.
            fun giveRatio(): Int = giveRatio(shopPrice!!.toDouble())
        }

        class UpBean : Serializable {

            var goodsId: Int? = 0

            var goodsName: String = ""

            var shopPrice: String? = ""

            var maxForCash: Double? = 0.0

            var marketPrice: String = ""

            var originalImg: String = ""

            var totalPrice: String = ""

            var type: Int? = 0//类型:1. 纯现金 2. 现金+梦想币

            var givingDreamAmount: Double? = 0.0

            var givingForCash: Double? = 0.0

            var integral: Double? = 0.0

            var displayPosition: Int? = 0//1:限购,2:补货提醒,3:获赠商品

            // Percentage of the price given back; 0 unless type is 2 or the result is NaN
            fun giveRatio(price: Double?): Int {
                var ratio = 0
                if (type == 2) {
                    val value = ((givingDreamAmount ?: 0.0) + (givingForCash ?: 0.0)) * 100 / (price ?: 0.0)
                    if (!value.isNaN()) ratio = value.roundToInt()
                }
                return ratio
            }

            /**
             * Throws like LeftBean's version when shopPrice is null or not a number.
             */
            fun giveRatio(): Int = giveRatio(shopPrice!!.toDouble())
        }

        class DownBean : Serializable {

            var goodsId: Int? = 0

            var goodsName: String = ""

            var shopPrice: String? = ""

            var maxForCash: Double? = 0.0

            var marketPrice: String = ""

            var originalImg: String = ""

            var totalPrice: String = ""

            var type: Int? = 0//类型:1. 纯现金 2. 现金+梦想币

            var givingDreamAmount: Double? = 0.0

            var givingForCash: Double? = 0.0

            var integral: Double? = 0.0

            var displayPosition: Int? = 0//1:限购,2:补货提醒,3:获赠商品

            // Percentage of the price given back; 0 unless type is 2 or the result is NaN
            fun giveRatio(price: Double?): Int {
                var ratio = 0
                if (type == 2) {
                    val value = ((givingDreamAmount ?: 0.0) + (givingForCash ?: 0.0)) * 100 / (price ?: 0.0)
                    if (!value.isNaN()) ratio = value.roundToInt()
                }
                return ratio
            }

            /**
             * Throws like LeftBean's version when shopPrice is null or not a number.
             */
            fun giveRatio(): Int = giveRatio(shopPrice!!.toDouble())
        }
    }
}
