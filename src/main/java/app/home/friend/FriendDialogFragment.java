/*
 * Shows the friend list in a dialog with pull-to-refresh and load-more, using list data from a
 * HomeViewModel scoped to the host activity. onActivityCreated calls observeData, which fetches
 * the ViewModel, starts a first load if no list exists yet, and subscribes to two streams. The
 * loading stream stops the refresh indicators. The list stream either replaces the rows or appends
 * a page, and shows a placeholder when no rows remain. onResume reloads the list whenever one
 * already exists. Views are looked up through an id cache, which onDestroyView empties.
 */
package app.home.friend;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callenia.android.common.http.ListResult;
import com.callenia.module.home.UserItem;
import com.callenia.module.home.search.SearchActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import app.common.SoundManager;
import app.common2.ActivityUtilsKt;
import app.common2.ViewUtils;
import com.callenia.more.sl.R;
import app.home.HomeNavigatorKt;
import app.home.HomeViewModel;
import app.lifecycle.LiveDataKt;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.HashMap;

public final class FriendDialogFragment extends DialogFragment {

    /**
     * The adapter is created once per fragment instance; onViewCreated attaches it to the
     * recycler, and the list observer fills it.
     */
    public final FriendAdapter adapter = new FriendAdapter();

    // Placeholder shown when the friend list is empty, inflated on first use
    public final Lazy<View> emptyView = LazyKt.lazy(new Function0<View>() {

        @Override
        public View invoke() {
            // Because this value is lazy, the first call comes from the list observer, after the
            // view exists, so findCachedView can find the container.
            FrameLayout container = (FrameLayout) findCachedView(R.id.recycler_container);
            View view = ActivityUtilsKt.inflate2(container, R.layout.home_list_no_data);
            Button button = view.findViewById(R.id.home_btn);
            button.setText("邀请好友");
            TextView textView = view.findViewById(R.id.home_text);
            textView.setText("您当前没有好友，快去邀请好友吧");
            ((Button) view.findViewById(R.id.home_btn)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    FragmentActivity activity = requireActivity();
                    HomeNavigatorKt.toShare(activity);
                }
            });
            return view;
        }
    });
    /**
     * Maps a view id to its view; it is created on first lookup and emptied in onDestroyView.
     */
    public HashMap viewCache;
    /**
     * This field is assigned only in observeData, and onResume and the refresh listeners
     * dereference it, so observeData must run first.
     */
    public HomeViewModel viewModel;

    private void observeData() {
        // Because the ViewModel is scoped to the activity, the loaded list outlives this dialog
        // and is shared with anything else that uses the activity's HomeViewModel.
        HomeViewModel homeViewModel = (HomeViewModel) new ViewModelProvider(requireActivity()).get(HomeViewModel.class);
        this.viewModel = homeViewModel;
        // A load starts here only when no list exists yet; an existing list is instead refreshed
        // by onResume.
        if (homeViewModel.getUserList().getValue() == null) {
            HomeViewModel homeViewModel2 = this.viewModel;
            // Calls loadUserList with its default argument
            homeViewModel2.loadUserList(false);
        }
        HomeViewModel homeViewModel3 = this.viewModel;
        LiveDataKt.observeFragment(homeViewModel3.getUserListLoading(), this, new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean loading) {
                ((SmartRefreshLayout) findCachedView(R.id.refresh)).finishRefresh();
                ListResult<UserItem> value = viewModel.getUserList().getValue();
                // The last page turns off further load-more; when no result exists yet, load-more
                // simply finishes as usual.
                if (value != null && value.isLastPage()) {
                    ((SmartRefreshLayout) findCachedView(R.id.refresh)).finishLoadMoreWithNoMoreData();
                } else {
                    ((SmartRefreshLayout) findCachedView(R.id.refresh)).finishLoadMore();
                }
                return Unit.INSTANCE;
            }
        });
        HomeViewModel homeViewModel4 = this.viewModel;
        LiveDataKt.observeFragment(homeViewModel4.getUserList(), this, new Function1<ListResult<UserItem>, Unit>() {
            @Override
            public Unit invoke(ListResult<UserItem> it) {
                // Page 1 replaces the rows, as after a refresh, while later pages are appended.
                // For example, page 2 adds its users below the 20 from page 1.
                if (it.getCurrentPage() == 1) {
                    adapter.replaceItems(it.getList());
                } else {
                    adapter.addItems(it.getList());
                }
                // The placeholder is detached first so that it is never added twice, since
                // Android's addView rejects a view that already has a parent.
                ViewUtils.removeFromParent(getEmptyView());
                // The empty check uses the adapter count after the page is applied, so an empty
                // later page does not show the placeholder while rows remain.
                if (adapter.getItemCount() == 0) {
                    ((FrameLayout) findCachedView(R.id.recycler_container)).addView(getEmptyView());
                }
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Observing here puts the ViewModel in place before onResume reads it.
        observeData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is STYLE_NORMAL, so the custom theme controls how the dialog looks.
        setStyle(0, R.style.CustomDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_friend_dialog, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        HomeViewModel homeViewModel = this.viewModel;
        // The reload is skipped when no list exists yet, because the first load from observeData
        // is already running.
        if (homeViewModel.getUserList().getValue() != null) {
            HomeViewModel homeViewModel2 = this.viewModel;
            homeViewModel2.loadUserList(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // setStatusBarColor needs API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            Dialog dialog = getDialog();
            if (dialog != null) {
                Window window = dialog.getWindow();
                if (window != null) {
                    // Integer.MIN_VALUE is FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                    window.addFlags(Integer.MIN_VALUE);
                }
            }
            Dialog dialog2 = getDialog();
            if (dialog2 != null) {
                Window window2 = dialog2.getWindow();
                if (window2 != null) {
                    // Color 0 makes the status bar fully transparent.
                    window2.setStatusBarColor(0);
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((AppCompatImageButton) findCachedView(R.id.close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FriendDialogFragment.this.dismiss();
            }
        });
        ((ImageView) findCachedView(R.id.home_friend_query)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                SoundManager.INSTANCE.playClick();
                // The search screen opens as a separate activity; when it returns, onResume
                // reloads the list.
                FriendDialogFragment.this.startActivity(new Intent(FriendDialogFragment.this.getActivity(), SearchActivity.class));
            }
        });
        ((SmartRefreshLayout) findCachedView(R.id.refresh)).setOnRefreshListener(new OnRefreshListener() {
            @Override
            public final void onRefresh(RefreshLayout it) {
                // A pull refresh passes true, as onResume does, while the first load and load-more
                // pass false.
                viewModel.loadUserList(true);
            }
        });
        RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        RecyclerView recyclerView2 = (RecyclerView) findCachedView(R.id.recycler);
        recyclerView2.setAdapter(this.adapter);
        ((SmartRefreshLayout) findCachedView(R.id.refresh)).setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public final void onLoadMore(RefreshLayout it) {
                // Calls loadUserList with its default argument
                viewModel.loadUserList(false);
            }
        });
        ((ConstraintLayout) findCachedView(R.id.home_container)).setOnClickListener(new View.OnClickListener() {
            // A tap on the root container dismisses the dialog, just as the close button does.
            @Override
            public final void onClick(View view) {
                FriendDialogFragment.this.dismiss();
            }
        });
    }

    private final View getEmptyView() {
        return emptyView.getValue();
    }

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    // Looks views up by id once and keeps them until the view is destroyed
    public View findCachedView(int i) {
        // The cache is created on first use, so clearing it before any lookup has nothing to do.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        // findViewById can return null, and storing that null reads back as a miss, so missing ids
        // are looked up again on each call.
        if (view == null) {
            View view2 = getView();
            // Without a view hierarchy, this returns null and caches nothing; callers cast and
            // dereference the result, so they must run while the view exists.
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache is emptied so that a recreated view does not get views from the destroyed
        // hierarchy.
        clearViewCache();
    }
}
