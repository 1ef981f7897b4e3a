package ma;

/**
 * Adds modifier flags; isSuspend is redeclared from b here.
 */
public interface e_2<R> extends b<R>, kotlin.Function<R> {
    boolean isExternal();

    boolean isInfix();

    boolean isInline();

    boolean isOperator();

    @Override
    boolean isSuspend();
}
