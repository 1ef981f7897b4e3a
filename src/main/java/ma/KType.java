package ma;

/**
 * Declares no members of its own; getReturnType in KCallable returns it.
 */
public interface KType extends KAnnotatedElement {
}
