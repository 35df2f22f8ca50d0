/*
 * Drives phone and WeChat login. getCode asks the server for a verification code and starts a
 * resend countdown. The two login methods post the returned token to tokenLive. countdownLive and
 * codeSentLive carry the countdown state to the UI, and errors reach the fragments through
 * errorLive.
 */
package app.login.vm

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.common2.AppPrefs
import app.lifecycle.BaseViewModel
import com.callenia.android.common.http.service
import com.callenia.module.home.login.vm.LoginBody
import com.callenia.module.home.login.vm.Mobile
import com.callenia.module.home.login.vm.Token
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LoginViewModel: BaseViewModel() {
    private val api = service(LoginService::class.java)

    val tokenLive = MutableLiveData<Token>()

    //当前倒计时
    val countdownLive = MutableLiveData<Int>()

    //是否可重新获取验证码
    val codeSentLive = MutableLiveData<Boolean>()

    /** The errors of this model's calls (BaseViewModel.result), as the login fragments read them. */
    val errorLive get() = result


    /**
     * Ticks once a second for 59 steps and posts 59 down to 1 (it=0 gives 59, it=58 gives 1), so 0
     * is never posted.
     */
    private fun startCountdown() {
        viewModelScope.launch {
            // 使用 launch 准备好 coroutineScope
            (0 until 59).forEach {
                // 当前线程延迟1秒（非阻塞）
                delay(1000)
                // 更新 UI 必须在主线程进行
                countdownLive.value = 59 - it
                // 倒计时最后一步，允许重新获取验证码
                if (it == 58){
                    // Only the last tick, when the counter reads 1, allows a new code request.
                    codeSentLive.value = true
                }
                Log.e("123",it.toString())
            }
        }
    }


    /**
     * 获取验证码
     *
     * @param phone
     */
    fun getCode(phone : String){
        // Disables resending at once, before the request starts.
        codeSentLive.value = false
        launchKtx{
            callback = {
                codeSentLive.value = true
            }
            onStart {
                api.sendCaptcha(Mobile(phone = phone))
                // Set only after sendCaptcha returns, so the countdown never starts when that call
                // throws.
                countdownLive.value = 60
                startCountdown()
            }
        }
    }


    fun loginByPhone(account: String, code: String){
        launch{
            // The share id goes with the login and is cleared only after the call returns, so a
            // thrown error keeps it for the next try.
            tokenLive.value = api.loginByMobile(LoginBody(account, code, AppPrefs.shareId)).data
            AppPrefs.clearShareId()
        }
    }

    fun loginByWechat(account : String){
        launch{
            tokenLive.value = api.loginByWechat(LoginBody(account, "", AppPrefs.shareId)).data
            AppPrefs.clearShareId()
        }
    }
}
