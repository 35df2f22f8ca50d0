/*
 * Handles phone binding: sendCode requests a captcha and starts a resend countdown, and bindMobile
 * submits the number and code and then sets bindSuccess. codeSent stays false while resending is
 * blocked, and codeCountdown holds the seconds left. The countdown runs in viewModelScope, so it
 * stops when the ViewModel is cleared.
 */
package app.home.service

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.lifecycle.BaseViewModel
import com.callenia.android.common.http.service
import com.callenia.module.home.bind.PhoneBody
import com.callenia.module.home.login.vm.Mobile
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BindLoginViewModel : BaseViewModel() {

    private val bindService = service(HomeService::class.java)

    private val _codeCountdown = MutableLiveData<Int>()
    val codeCountdown = _codeCountdown
    private val _codeSent = MutableLiveData<Boolean>()
    val codeSent = _codeSent
    private val _bindSuccess = MutableLiveData<Boolean>()
    val bindSuccess = _bindSuccess

    fun bindMobile(account: String, code: String) {
        launch {
            bindService.bindMobile(PhoneBody(account, code))
            _bindSuccess.value = true
        }
    }

    fun sendCode(phone: String) {
        // Blocks resending immediately, before the request starts.
        _codeSent.value = false
        launchKtx {
            onStart = {
                bindService.sendCaptcha(Mobile(phone))
                _codeCountdown.value = 60
                startCountdown()
            }
            callback = {
                _codeSent.value = true
            }
        }
    }

    // Counts down once per second and re-enables sending after the last tick.
    private fun startCountdown() {
        viewModelScope.launch {
            // There are 59 ticks, one second apart. 60 is posted first, then i=0 gives 59 and i=58
            // gives 1, so the shown value never reaches 0.
            for (i in 0..58) {
                delay(1000)
                _codeCountdown.value = 58 - i + 1
                if (i == 58) {
                    _codeSent.value = true
                }
                Log.e("123", i.toString())
            }
        }
    }
}
