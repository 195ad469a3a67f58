package com.jallerex.yunlibrary.utils

/**
 * Marks list rows as header or content.
 */
enum class ItemType {
    //头部
    HEADER,
    //内容
    ITEM
}
