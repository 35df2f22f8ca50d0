/*
 * Phone-number login screen that checks the number before asking for a code, and checks the number
 * and the code before logging in. Both requests go through a LoginViewModel that it shares with
 * the host activity. Views are bound in onViewCreated, and the model is fetched and observed in
 * onActivityCreated, which the fragment lifecycle runs afterwards. Countdown values rewrite the
 * get-code label. A codeSentLive value switches the get-code button on or off, and any
 * ApiException on result turns login back on after a submit.
 */
package com.callenia.module.home.login.ui.phone

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.lifecycle.observeFragment
import app.common2.AppUtils
import app.common2.fitStatusBarHeight
import common.http.ApiException
import com.callenia.more.sl.R
import app.home.activity.BaseActivity
import app.login.vm.LoginViewModel
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

class PhoneFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.mobile_login_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Fetched with requireActivity() as owner, so every fragment of the same activity gets this
     * one instance.
     */
    private lateinit var viewModel: LoginViewModel

    // The views of mobile_login_fragment, bound by id when the view is created.
    private lateinit var status_bar: View
    private lateinit var back: View
    private lateinit var login: Button
    private lateinit var get_code: TextView
    private lateinit var phone_number: EditText
    private lateinit var phone_auth: EditText

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(requireActivity()).get(LoginViewModel::class.java)
        // An ApiException on result only makes login clickable again; this fragment does not show
        // its message.
        viewModel.result.observeFragment(this, ::updateLoginButton)
        observeViewModel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        status_bar = view.findViewById(R.id.status_bar)
        back = view.findViewById(R.id.back)
        login = view.findViewById(R.id.login)
        get_code = view.findViewById(R.id.get_code)
        phone_number = view.findViewById(R.id.phone_number)
        phone_auth = view.findViewById(R.id.phone_auth)
        // fitStatusBarHeight runs with the activity as receiver, and only while the fragment is
        // attached to one.
        with(activity) {
            if (this != null) {
                fitStatusBarHeight(this@PhoneFragment.status_bar)
            }
        }
        login.setOnClickListener { submitLogin() }
        get_code.setOnClickListener { requestCode() }
        back.setOnClickListener {
            activity?.onBackPressed()
        }
    }

    private fun submitLogin() {
        val phone = phone_number.text.toString()
        // The number is checked first, so a bad number gets its own toast even when the code field
        // is also empty.
        if (!AppUtils.isPhone(phone)) {
            AppUtils.showToast("请输入正确的手机号", activity)
            return
        }
        val authCode = phone_auth.text.toString()
        if (authCode.isEmpty()) {
            AppUtils.showToast("请输入验证码", activity)
            return
        }
        // Blocks repeat submits until an ApiException arrives on result; nothing in this class
        // makes it clickable again after a login that succeeds.
        login.isClickable = false
        viewModel.loginByPhone(phone, authCode)
    }

    private fun observeViewModel() {
        // Errors reach the screen through the host: LoginActivity registered viewModelBase once for this shared model.
        viewModel.also { viewModel ->
            viewModel.countdownLive.observeFragment(this@PhoneFragment, CountdownObserver())
            viewModel.codeSentLive.observeFragment(this@PhoneFragment, GetCodeEnabledObserver())
        }
    }

    private inner class CountdownObserver : (Int) -> Unit {

        override fun invoke(value: Int) {
            updateCountdown(value)
        }

        private fun updateCountdown(seconds: Int) {
            with(get_code) {
                // Example: a value of 42 sets the label to "42秒后重试".
                text = "${seconds}秒后重试"
            }
        }
    }

    /**
     * 获取验证码
     */
    private fun requestCode() {
        val phone = phone_number.text.toString()
        // Requesting a code needs only a valid number; the code field is not read here.
        if (!AppUtils.isPhone(phone)) {
            AppUtils.showToast("请输入正确的手机号", activity)
            return
        }
        viewModel.getCode(phone)
    }

    private fun updateLoginButton(exception: ApiException) {
        login?.apply {
            isClickable = true
        }
    }

    /**
     * 是否可获取验证码
     */
    private inner class GetCodeEnabledObserver : (Boolean) -> Unit {
        override fun invoke(value: Boolean) {
            updateGetCodeEnabled(value)
        }

        private fun updateGetCodeEnabled(codeSent: Boolean) {
            // False disables the button and leaves the last countdown text in place; true enables
            // it and puts back the original prompt.
            get_code.isEnabled = codeSent
            if (codeSent) {
                get_code.text = "获取验证码"
            }
        }
    }
}
