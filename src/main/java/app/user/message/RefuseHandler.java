/*
 * Same forwarding wrapper as AcceptHandler, used for refuse callbacks: invoke passes the ApplyItem
 * to the stored listener and always returns Unit.
 */
package app.user.message;

import com.callenia.module.home.message.user.ApplyItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class RefuseHandler implements Function1<ApplyItem, Unit> {
    private final Function1<? super ApplyItem, Unit> listener;

    public RefuseHandler(Function1<? super ApplyItem, Unit> listener) {
        this.listener = listener;
    }

    @Override
    public Unit invoke(ApplyItem it) {
        listener.invoke(it);
        return Unit.INSTANCE;
    }
}
