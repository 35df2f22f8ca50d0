package app.common2;

import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.LayoutRes;

import e.q2.t.i0;

public final class ActivityUtilsKt {
    public static final void back(@i.b.a.d_2 final Activity activity, @i.b.a.d_2 View view) {
        i0.q(activity, "$this$back");
        i0.q(view, "view");
        // Replaces any click listener already set on view.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                activity.onBackPressed();
            }
        });
    }

    public static final void full(@i.b.a.d_2 Activity $this$full, boolean isDark) {
        i0.q($this$full, "$this$full");
        // isDark selects one of three visibility values. The 9216 value is used only from API 23
        // on; below that the dark case uses 1024.
        $this$full.getWindow().clearFlags(67108864);
        if (isDark) {
            if (Build.VERSION.SDK_INT >= 23) {
                Window window = $this$full.getWindow();
                i0.h(window, "window");
                View decorView = window.getDecorView();
                i0.h(decorView, "window.decorView");
                decorView.setSystemUiVisibility(9216);
            } else {
                Window window2 = $this$full.getWindow();
                i0.h(window2, "window");
                View decorView2 = window2.getDecorView();
                i0.h(decorView2, "window.decorView");
                decorView2.setSystemUiVisibility(1024);
            }
        } else {
            Window window3 = $this$full.getWindow();
            i0.h(window3, "window");
            View decorView3 = window3.getDecorView();
            i0.h(decorView3, "window.decorView");
            decorView3.setSystemUiVisibility(1280);
        }
        // Status bar color 0 is fully transparent. This whole step is skipped below API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            $this$full.getWindow().addFlags(Integer.MIN_VALUE);
            Window window4 = $this$full.getWindow();
            i0.h(window4, "window");
            window4.setStatusBarColor(0);
        }
    }

    public static final void fullDark(@i.b.a.d_2 Activity $this$fullDark) {
        i0.q($this$fullDark, "$this$fullDark");
        full($this$fullDark, true);
    }

    public static final void fullLight(@i.b.a.d_2 Activity $this$fullLight) {
        i0.q($this$fullLight, "$this$fullLight");
        full($this$fullLight, false);
    }

    public static final int getStatusBarHeight(@i.b.a.d_2 Activity $this$getStatusBarHeight) {
        i0.q($this$getStatusBarHeight, "$this$getStatusBarHeight");
        // Looks up the framework dimension by name. If it is absent, getIdentifier returns 0 and
        // getDimensionPixelSize throws Resources.NotFoundException.
        return $this$getStatusBarHeight.getResources().getDimensionPixelSize($this$getStatusBarHeight.getResources().getIdentifier("status_bar_height", "dimen", "android"));
    }

    @i.b.a.d_2
    public static final View inflate2(@i.b.a.d_2 ViewGroup $this$inflate, @LayoutRes int res) {
        i0.q($this$inflate, "$this$inflate");
        LayoutInflater inflater = LayoutInflater.from($this$inflate.getContext());
        // attachToRoot is false, so the parent supplies layout params but the view is not added;
        // the caller must add it.
        View view = inflater.inflate(res, $this$inflate, false);
        i0.h(view, "LayoutInflater.from(cont\u2026inflate(res, this, false)");
        return view;
    }

    public static final boolean isDebuggable() {
        // Tests bit 2 of the flags in the AppContext application info. A null ApplicationInfo
        // counts as false.
        if (AppContext.instance.getContext().getApplicationInfo() != null && (AppContext.instance.getContext().getApplicationInfo().flags & 2) != 0) {
            return true;
        }
        return false;
    }

    public static final void statusBar(@i.b.a.d_2 Activity $this$statusBar, @i.b.a.d_2 View view) {
        i0.q($this$statusBar, "$this$statusBar");
        i0.q(view, "view");
        // view must already have layout params, otherwise the height assignment throws
        // NullPointerException.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = getStatusBarHeight($this$statusBar);
        view.setLayoutParams(layoutParams);
    }
}
