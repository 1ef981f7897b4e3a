package ma;

/**
 * Adds modifier flags; isSuspend is redeclared from KCallable here.
 */
public interface KFunction<R> extends KCallable<R>, kotlin.Function<R> {
    boolean isExternal();

    boolean isInfix();

    boolean isInline();

    boolean isOperator();

    @Override
    boolean isSuspend();
}
