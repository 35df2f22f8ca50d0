/*
 * Tests the share screen's poster pager, saving, and hand-off to WeChat under Robolectric. The
 * main test reads the first poster's nickname and decodes its QR bitmap with ZXing to check the
 * invite address, saves the poster and checks the toast and the MediaStore insert. It then
 * registers fake WeChat activities in the package manager so each share button resolves to an
 * ACTION_SEND intent carrying a content URI. The second test covers saving when nothing can be
 * captured, once with no posters loaded and once with posters loaded while ShadowChoreographer is
 * paused, so no page is drawn.
 */
package com.callenia.module.home.share

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.callenia.module.home.HomeScreens.until
import com.callenia.more.TestHost
import com.callenia.more.sl.R
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import common.http.HttpConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream

/** Issue 10 job 4: the share posters, saved to the gallery or handed to WeChat's share screens. */
@RunWith(RobolectricTestRunner::class)
class ShareActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Starts the host and logs in before the activity is built, so the posters load for that user.
     */
    private fun open(mobile: String): ShareActivity {
        TestHost.start()
        TestHost.login(mobile)
        return Robolectric.buildActivity(ShareActivity::class.java).setup().get()
    }

    /**
     * ViewPager2 keeps its pages in an internal RecyclerView at child 0; the holder for position 0
     * is null until that page is laid out, hence the nullable result.
     */
    private fun ShareActivity.page(): View? =
        (findViewById<ViewPager2>(R.id.view_page).getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(0)?.itemView

    private fun ShareActivity.save() = findViewById<View>(R.id.save_local)

    /** What the gallery's first picture receives. */
    private fun gallery() = ByteArrayOutputStream().also {
        // Registers the buffer for the first inserted image's URI, so bytes the app writes there
        // land in the returned stream.
        shadowOf(app.contentResolver).registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), it)
    }

    @Test
    fun postersShowTheUserAndInviteQrAndAreSavedAndSharedToWeChat() {
        val share = open("13800001007")
        // The nickname fills in only after the user data arrives, so empty text means not loaded
        // yet.
        until { share.page()?.findViewById<TextView>(R.id.home_nickname)?.text?.isNotEmpty() == true }
        val page = share.page()!!
        assertEquals(3, share.findViewById<ViewPager2>(R.id.view_page).adapter!!.itemCount)
        assertEquals("用户1007", page.findViewById<TextView>(R.id.home_nickname).text.toString())
        val qr = (page.findViewById<ImageView>(R.id.home_code).drawable as BitmapDrawable).bitmap
        // getPixels copies the bitmap row by row into an ARGB int array, the form
        // RGBLuminanceSource takes.
        val pixels = IntArray(qr.width * qr.height).also { qr.getPixels(it, 0, qr.width, 0, 0, qr.width, qr.height) }
        // PURE_BARCODE tells the reader the image holds only the code, which suits a bitmap
        // generated with no surrounding picture.
        val url = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(qr.width, qr.height, pixels))),
            mapOf(DecodeHintType.PURE_BARCODE to true)).text
        assertTrue(url, url.startsWith(TestHost.server.baseUrl() + "web/invite.html?shareId="))

        // save: the poster goes to the gallery (from Android 10 without asking for storage permission)
        share.save().performClick()
        until { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        // The button must be enabled again once saving ends.
        assertTrue(share.save().isEnabled)
        // single() also checks that exactly one image row was inserted.
        val insert = shadowOf(app.contentResolver).insertStatements.single()
        assertTrue(insert.contentValues.getAsString(MediaStore.Images.ImageColumns.DISPLAY_NAME).startsWith("fish_share"))

        // share: the chat button opens WeChat's chat picker, the moments button its timeline, with the poster attached
        for (screen in listOf("ShareImgUI", "ShareToTimeLineUI")) {
            val wechat = ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.$screen")
            shadowOf(app.packageManager).addActivityIfNotPresent(wechat)
            shadowOf(app.packageManager).addIntentFilterForActivity(wechat, IntentFilter(Intent.ACTION_SEND, "image/*"))
        }
        share.findViewById<View>(R.id.share_friend).performClick()
        // The dialog's view is created after the fragment is added, so the wait is on its view,
        // not just the fragment.
        until { share.supportFragmentManager.findFragmentByTag("shareDialog")?.view != null }
        val dialog = share.supportFragmentManager.findFragmentByTag("shareDialog")!!.requireView()
        for ((button, screen) in listOf(R.id.share_btn_chat to "ShareImgUI", R.id.share_btn_friend to "ShareToTimeLineUI")) {
            dialog.findViewById<View>(button).performClick()
            var sent: Intent? = null
            // nextStartedActivity removes the intent it returns, so it is kept in sent for the
            // checks below.
            until { shadowOf(share).nextStartedActivity?.also { sent = it } != null }
            assertEquals("com.tencent.mm.ui.tools.$screen", sent!!.component!!.className)
            assertEquals(Intent.ACTION_SEND to "image/*", sent!!.action to sent!!.type)
            // The poster is attached as a content URI under the app's provider authority.
            assertEquals("com.callenia.more.sl.versionProvider", (sent!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))!!.authority)
        }
    }

    /** Runs what is due on the main looper without moving the clock (so no frame is drawn) until [done]. */
    private fun withoutFrames(done: () -> Boolean) {
        // Up to 200 rounds of 20 ms, about four seconds; the final assert fails the test if done
        // never became true.
        repeat(200) { if (done()) return; ShadowLooper.idleMainLooper(); Thread.sleep(20) }
        assertTrue(done())
    }

    @Test
    fun saveWithNothingToSaveGivesTheButtonBackAndNoSuccess() {
        // the posters could not be loaded: the pager stays empty
        TestHost.start()
        TestHost.login("13800001008")
        // The base URL is swapped only while this activity is built and restored in finally, so
        // the second activity and later tests use the real server.
        val baseUrl = HttpConfig.baseUrl
        HttpConfig.baseUrl = "http://127.0.0.1:9/"
        val empty = try { Robolectric.buildActivity(ShareActivity::class.java).setup().get() } finally { HttpConfig.baseUrl = baseUrl }
        // The failed load shows a toast; reset clears it so the later check sees only toasts
        // caused by the save.
        until { ShadowToast.getTextOfLatestToast() != null }
        ShadowToast.reset()
        empty.save().performClick()
        // The button coming back enabled marks the end of the save attempt.
        until { empty.save().isEnabled }
        assertEquals(null, ShadowToast.getTextOfLatestToast())

        // the posters arrived but the page is not drawn yet: nothing is captured
        ShadowChoreographer.setPaused(true)
        val share = open("13800001008")
        // Waits without moving the clock, so the posters arrive while no frame draws them.
        withoutFrames { share.findViewById<ViewPager2>(R.id.view_page).adapter!!.itemCount == 3 }
        val gallery = gallery()
        share.save().performClick()
        // Again waits without moving the clock, so no frame draws the page before the save
        // finishes.
        withoutFrames { share.save().isEnabled }
        until { ShadowToast.getTextOfLatestToast() != null } // the toast waits for the next frame
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast())
        // Nothing reached the gallery stream registered above.
        assertEquals(0, gallery.size())
    }
}
