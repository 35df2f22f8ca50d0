/*
 * Sets an activity window so content draws under a transparent status bar, sizes a view to the
 * status bar's height, turns a view into a back button, and inflates layouts for a parent. full
 * does the window work, and fullDark and fullLight only fix its flag. statusBar uses
 * getStatusBarHeight so that a spacer view can fill the strip the content now draws under. The
 * Intrinsics calls throw as soon as a non-null parameter or platform result turns out null.
 */
package app.common2;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ActivityUtilsKt {
    /**
     * Replaces any click listener already set on view. Each click then runs the activity's own
     * back handling, and the listener keeps the activity reachable for as long as the view holds
     * it.
     */
    public static final void back(@NotNull final Activity activity, @NotNull View view) {
        Intrinsics.checkParameterIsNotNull(activity, "$this$back");
        Intrinsics.checkParameterIsNotNull(view, "view");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                activity.onBackPressed();
            }
        });
    }

    /**
     * FLAG_TRANSLUCENT_STATUS is cleared first because setStatusBarColor has no effect while it is
     * set. LAYOUT_FULLSCREEN in every branch lets content extend under the status bar, so the
     * caller pads the top itself, for example with statusBar.
     */
    public static final void full(@NotNull Activity $this$full, boolean isDark) {
        Intrinsics.checkParameterIsNotNull($this$full, "$this$full");
        // isDark selects one of three visibility values. Dark status-bar text is used only from
        // API 23 on; below that the dark case only lays out full screen.
        $this$full.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (isDark) {
            if (Build.VERSION.SDK_INT >= 23) {
                Window window = $this$full.getWindow();
                Intrinsics.checkExpressionValueIsNotNull(window, "window");
                View decorView = window.getDecorView();
                Intrinsics.checkExpressionValueIsNotNull(decorView, "window.decorView");
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                Window window2 = $this$full.getWindow();
                Intrinsics.checkExpressionValueIsNotNull(window2, "window");
                View decorView2 = window2.getDecorView();
                Intrinsics.checkExpressionValueIsNotNull(decorView2, "window.decorView");
                decorView2.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        } else {
            Window window3 = $this$full.getWindow();
            Intrinsics.checkExpressionValueIsNotNull(window3, "window");
            View decorView3 = window3.getDecorView();
            Intrinsics.checkExpressionValueIsNotNull(decorView3, "window.decorView");
            // LAYOUT_STABLE keeps the insets handed to the content the same while system bars hide
            // and show. With LIGHT_STATUS_BAR left off, the status bar icons stay light.
            decorView3.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        // The window paints a status bar colour only from API 21, and only with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set. Colour 0 has zero alpha, so the content beneath
        // shows through.
        if (Build.VERSION.SDK_INT >= 21) {
            $this$full.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            Window window4 = $this$full.getWindow();
            Intrinsics.checkExpressionValueIsNotNull(window4, "window");
            window4.setStatusBarColor(0);
        }
    }

    public static final void fullDark(@NotNull Activity $this$fullDark) {
        Intrinsics.checkParameterIsNotNull($this$fullDark, "$this$fullDark");
        full($this$fullDark, true);
    }

    public static final void fullLight(@NotNull Activity $this$fullLight) {
        Intrinsics.checkParameterIsNotNull($this$fullLight, "$this$fullLight");
        full($this$fullLight, false);
    }

    /**
     * Reads the platform dimension status_bar_height from the android package, as whole pixels for
     * this display. If getIdentifier finds nothing it returns 0, and getDimensionPixelSize then
     * throws Resources.NotFoundException.
     */
    public static final int getStatusBarHeight(@NotNull Activity $this$getStatusBarHeight) {
        Intrinsics.checkParameterIsNotNull($this$getStatusBarHeight, "$this$getStatusBarHeight");
        return $this$getStatusBarHeight.getResources().getDimensionPixelSize($this$getStatusBarHeight.getResources().getIdentifier("status_bar_height", "dimen", "android"));
    }

    /**
     * Passing the parent with attachToRoot false builds the view's LayoutParams from the parent's
     * type and the layout's own layout_ attributes. Adding the view to the parent is left to the
     * caller.
     */
    @NotNull
    public static final View inflate2(@NotNull ViewGroup $this$inflate, @LayoutRes int res) {
        Intrinsics.checkParameterIsNotNull($this$inflate, "$this$inflate");
        LayoutInflater inflater = LayoutInflater.from($this$inflate.getContext());
        View view = inflater.inflate(res, $this$inflate, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(cont\u2026inflate(res, this, false)");
        return view;
    }

    public static final boolean isDebuggable() {
        // Tests FLAG_DEBUGGABLE in the AppContext application info. A null ApplicationInfo
        // counts as false.
        if (AppContext.instance.getContext().getApplicationInfo() != null && (AppContext.instance.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            return true;
        }
        return false;
    }

    public static final void statusBar(@NotNull Activity $this$statusBar, @NotNull View view) {
        Intrinsics.checkParameterIsNotNull($this$statusBar, "$this$statusBar");
        Intrinsics.checkParameterIsNotNull(view, "view");
        // Only the height changes. setLayoutParams is called again, rather than just setting the
        // field, so that the view requests a new layout. The view must already have layout params,
        // as it does once inflated into or added to a parent.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = getStatusBarHeight($this$statusBar);
        view.setLayoutParams(layoutParams);
    }

    // The names Java callers use for full, back, statusBar, fullLight and fullDark.
    public static void setFullScreen(@NotNull Activity activity, boolean isDark) {
        full(activity, isDark);
    }

    public static void setOnBackClick(@NotNull Activity activity, @NotNull View view) {
        back(activity, view);
    }

    public static void fitStatusBarHeight(@NotNull Activity activity, @NotNull View view) {
        statusBar(activity, view);
    }

    public static void setFullScreenLight(@NotNull Activity activity) {
        fullLight(activity);
    }

    public static void setFullScreenDark(@NotNull Activity activity) {
        fullDark(activity);
    }

    // The name Java callers use for inflate2.
    public static View inflate(@NotNull ViewGroup parent, @LayoutRes int res) {
        return inflate2(parent, res);
    }
}
