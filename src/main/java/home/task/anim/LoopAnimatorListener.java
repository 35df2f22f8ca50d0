/*
 * Restarts the given AnimatorSet whenever an animation it listens to ends, making that set loop;
 * the other callbacks do nothing.
 */
package home.task.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;

import org.jetbrains.annotations.NotNull;

public final class LoopAnimatorListener implements Animator.AnimatorListener {
    private final AnimatorSet animatorSet;

    @Override
    public void onAnimationStart(@NotNull Animator animator) {
    }

    /**
     * Animator also calls onAnimationEnd after cancel(), so cancelling the set restarts it;
     * pause() is what halts the loop.
     */
    @Override
    public void onAnimationEnd(@NotNull Animator animator) {
        this.animatorSet.start();
    }

    @Override
    public void onAnimationCancel(@NotNull Animator animator) {
    }

    @Override
    public void onAnimationRepeat(@NotNull Animator animator) {
    }

    public LoopAnimatorListener(AnimatorSet animatorSet) {
        this.animatorSet = animatorSet;
    }
}
