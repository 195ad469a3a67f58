/*
 * Models a marketing-area response in three nested levels: the subject in DataBean holds groups in
 * groupList, and each group holds its combos in comboList. Every field is nullable and starts as
 * null, so a reader has to null-check each level before going deeper.
 */
package com.example.lifelibrary.bean

import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable

/**
 * 营销专区列表
 */
class SubjectComboBean : BaseBean(), Serializable {
    var data: DataBean? = null

    /**
     * Like every nested level, it implements Serializable because Java serialization of the outer
     * bean fails if any reachable nested object is not serializable.
     */
    class DataBean : Serializable {
        var subjectId: Int? = null
        var headImg: String? = null
        var subjectName: String? = null
        var groupList: List<GroupList>? = null
        var subjectStatus: Int? = null

        class GroupList : Serializable {
            var groupId: Int? = null
            var groupName: String? = null
            var comboList: List<ComboList>? = null

            /**
             * Repeats subjectId and groupId from the enclosing levels, so one combo taken out of
             * the tree still carries both ids.
             */
            class ComboList : Serializable {
                var comboId: Int? = null
                var comboBanner: String? = null
                var comboOrderId: Int? = null
                var comboName: String? = null
                var type: Int? = null
                var price: Double? = null
                var linePrice: Double? = null
                var subjectId: Int? = null
                var shopName: String? = null
                var lastNum: Int? = null
                var releasedNum: Int? = null
                var personLimit: Int? = null
                var status: Int? = null
                var groupId: Int? = null
                var userLast: Int? = null
                var givingForCash: Double? = null
                var maxForCash: Double? = null
                var givingDreamAmount: Double? = null
            }
        }
    }
}
