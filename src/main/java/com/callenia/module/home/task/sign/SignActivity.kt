package com.callenia.module.home.task.sign

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.common2.fitStatusBarHeight
import app.common2.setOnBackClick
import app.home.activity.BaseActivity
import app.home.sign.SignMonthAdapter
import app.home.sign.SignViewModel
import app.home.sign.SignWeekAdapter
import app.lifecycle.observeActivity
import com.callenia.more.sl.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The sign-in calendar (from the home page's fish_sign): today's lunar date and the sign streak,
 * and the days of last, this and next month with their rewards, paged one month at a time. A month
 * is fetched (sign/calendar) when its page is first shown; the current month shows first.
 */
class SignActivity : BaseActivity() {

    private val viewModel by lazy { ViewModelProvider(this).get(SignViewModel::class.java) }

    private val monthAdapter = SignMonthAdapter()

    /** In the format of the server's day dates, so SignDateAdapter can mark today's cell. */
    private val today = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())

    private val pager by lazy { findViewById<ViewPager2>(R.id.sign_pager) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.home_sign_activity)
        setOnBackClick(findViewById(R.id.back))
        fitStatusBarHeight(findViewById(R.id.status_bar))
        initView()
        initViewModel()
    }

    private fun initView() {
        findViewById<RecyclerView>(R.id.sign_week).apply {
            layoutManager = GridLayoutManager(this@SignActivity, 7)
            adapter = SignWeekAdapter()
        }
        pager.adapter = monthAdapter
        pager.offscreenPageLimit = 2
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                showMonthTitle(position)
                viewModel.loadMonth(position)
            }
        })
        findViewById<TextView>(R.id.sign_last).setOnClickListener { pager.currentItem = pager.currentItem - 1 }
        findViewById<TextView>(R.id.sign_next).setOnClickListener { pager.currentItem = pager.currentItem + 1 }
    }

    private fun initViewModel() {
        viewModelBase(viewModel)

        viewModel.lastMonth.observeActivity(this) { monthAdapter.bindMonth(it.list, 0, today) }
        viewModel.currentMonth.observeActivity(this) { monthAdapter.bindMonth(it.list, 1, today) }
        viewModel.nextMonth.observeActivity(this) { monthAdapter.bindMonth(it.list, 2, today) }

        viewModel.monthTitles.observeActivity(this) {
            // The months are built now, so the current one can be shown (and fetched).
            pager.setCurrentItem(1, false)
            showMonthTitle(pager.currentItem)
        }
        viewModel.solarCalendar.observeActivity(this) {
            findViewById<TextView>(R.id.sign_solar).text =
                "${it.date}  农历${it.lunarMonthChinese}${it.lunarDayChinese}  ${it.year}【${it.animal}年】"
        }
        viewModel.continueDays.observeActivity(this) {
            findViewById<TextView>(R.id.sign_continue).text = "已连续签到 $it 天"
        }

        viewModel.loadLocalData()
    }

    /** The title reads like "2024-05"; the arrows hide at the first and the last month. */
    private fun showMonthTitle(position: Int) {
        val titles = viewModel.monthTitles.value ?: return
        findViewById<TextView>(R.id.sign_month).text = titles.getOrNull(position) ?: ""
        findViewById<TextView>(R.id.sign_last).visibility = if (position > 0) TextView.VISIBLE else TextView.INVISIBLE
        findViewById<TextView>(R.id.sign_next).visibility =
            if (position < titles.size - 1) TextView.VISIBLE else TextView.INVISIBLE
    }
}
