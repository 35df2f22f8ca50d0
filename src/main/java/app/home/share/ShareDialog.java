/*
 * Shows the share layout as a dialog fragment with a close button and two action buttons. The
 * action buttons do not share anything themselves; they call setStatusTwo or setStatusOne on a
 * ShareViewModel taken from the host activity's ViewModelProvider, so observers of that
 * activity-scoped model act on the choice. Views are found by id through a map cache that is
 * filled lazily and cleared when the fragment's view is destroyed.
 */
package app.home.share;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.callenia.more.sl.R;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

public final class ShareDialog extends DialogFragment {
    /**
     * Map from view id to the found view; it is created on the first lookup and emptied in
     * onDestroyView.
     */
    public HashMap _cached;

    /**
     * Accessor used by the click listeners; it throws an uninitialized-property exception if
     * onActivityCreated has not yet assigned viewModel.
     */
    public static final ShareViewModel access$getViewModel$p(ShareDialog ShareDialog) {
        ShareViewModel ShareViewModel = ShareDialog.viewModel;
        if (ShareViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        return ShareViewModel;
    }

    public ShareViewModel viewModel;

    @Override // androidx.fragment.app.Fragment
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoping to requireActivity rather than this fragment makes the dialog share one
        // ShareViewModel instance with the activity and its other fragments.
        this.viewModel = new ViewModelProvider(requireActivity()).get(ShareViewModel.class);
    }

    @Override // androidx.fragment.app.DialogFragment, androidx.fragment.app.Fragment
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(0, R.style.CustomDialogTheme);
    }

    @Override // androidx.fragment.app.Fragment
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // attachToRoot is false because the fragment framework adds the returned view to the
        // dialog itself.
        return inflater.inflate(R.layout.share_dialog, container, false);
    }

    @Override // androidx.fragment.app.Fragment, androidx.fragment.app.DialogFragment
    public void onStart() {
        super.onStart();
        // The window calls are guarded for API 21 and up, where setStatusBarColor exists, and each
        // step skips a missing dialog or window; color 0 makes the status bar fully transparent.
        if (Build.VERSION.SDK_INT >= 21) {
            Dialog dialog = getDialog();
            if (dialog != null) {
                Window window = dialog.getWindow();
                if (window != null) {
                    window.addFlags(Integer.MIN_VALUE);
                }
            }
            Dialog dialog2 = getDialog();
            if (dialog2 != null) {
                Window window2 = dialog2.getWindow();
                if (window2 != null) {
                    window2.setStatusBarColor(0);
                }
            }
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        ((ImageView) getCachedView(R.id.close_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Closing only dismisses the dialog and leaves the view model untouched.
                ShareDialog.this.dismiss();
            }
        });
        ((TextView) getCachedView(R.id.share_btn_friend)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                access$getViewModel$p(ShareDialog.this).setStatusTwo();
            }
        });
        ((TextView) getCachedView(R.id.share_btn_chat)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                access$getViewModel$p(ShareDialog.this).setStatusOne();
            }
        });
    }

    public void clearViewCache() {
        HashMap hashMap = this._cached;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Returns the cached view for an id, otherwise looks it up in the current view and caches it;
     * it returns null without caching when the fragment has no view. A lookup that finds nothing
     * stores null, so that id is searched again on the next call.
     */
    public View getCachedView(int i) {
        if (this._cached == null) {
            this._cached = new HashMap();
        }
        View view = (View) this._cached.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this._cached.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
