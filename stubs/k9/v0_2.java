/*
 * Stand-in for a shrunk gRPC metadata holder: keeps the io.grpc.Metadata that j0_2 builds.
 */
package k9;

import io.grpc.Metadata;

public final class v0_2 {
    public final Metadata metadata;

    v0_2(Metadata metadata) {
        this.metadata = metadata;
    }

    @Override
    public String toString() {
        return metadata.toString();
    }
}
