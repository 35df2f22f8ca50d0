/*
 * Converts sizes by display density and reads package data, all through the context held by
 * AppContext.instance, so that context must be set before any call.
 */
package app.common2;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;

import com.callenia.stubs.ChannelReader;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class AppInfoKt {

    /**
     * Rounds to nearest by adding 0.5 before the int cast: 10 dp at density 2.75 is 27.5, plus 0.5
     * gives 28. For negative input the cast truncates toward zero, so -10 dp gives -27.
     */
    public static final int dpToPx(int $this$dpToPx) {
        Resources resources = AppContext.instance.getContext().getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "context.resources");
        return (int) (($this$dpToPx * resources.getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Negative values come back unchanged. Others are divided by density and truncated, so 28 px
     * at density 2.75 is 10.18 and returns 10.
     */
    public static final int pxToDp(int $this$pxToDp) {
        if ($this$pxToDp >= 0) {
            Resources resources = AppContext.instance.getContext().getResources();
            Intrinsics.checkExpressionValueIsNotNull(resources, "context.resources");
            $this$pxToDp = (int) ($this$pxToDp / resources.getDisplayMetrics().density);
        }
        return $this$pxToDp;
    }

    public static final long getVersionCode() {
        PackageManager $this$versionCode$iv = AppContext.instance.getContext().getPackageManager();
        long longVersionCode = 0;
        try {
            PackageInfo packageInfo = $this$versionCode$iv.getPackageInfo(AppContext.instance.getContext().getPackageName(), 0);
            // From API 28 the long code also carries versionCodeMajor in its upper 32 bits; older
            // releases give the int code, widened. A package that is not found gives 0.
            if (Build.VERSION.SDK_INT >= 28) {
                Intrinsics.checkExpressionValueIsNotNull(packageInfo, "packageInfo");
                longVersionCode = packageInfo.getLongVersionCode();
            } else {
                longVersionCode = packageInfo.versionCode;
            }
            return longVersionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    @NotNull
    public static final String getVersionName() {
        PackageManager $this$versionName$iv = AppContext.instance.getContext().getPackageManager();
        try {
            String str = $this$versionName$iv.getPackageInfo(AppContext.instance.getContext().getPackageName(), 0).versionName;
            Intrinsics.checkExpressionValueIsNotNull(str, "packageInfo.versionName");
            return str;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * When ChannelReader returns null, this throws a NullPointerException rather than returning
     * null.
     */
    @NotNull
    public static final String getChannel() {
        String d = ChannelReader.getChannel(AppContext.instance.getContext(), "NB");
        if (d == null) {
            Intrinsics.throwNpe();
        }
        return d;
    }


}
