/*
 * Stand-in for a shrunk copy of Gson's preconditions: hands on to
 * com.google.gson.internal.$Gson$Preconditions.
 */
package z5;

import com.google.gson.internal.$Gson$Preconditions;

public final class a_2 {
    private a_2() {
    }

    public static <T> T b(T obj) {
        return $Gson$Preconditions.checkNotNull(obj);
    }
}
