/*
 * Lets the user edit their nickname. initView fills etInfo with the nickname from the intent,
 * keeps a live length counter in tvNum and blocks emoji through EmojiInputFilter. The header's
 * save action sends the text read through absValue to the presenter unless a request is already
 * running. On success getSuccess posts the new name to MyInfoActivity's shared LiveData and closes
 * this screen.
 */
package com.jallerex.loginlibrary.ui

import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.widget.EditText
import android.widget.TextView
import com.jallerex.loginlibrary.R
import com.jallerex.loginlibrary.presenter.MyInfoEditPresenter
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.tools.absValue
import com.jallerex.yunlibrary.tools.setEdit

class MyInfoEditActivity : BaseActivity<MyInfoEditActivity, MyInfoEditPresenter>() {

    private val nickname: String by lazy {
        // toString turns a missing extra into the text "null" rather than failing.
        intent.getStringExtra("nickname").toString()
    }

    override fun getLayout(): Int {
        return R.layout.activity_my_info_edit
    }

    override fun initPresenter(): MyInfoEditPresenter {
        return MyInfoEditPresenter()
    }

    override fun initData() {
        super.initData()
    }

    override fun initView() {
        super.initView()
        show()
        getheadLayout().apply {
            setTitle("修改昵称")
            setRightTitle("保存")
            setBottomBackg()
            setOnRightTitleClickListener {
                if (!isRequest) {
                    mPresenter?.myInfoXg(this@MyInfoEditActivity.findViewById<EditText>(R.id.etInfo)!!.absValue())
                }
            }
        }
        findViewById<EditText>(R.id.etInfo)?.filters = arrayOf(EmojiInputFilter())
        findViewById<EditText>(R.id.etInfo)?.setEdit {
            // Counts the chars of the whole text after every edit, e.g. "abc" shows 3/20.
            findViewById<TextView>(R.id.tvNum)?.text = "${it.toString().length}/20"
        }
        // Runs after the filter and watcher are attached, so the counter shows the initial length
        // and the emoji filter also screens the passed nickname.
        findViewById<EditText>(R.id.etInfo)?.setText(
            Editable.Factory.getInstance().newEditable(
                nickname
            )
        )
    }

    inner class EmojiInputFilter : InputFilter {
        override fun filter(
            source: CharSequence, start: Int, end: Int,
            dest: Spanned, dstart: Int, dend: Int
        ): CharSequence? {
            // Each inserted char is checked; a surrogate half or an OTHER_SYMBOL char rejects the
            // whole insertion by returning an empty string, while null keeps the input unchanged.
            for (index in start until end) {
                val type = Character.getType(source[index])
                if (type == Character.SURROGATE.toInt() || type == Character.OTHER_SYMBOL.toInt()) {
                    ToastUtil.showToast("不能输入emoji符号")
                    return ""
                }
            }
            return null
        }

    }

    fun getSuccess(data: String) {
        MyInfoActivity.getNickname().postValue(data)
        finish()
    }
}
