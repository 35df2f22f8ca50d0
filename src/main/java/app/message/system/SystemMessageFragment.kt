/*
 * Shows system messages as a paged list in a RecyclerView inside a SmartRefreshLayout.
 * onActivityCreated fetches the activity-scoped view model, registers the observers and requests
 * the first page. Pull-to-refresh restarts from page 1, and load-more requests the next page. Each
 * listResult replaces or extends the adapter and closes the refresh and load-more indicators. A
 * no-messages view is shown when the list ends up empty.
 */
package app.message.system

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
import com.callenia.more.sl.R.id as Id2
import com.callenia.more.sl.R.layout as Layout
import app.home.activity.BaseActivity
import app.common2.hide
import app.common2.inflate2
import app.common2.remove
import app.lifecycle.observeFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 系统消息界面
 *
 */
@Suppress("SameParameterValue")
class  SystemMessageFragment : Fragment() {

    companion object {
        fun newInstance(): SystemMessageFragment {
            return SystemMessageFragment()
        }
    }
    //空白页
    private val emptyView: View by lazy {
        // Built once on first use, so later results remove and re-add this same view instead of
        // inflating a new one.
        val parentView = requireView().findViewById<FrameLayout>(Id2.page_container)
        val view = parentView.inflate2(Layout.home_list_no_data)
        val btn = view.findViewById<Button>(Id2.home_btn)
        btn.hide()
        val textView = view.findViewById<TextView>(Id2.home_text)
        textView.text = "您当前没有消息"
        view
    }

    /**
     * Set in onActivityCreated, which runs after onViewCreated. The refresh listeners registered
     * there read this field only when the user pulls.
     */
    private lateinit var viewModel: SystemViewModel

    //适配器
    private val adapter = SystemMessageAdapter()

    /**
     * observe viewModel
     */
    private fun observeViewModel() {
        //当前请求到底
        viewModel.noMoreData.observeFragment(this) {
            // Marks the list as exhausted only while a load-more is running; otherwise nothing
            // happens.
            val header = requireView().findViewById<SmartRefreshLayout>(Id2.home_refresh)
            if (header.isLoading) {
                header.finishLoadMoreWithNoMoreData()
            }
        }
        //加载完成
        viewModel.loading.observeFragment(this) {
            // Stops whichever of the refresh or load-more indicators is running.
            val header = requireView().findViewById<SmartRefreshLayout>(Id2.home_refresh)
            if (header.isRefreshing)
                header.finishRefresh()
            if (header.isLoading)
                header.finishLoadMore()
        }

        viewModel.listResult.observeFragment(this,{
            // Drops the empty view first; it is added back below only if the list is still empty
            // after this page.
            emptyView.remove()
            //第一页替换数据，其余页追加
            if (it.currentPage == 1) {
                // Page 1 replaces the list; later pages append, e.g. 10 items and then 10 more
                // gives 20.
                adapter.replaceItems(it.list)
            } else {
                adapter.appendItems(it.list)
            }
            requireView().findViewById<SmartRefreshLayout>(Id2.home_refresh).finishRefresh()
            // On the last page load-more is switched off; otherwise only the footer is closed, so
            // the next pull can ask for more.
            if (it.isLastPage) {
                requireView().findViewById<SmartRefreshLayout>(Id2.home_refresh).finishLoadMoreWithNoMoreData()
            } else {
                requireView().findViewById<SmartRefreshLayout>(Id2.home_refresh).finishLoadMore()
            }

            // A first page with an empty list leaves itemCount at 0 and shows the no-messages
            // view.
            if (adapter.itemCount == 0) {
                requireView().findViewById<FrameLayout>(Id2.page_container).addView(emptyView)
            }
        })

        viewModel.loadData()
    }

    /**
     * 控件事件监听
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<SmartRefreshLayout>(Id2.home_refresh).setOnRefreshListener {
            // Starts over from page 1 and empties the adapter right away; the page-1 result then
            // fills it again.
            viewModel.loadData(true)
            adapter.clearAndNotify()
        }
        requireView().findViewById<SmartRefreshLayout>(Id2.home_refresh).setOnLoadMoreListener {
            viewModel.loadData()
        }

        requireView().findViewById<RecyclerView>(Id2.home_recycler).adapter = adapter
        requireView().findViewById<RecyclerView>(Id2.home_recycler).layoutManager = LinearLayoutManager(activity)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to the host activity, so the view model and its loaded pages are shared with that
        // activity and outlive this fragment's view.
        viewModel = ViewModelProvider(requireActivity()).get(SystemViewModel::class.java)
        (requireActivity() as BaseActivity).viewModelBase(viewModel)
        observeViewModel()
    }

    /**
     * 布局
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(Layout.item_home_pager, container, false)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
