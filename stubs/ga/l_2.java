/* Stand-in for a shrunk library type that ma/ extends; nothing calls it. */
package ga;

public interface l_2<V, R> {
}
