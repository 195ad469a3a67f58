package com.example.lifelibrary.bean

/**
 * 全部分佣明细，与 subcommissionDetail 的返回相同
 */
typealias CommissionDetailAllBean = CommissionBean
