/*
 * Gives Kotlin a mutable property reference to taskViewModel on one TaskFragment instance. It
 * reads and writes the field by name through Reflect instead of direct access. get and set both
 * act on the receiver passed to the constructor. getOwner, getSignature and getName describe the
 * property to Kotlin reflection.
 */
package app.task.model;

import app.home.task.TaskFragment;
import app.home.task.TaskViewModel;
import app.reflect.Reflect;

import kotlin.jvm.internal.MutablePropertyReference0;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import org.jetbrains.annotations.Nullable;

public final class TaskViewModelReference extends MutablePropertyReference0 {
    @Override
    @Nullable
    public Object get() {
        return Reflect.getField(TaskFragment.class, this.receiver, "taskViewModel");
    }

    @Override
    public void set(@Nullable Object value) {
        // The field name must match TaskFragment's declared field. value is cast to TaskViewModel,
        // so any other non-null type throws ClassCastException.
        Reflect.setField(TaskFragment.class, this.receiver, "taskViewModel", (TaskViewModel) value);
    }

    public TaskViewModelReference(TaskFragment $receiver) {
        super($receiver);
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(TaskFragment.class);
    }

    @Override
    public String getSignature() {
        return "getTaskViewModel()Lcom/callenia/module/home/task/TaskViewModel;";
    }

    @Override
    public String getName() {
        return "taskViewModel";
    }
}
