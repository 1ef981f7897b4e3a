/*
 * Declares a reflective callable: parameters, return and type parameters, visibility, modifier
 * flags, and invocation positionally or by map.
 */
package ma;

import java.util.List;
import java.util.Map;

public interface KCallable<R> extends KAnnotatedElement {
    List<Object> getParameters();

    KType getReturnType();

    List<Object> getTypeParameters();

    KVisibility getVisibility();

    R call(Object... args);

    R callBy(Map<Object, ? extends Object> args);

    boolean isAbstract();

    boolean isFinal();

    boolean isOpen();

    boolean isSuspend();
}
