/* Stand-in for a shrunk library type that ma/ names as a type argument; nothing calls it. */
package w9;

public final class u {
}
