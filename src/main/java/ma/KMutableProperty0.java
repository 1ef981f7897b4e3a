package ma;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

/**
 * Extends KProperty0 with a setter whose nested Setter returns Unit.
 */
public interface KMutableProperty0<V> extends KProperty0<V>, KProperty<V> {
    KMutableProperty0.Setter<V> getSetter();

    public interface Setter<V> extends KPropertySetter<V>, Function1<V, Unit> {
    }
}
