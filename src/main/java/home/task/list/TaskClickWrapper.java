/*
 * Wraps a Function1 as a one-argument Kotlin Lambda: invoke casts its argument to Task, passes it
 * to listener and returns Unit whatever the listener returned, so a non-Task argument throws
 * ClassCastException.
 */
package home.task.list;

import com.callenia.module.home.Task;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class TaskClickWrapper extends Lambda implements Function1 {

    public final Function1 listener;

    public final void onTaskClicked(@NotNull Task it) {
        listener.invoke(it);
    }

    public TaskClickWrapper(Function1 listener) {
        super(1);
        this.listener = listener;
    }

    @Override
    public Object invoke(Object item) {
        this.onTaskClicked((Task) item);
        return Unit.INSTANCE;
    }
}
