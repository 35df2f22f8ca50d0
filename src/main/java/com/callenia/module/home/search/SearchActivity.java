/*
 * Lets the user enter a keyword, asks SearchViewModel for matches, and shows either
 * recommendations or paged search results in one RecyclerView backed by a single SearchAdapter.
 * The constructor builds the adapter, whose item clicks call viewModel.addFriend, and a lazily
 * inflated empty-state view. onCreate sets the layout, wires the back button, search button and
 * layout manager, then creates the view model, observes both result streams and requests
 * recommendations. A result marked page 1 replaces the list and any other page appends to it.
 * Views are found once and cached by id.
 */
package com.callenia.module.home.search;

import app.lifecycle.LiveDataKt;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callenia.android.common.http.ListResult;

import app.common2.ActivityUtilsKt;
import app.common2.ViewUtils;
import com.callenia.more.sl.R;
import app.home.activity.BaseActivity;
import app.home.search.SearchAdapter;
import app.home.search.SearchViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import java.util.List;

public final class SearchActivity extends BaseActivity {

    public SearchViewModel viewModel;

    public final SearchAdapter adapter;

    public final Lazy<View> emptyView;

    public SearchActivity() {
        // Inflated into recycler_container only when first needed, which is after setContentView;
        // the button is hidden and the text set once, and the same view is reused whenever a
        // result leaves the list empty.
        emptyView = LazyKt.lazy(new Function0<View>() {
            @NotNull
            @Override
            public View invoke() {
                FrameLayout recycler_container = (FrameLayout) _$_findCachedViewById(R.id.recycler_container);
                View view = ActivityUtilsKt.inflate2(recycler_container, R.layout.home_list_no_data);
                Button home_btn = view.findViewById(R.id.home_btn);
                ViewUtils.hide(home_btn);
                TextView home_text = view.findViewById(R.id.home_text);
                home_text.setText("没有符合条件的对象！");
                return view;
            }
        });
        adapter = new SearchAdapter();
        // The listener reads the viewModel field at click time; it is assigned in onCreate, and
        // clicks can only reach the adapter after it is attached there.
        adapter.setOnItemClick(new Function1<SearchItem, Unit>() {
            @Override
            public Unit invoke(@NotNull SearchItem searchItem) {
                viewModel.addFriend(searchItem);
                return Unit.INSTANCE;
            }
        });
    }

    private void initView() {
        AppCompatImageButton back = (AppCompatImageButton) _$_findCachedViewById(R.id.back);
        ActivityUtilsKt.setOnBackClick(this, back);
        TextView search_btn = (TextView) _$_findCachedViewById(R.id.search_btn);
        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppCompatEditText home_search_text = (AppCompatEditText) _$_findCachedViewById(R.id.home_search_text);
                final String keyword = String.valueOf(home_search_text.getText());
                // Only a truly empty field is ignored; whitespace is still searched, for example "
                // " has length 2 and goes to viewModel.search.
                final boolean isEmpty = keyword.length() == 0;
                if (isEmpty) {
                    return;
                }
                viewModel.search(keyword);
            }
        });
        RecyclerView recycler = (RecyclerView) _$_findCachedViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initViewModel() {
        viewModel = new ViewModelProvider(this).get(SearchViewModel.class);
        viewModelBase(viewModel);
        LiveDataKt.observeActivity(viewModel.getSearchResults(), this, new Function1<ListResult<SearchItem>, Unit>() {
            @Override
            public Unit invoke(@NotNull ListResult<SearchItem> listResult) {
                // Page 1 replaces the adapter data and any other page number appends, so a result
                // marked page 1 starts the list over while later pages grow it.
                if (listResult.getCurrentPage() == 1) {
                    adapter.setData(listResult.getList());
                } else {
                    adapter.addData(listResult.getList());
                }
                // Any search result hides the recommendation header, even one with no items.
                TextView home_recommend = (TextView) _$_findCachedViewById(R.id.home_recommend);
                ViewUtils.hide(home_recommend);
                // The empty view is detached first so it is never added twice, then re-added only
                // when the adapter holds no items after this update, for example page 1 with an
                // empty list.
                ViewUtils.removeFromParent(getEmptyView());
                if (adapter.getItemCount() == 0) {
                    ((FrameLayout) _$_findCachedViewById(R.id.recycler_container)).addView(getEmptyView());
                }
                return Unit.INSTANCE;
            }
        });
        LiveDataKt.observeActivity(viewModel.getRecommendations(), this, new Function1<List<SearchItem>, Unit>() {
            @Override
            public Unit invoke(@NotNull List<SearchItem> list) {
                // Recommendations replace the adapter contents; this path leaves the header and
                // the empty view untouched.
                adapter.setData(list);
                return Unit.INSTANCE;
            }
        });
        RecyclerView recycler = (RecyclerView) _$_findCachedViewById(R.id.recycler);
        recycler.setAdapter(adapter);
        // Requested only after both observers and the adapter are in place.
        viewModel.loadRecommend();
    }

    @Override
    public void onCreate(@Nullable Bundle s) {
        super.onCreate(s);
        ActivityUtilsKt.setFullScreen(this, true);
        setContentView(R.layout.search_activity);
        // initView runs first, so the search listener exists before viewModel is assigned;
        // viewModel is set within the same onCreate, before any click can be handled.
        initView();
        initViewModel();
    }

    private View getEmptyView() {
        return emptyView.getValue();
    }

    /**
     * Raw id-to-view map, created on the first lookup and emptied by _$_clearFindViewByIdCache.
     */
    public HashMap _$_findViewCache;

    @Override
    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(id);
        // A miss calls findViewById and stores the result; an id absent from the layout stores
        // null and is looked up again on every call.
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }
}
