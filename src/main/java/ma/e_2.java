package ma;

/**
 * Adds modifier flags; isSuspend is redeclared from b here.
 */
public interface e_2<R> extends b<R>, w9.c<R> {
    boolean isExternal();

    boolean isInfix();

    boolean isInline();

    boolean isOperator();

    @Override
    boolean isSuspend();
}
