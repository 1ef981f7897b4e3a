/*
 * Stand-in for a shrunk gRPC helper: c builds gRPC's own io.grpc.Metadata from raw serialized
 * header pairs through InternalMetadata.newMetadata.
 */
package k9;

import io.grpc.InternalMetadata;

public final class j0_2 {
    private j0_2() {
    }

    public static v0_2 c(byte[][] serialized) {
        return new v0_2(InternalMetadata.newMetadata(serialized));
    }
}
