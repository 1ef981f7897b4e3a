/*
 * Wraps an okio Buffer and counts the bytes written against a fixed writable budget. The budget is
 * only a counter, and release does nothing.
 */
package transport.buffer;

import io.grpc.internal.WritableBuffer;

import okio.Buffer;

class WritableBufferImpl implements WritableBuffer {
    private final Buffer buffer;
    private int written;
    private int writable;

    WritableBufferImpl(Buffer buffer, int maxLength) {
        this.buffer = buffer;
        this.writable = maxLength;
    }

    @Override
    public int writableBytes() {
        return writable;
    }

    @Override
    public void write(byte data) {
        buffer.writeByte(data);
        // writable and written always move by the same amount; for example, with a budget of 4096,
        // writing 100 bytes leaves 3996 writable and 100 readable.
        writable--;
        written++;
    }

    @Override
    public void write(byte[] data, int offset, int length) {
        buffer.write(data, offset, length);
        writable -= length;
        written += length;
    }

    @Override
    public void release() {
    }

    Buffer getBuffer() {
        return buffer;
    }

    @Override
    public int readableBytes() {
        return written;
    }
}
