/*
 * Holds a list of seckill time slots, each with a countdown and an isNow flag; the string fields
 * default to "0" rather than empty.
 */
package com.jallerex.shoplibrary.bean

import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable

class SeckillTimeBean : BaseBean(),Serializable {

    var datas: List<DataBean>? = null

    class DataBean :Serializable{
        var day: String? = "0"  //秒杀星期时间
        var spckillTaskName: String? = "0"//秒杀标题时间
        var countdown: Long? = 0  //倒计时
        var seckillTaskId: String? = "0"  //秒杀任务id
        var isNow: Int? = 0 //是否正在进行中
    }
}
