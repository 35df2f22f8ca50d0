/*
 * Shows a dialog with a three-column grid of FishImage items taken from the activity's
 * HomeViewModel, with pull-to-refresh; the close button and clicks on home_container dismiss it.
 * onViewCreated wires the listeners and the recycler, and onActivityCreated, which runs after it,
 * gets the view model and observes its loading flag and image list. A pull calls loadImage, each
 * list emission replaces the adapter's items, and each loading emission ends the refresh
 * animation. Views are found through findChildView, whose id cache is cleared when the view is
 * destroyed.
 */
package app.home.fish;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.home.HomeViewModel;
import com.callenia.more.sl.R;
import app.lifecycle.LiveDataKt;

import com.callenia.module.home.FishImage;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import java.util.List;

public final class FishDialogFragment extends DialogFragment {

    public final FishAdapter adapter = new FishAdapter();

    public HomeViewModel viewModel;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoping to the activity shares one HomeViewModel with it, so the loaded list outlives
        // this dialog and a reopened dialog sees the same data.
        this.viewModel = new ViewModelProvider(this.requireActivity()).get(HomeViewModel.class);
        final class LoadingObserver extends Lambda<Unit> implements Function1<Boolean, Unit> {
            LoadingObserver() {
                super(1);
            }

            /**
             * The Boolean is ignored: true and false both end the refresh animation.
             */
            public final void finishRefresh(boolean it) {
                ((SmartRefreshLayout) findChildView(R.id.refresh)).finishRefresh();
            }

            @Override
            public Unit invoke(Boolean it) {
                finishRefresh(it);
                return Unit.INSTANCE;
            }
        }
        LiveDataKt.observeFragment(viewModel.getImageLoading(), this, new LoadingObserver());
        final class ImageListObserver extends Lambda<Unit> implements Function1<List<FishImage>, Unit> {
            ImageListObserver() {
                super(1);
            }

            public final void onItemsChanged(@NotNull List<FishImage> it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                // Every emission hands the whole new list to the adapter.
                adapter.replaceItems(it);
            }

            @Override
            public Unit invoke(List<FishImage> it) {
                onItemsChanged(it);
                return Unit.INSTANCE;
            }
        }
        LiveDataKt.observeFragment(viewModel.getImageList(), this, new ImageListObserver());
        // Loads only while the list LiveData holds no value; once it has one, a reopened dialog
        // shows that list and new data comes only from a pull.
        if (viewModel.getImageList().getValue() == null) this.viewModel.loadImage();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is DialogFragment.STYLE_NORMAL, so only the custom theme changes the dialog's
        // look.
        this.setStyle(0, R.style.CustomDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        return inflater.inflate(R.layout.home_image_dialog, container, false);
    }


    @Override
    public void onStart() {
        super.onStart();

        // Draw the system bar backgrounds with a transparent status bar on Lollipop and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Each step fetches the dialog afresh and skips without error when there is no dialog
            // or it has no window.
            Window window;
            Dialog dialog = getDialog();
            if (!(dialog == null || (window = dialog.getWindow()) == null)) {
                // Integer.MIN_VALUE is the bit 0x80000000, the window flag for drawing system bar
                // backgrounds, which setStatusBarColor needs before it has any effect.
                window.addFlags(Integer.MIN_VALUE);
            }

            Dialog dialog2 = getDialog();
            if (!(dialog2 == null || (window = dialog2.getWindow()) == null)) {
                window.setStatusBarColor(0x0);
            }
        }
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        ((AppCompatImageButton) findChildView(R.id.close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                dismiss();
            }
        });
        ((SmartRefreshLayout) findChildView(R.id.refresh)).setOnRefreshListener(new OnRefreshListener() {
            @Override
            public final void onRefresh(@NotNull RefreshLayout it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                // A pull only requests a reload; the animation stops when imageLoading next emits.
                viewModel.loadImage();
            }
        });
        RecyclerView recycler = (RecyclerView) this.findChildView(R.id.recycler);
        Intrinsics.checkExpressionValueIsNotNull(recycler, "recycler");
        recycler.setLayoutManager(new GridLayoutManager(this.getActivity(), 3));
        RecyclerView recycler2 = (RecyclerView) this.findChildView(R.id.recycler);
        Intrinsics.checkExpressionValueIsNotNull(recycler2, "recycler");
        recycler2.setAdapter(adapter);
        ((ConstraintLayout) findChildView(R.id.home_container)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                dismiss();
            }
        });
    }

    /**
     * Maps a view id to the view found under the fragment's root; created on first use by
     * findChildView.
     */
    public HashMap viewCache;

    public void clearViewCache() {
        if (viewCache != null) viewCache.clear();
    }

    /**
     * Returns the cached view for the id, or finds it under getView() and caches it. Returns null
     * while the fragment has no view; an id that is not found is stored as null, reads as absent,
     * and is searched again on the next call.
     */
    public View findChildView(int id) {
        if (viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view;
        view = (View) viewCache.get(id);
        if (view == null) {
            view = getView();
            if (view == null) return (View) null;
            view = view.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A new view hierarchy brings new view objects, so the cached ones must go or later
        // lookups would return views from the destroyed layout.
        this.clearViewCache();
    }
}
