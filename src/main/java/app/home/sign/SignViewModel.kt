/*
 * Holds the sign screen's three month pages (previous, current and next) as LiveData grids, along
 * with their titles and the solarCalendar and continueDays values taken from a reply.
 * loadLocalData builds all three grids locally and then fetches the current month. loadMonth
 * fetches one page by position and merges the reply into that page's grid.
 */
package app.home.sign

import androidx.lifecycle.MutableLiveData
import app.lifecycle.BaseViewModel
import com.callenia.android.common.http.service
import com.callenia.module.home.task.sign.SignDataBody
import com.callenia.module.home.task.sign.SignListDate
import com.callenia.module.home.task.sign.SolarCalendar
import java.util.Calendar

class SignViewModel : BaseViewModel() {

    private val signService = service(SignService::class.java)

    // 当前月数据
    val currentMonth = MutableLiveData<SignListDate>()

    // 下月月数据
    val nextMonth = MutableLiveData<SignListDate>()

    // 上月数据
    val lastMonth = MutableLiveData<SignListDate>()

    val solarCalendar = MutableLiveData<SolarCalendar>()

    val continueDays = MutableLiveData<Int>()

    val monthTitles = MutableLiveData<List<String>>()

    fun loadMonth(position: Int) {
        with(
            when (position) {
                // Positions 0, 1 and 2 follow the order of monthTitles, and any other value
                // selects the next month.
                0 -> lastMonth
                1 -> currentMonth
                else -> nextMonth
            }
        ) {
            // Nothing is fetched before loadLocalData has set this grid or while isNet is true;
            // onStart sets the flag before the request and callback clears it.
            if (value != null && !value!!.isNet) {
                launchKtx {
                    onStart = {
                        value!!.isNet = true
                        val data = signService.fetchSignCalendar(SignDataBody(formatMonthMillis(value!!.calendar.timeInMillis)))

                        if (solarCalendar.value == null) {
                            // Only a reply that arrives while solarCalendar is still null fills
                            // solarCalendar and continueDays, so later months leave them
                            // unchanged.
                            solarCalendar.value = data.data?.solarCalendar
                            continueDays.value = data.data?.continueDays
                        }

                        mergeSignData(
                            this@with, data
                        )
                    }

                    callback = {
                        value!!.isNet = false
                    }
                }
            }
        }
    }

    fun loadLocalData() {
        launch {
            val lastCal = Calendar.getInstance().apply {
                // Calendar.add rolls the year over, so in January this gives December of the
                // previous year.
                add(Calendar.MONTH, -1)
            }

            val curCal = Calendar.getInstance()

            val nextCal = Calendar.getInstance().apply {
                add(Calendar.MONTH, 1)
            }

            lastMonth.value = SignListDate(
                getMonthDays(lastCal), false, lastCal
            )

            val months = mutableListOf<String>()
            months.add(formatMonth(lastCal))
            months.add(formatMonth(curCal))
            months.add(formatMonth(nextCal))
            monthTitles.value = months

            currentMonth.value = SignListDate(
                getMonthDays(curCal), false, curCal
            )

            nextMonth.value = SignListDate(
                getMonthDays(nextCal), false, nextCal
            )

            // This runs after all three grids are set, so loadMonth(1) finds currentMonth
            // non-null.
            loadMonth(1)
        }
    }
}
