/*
 * Stand-in for a shrunk copy of Gson's type helpers: each call hands on to Gson's own
 * com.google.gson.internal.$Gson$Types.
 */
package z5;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.Type;

public final class b {
    private b() {
    }

    public static Type b(Type type) {
        return $Gson$Types.canonicalize(type);
    }

    public static Class<?> k(Type type) {
        return $Gson$Types.getRawType(type);
    }

    public static boolean f(Type a, Type b) {
        return $Gson$Types.equals(a, b);
    }

    public static String u(Type type) {
        return $Gson$Types.typeToString(type);
    }
}
