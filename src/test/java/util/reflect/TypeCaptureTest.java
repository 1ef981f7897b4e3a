/*
 * Checks how TypeCapture captures a generic type, through an anonymous subclass or from a class,
 * that it compares and hashes by the captured type, and that it refuses a raw subclass or a null
 * type.
 */
package util.reflect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import java.util.List;
import java.util.Map;

import org.junit.Test;

public class TypeCaptureTest {

    @Test
    public void capturesTheTypeArgumentOfAnAnonymousSubclass() {
        // The empty anonymous body puts the full type argument in the generic superclass, where
        // reflection can still read it.
        TypeCapture<Map<String, List<Integer>>> captured = new TypeCapture<Map<String, List<Integer>>>() {};

        assertEquals(Map.class, captured.getRawType());
        assertEquals("java.util.Map<java.lang.String, java.util.List<java.lang.Integer>>", captured.toString());
        assertEquals(TypeCapture.fromType(captured.getType()), captured);
        assertEquals(TypeCapture.fromType(captured.getType()).hashCode(), captured.hashCode());
        // A different nested argument, Long for Integer, makes the captures unequal.
        assertNotEquals(new TypeCapture<Map<String, List<Long>>>() {}, captured);
    }

    @Test
    public void fromClassKeepsThePlainClass() {
        TypeCapture<String> captured = TypeCapture.fromClass(String.class);

        assertEquals(String.class, captured.getRawType());
        assertEquals("java.lang.String", captured.toString());
        // A capture from a class equals an anonymous capture of the same type.
        assertEquals(new TypeCapture<String>() {}, captured);
    }

    @SuppressWarnings("rawtypes")
    @Test
    public void aSubclassWithoutTypeArgumentAndANullTypeAreRefused() {
        RuntimeException missing = assertThrows(RuntimeException.class, () -> new TypeCapture() {});
        assertEquals("Missing type parameter.", missing.getMessage());
        assertThrows(NullPointerException.class, () -> TypeCapture.fromType(null));
    }
}
