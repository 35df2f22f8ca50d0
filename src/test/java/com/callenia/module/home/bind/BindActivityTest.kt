/*
 * Robolectric tests drive binding a phone number from the profile screen. openBind logs in through
 * the WeChat login call, opens PersonalActivity, waits for the phone row to show its unbound text,
 * taps the row, and builds BindActivity from the intent the profile started. The tests then type
 * into the number and code fields and tap the code and submit buttons. They poll with until and
 * move the clock with step to follow the countdown and the toasts. The success test then cycles
 * the profile's lifecycle and waits for the new number to appear on it.
 */
package com.callenia.module.home.bind

import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.common2.TokenStore
import app.login.vm.LoginService
import com.callenia.android.common.http.service
import com.callenia.module.home.HomeScreens.step
import com.callenia.module.home.HomeScreens.until
import com.callenia.module.home.login.vm.LoginBody
import com.callenia.module.home.my.personal.PersonalActivity
import com.callenia.more.TestHost
import com.callenia.more.sl.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/** Issue 10 job 3: binding a phone number from the profile of a WeChat account. */
@RunWith(RobolectricTestRunner::class)
class BindActivityTest {
    /**
     * The profile controller is returned as well as the bind screen, because the success test has
     * to walk the profile back through its lifecycle afterwards.
     */
    private fun openBind(wechatCode: String): Pair<ActivityController<PersonalActivity>, BindActivity> {
        TestHost.start()
        // runBlocking finishes the login before PersonalActivity is built, so the profile's first
        // requests already carry the saved token; the !! fails the test if the login answer has no
        // data.
        TokenStore.saveToken(runBlocking { service(LoginService::class.java).loginByWechat(LoginBody(wechatCode)).data!!.token })
        val profile = Robolectric.buildActivity(PersonalActivity::class.java).setup()
        val phone = profile.get().findViewById<TextView>(R.id.home_phone)
        // The row opens the bind screen only while no number is bound (PersonalActivityTest shows
        // that a bound row opens nothing), so this waits until the loaded profile shows the
        // unbound label before tapping.
        until { phone.text.toString() == "未绑定" }
        profile.get().findViewById<View>(R.id.home_phone_item).performClick()
        // The same started intent is used to build BindActivity, so any extras the profile put on
        // it reach the bind screen.
        val next = shadowOf(profile.get()).nextStartedActivity
        assertEquals(BindActivity::class.java.name, next.component!!.className)
        return profile to Robolectric.buildActivity(BindActivity::class.java, next).setup().get()
    }

    private fun BindActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun BindActivity.codeButton() = findViewById<TextView>(R.id.get_code)

    @Test
    fun profilePhoneRowBindsANumberWithACodeAndShowsIt() {
        val (profile, bind) = openBind("wx-h10-bind")
        bind.type(R.id.phone_number, "13800001005")
        bind.codeButton().performClick()
        // The countdown starts at 60 once the code request is answered, and the button stays
        // disabled while it runs; step(1000) moves one second, so the text then reads 59.
        until { bind.codeButton().text.toString() == "60秒后重试" }
        assertFalse(bind.codeButton().isEnabled)
        step(1000)
        assertEquals("59秒后重试", bind.codeButton().text.toString())

        // The code is read from the test server under the same number that was typed; another
        // number would find no code.
        bind.type(R.id.phone_auth, TestHost.server.captchaFor("13800001005"))
        bind.findViewById<View>(R.id.login).performClick()
        // Both conditions are required: the bind screen is finishing and the success toast is the
        // latest one.
        until { bind.isFinishing && ShadowToast.getTextOfLatestToast() == "绑定成功" }
        // back on the profile, the number shows
        profile.pause().stop().restart().start().resume()
        until { profile.get().findViewById<TextView>(R.id.home_phone).text.toString() == "13800001005" }
    }

    @Test
    fun badNumberEmptyOrWrongCodeAreRefusedAndTheCodeButtonComesBack() {
        val (_, bind) = openBind("wx-h10-refuse")
        // Ten digits, one short of the eleven in the valid numbers, are refused before any
        // request, so the countdown never starts and the button stays enabled.
        bind.type(R.id.phone_number, "1380000100")
        bind.codeButton().performClick()
        until { ShadowToast.getTextOfLatestToast() == "请输入正确的手机号" }
        assertTrue(bind.codeButton().isEnabled)

        bind.type(R.id.phone_number, "13800001006")
        // Submitting with a valid number but an empty code field gives the enter-code toast.
        bind.findViewById<View>(R.id.login).performClick()
        until { ShadowToast.getTextOfLatestToast() == "请输入验证码" }

        bind.codeButton().performClick()
        until { bind.codeButton().text.toString() == "60秒后重试" }
        // Uses 000000 unless that happens to be the real code, in which case it uses 111111, so
        // the submitted code is wrong either way.
        bind.type(R.id.phone_auth, "000000".takeIf { it != TestHost.server.captchaFor("13800001006") } ?: "111111")
        bind.findViewById<View>(R.id.login).performClick()
        until { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        assertFalse(bind.isFinishing)
        // Running out the full 60 seconds resets the button text and enables the button again,
        // even though the wrong code left the screen open.
        step(60_000)
        assertEquals("获取验证码", bind.codeButton().text.toString())
        assertTrue(bind.codeButton().isEnabled)
    }
}
