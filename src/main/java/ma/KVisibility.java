package ma;

/**
 * Declares no members; other ma types extend or return it.
 */
public interface KVisibility {
}
