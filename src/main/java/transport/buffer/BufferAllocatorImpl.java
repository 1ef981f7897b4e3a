/*
 * Hands out okio-backed write buffers, clamping the capacity hint between 4096 and 1048576 bytes.
 */
package transport.buffer;

import io.grpc.internal.WritableBuffer;
import io.grpc.internal.WritableBufferAllocator;

import okio.Buffer;

class BufferAllocatorImpl implements WritableBufferAllocator {
    @Override
    public WritableBuffer allocate(int capacityHint) {
        int min = 4096;
        int max = 1048576;
        // For example, a hint of 100 becomes 4096.
        capacityHint = Math.min(max, Math.max(min, capacityHint));
        return new WritableBufferImpl(new Buffer(), capacityHint);
    }
}
