/*
 * Shows a refreshable list of applications that the user can accept or refuse, backed by a
 * UserViewModel shared at activity scope. Pull-to-refresh and load-more gestures call loadData,
 * with and without reset. The fragment observes the view model's applyList, loading and hasMore
 * values, fills the adapter from them and ends the refresh layout's animations. Setup depends on
 * lifecycle order: onViewCreated binds the views and listeners, then onActivityCreated fetches the
 * view model, observes it and starts the first load.
 */
package app.user.message

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common2.hide
import app.common2.inflate2
import app.common2.show
import app.common2.remove
import com.callenia.more.sl.R
import app.home.activity.BaseActivity
import app.lifecycle.observeFragment
import app.user.message.viewmodel.UserViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class ApplyListFragment : Fragment() {
    private lateinit var viewModel: UserViewModel
    private val adapter = UserMessageAdapter()
    /**
     * Inflated and configured once, on first use, inside page_container, with the home button
     * hidden. The same view is removed and added again as the list changes, so it is never built
     * twice.
     */
    private val emptyView: View by lazy {
        val pageLayout = requireView().findViewById<FrameLayout>(R.id.page_container)
        //无数据
        val emptyView  = inflate2(pageLayout,R.layout.home_list_no_data)
        val homeBtn = emptyView.findViewById<Button>(R.id.home_btn)
        homeBtn.hide()
        val homeText = emptyView.findViewById<TextView>(R.id.home_text)
        homeText.text = "您当前没有消息"
        emptyView
    }

    private fun observeViewModel() {
        // Whatever value hasMore carries, this only acts while a load-more is running. It then
        // ends that load-more in the no-more-data state.
        observeFragment(viewModel.hasMore, this) {
            if (requireView().findViewById<SmartRefreshLayout>(R.id.home_refresh).isLoading) {
                requireView().findViewById<SmartRefreshLayout>(R.id.home_refresh).finishLoadMoreWithNoMoreData()
            }
        }
        // Any loading update stops whichever refresh or load-more animation is still running.
        observeFragment(viewModel.loading, this) {
            if (requireView().findViewById<SmartRefreshLayout>(R.id.home_refresh).isRefreshing) {
                requireView().findViewById<SmartRefreshLayout>(R.id.home_refresh).finishRefresh()
            }
            if (requireView().findViewById<SmartRefreshLayout>(R.id.home_refresh).isLoading) {
                requireView().findViewById<SmartRefreshLayout>(R.id.home_refresh).finishLoadMore()
            }
        }
        observeFragment(viewModel.applyList ,this){
            // Removing the empty view first keeps the later addView from adding it a second time
            // when a refresh still returns no items.
            emptyView.remove()
            // Page 1 replaces the adapter's contents, as after a pull-to-refresh. Any later page
            // is appended to the items already shown.
            if (it.currentPage == 1) {
                adapter.replaceItems(it!!.list)
            } else {
                adapter.appendItems(it!!.list)
            }
            requireView().findViewById<SmartRefreshLayout>(R.id.home_refresh).finishRefresh()
            if (it.isLastPage) {
                requireView().findViewById<SmartRefreshLayout>(R.id.home_refresh).finishLoadMoreWithNoMoreData()
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.home_refresh).finishLoadMore()
            }
            // The empty view appears only when the adapter holds no items after this update.
            if(adapter.itemCount == 0){
                requireView().findViewById<FrameLayout>(R.id.page_container).addView(emptyView)
            }

        }
        // The first load runs without reset, so it continues from whatever page the shared view
        // model already stored.
        viewModel.loadData()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.item_home_pager, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These listeners are attached before onActivityCreated assigns viewModel. This works
        // because they run only on later user gestures.
        requireView().findViewById<SmartRefreshLayout>(R.id.home_refresh).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                viewModel.loadData(true)
            }
        })
        requireView().findViewById<SmartRefreshLayout>(R.id.home_refresh).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                viewModel.loadData()
            }
        })
        requireView().findViewById<RecyclerView>(R.id.home_recycler).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.home_recycler).layoutManager =
            LinearLayoutManager(activity)
        // Accept and refuse pass only the applicant's apply_user_id to the view model.
        adapter.setAcceptListener {
            viewModel.accept(it.apply_user_id)
        }
        adapter.setRefuseListener {
            viewModel.refuse(it.apply_user_id)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoping to the activity shares one UserViewModel with any other fragment of the same
        // activity that asks for it.
        viewModel = ViewModelProvider(requireActivity()).get(UserViewModel::class.java)
        val activity = requireActivity() as BaseActivity
        activity.viewModelBase(viewModel)
        observeViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance() = ApplyListFragment()
    }
}
