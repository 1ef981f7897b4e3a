/*
 * Checks that BufferAllocatorImpl clamps its size hint and counts the bytes written into its okio
 * Buffer, and that HeaderEncoder turns header pairs into gRPC Metadata, keeping repeated names.
 */
package transport.buffer;

import static org.junit.Assert.assertEquals;

import io.grpc.Metadata;
import io.grpc.okhttp.internal.framed.Header;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class BufferTest {

    @Test
    public void allocateClampsTheHintAndWritesLandInTheOkioBuffer() {
        BufferAllocatorImpl allocator = new BufferAllocatorImpl();
        // Hints are clamped to 4096 through 1048576: 100 becomes 4096, 5000 stays, and 2000000
        // becomes 1048576.
        assertEquals(4096, allocator.allocate(100).writableBytes());
        assertEquals(5000, allocator.allocate(5000).writableBytes());
        assertEquals(1048576, allocator.allocate(2000000).writableBytes());

        WritableBufferImpl buffer = (WritableBufferImpl) allocator.allocate(0);
        buffer.write((byte) 'h');
        // Writes the 2 bytes at offset 1, "hi", after 'h', giving hhi; 4096 minus 3 leaves 4093.
        buffer.write("xhiyy".getBytes(), 1, 2);

        assertEquals("hhi", buffer.getBuffer().readUtf8());
        // readUtf8 drained the Buffer, yet 3 bytes stay readable, so the count tracks writes.
        assertEquals(3, buffer.readableBytes());
        assertEquals(4093, buffer.writableBytes());
    }

    @Test
    public void headersBecomeMetadata() {
        Metadata metadata = HeaderEncoder.encodeHeaders(Arrays.asList(
                new Header("x-user", "ada"), new Header("x-user", "bob"), new Header("x-trace", "7")));

        Metadata.Key<String> user = Metadata.Key.of("x-user", Metadata.ASCII_STRING_MARSHALLER);
        List<String> users = new ArrayList<>();
        metadata.getAll(user).forEach(users::add);
        // Both x-user values are kept, in order.
        assertEquals(Arrays.asList("ada", "bob"), users);
        assertEquals("7", metadata.get(Metadata.Key.of("x-trace", Metadata.ASCII_STRING_MARSHALLER)));
        assertEquals("7", HeaderEncoder.encodeHeaderBlock(Arrays.asList(new Header("x-trace", "7")))
                .get(Metadata.Key.of("x-trace", Metadata.ASCII_STRING_MARSHALLER)));
    }
}
