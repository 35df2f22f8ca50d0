/*
 * Shows the game home page: a banner carousel, hot and "more" game lists, a row of action buttons
 * and a rotating horn ticker, all fed by GameHomeViewModel. onViewCreated sets up the views and
 * adapters. onActivityCreated then gets the activity-scoped view models, observes gameData,
 * loading, horn and taskDay, and starts loadIndex. The observers call requireView, so they depend
 * on onActivityCreated running after onViewCreated, which the fragment lifecycle ensures. The
 * novice TaskDialog can open from a button, from taskDay while this tab is selected, or when the
 * fragment is unhidden after taskDay has a value.
 */
package app.home.game

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.common2.ViewUtils
import app.common2.fitStatusBarHeight
import app.common2.inflate2
import app.home.HomeViewModel
import com.callenia.more.sl.R
import app.home.task.TaskDialog
import app.home.game.vm.GameHomeViewModel
import app.home.toRoute
import app.lifecycle.observeFragment
import com.callenia.module.home.HomeActivity
import com.callenia.module.home.base.BannerUtils

class GameFragment : Fragment() {
    companion object {
        fun newInstance(): GameFragment = GameFragment()
    }

    private lateinit var viewModel: GameHomeViewModel
    private lateinit var activityViewModel: HomeViewModel

    private val bannerAdapter = BigEyeAdapter()
    private val gameAdapter = HotGameAdapter()
    /**
     * Lazy, so one TaskDialog instance is created and then reused each time it is shown.
     */
    private val noviceDialog by lazy { TaskDialog() }
    /**
     * Button clicks act on type: 1 routes to it.src, 2 opens the novice dialog, and 3 switches
     * HomeActivity's navigation to the task page. Any other type does nothing.
     */
    private val gameListAdapter = GameButtonAdapter {
        if (it.type == 1) {
            toRoute(requireActivity(), it.src)
        } else if (it.type == 2) {
            showNoviceDialog()
        } else if (it.type == 3) {
            (requireActivity() as HomeActivity).setNavigation(R.id.page_task)
        }
    }
    private val moreAdapter = MoreGameAdapter()

    /**
     * The tag lookup stops the button, taskDay and unhide paths from adding a second copy while
     * one is already attached.
     */
    private fun showNoviceDialog() {
        if (requireActivity().supportFragmentManager.findFragmentByTag("NoviceDialog") == null) {
            noviceDialog.show(requireActivity().supportFragmentManager, "NoviceDialog")
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Both models belong to the activity: this one is shared with the novice TaskDialog, and
        // activityViewModel with HomeActivity and its other pages.
        viewModel = ViewModelProvider(requireActivity()).get(GameHomeViewModel::class.java)
        activityViewModel = ViewModelProvider(requireActivity()).get(HomeViewModel::class.java)
        observeFragment(viewModel.gameData, this) {
            bannerAdapter.replaceItems(it.big_eyes)
            gameAdapter.replaceItems(it.game_list_hot)
            moreAdapter.replaceItems(it.game_list_more)

            // more than five buttons scroll horizontally, otherwise they fill a five-column grid
            val gameBtns = it.game_list_take
            // The layout manager changes only on the first data or when the count crosses five.
            // For example, 4 buttons at first give a grid; a later update with 7 switches it to
            // horizontal scrolling.
            if (requireView().findViewById<RecyclerView>(R.id.game_list).layoutManager == null) {
                if (gameBtns.size > 5) {
                    requireView().findViewById<RecyclerView>(R.id.game_list).layoutManager =
                        LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
                } else {
                    requireView().findViewById<RecyclerView>(R.id.game_list).layoutManager =
                        GridLayoutManager(requireContext(), 5)
                }
            } else {
                if (gameBtns.size > 5 && requireView().findViewById<RecyclerView>(R.id.game_list).layoutManager is GridLayoutManager) {
                    requireView().findViewById<RecyclerView>(R.id.game_list).layoutManager =
                        LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
                    // The items are set here before returning early, so the shared replaceItems
                    // call at the end is not run twice.
                    gameListAdapter.replaceItems(gameBtns)
                    return@observeFragment
                } else if (gameBtns.size <= 5 && requireView().findViewById<RecyclerView>(R.id.game_list).layoutManager !is GridLayoutManager) {
                    requireView().findViewById<RecyclerView>(R.id.game_list).layoutManager =
                        GridLayoutManager(requireContext(), 5)
                }
            }
            gameListAdapter.replaceItems(gameBtns)
        }
        // The spinner follows loading, both for pull-to-refresh and for the first loadIndex below.
        observeFragment(viewModel.loading, this) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing = it
        }
        // Runs each time onActivityCreated runs, so a recreated fragment loads the index again.
        viewModel.loadIndex()
        // Fills the hidden child of the switcher with the avatar and text, then showNext brings it
        // into view. Each horn message therefore replaces the one shown before it.
        observeFragment(viewModel.horn, this) {
            val avatar = requireView().findViewById<ViewSwitcher>(R.id.textSwitcher).nextView
                .findViewById<ImageView>(R.id.home_avatar)
            ViewUtils.showCropCircle(avatar, it.avatarUrl)
            requireView().findViewById<ViewSwitcher>(R.id.textSwitcher).nextView.findViewById<TextView>(
                R.id.home_text
            ).text = it.info
            requireView().findViewById<ViewSwitcher>(R.id.textSwitcher).showNext()
        }
        observeFragment(viewModel.taskDay, this) {
            // Shows the dialog only while this page is the selected tab. Otherwise onHiddenChanged
            // shows it once the page becomes visible.
            if ((requireActivity() as HomeActivity).navigationSelectItemId == R.id.page_game) {
                showNoviceDialog()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.game_fragment, container, false)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && viewModel.taskDay.value != null) {
            showNoviceDialog()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Adds status bar height to the status view so the content sits below the system bar.
        activity?.let { it.fitStatusBarHeight(view.findViewById<View>(R.id.status)) }
        view.findViewById<SwipeRefreshLayout>(R.id.refresh).setOnRefreshListener {
            viewModel.loadIndex()
        }

        // The banner advances every 3000 ms and is registered as an observer of this fragment's
        // lifecycle.
        val bannerUtils = BannerUtils(view.findViewById(R.id.banner))
        bannerUtils.setAdapter(bannerAdapter)
        bannerUtils.setInterval(3000)
        lifecycle.addObserver(bannerUtils)

        view.findViewById<RecyclerView>(R.id.game_recycler).layoutManager =
            LinearLayoutManager(activity)
        view.findViewById<RecyclerView>(R.id.game_recycler).adapter = gameAdapter
        // Nested scrolling is turned off so these lists do not scroll on their own and the
        // enclosing layout does the scrolling.
        view.findViewById<RecyclerView>(R.id.game_recycler).isNestedScrollingEnabled = false

        // No layout manager is set here; the gameData observer picks one from the number of
        // buttons.
        view.findViewById<RecyclerView>(R.id.game_list).adapter = gameListAdapter

        view.findViewById<RecyclerView>(R.id.more_recycler).layoutManager =
            GridLayoutManager(activity, 3)
        view.findViewById<RecyclerView>(R.id.more_recycler).adapter = moreAdapter
        view.findViewById<RecyclerView>(R.id.more_recycler).isNestedScrollingEnabled = false

        // The switcher calls this factory to create its children from the horn item layout, which
        // the horn observer then fills.
        view.findViewById<ViewSwitcher>(R.id.textSwitcher).setFactory {
            requireView().findViewById<ViewSwitcher>(R.id.textSwitcher)
                .inflate2(R.layout.home_base_horn_item)
        }
    }
}
