package ma;

/**
 * Adds a single String accessor, a, to d_2 and a_2.
 */
public interface c<T> extends d_2, a_2 {
    String a();
}
