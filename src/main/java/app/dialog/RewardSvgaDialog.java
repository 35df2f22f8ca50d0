/*
 * Shows a reward dialog that cannot be cancelled. onViewCreated reads AmountData from the "data"
 * argument, and showAmount writes the gained amount, starts an SVGA decode from assets and floats
 * the number upward before dismissing. The decode runs asynchronously, so the SVGA plays whenever
 * parsing completes. The float animation ends the dialog after two seconds whether or not the SVGA
 * has started.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.callenia.more.sl.R;

import com.callenia.module.home.task.AmountData;
import com.opensource.svgaplayer.SVGAImageView;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RewardSvgaDialog extends DialogFragment {
    /**
     * Cache of views by id, created lazily and emptied when the view hierarchy is destroyed.
     */
    public HashMap _$_findViewCache;

    @SuppressLint("SetTextI18n")
    private final void showAmount(AmountData amountData) {
        String str;
        // A nonzero first value wins: value1 50 shows "+50" with the coin asset. Only a zero first
        // value shows the second value with the ticket asset, even if that value is also 0.
        if (amountData.getChange().getValue1() != 0) {
            TextView textView1 = (TextView) _$_findCachedViewById(R.id.home_number);
            textView1.setText("+" + amountData.getChange().getValue1());
            str = "coin_fx.svga";
        } else {
            TextView textView12 = (TextView) _$_findCachedViewById(R.id.home_number);
            textView12.setText("+" + amountData.getChange().getValue2());
            str = "ticket_fx.svga";
        }
        // The number ends at a translationY of -600 px after 2000 ms on a hardware layer. Its end
        // action holds the only dismiss call in this class.
        playSvga(str);
        ((TextView) _$_findCachedViewById(R.id.home_number)).animate().translationYBy(0.0f).translationY(-600.0f).setDuration(2000).withLayer().withEndAction(() -> dismiss()).start();
    }

    private final void playSvga(String str) {
        new SVGAParser(requireContext()).decodeFromAssets(str, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                showVideo(videoItem);
            }

            // A failed decode is ignored, and the number animation still runs and dismisses the
            // dialog.
            @Override
            public void onError() {
            }
        });
    }

    /**
     * Posting to the SVGA view defers setVideoItem and startAnimation to the view's message queue,
     * which runs on the UI thread.
     */
    private final void showVideo(SVGAVideoEntity kVar) {
        ((SVGAImageView) _$_findCachedViewById(R.id.home_svga)).post(() -> {
            ((SVGAImageView) _$_findCachedViewById(R.id.home_svga)).setVideoItem(kVar);
            ((SVGAImageView) _$_findCachedViewById(R.id.home_svga)).startAnimation();
        });
    }

    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Returns a cached view, or finds one under the root view and caches it. While getView() is
     * null, before onCreateView or after destruction, it returns null.
     */
    public View _$_findCachedViewById(int i2) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i2));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i2);
            this._$_findViewCache.put(Integer.valueOf(i2), view);
        }
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Back presses and outside touches cannot close the dialog.
        setCancelable(false);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CenterDialogTheme);
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        return layoutInflater.inflate(R.layout.home_svga_reward_dialog, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here drops references to the destroyed views, so a recreated view is looked up
        // afresh.
        _$_clearFindViewByIdCache();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Dialog dialog = getDialog();
            Window window = null;
            if (dialog != null) {
                Window window2 = dialog.getWindow();
                if (window2 != null) {
                    window2.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                }
            }
            Dialog dialog2 = getDialog();
            if (dialog2 != null) {
                Window window3 = dialog2.getWindow();
                if (window3 != null) {
                    window3.setStatusBarColor(Color.TRANSPARENT);
                }
            }
            Dialog dialog3 = getDialog();
            if (dialog3 != null) {
                window = dialog3.getWindow();
            }
            // A zero dim amount leaves the content behind the dialog undarkened.
            WindowManager.LayoutParams attributes = window != null ? window.getAttributes() : null;
            if (attributes != null) {
                attributes.dimAmount = 0.0f;
            }
        }
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The key matches the one showAmountSvgaDialog uses. With no arguments or no data,
            // nothing is shown and no animation starts.
            AmountData amountData = (AmountData) arguments.getParcelable("data");
            if (amountData != null) {
                showAmount(amountData);
            }
        }
    }
}
