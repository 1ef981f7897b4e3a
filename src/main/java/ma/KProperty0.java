package ma;

/**
 * Adds get, getDelegate and a getter whose type is nested a_2.
 */
public interface i<V> extends h<V>, kotlin.jvm.functions.Function0<V> {
    V get();

    Object getDelegate();

    i.a_2<V> getGetter();

    public interface a_2<V> extends h.a_2<V>, kotlin.jvm.functions.Function0<V> {
    }
}
