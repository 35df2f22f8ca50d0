/*
 * Two helpers that observe a MutableLiveData and pass each non-null value to a Kotlin function.
 * observeFragment binds the observer to the fragment's view lifecycle, so the view must already
 * exist (getViewLifecycleOwner throws otherwise) and delivery stops when the view is destroyed.
 * observeActivity binds it to the activity.
 */
package app.lifecycle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class LiveDataKt {

public static final <T> void observeFragment(@NotNull MutableLiveData<T> mutableLiveData, @NotNull Fragment fragment, @NotNull final Function1<? super T, Unit> block) {
    mutableLiveData.observe(fragment.getViewLifecycleOwner(), new Observer() {
        @Override
        public final void onChanged(Object obj) {
            // null values are not passed to the block
            if (obj != null) {
                // Unchecked cast: the block receives whatever type the LiveData holds.
                block.invoke((T) obj);
            }
        }
    });
}

public static final <T> void observeActivity(@NotNull MutableLiveData<T> mutableLiveData, @NotNull FragmentActivity fragmentActivity, @NotNull final Function1<? super T, Unit> block) {
    // Each call registers a new observer, so calling this twice delivers every value twice until
    // the activity is destroyed.
    mutableLiveData.observe(fragmentActivity, new Observer() {
        @Override
        public final void onChanged(Object obj) {
            // null values are not passed to the block
            if (obj != null) {
                block.invoke((T) obj);
            }
        }
    });
}
}
