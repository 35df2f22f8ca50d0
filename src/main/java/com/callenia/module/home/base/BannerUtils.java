/*
 * Turns a RecyclerView into a horizontal, auto-advancing banner: a snap helper settles on one item
 * at a time, and this Runnable, posted on the view, steps to the next item after interval
 * milliseconds. As a lifecycle observer it starts the timer on resume and cancels it on pause.
 * currentPosition is shared by the snap helper, which records where a fling lands, and
 * scrollToNext, which advances it and wraps to zero past the end. The scroll listener reposts the
 * step each time scrolling goes idle, and run advances only while idle.
 */
package com.callenia.module.home.base;

import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BannerUtils implements LifecycleObserver, Runnable {
        @NotNull
        public final LinearSnapHelper snapHelper;
        public final RecyclerView recyclerView;
        public int currentPosition;
        public long interval;
        public int scrollState;

        public BannerUtils(@NotNull RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            // Default delay between steps is 300 ms; setInterval changes it for later postings.
            this.interval = 300L;
            this.snapHelper = new LinearSnapHelper() {
                @Override
                public int findTargetSnapPosition(@Nullable RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                    int target = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
                    // -1 means no snap target, so the last known position is kept.
                    if (target != -1) {
                        currentPosition = target;
                    }

                    return target;
                }
            };
            this.recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), RecyclerView.HORIZONTAL, false) {
                @Override
                public void onAttachedToWindow(@Nullable RecyclerView view) {
                    super.onAttachedToWindow(view);
                    // The snap helper is attached once the layout manager joins a window, binding
                    // it to the RecyclerView it lays out.
                    getSnapHelper().attachToRecyclerView(view);
                }
            });
            this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NotNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    setScrollState(newState);
                    Log.e("run","SCROLL_STATE_IDLE");
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Each settle reposts the step, so the banner keeps cycling after both
                        // automatic steps and user drags; run removes any other pending copy when
                        // it fires.
                        recyclerView.postDelayed(BannerUtils.this, getInterval());
                    }
                }
            });
        }

        public final void setAdapter(@NotNull RecyclerView.Adapter<?> adapter) {
            recyclerView.setAdapter(adapter);
        }

        public final long getInterval() {
            return interval;
        }

        public final int getScrollState() {
            return scrollState;
        }

        @NotNull
        public final LinearSnapHelper getSnapHelper() {
            return snapHelper;
        }

        public final void setInterval(long interval) {
            this.interval = interval;
        }

        public final void setScrollState(int scrollState) {
            this.scrollState = scrollState;
        }

        @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
        public final void start() {
            recyclerView.postDelayed(this, interval);
        }

        @OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
        public final void stop() {
            // A step still scrolling would settle later and post the next one (see the scroll
            // listener); stopping it here settles it now, before the removal.
            recyclerView.stopScroll();
            recyclerView.removeCallbacks(this);
        }

        private final void scrollToNext() {
            RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
            if (adapter != null) {
                int count = adapter.getItemCount();
                if (count == 0) {
                    // An empty adapter leaves the position unchanged and nothing moves.
                    return;
                }
                currentPosition++;
                // Past the last item it jumps back to 0 without animation: with count 4 and
                // currentPosition 3, the increment gives 4, which wraps to 0.
                if (currentPosition >= count) {
                    currentPosition = 0;
                    recyclerView.scrollToPosition(0);
                }else{
                    recyclerView.smoothScrollToPosition(currentPosition);
                }

            }
        }

        @Override
        public void run() {
            // Clears any duplicate pending copy before reposting, so one timer keeps the cycle
            // going.
            recyclerView.removeCallbacks(this);
            recyclerView.postDelayed(this, interval);
            // During a drag or settle the step is skipped; the reposted run or the idle listener
            // tries again later.
            if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                scrollToNext();
            }
        }

    }
