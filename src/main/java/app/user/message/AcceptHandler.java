/*
 * Function wrapper that forwards each ApplyItem to the stored listener and returns Unit, so the
 * adapter can hold accept callbacks in one typed field.
 */
package app.user.message;

import com.callenia.module.home.message.user.ApplyItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AcceptHandler implements Function1<ApplyItem, Unit> {
    private final Function1<? super ApplyItem, Unit> listener;

    public AcceptHandler(Function1<? super ApplyItem, Unit> listener) {
        this.listener = listener;
    }

    @Override
    public Unit invoke(ApplyItem it) {
        listener.invoke(it);
        return Unit.INSTANCE;
    }
}
