package ma;

import java.util.List;
import java.util.Map;

/**
 * A callable member, invoked by position through call or by key through callBy.
 */
public interface b<R> extends a_2 {
    List<Object> getParameters();

    j getReturnType();

    List<Object> getTypeParameters();

    k_2 getVisibility();

    R call(Object... args);

    R callBy(Map<Object, ? extends Object> args);

    boolean isAbstract();

    boolean isFinal();

    boolean isOpen();

    boolean isSuspend();
}
