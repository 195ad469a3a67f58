package com.jallerex.shoplibrary.tools

/**
 * 分享套餐海报时保存图片的权限申请，与商品海报相同
 */
internal typealias ShareComboPermissionAction = SharePosterPermissionAction
