package com.example.lifelibrary.presenter

import com.example.lifelibrary.ui.fragment.MyCollectionFragment
import com.jallerex.yunlibrary.base.BasePresenter

/**
 * Describe:我的收藏
 */
class MyCollectionPresenter: BasePresenter<MyCollectionFragment>() {


}
