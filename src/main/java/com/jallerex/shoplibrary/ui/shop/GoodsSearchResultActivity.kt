/*
 * Shows search results for a keyword received in the "searchKey" extra, hosting one GoodsFragment
 * in fragmentContainer below a search box. The box starts filled with the incoming keyword. A
 * search key press with non-empty text hides the keyboard and passes the new term to that same
 * fragment through searchKey and refreshData, instead of opening another screen. The clear icon
 * empties the box, and the cancel text closes the activity.
 */
package com.jallerex.shoplibrary.ui.shop

import android.os.Bundle
import android.text.Editable
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import com.jallerex.shoplibrary.R
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.tools.KeyboardUtils
import com.jallerex.yunlibrary.tools.setEdit

class GoodsSearchResultActivity : BaseActivity<GoodsSearchResultActivity, BasePresenter<GoodsSearchResultActivity>>() {

    override fun getLayout(): Int {
        return R.layout.activity_goods_search_result
    }

    override fun initPresenter(): BasePresenter<GoodsSearchResultActivity> {
        isDefault = false
        return BasePresenter()
    }

    override fun initView() {
        super.initView()

        // Because the extra is read here, a search press works on the passed term even if the user
        // never types.
        keywords = intent.getStringExtra("searchKey").toString()

        val bundle = Bundle()
        val fragment = GoodsFragment.getInstance(bundle)
        addFragment(R.id.fragmentContainer, fragment)

        findViewById<EditText>(R.id.etKeywords)?.setEdit {
            keywords = it.toString()
            findViewById<ImageFilterView>(R.id.ivClean)?.visibility = if (keywords.isNotEmpty()) View.VISIBLE else View.INVISIBLE
        }
        // Filling the box with the received term lets the user edit it in place.
        findViewById<EditText>(R.id.etKeywords).text = Editable.Factory.getInstance().newEditable(keywords)
        findViewById<EditText>(R.id.etKeywords)?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (keywords.isNotEmpty()) {
                    KeyboardUtils.hide(this)
                    // Reusing the fragment added above keeps a single result list in the container
                    // rather than adding a fragment per search.
                    fragment.apply {
                        searchKey = keywords
                        // Runs after searchKey is set so the reload uses the new keyword.
                        refreshData()
                    }
                }
            }
            // Returning false leaves the action unconsumed, so the editor's default handling still
            // runs.
            false
        }
        findViewById<EditText>(R.id.etKeywords)?.requestFocus()
    }

    override fun onClick() {
        super.onClick()
        findViewById<ImageFilterView>(R.id.ivClean)?.setOnClickListener {
            findViewById<EditText>(R.id.etKeywords)?.setText(null)
        }
        findViewById<TextView>(R.id.tvCancel)?.setOnClickListener { finish() }
    }

    private var keywords = ""
}
