/* Stand-in for a shrunk library type that ma/ extends; nothing calls it. */
package ga;

public interface a_2<V> {
}
