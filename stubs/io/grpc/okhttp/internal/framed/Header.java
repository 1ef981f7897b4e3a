/*
 * Stand-in for grpc-okhttp's HTTP/2 header pair (grpc-okhttp is not served here): name and value
 * as okio ByteStrings.
 */
package io.grpc.okhttp.internal.framed;

import okio.ByteString;

public final class Header {
    public final ByteString name;
    public final ByteString value;

    public Header(String name, String value) {
        this.name = ByteString.encodeUtf8(name);
        this.value = ByteString.encodeUtf8(value);
    }
}
