/*
 * Drives the looping animations of the home fish scene: a bubble, a fish icon, a boat, an optional
 * bottle and a whale, each an animator built on first use from a view found by id under rootView.
 * Every animator sits behind a Lazy, so the views are looked up at the first startAnimations or
 * pauseAnimations call, and rootView must contain them by then. startAnimations resumes animators
 * left paused by pauseAnimations and starts the rest, so pausing and starting again continues each
 * loop where it stopped. The bubble, fish icon, boat and bottle repeat forever by reversing; the
 * whale sequence loops through LoopAnimatorListener.
 */
package home.task.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.widget.ImageView;

import app.common2.AppInfoKt;
import app.common2.DeviceUtils;
import com.callenia.more.sl.R;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HomeFishAnimators {
    /**
     * Each Lazy holds an animator that is created, together with its findViewById lookup, the
     * first time its getter runs, and is reused afterwards.
     */
    private final Lazy bubbleAnimator;
    private final Lazy fishIconAnimator;
    private final Lazy boatAnimator;
    private final Lazy bottleAnimator;
    /**
     * Holds an AnimatorSet rather than one ObjectAnimator, since the whale's motion is four
     * animators played one after another.
     */
    private final Lazy whaleAnimatorSet;
    @NotNull
    private final View rootView;

    private final ObjectAnimator getBoatAnimator() {
        return (ObjectAnimator)this.boatAnimator.getValue();
    }

    private final ObjectAnimator getBubbleAnimator() {
        return (ObjectAnimator)this.bubbleAnimator.getValue();
    }

    private final ObjectAnimator getBottleAnimator() {
        return (ObjectAnimator)this.bottleAnimator.getValue();
    }

    private final ObjectAnimator getFishIconAnimator() {
        return (ObjectAnimator)this.fishIconAnimator.getValue();
    }

    private final AnimatorSet getWhaleAnimatorSet() {
        return (AnimatorSet)this.whaleAnimatorSet.getValue();
    }

    @NotNull
    public final View getRootView() {
        return this.rootView;
    }

    /**
     * The start delays set on the fish icon and boat count from this call, so on a first start the
     * bubble moves at once, the fish icon after 500 ms and the boat after 1000 ms.
     */
    public final void startAnimations() {
        AnimatorUtils.resumeAndStart((Animator)this.getBubbleAnimator());
        AnimatorUtils.resumeAndStart((Animator)this.getBoatAnimator());
        AnimatorUtils.resumeAndStart((Animator)this.getWhaleAnimatorSet());
        AnimatorUtils.resumeAndStart((Animator)this.getFishIconAnimator());
        // The bottle animator is null when rootView has no bottle view, and is then skipped here
        // and in pauseAnimations.
        ObjectAnimator bottle = this.getBottleAnimator();
        if (bottle != null) {
            AnimatorUtils.resumeAndStart((Animator)bottle);
        }

    }

    /**
     * Pausing keeps each animator's current fraction, so the next startAnimations resumes it
     * instead of starting over.
     */
    public final void pauseAnimations() {
        this.getBubbleAnimator().pause();
        this.getBoatAnimator().pause();
        this.getWhaleAnimatorSet().pause();
        this.getFishIconAnimator().pause();
        ObjectAnimator bottle = this.getBottleAnimator();
        if (bottle != null) {
            bottle.pause();
        }

    }

    public HomeFishAnimators(@NotNull View view) {
        this.rootView = view;
        this.bubbleAnimator = LazyKt.lazy(new Function0<ObjectAnimator>() {
            @NotNull
            @Override
            public final ObjectAnimator invoke() {
                ImageView bubbleView = (ImageView)HomeFishAnimators.this.getRootView().findViewById(R.id.fish_bubble);
                // Moves the bubble up 15 dp over one pass; with repeat mode 2 (reverse) and count
                // -1 (infinite) it then drifts back down, endlessly.
                PropertyValuesHolder translateY = PropertyValuesHolder.ofFloat("translationY", new float[]{0.0F, (float)(-AppInfoKt.dpToPx(15))});
                // Keyframes are spread over the pass: scaleX swells to 1.03 at the midpoint and
                // returns, while scaleY holds at 1 until the midpoint and then grows to 1.05, so
                // the bubble wobbles as it rises.
                PropertyValuesHolder scaleYHigh = PropertyValuesHolder.ofFloat("scaleY", new float[]{1.0F, 1.0F, 1.05F});
                PropertyValuesHolder scaleXHigh = PropertyValuesHolder.ofFloat("scaleX", new float[]{1.0F, 1.03F, 1.0F});
                ObjectAnimator bubbleAnimator = ObjectAnimator.ofPropertyValuesHolder(bubbleView, new PropertyValuesHolder[]{translateY, scaleYHigh, scaleXHigh});
                bubbleAnimator.setRepeatMode(2);
                bubbleAnimator.setRepeatCount(-1);
                bubbleAnimator.setDuration(3000L);
                return bubbleAnimator;
            }
        });
        this.fishIconAnimator = LazyKt.lazy(new Function0<ObjectAnimator>() {
            @NotNull
            @Override
            public final ObjectAnimator invoke() {
                ImageView fishIconView = (ImageView)HomeFishAnimators.this.getRootView().findViewById(R.id.fish_icon);
                // Same 15 dp rise and wobble as the bubble; only the 500 ms start delay differs,
                // which offsets the two loops.
                PropertyValuesHolder translateY = PropertyValuesHolder.ofFloat("translationY", new float[]{0.0F, (float)(-AppInfoKt.dpToPx(15))});
                PropertyValuesHolder scaleYHigh = PropertyValuesHolder.ofFloat("scaleY", new float[]{1.0F, 1.0F, 1.05F});
                PropertyValuesHolder scaleXHigh = PropertyValuesHolder.ofFloat("scaleX", new float[]{1.0F, 1.03F, 1.0F});
                ObjectAnimator fishIconAnimator = ObjectAnimator.ofPropertyValuesHolder(fishIconView, new PropertyValuesHolder[]{translateY, scaleYHigh, scaleXHigh});
                fishIconAnimator.setRepeatMode(2);
                fishIconAnimator.setRepeatCount(-1);
                fishIconAnimator.setDuration(3000L);
                fishIconAnimator.setStartDelay((long)500);
                return fishIconAnimator;
            }
        });
        this.boatAnimator = LazyKt.lazy(new Function0<ObjectAnimator>() {
            @NotNull
            @Override
            public final ObjectAnimator invoke() {
                ImageView boatView = (ImageView)HomeFishAnimators.this.getRootView().findViewById(R.id.boat);
                PropertyValuesHolder translateY = PropertyValuesHolder.ofFloat("translationY", new float[]{0.0F, (float)(-AppInfoKt.dpToPx(5))});
                // Tilts the boat from 5 to -5 degrees while it lifts 5 dp; the reversed pass rocks
                // it back, so one full rock takes 6000 ms.
                PropertyValuesHolder rotate = PropertyValuesHolder.ofFloat("rotation", new float[]{5.0F, -5.0F});
                ObjectAnimator boatAnimator = ObjectAnimator.ofPropertyValuesHolder(boatView, new PropertyValuesHolder[]{translateY, rotate});
                boatAnimator.setRepeatMode(2);
                boatAnimator.setRepeatCount(-1);
                boatAnimator.setStartDelay((long)1000);
                boatAnimator.setDuration(3000L);
                return boatAnimator;
            }
        });
        this.bottleAnimator = LazyKt.lazy(new Function0<ObjectAnimator>() {
            @Nullable
            @Override
            public final ObjectAnimator invoke() {
                ImageView bottleView = (ImageView)HomeFishAnimators.this.getRootView().findViewById(R.id.bottle);
                // Without a bottle view the lazy value is null, and Lazy keeps that null, so a
                // bottle view added to rootView later is never animated.
                if (bottleView == null) {
                    return null;
                } else {
                    // Five keyframes: the bottle rises 5 dp, passes the dpToPx(0) level, sinks 5
                    // dp and ends at 0, so the path is symmetric and the reversed pass retraces
                    // it; over the same 5000 ms it turns from 5 to -5 degrees.
                    PropertyValuesHolder translateY = PropertyValuesHolder.ofFloat("translationY", new float[]{0.0F, (float)(-AppInfoKt.dpToPx(5)), (float)AppInfoKt.dpToPx(0), (float)AppInfoKt.dpToPx(5), 0.0F});
                    PropertyValuesHolder rotate = PropertyValuesHolder.ofFloat("rotation", new float[]{5.0F, -5.0F});
                    ObjectAnimator bottleAnimator = ObjectAnimator.ofPropertyValuesHolder((ImageView)HomeFishAnimators.this.getRootView().findViewById(R.id.bottle), new PropertyValuesHolder[]{translateY, rotate});
                    bottleAnimator.setDuration(5000L);
                    bottleAnimator.setRepeatMode(2);
                    bottleAnimator.setRepeatCount(-1);
                    return bottleAnimator;
                }
            }
        });
        this.whaleAnimatorSet = LazyKt.lazy(new Function0<AnimatorSet>() {
            @NotNull
            @Override
            public final AnimatorSet invoke() {
                AnimatorSet whaleAnimatorSet = new AnimatorSet();
                // While swimming, the whale bobs up 25 dp, through the dpToPx(0) level, down 25 dp
                // and back to 0 over the 15000 ms pass.
                PropertyValuesHolder translateYDown = PropertyValuesHolder.ofFloat("translationY", new float[]{0.0F, (float)(-AppInfoKt.dpToPx(25)), (float)AppInfoKt.dpToPx(0), (float)AppInfoKt.dpToPx(25), 0.0F});
                // The whale swims right by widthPixels / 2.5, e.g. 432 px on a 1080 px wide
                // display; the width is read once when the set is built, so later display changes
                // do not alter the distance.
                PropertyValuesHolder translateX = PropertyValuesHolder.ofFloat("translationX", new float[]{0.0F, DeviceUtils.getDisplayMetrics().widthPixels / 2.5F});
                ObjectAnimator swimAnimator = ObjectAnimator.ofPropertyValuesHolder((ImageView)HomeFishAnimators.this.getRootView().findViewById(R.id.whale), new PropertyValuesHolder[]{translateYDown, translateX});
                swimAnimator.setDuration(15000L);
                // Turning rotationY to 180 mirrors the whale so it faces back before swimming
                // home.
                PropertyValuesHolder rotateValues = PropertyValuesHolder.ofFloat("rotationY", new float[]{0.0F, 180.0F});
                ObjectAnimator flipAnimator = ObjectAnimator.ofPropertyValuesHolder((ImageView)HomeFishAnimators.this.getRootView().findViewById(R.id.whale), new PropertyValuesHolder[]{rotateValues});
                flipAnimator.setDuration(500L);
                PropertyValuesHolder translateYUp = PropertyValuesHolder.ofFloat("translationY", new float[]{0.0F, (float)(-AppInfoKt.dpToPx(25)), (float)AppInfoKt.dpToPx(0), (float)AppInfoKt.dpToPx(25), 0.0F});
                PropertyValuesHolder reverseTranslateX = PropertyValuesHolder.ofFloat("translationX", new float[]{DeviceUtils.getDisplayMetrics().widthPixels / 2.5F, 0.0F});
                ObjectAnimator swimBackAnimator = ObjectAnimator.ofPropertyValuesHolder((ImageView)HomeFishAnimators.this.getRootView().findViewById(R.id.whale), new PropertyValuesHolder[]{translateYUp, reverseTranslateX});
                swimBackAnimator.setDuration(15000L);
                PropertyValuesHolder reverseRotateValues = PropertyValuesHolder.ofFloat("rotationY", new float[]{180.0F, 0.0F});
                ObjectAnimator flipBackAnimator = ObjectAnimator.ofPropertyValuesHolder((ImageView)HomeFishAnimators.this.getRootView().findViewById(R.id.whale), new PropertyValuesHolder[]{reverseRotateValues});
                flipBackAnimator.setDuration(500L);
                // Played in order, one cycle lasts 15000 + 500 + 15000 + 500 = 31000 ms and ends
                // where it began, at translationX 0 and rotationY 0.
                whaleAnimatorSet.playSequentially(new Animator[]{(Animator)swimAnimator, (Animator)flipAnimator, (Animator)swimBackAnimator, (Animator)flipBackAnimator});
                // AnimatorSet has no repeat setting of its own; the listener restarts the set each
                // time it ends.
                whaleAnimatorSet.addListener(new LoopAnimatorListener(whaleAnimatorSet));
                return whaleAnimatorSet;
            }
        });
    }
}
