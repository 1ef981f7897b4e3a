package ma;

/**
 * Adds a single String accessor, a, to KDeclarationContainer and
 * KAnnotatedElement.
 */
public interface KClass<T> extends KDeclarationContainer, KAnnotatedElement {
    String a();
}
