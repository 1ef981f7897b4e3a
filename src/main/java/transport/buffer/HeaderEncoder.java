package transport.buffer;

import io.grpc.InternalMetadata;
import io.grpc.Metadata;
import io.grpc.internal.TransportFrameUtil;
import io.grpc.okhttp.internal.framed.Header;

import java.util.List;
import java.util.logging.Logger;

/**
 * Helper to convert a list of headers into metadata.
 */
class HeaderEncoder {

    private static final Logger logger = Logger.getLogger(HeaderEncoder.class.getName());

    private HeaderEncoder() {
    }

    /**
     * Converts a list of headers into metadata.
     */
    public static Metadata encodeHeaders(List<Header> headers) {
        return InternalMetadata.newMetadata(serializePairs(headers));
    }

    /**
     * Flattens the headers into alternating name and value byte arrays, so 3 headers give 6
     * entries. TransportFrameUtil then converts them to raw serialized form.
     */
    private static byte[][] serializePairs(List<Header> headers) {
        byte[][] headerPairs = new byte[headers.size() * 2][];
        int i = 0;
        for (Header header : headers) {
            headerPairs[i++] = header.name.toByteArray();
            headerPairs[i++] = header.value.toByteArray();
        }
        headerPairs = TransportFrameUtil.toRawSerializedHeaders(headerPairs);

        return headerPairs;
    }

    /**
     * Converts a list of headers into metadata.
     */
    public static Metadata encodeHeaderBlock(List<Header> headers) {
        // Builds the same result as encodeHeaders, through the same serializePairs and
        // InternalMetadata.newMetadata path.
        return InternalMetadata.newMetadata(serializePairs(headers));
    }
}
