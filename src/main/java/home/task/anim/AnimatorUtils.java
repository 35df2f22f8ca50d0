/*
 * Resumes an Animator that was paused, keeping its progress, and otherwise starts it from the
 * beginning, so one call serves both a first start and a resume.
 */
package home.task.anim;

import android.animation.Animator;

import org.jetbrains.annotations.NotNull;

public final class AnimatorUtils {
    public static final void resumeAndStart(@NotNull Animator animator) {
        if (animator.isPaused()) {
            animator.resume();
        } else {
            animator.start();
        }

    }
}
