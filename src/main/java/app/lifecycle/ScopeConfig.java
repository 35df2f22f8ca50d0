package app.lifecycle;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlinx.coroutines.CoroutineScope;

import common.http.ApiException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * onStart has the shape of a suspend block on a CoroutineScope. callback receives an ApiException
 * and may be null.
 */
public final class ScopeConfig {
  @NotNull
  public Function2<? super CoroutineScope, ? super Continuation<? super Unit>, ? extends Object> onStart;
  @Nullable
  public Function1<? super ApiException, Unit> callback;

  public ScopeConfig(@Nullable Function1<? super ApiException, Unit> callback,
      @NotNull Function2<? super CoroutineScope, ? super Continuation<? super Unit>, ? extends Object> onStart) {
    this.callback = callback;
    this.onStart = onStart;
  }

  /**
   * The cast is unchecked. It only narrows the static type of the stored function.
   */
  @Nullable
  public final Function1<ApiException, Unit> getCallback() {
    return (Function1<ApiException, Unit>) callback;
  }

  public final void setCallback(@Nullable Function1<? super ApiException, Unit> callback) {
    this.callback = callback;
  }

  @NotNull
  public final Function2<CoroutineScope, Continuation<? super Unit>, Object> getOnStart() {
    return (Function2<CoroutineScope, Continuation<? super Unit>, Object>) (Function2) onStart;
  }

  public final void setOnStart(@NotNull Function2<? super CoroutineScope, ? super Continuation<? super Unit>, ? extends Object> onStart) {
    this.onStart = onStart;
  }

  /**
   * Bit 0 of mask set means callback was left out and defaults to null. onStart is always
   * required.
   */
  public ScopeConfig(Function1 callback, Function2 onStart, int mask, DefaultConstructorMarker marker) {
    this((mask & 1) != 0 ? null : callback, onStart);
  }
}
