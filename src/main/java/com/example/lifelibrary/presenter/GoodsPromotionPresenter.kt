/*
 * Binds GoodsPromotionFragment to the base presenter without adding requests of its own.
 */
package com.example.lifelibrary.presenter

import com.example.lifelibrary.ui.fragment.GoodsPromotionFragment
import com.jallerex.yunlibrary.base.BasePresenter

class GoodsPromotionPresenter : BasePresenter<GoodsPromotionFragment>() {
}
