package transport.buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import io.grpc.Metadata;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import k9.v0_2;
import o9.d_2;
import org.junit.Test;

public class BufferTest {

    @Test
    public void allocateClampsTheHintAndWritesLandInTheOkioBuffer() {
        BufferAllocatorImpl allocator = new BufferAllocatorImpl();
        assertEquals(4096, allocator.allocate(100).writableBytes());
        assertEquals(5000, allocator.allocate(5000).writableBytes());
        assertEquals(1048576, allocator.allocate(2000000).writableBytes());

        WritableBufferImpl buffer = (WritableBufferImpl) allocator.allocate(0);
        buffer.write((byte) 'h');
        buffer.write("xhiyy".getBytes(), 1, 2);

        assertEquals("hhi", buffer.getBuffer().readUtf8());
        assertEquals(3, buffer.readableBytes());
        assertEquals(4093, buffer.writableBytes());
    }

    @Test
    public void headersBecomeMetadata() {
        v0_2 encoded = HeaderEncoder.encodeHeaders(Arrays.asList(
                new d_2("x-user", "ada"), new d_2("x-user", "bob"), new d_2("x-trace", "7")));

        Metadata metadata = encoded.metadata;
        Metadata.Key<String> user = Metadata.Key.of("x-user", Metadata.ASCII_STRING_MARSHALLER);
        List<String> users = new ArrayList<>();
        metadata.getAll(user).forEach(users::add);
        assertEquals(Arrays.asList("ada", "bob"), users);
        assertEquals("7", metadata.get(Metadata.Key.of("x-trace", Metadata.ASCII_STRING_MARSHALLER)));
        assertTrue(encoded.toString().contains("x-trace=7"));
        assertEquals("7", HeaderEncoder.encodeHeaderBlock(Arrays.asList(new d_2("x-trace", "7"))).metadata
                .get(Metadata.Key.of("x-trace", Metadata.ASCII_STRING_MARSHALLER)));
    }
}
