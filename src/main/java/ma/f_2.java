package ma;

import w9.u;

/**
 * Fixes the result type to w9.u; V appears in no member.
 */
public interface f_2<V> extends e_2<u> {
}
