package ma;

/**
 * Declares no members of its own; getReturnType in b returns it.
 */
public interface j extends a_2 {
}
