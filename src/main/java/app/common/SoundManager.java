/*
 * Holds app-wide sound state in static fields around one shared SoundPool. load has to run first:
 * it fills the four sound ids from raw resources and reads both switches from preferences. The
 * enable and disable methods change a switch in memory and persist it. The play methods fire
 * one-shot effects only while the coin switch is on, and startBmg and stopBmg loop or pause the
 * background track, guarded by bmgPlaying. Each call into the pool sits behind an API 21 check.
 */
package app.common;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Build;

import androidx.annotation.RequiresApi;

import app.common2.AppPrefs;
import com.callenia.more.sl.R;

import org.jetbrains.annotations.NotNull;

public final class SoundManager {
  /**
   * Ids returned by SoundPool.load; they stay 0 until load runs on API 21 or above.
   */
  public static int homeBgSoundId;
  public static int clickSoundId;
  public static int coinSoundId;
  public static int moneySoundId;
  /**
   * Keeps startBmg from starting a second looping stream; only stopBmg clears it.
   */
  public static boolean bmgPlaying;
  /**
   * Stream id of the running loop, kept so stopBmg can pause that exact stream.
   */
  public static int bmgStreamId;
  public static final SoundManager INSTANCE = new SoundManager();
  @RequiresApi(21)
  public static final SoundPool soundPool = new SoundPool.Builder()
      .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build()).setMaxStreams(10)
      .build();
  public static boolean bmgEnabled = true;
  public static boolean coinEnabled = true;

  public final void load(@NotNull Context context) {
    if (Build.VERSION.SDK_INT >= 21) {
      homeBgSoundId = soundPool.load(context, R.raw.home_bg, 1);
      clickSoundId = soundPool.load(context, R.raw.app_click, 1);
      coinSoundId = soundPool.load(context, R.raw.app_get_coin, 1);
      moneySoundId = soundPool.load(context, R.raw.app_get_money, 1);
    }
    // Both switches read as true when nothing has been saved yet.
    bmgEnabled = AppPrefs.getSharedBooleanDefaultTrue(PrefKeys.PLAY_BMG_KEY);
    coinEnabled = AppPrefs.getSharedBooleanDefaultTrue(PrefKeys.PLAY_COIN_KEY);
  }

  public final boolean isBmgEnabled() {
    return bmgEnabled;
  }

  public final boolean isCoinEnabled() {
    return coinEnabled;
  }

  public final void disableBmg() {
    bmgEnabled = false;
    AppPrefs.saveBoolean(false, PrefKeys.PLAY_BMG_KEY);
  }

  public final void enableBmg() {
    bmgEnabled = true;
    AppPrefs.saveBoolean(true, PrefKeys.PLAY_BMG_KEY);
  }

  public final void disableCoin() {
    coinEnabled = false;
    AppPrefs.saveBoolean(false, PrefKeys.PLAY_COIN_KEY);
  }

  public final void enableCoin() {
    coinEnabled = true;
    AppPrefs.saveBoolean(true, PrefKeys.PLAY_COIN_KEY);
  }

  /**
   * The click sound is also gated by the coin switch and plays at half volume.
   */
  public final void playClick() {
    if (coinEnabled && Build.VERSION.SDK_INT >= 21) {
      soundPool.play(clickSoundId, 0.5f, 0.5f, 0, 0, 1);
    }
  }

  public final void playCoinGet() {
    if (coinEnabled && Build.VERSION.SDK_INT >= 21) {
      soundPool.play(coinSoundId, 1f, 1f, 0, 0, 1);
    }
  }

  public final void playMoneyGet() {
    if (coinEnabled && Build.VERSION.SDK_INT >= 21) {
      soundPool.play(moneySoundId, 1f, 1f, 0, 0, 1);
    }
  }

  public final void startBmg() {
    if (bmgEnabled && !bmgPlaying) {
      bmgPlaying = true;
      if (Build.VERSION.SDK_INT >= 21) {
        // A loop count of -1 repeats forever at half volume until stopBmg pauses this stream.
        bmgStreamId = soundPool.play(homeBgSoundId, 0.5f, 0.5f, 0, -1, 1f);
      }
    }
  }

  public final void stopBmg() {
    if (Build.VERSION.SDK_INT >= 21) {
      // Pauses rather than releases the stream; the flag is reset even below API 21.
      soundPool.pause(bmgStreamId);
    }
    bmgPlaying = false;
  }
}
