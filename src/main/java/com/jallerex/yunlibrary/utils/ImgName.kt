package com.jallerex.yunlibrary.utils

/**
 * 图标 + 名称
 */
data class ImgName(val img: Int, val name: String)
