/*
 * Builds month grids for the sign calendar and fills them with fetched data. getMonthDays turns a
 * month into a Sunday-first grid padded with day-0 placeholders. mergeSignData copies fetched
 * entries onto the matching days and reposts the LiveData. The formatters give the "yyyy-MM" key.
 */
package app.home.sign

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import com.callenia.android.common.http.ResultData
import com.callenia.module.home.task.sign.SignData
import com.callenia.module.home.task.sign.SignDate
import com.callenia.module.home.task.sign.SignListDate
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 转化年月格式
 */
@SuppressLint("SimpleDateFormat")
fun formatMonthMillis(millis: Long): String {
    val sdf = SimpleDateFormat("yyyy-MM")
    return sdf.format(Date(millis))
}

@SuppressLint("SimpleDateFormat")
fun formatMonth(cal: Calendar): String {
    val sdf = SimpleDateFormat("yyyy-MM")
    return sdf.format(cal.time)
}

/**
 * 获取某一月份的天数
 */
suspend fun getMonthDays(calendar: Calendar): ArrayList<SignDate> =
    withContext(Dispatchers.Default) {
        // Rolling back one day from day 1 wraps within the same month to its last day, so the day
        // read below is the month length, e.g. 29 for a leap February.
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        calendar.roll(Calendar.DAY_OF_MONTH, -1)

        // 返回当月的实际天数
        val days = calendar.get(Calendar.DAY_OF_MONTH)
        val list = arrayListOf<SignDate>()

        for (i in 1..days) {
            calendar.set(Calendar.DAY_OF_MONTH, i)

            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and the stored month is 0-based.
            val week = calendar.get(Calendar.DAY_OF_WEEK)

            list.add(
                SignDate(
                    i, week, calendar.get(Calendar.MONTH)
                )
            )

        }

        // A month starting on Wednesday (week 4) gets 3 leading SignDate(0, 0, 0) blanks, and one
        // ending on Thursday (5) gets 2 trailing ones, keeping rows of 7.
        val first = list.first()
        // 补全当前月开头的 前后面
        for (i in 1 until first.week) {
            list.add(
                index = 0, element = SignDate(0, 0, 0)
            )
        }

        val last = list.last()
        // 补全当前月末的 前后面
        for (i in last.week until 7) {
            list.add(
                index = list.size, element = SignDate(0, 0, 0)
            )
        }

        return@withContext list
    }

/**
 * 合并本地数据和从网络返回的数据
 */
internal fun mergeSignData(
    target: MutableLiveData<SignListDate>,
    data: ResultData<SignData>
) {
    if (target.value?.list.isNullOrEmpty()) return

    if (data.data == null) return

    val fetch = data.data!!.list

    for (i in 0 until target.value!!.list.size) {
        val day = target.value!!.list[i]
        // Blanks (day 0) are skipped, and day n takes fetch[n - 1] only if there are at least n
        // entries, so a 30-entry reply leaves day 31 unfilled.
        if (day.day != 0 && day.day < fetch.size + 1) {
            day.data = fetch[day.day - 1]
        }
    }

    // The same object is reposted because its days were changed in place.
    target.postValue(target.value)
}
