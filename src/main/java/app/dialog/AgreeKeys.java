/*
 * Preference key recording that the user accepted the agreement dialog.
 */
package app.dialog;

import org.jetbrains.annotations.NotNull;

public final class AgreeKeys {
  @NotNull
  public static final String KEY_IS_AGREE = "com.callenia.more.is_agree";
}
