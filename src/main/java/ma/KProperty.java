package ma;

/**
 * Adds isConst and isLateinit; the nested Getter only extends KFunction.
 */
public interface KProperty<V> extends KCallable<V> {
    boolean isConst();

    boolean isLateinit();

    public interface Getter<V> extends KFunction<V> {
    }
}
