package ma;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

/**
 * Extends i with a setter whose nested a_2 returns Unit.
 */
public interface g_2<V> extends i<V>, h<V> {
    g_2.a_2<V> getSetter();

    public interface a_2<V> extends f_2<V>, Function1<V, Unit> {
    }
}
