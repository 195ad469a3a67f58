/*
 * Collects a feedback message and a phone number, checks them and sends them to the presenter as
 * one request map. A live counter under the text field shows how many characters have been typed
 * out of 400. getHelpSuccess shows the response message and closes the screen.
 */
package com.example.lifelibrary.ui

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

import com.example.lifelibrary.R
import com.example.lifelibrary.presenter.CreatFeedBackPresenter
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.tools.RegexUtils
import com.jallerex.yunlibrary.tools.ToastUtil

class HelpActivity : BaseActivity<HelpActivity, CreatFeedBackPresenter>() {
    override fun getLayout(): Int {
      return  R.layout.activity_help
    }

    override fun initPresenter(): CreatFeedBackPresenter? {
       return  CreatFeedBackPresenter()
    }

    override fun initView() {
        super.initView()
        show()
        getheadLayout().tvTitle!!.text= "反馈问题"

        val etContent=findViewById<EditText>(R.id.content)
        etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Reads the field again instead of using s. For example, 12 characters show "12/400".
            // Typing is not limited here, so over-long text is only refused on submit.
            override fun afterTextChanged(s: Editable?) {
                val  content= findViewById<EditText>(R.id.content).text.toString()
            if(content.isNullOrEmpty()){
                findViewById<TextView>(R.id.number).text ="0/400"
            }else{
                findViewById<TextView>(R.id.number).text =content.length.toString()+"/400"
            }

            }
        })

        findViewById<TextView>(R.id.btn_commit).setOnClickListener {
           var phone= findViewById<EditText>(R.id.tvPhone).text.toString()
            var content= findViewById<EditText>(R.id.content).text.toString()
             // The length check runs first, so a 401-character message is refused even if the
             // phone number is also missing.
             if (content.length>400){
                 ToastUtil.showToast("最多400字哦！")
                 return@setOnClickListener
             }

           // The checks run in order, and the first one that fails shows its toast and returns
           // without sending anything.
           if(content.isNullOrEmpty()){
               ToastUtil.showToast("请输入您的留言!")
               return@setOnClickListener
           }else if(phone.isNullOrEmpty()){
              ToastUtil.showToast("请输入手机号!")
              return@setOnClickListener
          }else if (!RegexUtils.isMobile(phone)){
              ToastUtil.showToast("请输入正确的手机号!")
              return@setOnClickListener
            }
            // The keys are the request's field names. feedbackType is always sent as an empty
            // string.
            var param=HashMap<String,Any>()
                param["feedbackContent"]=content
                param["feedbackMobile"]=phone
                param["feedbackType"]=""
            mPresenter!!.createfeedback(param)
        }


    }

    /**
     * Shows the message from the response and then finishes, returning to the screen that opened
     * this one.
     */
    fun getHelpSuccess(data: BaseBean) {
        ToastUtil.showToast(data.message.toString())
        finish()

    }
}
