/* Stand-in for a shrunk library type that ma/ extends; nothing calls it. */
package w9;

public interface c<R> {
}
