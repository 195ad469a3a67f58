package com.example.lifelibrary.presenter

import com.example.lifelibrary.ui.fragment.MyPromotionFragment
import com.jallerex.yunlibrary.base.BasePresenter

/**
 * Describe:我的推广
 */
class MyPromotionPresenter: BasePresenter<MyPromotionFragment>() {


}
