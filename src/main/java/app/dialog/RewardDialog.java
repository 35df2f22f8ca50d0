/*
 * Reward popup showing one of two amounts taken from AmountData.getChange(). The caller passes the
 * AmountData as the argument under the key data. onViewCreated reads it, and showReward sets the
 * text and icon, plays the matching sound through SoundManager, and makes both the close icon and
 * the ad button dismiss the dialog. A background image spins while the dialog is resumed and stops
 * on pause. Views are reached through a cache that onDestroyView empties.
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
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.common.SoundManager;

import com.callenia.module.home.task.AmountData;

import com.callenia.more.sl.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

public class RewardDialog extends DialogFragment {
  public HashMap viewCache;
  /**
   * One infinite linear spin, built once per instance and restarted on every onResume.
   */
  public final RotateAnimation rotateAnimation;

  public RewardDialog() {
    // A pivot at 0.5 of the view's own width and height spins the image about its centre.
    RotateAnimation rotateAnimation =
        new RotateAnimation(0F, 360F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
            0.5F);
    // 2000 ms per full turn, which is 180 degrees per second.
    rotateAnimation.setDuration(2000L);
    rotateAnimation.setRepeatMode(Animation.RESTART);
    rotateAnimation.setInterpolator(new LinearInterpolator());
    // INFINITE with RESTART loops 0 to 360 degrees until onPause calls clearAnimation.
    rotateAnimation.setRepeatCount(Animation.INFINITE);

    this.rotateAnimation = rotateAnimation;
  }

  /**
   * Needs the view to exist, because every lookup goes through findCachedViewById, which yields
   * null when there is no root view.
   */
  @SuppressLint({"SetTextI18n"})
  public void showReward(@NotNull AmountData data) {
      ((ImageView) findCachedViewById(R.id.home_close)).setOnClickListener(new View.OnClickListener() {

        @Override
        public final void onClick(View view) {
          RewardDialog.this.dismiss();
        }
      });

      // A nonzero value1 always takes this branch, even when value2 is also set. With value1 0 and
      // value2 5, the label shows 5 followed by the second branch's suffix.
      if (data.getChange().getValue1() != 0L) {
        TextView home_desc = (TextView) findCachedViewById(R.id.home_desc);
        home_desc.setText("恭喜获得一波金币");

        ((ImageView) findCachedViewById(R.id.home_icon)).setImageResource(R.drawable.steal_item_a);

        TextView home_coin = (TextView) findCachedViewById(R.id.home_coin);
        home_coin.setText(data.getChange().getValue1() + "金币");
        // Plays nothing when the coin switch is off or the device is below API 21.
        SoundManager.INSTANCE.playCoinGet();

      } else {
        TextView home_desc = (TextView) findCachedViewById(R.id.home_desc);
        home_desc.setText("恭喜获得一波金券");
        ((ImageView) findCachedViewById(R.id.home_icon)).setImageResource(R.drawable.sgin_item_a);
        TextView home_coin = (TextView) findCachedViewById(R.id.home_coin);
        home_coin.setText(data.getChange().getValue2() + "金券");

        // Plays the money sound, which is gated by the same coin switch as the coin sound.
        SoundManager.INSTANCE.playMoneyGet();
      }

      ((ImageView) findCachedViewById(R.id.home_btn_ad)).setOnClickListener(new View.OnClickListener() {

        @Override
        public final void onClick(View view) {
            // The ad button only dismisses here, just like the close icon.
            RewardDialog.this.dismiss();
        }
      });
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomDialogTheme);
  }

  @Override
  @Nullable
  public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.home_reward_dialog, container, false);
  }

  @Override
  public void onPause() {
    super.onPause();
    // The null check covers pauses where the root view is already gone and the cache returns null.
    final ImageView home_fx_bg = (ImageView) findCachedViewById(R.id.home_fx_bg);
    if (home_fx_bg != null) {
      home_fx_bg.clearAnimation();
    }

  }

  @Override
  public void onResume() {
    super.onResume();
    final ImageView home_fx_bg = (ImageView) findCachedViewById(R.id.home_fx_bg);
    if (home_fx_bg != null) {
      // The spin is restarted on each resume because onPause cleared it.
      home_fx_bg.startAnimation(this.rotateAnimation);
    }

  }

  @Override
  public void onStart() {
    super.onStart();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // draw the system bar backgrounds and make the status bar transparent
      Dialog dialog = getDialog();
      if (dialog != null) {
        Window window = dialog.getWindow();
        if (window != null) {
          // Required for the transparent status bar color set below to take effect.
          window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
      }

      Dialog dialog2 = getDialog();
      if (dialog2 != null) {
        Window window = dialog2.getWindow();
        if (window != null) {
          window.setStatusBarColor(Color.TRANSPARENT);
        }
      }
    }
  }

  @Override
  public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      Bundle arguments = getArguments();
      if (arguments != null) {
        // The key data must match what the caller stored. A missing bundle or value skips
        // showReward and leaves the layout as inflated.
        AmountData data = (AmountData) arguments.getParcelable("data");
        if (data != null) {
          showReward(data);
        }
      }
  }

  public void clearViewCache() {
    if (viewCache != null) {
      viewCache.clear();
    }

  }

  // looks up a view by id once and caches it
  public View findCachedViewById(int id) {
    if (viewCache == null) {
      viewCache = new HashMap();
    }

    // The id is boxed into the map key; a stored null still counts as a miss and is looked up
    // again.
    View view = (View) viewCache.get(id);
    if (view == null) {
      view = getView();
      if (view == null) {
        // With no root view, null is returned and nothing is cached.
        return null;
      }

      view = view.findViewById(id);
      viewCache.put(id, view);
    }

    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Empties the cache so views from the destroyed layout are not returned after a recreate.
    clearViewCache();
  }
}
