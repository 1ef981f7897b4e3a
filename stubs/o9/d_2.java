/*
 * Stand-in for a shrunk HTTP/2 header pair: a is the name, b the value, as okio ByteStrings.
 */
package o9;

import okio.ByteString;

public final class d_2 {
    public final ByteString a;
    public final ByteString b;

    public d_2(String name, String value) {
        this.a = ByteString.encodeUtf8(name);
        this.b = ByteString.encodeUtf8(value);
    }
}
