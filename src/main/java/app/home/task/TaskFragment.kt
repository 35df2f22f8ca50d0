/*
 * Drives the home task page: it builds the layout, wires click handlers on the page's buttons and
 * on the task list, and renders state published by two activity-scoped view models. The view is
 * created in onCreateView and onViewCreated. onActivityCreated then fetches the view models,
 * subscribes every observer and triggers the first loads, so the observers can rely on
 * requireView(). Task rows receive data two ways: a full replacement from the task list, and
 * per-index patches from readyTaskIndexes. A HomeFishAnimators instance is started and paused
 * along with resume, pause and hide/show changes.
 */
package app.home.task

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.common.SoundManager.INSTANCE as SoundManager
import app.common.logDebug
import app.common.logInfo as logWithTag
import app.lifecycle.observeFragment
import app.task.dialog.TaskRewardDialog
import app.common2.dpToPx
import app.common2.fitStatusBarHeight
import app.common2.AppUtils.formatCount
import app.common2.formatDuration
import app.common2.hide as gone
import app.common2.inflate2
import app.common2.isOne
import androidx.core.view.isVisible
import app.common2.show
import app.common2.showCropCircle
import app.common2.showImage
import app.common2.showIn
import app.home.HomeViewModel
import com.callenia.more.sl.R
import app.home.activity.BaseActivity
import home.task.anim.HomeFishAnimators
import app.home.fish.FishDialogFragment
import app.home.friend.FriendDialogFragment
import home.task.list.TaskAdapter
import app.home.sign.SignDialog
import app.home.toFish
import app.home.toHelp
import app.home.toRoute
import app.home.toSetting
import app.home.toTestGame
import app.home.toVideo
import app.home.toWithdrawal
import com.callenia.module.home.HomeActivity
import com.callenia.module.home.Task
import com.callenia.module.home.message.MessageActivity
import com.callenia.module.home.task.Spare
import com.callenia.module.home.task.sign.SignActivity

@SuppressLint("ObjectAnimatorBinding")
class TaskFragment : Fragment() {

    companion object {
        fun newInstance(): TaskFragment {
            return TaskFragment()
        }
    }

    private lateinit var taskViewModel: TaskViewModel
    private lateinit var homeViewModel: HomeViewModel
    /**
     * Null until onViewCreated, so start and stop calls made before then do nothing.
     */
    private var taskScroller: HomeFishAnimators? = null

    /**
     * One adapter serves the fragment's whole lifetime, and the readyTaskIndexes observer patches
     * its items list in place.
     */
    private val taskAdapter = TaskAdapter()

    // Reward slots are shuffled once per fragment instance
    private val rewardIndex = arrayOf(0, 1, 2, 3, 4).apply {
        // After sorting, rewardIndex[k] is the slot that shows spare value k+1. For example,
        // [3,0,4,1,2] puts spare_value1 into reward_value4.
        this.sortWith { _, _ -> (Math.random() - 0.5).compareTo(Math.random() - 0.5) }
    }

    /**
     * Each dialog is created on first use and the same instance is reused afterwards. Callers
     * check the fragment manager by tag before calling show, so an instance that is already added
     * is not shown a second time.
     */
    private val friendDialog by lazy { FriendDialogFragment() }
    private val handbookDialog by lazy { FishDialogFragment() }
    private val signDialog by lazy { SignDialog() }
    private val rewardDialog by lazy { TaskRewardDialog() }

    @SuppressLint("SetTextI18n")
    private fun bindViewModels() {
        (requireActivity() as BaseActivity).viewModelBase(taskViewModel)

        // Amounts from the task view model are forwarded to the shared HomeViewModel. The coin and
        // money labels render that HomeViewModel stream, so an update from either source refreshes
        // them.
        taskViewModel.getAmount().observeFragment(this) {
            homeViewModel.setAmount(it)
        }

        homeViewModel.amount.observeFragment(this) {
            requireView().findViewById<TextView>(R.id.coin_num).text = formatCount(it.value1)
            requireView().findViewById<TextView>(R.id.money_num).text = formatCount(it.value2)
        }

        taskViewModel.getBottle().observeFragment(this) {
            // Only the last digit of have drives the bar. For example, have = 17 gives i = 7, and
            // with limit = 10 the text reads "70.0%", since the float division keeps one decimal
            // place.
            val i = it.have % 10
            requireView().findViewById<TextView>(R.id.bottle_progress_text).text = "${i * 100f / it.limit}%"
            val progressLine = requireView().findViewById<View>(R.id.bottle_progress_bg_line)
            val layoutParams = progressLine.layoutParams
            when {
                // Counts 1 to 3 share a fixed width of 30% of the background, while 4 to 9 scale
                // linearly. For example, i = 6 on a 200 px background gives 120 px. The background
                // width is read at emission time and is 0 if the layout has not been measured yet.
                1 <= i && 3 >= i -> {
                    layoutParams.width =
                        (requireView().findViewById<FrameLayout>(R.id.bottle_progress_bg).width * 0.3).toInt()
                }

                i == 0 -> {
                    layoutParams.width = 0
                }

                else -> {
                    layoutParams.width =
                        ((i.toDouble() / 10) * requireView().findViewById<FrameLayout>(R.id.bottle_progress_bg).width).toInt()
                }
            }
            // Assigning the params back is what makes the view request a new layout with the
            // changed width.
            progressLine.layoutParams = layoutParams

            val bottleRed = requireView().findViewById<TextView>(R.id.bottle_red)
            bottleRed.isVisible = it.count > 0
            // The badge text is capped at 99, so a count of 150 still shows "99".
            bottleRed.text =  if (it.count > 99) "99" else it.count.toString()
            val bottleButton = requireView().findViewById<ImageView>(R.id.bottle)
            if (it.count > 0) {
                bottleButton.setOnClickListener {
                    toVideo(requireActivity()) { adShowResult ->
                        taskViewModel.bottle(adShowResult)
                    }
                }
            } else {
                // This empty listener replaces the one set while count was positive, so a tap does
                // nothing once the count drops to 0.
                bottleButton.setOnClickListener {
                }
            }
        }

        taskViewModel.getFriend().observeFragment(this) {
        }

        // Only patches rows when the adapter already holds a list of the same size as the view
        // model's list. Otherwise an index could point past the adapter's items or at a different
        // task.
        taskViewModel.readyTaskIndexes.observeFragment(this) { indexes ->
            if (indexes.isEmpty()) { return@observeFragment }
            val tasks = taskViewModel.getTaskList().value ?: emptyList()
            if (tasks.isEmpty()) { return@observeFragment }
            if (taskAdapter.items.size != tasks.size) { return@observeFragment }

            val recyclerView = requireView().findViewById<RecyclerView>(R.id.task_recycler)

            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            val firstVisible = layoutManager.findFirstVisibleItemPosition()
            val lastVisible = layoutManager.findLastVisibleItemPosition()

            logDebug("first====$firstVisible")
            logDebug("last====$lastVisible")

            indexes.forEach {
                // Copies the fresh task into the adapter's list at the same position, whether or
                // not that row gets notified below.
                taskAdapter.items[it] = tasks[it]
                //只刷新可见的
                if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When no row is visible, both positions are -1, so no index passes and nothing
                    // is notified.
                    if (it >= firstVisible && it <= lastVisible) {
                        taskAdapter.notifyItemChanged(it)
                    }
                } else {
                    // While the list scrolls the visible range moves, so the row is rebound as well.
                    taskAdapter.notifyItemChanged(it)
                }
            }
        }

        taskViewModel.getMessage().observeFragment(this) {
            requireView().findViewById<TextView>(R.id.message_red).apply {
                this.text = it.unreadCount.toString()
                // The badge is hidden at zero unread messages but still shows negative counts.
                this.isVisible = it.unreadCount != 0
            }
        }

        taskViewModel.getMustVideoCount().observeFragment(this) {
        }

        // Replaces the whole list. Later readyTaskIndexes patches depend on this having filled the
        // adapter with a list of equal size.
        taskViewModel.getTaskList().observeFragment(this) { taskList ->
            taskAdapter.updateTasks(taskList)
        }

        taskViewModel.getUser().observeFragment(this) {
            requireView().findViewById<ImageView>(R.id.avatar).showCropCircle(it.avatarUrl)
        }

        taskViewModel.getLoading().observeFragment(this) {
            // Uses view?. so that an emission arriving with no view leaves the spinner alone
            // instead of throwing.
            view?.findViewById<SwipeRefreshLayout>(R.id.refresh)?.isRefreshing = it
        }

        taskViewModel.getAmountData().observeFragment(this) { newerData ->
            with(requireActivity().supportFragmentManager.findFragmentByTag("RewardDialog")) {
                if (this == null) {
                    rewardDialog.show(requireActivity().supportFragmentManager, "RewardDialog")
                }
            }
        }

        // Observed with viewLifecycleOwner directly. A null tank swaps in the fishing button and
        // hides the tank panel and fish icon.
        taskViewModel.getFishTank().observe(viewLifecycleOwner) {
            if (it == null) {
                requireView().findViewById<ImageView>(R.id.fishing_btn).isVisible = true
                requireView().findViewById<ConstraintLayout>(R.id.fishing_tank).run { showIn(false) }
                requireView().findViewById<ImageView>(R.id.fish_icon).isVisible = false
            } else {
                requireView().findViewById<ImageView>(R.id.fishing_btn).isVisible = false
                requireView().findViewById<ConstraintLayout>(R.id.fishing_tank).run { showIn(true) }
                requireView().findViewById<ImageView>(R.id.fish_icon).apply {
                    this.isVisible = true
                    this.showImage(it.fish.icon)
                }
                // With no buffs, fish_buff is emptied and fish_time shows this tank's time.
                if (it.buff.isNotEmpty()) {
                    var buffString = ""
                    // Builds one line per buff, made of the name followed by the value, with a
                    // newline only between entries. For example, buffs A/5 and B/3 give "A5\nB3".
                    it.buff.forEachIndexed { index, bean ->
                        buffString += "${bean.buff_name}${bean.value}"
                        if (index != it.buff.size - 1) {
                            buffString += "\n"
                        }
                    }

                    requireView().findViewById<TextView>(R.id.fish_buff).apply {
                        this.text = buffString
                    }

                    requireView().findViewById<TextView>(R.id.fish_time).apply {
                        this.text = "剩余时间" + formatDuration(it.expire_second)
                    }
                } else {
                    requireView().findViewById<TextView>(R.id.fish_buff).text = ""
                    requireView().findViewById<TextView>(R.id.fish_time).text = "剩余时间" + formatDuration(it.expire_second)
                }
            }
        }

        taskViewModel.getSignHome().observeFragment(this) {
            // The sign dialog is shown only when today's if_double is not isOne and the fragment
            // is not hidden. The tag check keeps a repeated emission from adding the dialog twice.
            if (it.today.if_double.isOne().not() && isHidden.not()) {
                if (requireActivity().supportFragmentManager.findFragmentByTag("SignDialog") == null) {
                    // Not showNow: the data may come while the fragment manager is starting this page
                    // (Home back from the background), where a synchronous commit throws.
                    signDialog.show(requireActivity().supportFragmentManager, "SignDialog")
                }
            }
        }

        taskViewModel.getSpare().observeFragment(this) {
            showSpareRewards(it)
        }
    }

    private fun showSpareRewards(spare: Spare) {
        // Slots are listed in layout order so that rewardIndex can address them by position 0 to
        // 4.
        val slots = arrayListOf(
            requireView().findViewById<FrameLayout>(R.id.reward_value1),
            requireView().findViewById<FrameLayout>(R.id.reward_value2),
            requireView().findViewById<FrameLayout>(R.id.reward_value3),
            requireView().findViewById<FrameLayout>(R.id.reward_value4),
            requireView().findViewById<FrameLayout>(R.id.reward_value5),
        )
        bindRewardSlot(slots[rewardIndex[0]], spare.spare_value1, R.drawable.icon_coin, "spare_value1")
        // Only the second spare value uses the ticket icon. Each key string is handed to charge
        // when its slot is tapped.
        bindRewardSlot(slots[rewardIndex[1]], spare.spare_value2, R.drawable.icon_ticket, "spare_value2")
        bindRewardSlot(slots[rewardIndex[2]], spare.spare_value3, R.drawable.icon_coin, "spare_value3")
        bindRewardSlot(slots[rewardIndex[3]], spare.spare_value4, R.drawable.icon_coin, "spare_value4")
        bindRewardSlot(slots[rewardIndex[4]], spare.spare_value5, R.drawable.icon_coin, "spare_value5")
    }

    private fun bindRewardSlot(targetView: FrameLayout, rewardValue: Int, @DrawableRes icon: Int, key: String) {
        // A zero value hides the slot. Any other value, including a negative one, shows it.
        if (rewardValue != 0) {
            targetView.show()
            // Inflates the item only once, so later emissions rebind the same child views.
            if (targetView.childCount == 0) {
                targetView.addView(targetView.inflate2(R.layout.reward_item_value))
            }

            targetView.findViewById<ImageView>(R.id.home_reward_icon).setImageResource(icon)
            targetView.findViewById<TextView>(R.id.home_reward_value).text = formatCount(rewardValue.toLong())

            // The floating animation starts only when none is attached, so rebinding does not
            // restart it. It moves up 15 dp and grows 3% wider and 5% taller over 3 s, then
            // reverses, repeating forever. With no pivot given, ScaleAnimation scales from the
            // view's top-left corner.
            if (targetView.animation == null) {
                val animationSet = AnimationSet(true)
                val translateAnimation = TranslateAnimation(0f, 0f, 0f, -dpToPx(15).toFloat()).apply {
                    duration = 3000
                    repeatCount = Animation.INFINITE
                    repeatMode = Animation.REVERSE
                }
                animationSet.addAnimation(translateAnimation)

                val scaleAnimation = ScaleAnimation(1f, 1.03f, 1f, 1.05f).apply {
                    duration = 3000
                    repeatCount = Animation.INFINITE
                    repeatMode = Animation.REVERSE
                }
                animationSet.addAnimation(scaleAnimation)

                targetView.startAnimation(animationSet)
            }

            // The listener is replaced on every bind, so a tap always sends the key passed in this
            // call.
            targetView.setOnClickListener {
                taskViewModel.charge(key)
            }
        } else {
            // Clears the inflated item, so a later non-zero value inflates a fresh one.
            targetView.removeAllViewsInLayout()
            targetView.gone()
        }
    }

    private fun handleTaskAction(task: Task) {
        // FRIEND_LIST reuses the friends button through performClick, getting the same sound and
        // dialog tag check. States not listed fall through, and the tap does nothing beyond the
        // click sound.
        when (task.buttonState) {
            "VIDEO" -> {
                toVideo(requireActivity()) { adShowResult ->
                    taskViewModel.finishTask(task.id, adShowResult)
                }
            }

            "REWARD" -> taskViewModel.reward(task.id)
            "ROUTE" -> toRoute(requireActivity(), task.buttonRoute)
            "FRIEND_LIST" -> requireView().findViewById<ImageView>(R.id.friends).performClick()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Both view models are scoped to the activity, so other fragments of that activity get the
        // same instances. Both must be assigned before bindViewModels runs, since its observers
        // use them.
        homeViewModel = ViewModelProvider(requireActivity()).get(HomeViewModel::class.java)
        taskViewModel = ViewModelProvider(requireActivity()).get(TaskViewModel::class.java)

        bindViewModels()

        // The first loads are triggered only after every observer is subscribed.
        taskViewModel.loadHome()
        taskViewModel.loadSign()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.task_fragment, container, false)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hide and show transactions do not pause or resume a fragment, so the animations are
        // toggled here as well as in onPause and onResume.
        if (hidden.not()) {
            startAutoScroll()
        } else {
            stopAutoScroll()
        }

        logWithTag(this@TaskFragment::class.java.name + "onHiddenChanged" + hidden, "lifecycle")
    }

    override fun onPause() {
        super.onPause()
        stopAutoScroll()
    }

    override fun onResume() {
        super.onResume()
        startAutoScroll()
        // Skips the reload if the view model has not been assigned yet.
        if (::taskViewModel.isInitialized) {
            taskViewModel.loadHome()
        }
    }

    private fun stopAutoScroll() {
        taskScroller?.pauseAnimations()
    }

    private fun startAutoScroll() {
        taskScroller?.startAnimations()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A new animator is created for each view, bound to that view.
        taskScroller = HomeFishAnimators(view)
        taskScroller?.startAnimations()

        // The let block runs only while the fragment is attached to an activity.
        activity?.let { requireActivity().fitStatusBarHeight(requireView().findViewById(R.id.status)) }

        requireView().findViewById<ImageView>(R.id.game_poker).setOnClickListener {
            SoundManager.playClick()
            toTestGame(requireActivity())
        }
        // Returning true consumes the long press, so the click listener does not also fire.
        requireView().findViewById<ImageView>(R.id.game_poker).setOnLongClickListener {
            SoundManager.playClick()
            toHelp(requireActivity())
            return@setOnLongClickListener true
        }
        requireView().findViewById<ImageView>(R.id.fish_sign).setOnClickListener {
            SoundManager.playClick()
            startActivity(Intent(activity, SignActivity::class.java))
        }
        // A pull reloads the home data. The spinner is then driven by the getLoading observer.
        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh).setOnRefreshListener {
            taskViewModel.loadHome()
        }
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.task_recycler)

        //不使用局部刷新的动画
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // The adapter is attached before any view-model data arrives, since the observers are
        // subscribed later in onActivityCreated.
        recyclerView.adapter = taskAdapter
        recyclerView.layoutManager = LinearLayoutManager(activity)

        requireView().findViewById<ImageButton>(R.id.setting).setOnClickListener {
            SoundManager.playClick()
            toSetting(requireContext())
        }

        requireView().findViewById<ImageView>(R.id.friends).setOnClickListener {
            SoundManager.playClick()
            // The tag check keeps a double tap from showing the shared friend dialog twice.
            if (requireActivity().supportFragmentManager.findFragmentByTag("FriendDialog") == null) {
                friendDialog.show(requireActivity().supportFragmentManager, "FriendDialog")
            }
        }

        requireView().findViewById<ImageView>(R.id.message).setOnClickListener {
            SoundManager.playClick()
            startActivity(Intent(activity, MessageActivity::class.java))
        }

        requireView().findViewById<ImageView>(R.id.fishing_btn).setOnClickListener {
            SoundManager.playClick()
            activity?.toFish()
        }

        requireView().findViewById<ImageView>(R.id.fishing).setOnClickListener {
            SoundManager.playClick()
            activity?.toFish()
        }

        requireView().findViewById<ImageView>(R.id.handbook).setOnClickListener {
            SoundManager.playClick()
            // The handbook dialog is registered under "ImageDialog", and this check uses that tag.
            if (requireActivity().supportFragmentManager.findFragmentByTag("ImageDialog") == null) {
                handbookDialog.show(requireActivity().supportFragmentManager, "ImageDialog")
            }
        }

        requireView().findViewById<TextView>(R.id.money_click).setOnClickListener {
            SoundManager.playClick()
            toWithdrawal(requireActivity())
        }

        // Requires the host activity to be a HomeActivity, because the cast throws otherwise.
        requireView().findViewById<View>(R.id.coin_click).setOnClickListener {
            SoundManager.playClick()
            (requireActivity() as HomeActivity).showAdCoin()
        }

        // Every row tap plays the click sound first, then dispatches on the task's buttonState.
        taskAdapter.setClickListener { task ->
            SoundManager.playClick()
            handleTaskAction(task)
        }
    }
}
