package ma;

/**
 * Adds get, getDelegate and a getter whose type is nested Getter.
 */
public interface KProperty0<V> extends KProperty<V>, kotlin.jvm.functions.Function0<V> {
    V get();

    Object getDelegate();

    KProperty0.Getter<V> getGetter();

    public interface Getter<V> extends KProperty.Getter<V>, kotlin.jvm.functions.Function0<V> {
    }
}
