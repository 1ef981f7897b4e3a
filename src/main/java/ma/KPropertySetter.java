package ma;

import kotlin.Unit;

/**
 * Fixes the result type to Unit; V appears in no member.
 */
public interface f_2<V> extends e_2<Unit> {
}
