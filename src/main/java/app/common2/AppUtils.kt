package app.common2

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import java.math.BigDecimal
import java.math.RoundingMode
import java.security.MessageDigest
import kotlin.random.Random

/** Text formatting and small helpers shared by the screens. */
object AppUtils {
    private const val CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"

    /** Shows a short toast; safe from any thread. Without a context the application's is used. */
    @JvmStatic
    @JvmOverloads
    fun showToast(message: String?, context: Context? = null) {
        val ctx = (context ?: AppContext.context).applicationContext
        Handler(Looper.getMainLooper()).post { Toast.makeText(ctx, message ?: "", Toast.LENGTH_SHORT).show() }
    }

    @JvmStatic
    fun randomString(length: Int): String = (1..length).map { CHARS[Random.nextInt(CHARS.length)] }.joinToString("")

    /** Lower-case hex MD5 of the UTF-8 bytes. */
    @JvmStatic
    fun toMd5(text: String): String =
        JavaUtils.bytesToHexString(MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8)))

    /** Mainland mobile number: 11 digits starting 13-19. */
    @JvmStatic
    fun isPhone(phone: String?): Boolean = phone != null && Regex("1[3-9]\\d{9}").matches(phone)

    /** Counts below 10 000 as they are, larger ones in 万 with up to two decimals: 123456 gives "12.35万". */
    @JvmStatic
    fun formatCount(count: Long): String =
        if (count < 10000) count.toString() else wan(count).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + "万"

    /** The amount in 万 with two decimals, cut rather than rounded: 123456 gives "12.34". */
    @JvmStatic
    fun formatWanDecimal(value: Long): String = wan(value).setScale(2, RoundingMode.DOWN).toPlainString()

    /** Seconds as mm:ss, for example 75 gives "01:15". */
    @JvmStatic
    fun formatMinutesSeconds(seconds: Int): String = String.format("%02d:%02d", seconds / 60, seconds % 60)

    private fun wan(value: Long) = BigDecimal(value).divide(BigDecimal(10000))
}
