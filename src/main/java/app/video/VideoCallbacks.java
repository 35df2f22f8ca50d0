/*
 * Value holder pairing an optional error callback with a required callback that takes a String.
 * Besides accessors, it offers component methods, copy with a bit-mask variant that keeps chosen
 * fields, and equals, hashCode and toString over both fields. Two instances are equal only when
 * both callbacks compare equal.
 */
package app.video;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VideoCallbacks {
  @Nullable
  public Function0<Unit> errorBack;
  @NotNull
  public Function1<? super String, Unit> back;

  public VideoCallbacks(@Nullable Function0<Unit> errorBack, @NotNull Function1<? super String, Unit> back) {
    this.errorBack = errorBack;
    this.back = back;
  }

  @Nullable
  public final Function0<Unit> getErrorBack() {
    return errorBack;
  }

  public final void setErrorBack(@Nullable Function0<Unit> errorBack) {
    this.errorBack = errorBack;
  }

  @NotNull
  public final Function1<String, Unit> getBack() {
    // Unchecked narrowing of the stored wildcard type to a String consumer.
    return (Function1<String, Unit>) back;
  }

  public final void setBack(@NotNull Function1<? super String, Unit> back) {
    this.back = back;
  }

  /**
   * Setting mask bit 1 means errorBack was omitted, so it becomes null; the marker parameter only
   * separates this constructor's signature.
   */
  public VideoCallbacks(Function0 errorBack, Function1 back, int mask, DefaultConstructorMarker marker) {
    this((mask & 1) != 0 ? null : errorBack, back);
  }

  @Nullable
  public final Function0<Unit> component1() {
    return errorBack;
  }

  @NotNull
  public final Function1<String, Unit> component2() {
    return (Function1<String, Unit>) back;
  }

  @NotNull
  public final VideoCallbacks copy(@Nullable Function0<Unit> errorBack, @NotNull Function1<? super String, Unit> back) {
    return new VideoCallbacks(errorBack, back);
  }

  public static /* synthetic */ VideoCallbacks copy$default(VideoCallbacks videoCallbacks, Function0 errorBack,
      Function1 back, int mask, Object marker) {
    // Each set mask bit keeps the current field: mask 1 keeps errorBack, mask 2 keeps back, and
    // mask 3 yields an equal copy.
    if ((mask & 1) != 0) {
      errorBack = videoCallbacks.errorBack;
    }
    if ((mask & 2) != 0) {
      back = videoCallbacks.back;
    }
    return videoCallbacks.copy(errorBack, back);
  }

  @Override
  @NotNull
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("VideoBack(errorBack=");
    sb.append(errorBack);
    sb.append(", back=");
    sb.append(back);
    sb.append(")");
    return sb.toString();
  }

  @Override
  public int hashCode() {
    Function0<Unit> errorBack = this.errorBack;
    // A null errorBack counts as 0: with errorBack null and a back hash of 7, the result is 0*31+7
    // = 7.
    int result = (errorBack != null ? errorBack.hashCode() : 0) * 31;
    Function1<? super String, Unit> back = this.back;
    return result + (back != null ? back.hashCode() : 0);
  }

  @Override
  public boolean equals(@Nullable Object obj) {
    // The same reference is equal at once; otherwise both callbacks must match through areEqual,
    // which treats two nulls as equal.
    if (this != obj) {
      if (obj instanceof VideoCallbacks) {
        VideoCallbacks videoCallbacks = (VideoCallbacks) obj;
        if (Intrinsics.areEqual(errorBack, videoCallbacks.errorBack) && Intrinsics.areEqual(back, videoCallbacks.back)) {
          return true;
        }
      }
      return false;
    }
    return true;
  }
}
