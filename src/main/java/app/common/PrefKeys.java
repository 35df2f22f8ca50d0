/*
 * Preference keys for the background-music and coin-sound switches read and saved by SoundManager.
 */
package app.common;

import org.jetbrains.annotations.NotNull;

public final class PrefKeys {
  @NotNull
  public static final String PLAY_BMG_KEY = "isPlayBmg";

  @NotNull
  public static final String PLAY_COIN_KEY = "isPlayCoin";
}
