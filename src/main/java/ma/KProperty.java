package ma;

/**
 * Adds isConst and isLateinit; the nested a_2 only extends e_2.
 */
public interface h<V> extends b<V> {
    boolean isConst();

    boolean isLateinit();

    public interface a_2<V> extends e_2<V> {
    }
}
