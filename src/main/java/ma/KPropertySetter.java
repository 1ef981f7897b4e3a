package ma;

import kotlin.Unit;

/**
 * Fixes the result type to Unit; V appears in no member.
 */
public interface KPropertySetter<V> extends KFunction<Unit> {
}
