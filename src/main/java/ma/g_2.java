package ma;

import ga.l_2;

import w9.u;

/**
 * Extends i with a setter whose nested a_2 returns w9.u.
 */
public interface g_2<V> extends i<V>, h<V> {
    g_2.a_2<V> getSetter();

    public interface a_2<V> extends f_2<V>, l_2<V, u> {
    }
}
