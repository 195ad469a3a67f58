/*
 * Declares a presenter for NewDreamFragment that adds nothing to BasePresenter.
 */
package com.example.lifelibrary.presenter.dreamworld

import com.example.lifelibrary.ui.dreamworld.fragment.NewDreamFragment
import com.jallerex.yunlibrary.base.BasePresenter

class NewDreamHomePresenter : BasePresenter<NewDreamFragment>()
