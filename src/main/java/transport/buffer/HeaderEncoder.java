package transport.buffer;

import io.grpc.internal.TransportFrameUtil;

import java.util.List;
import java.util.logging.Logger;

import k9.j0_2;
import k9.v0_2;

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
    public static v0_2 encodeHeaders(List<o9.d_2> headers) {
        return j0_2.c(serializePairs(headers));
    }

    /**
     * Flattens the headers into alternating name and value byte arrays, so 3 headers give 6
     * entries. TransportFrameUtil then converts them to raw serialized form.
     */
    private static byte[][] serializePairs(List<o9.d_2> headers) {
        byte[][] headerPairs = new byte[headers.size() * 2][];
        int i = 0;
        for (o9.d_2 header : headers) {
            headerPairs[i++] = header.a.toByteArray();
            headerPairs[i++] = header.b.toByteArray();
        }
        headerPairs = TransportFrameUtil.toRawSerializedHeaders(headerPairs);

        return headerPairs;
    }

    /**
     * Converts a list of headers into metadata.
     */
    public static v0_2 encodeHeaderBlock(List<o9.d_2> headers) {
        // Builds the same result as encodeHeaders, through the same serializePairs and j0_2.c
        // path.
        return j0_2.c(serializePairs(headers));
    }
}
