/*
 * A ByteArrayOutputStream that takes its backing array from a ByteArrayPool and grows by swapping
 * in a larger pooled array. Arrays go back to the pool on growth, close and finalization. Both
 * write methods make room before calling the superclass, so the superclass never has to grow the
 * array itself.
 */
package app.net.http;

import com.android.volley.toolbox.ByteArrayPool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Output stream whose backing arrays come from a ByteArrayPool and go back to it.
 */
public class PoolingByteArrayOutputStream extends ByteArrayOutputStream {

    public final ByteArrayPool pool;

    public PoolingByteArrayOutputStream(ByteArrayPool pool, int size) {
        this.pool = pool;
        // At least 256 bytes are requested from the pool.
        buf = pool.getBuf(Math.max(size, 256));
    }

    public final void ensureCapacity(int minCapacity) {
        // minCapacity is the number of bytes about to be added, not a total size; the check
        // compares count plus that number with the current array.
        if (count + minCapacity <= buf.length) {
            return;
        }
        // Asks for twice the needed size; e.g. count 300 plus 100 asks for 800. The old array
        // returns to the pool only after its bytes are copied.
        byte[] newbuf = pool.getBuf((count + minCapacity) * 2);
        System.arraycopy(buf, 0, newbuf, 0, count);
        pool.returnBuf(buf);
        buf = newbuf;
    }

    @Override
    public void close() throws IOException {
        // After close, buf is null, so any later write throws when ensureCapacity reads its
        // length.
        pool.returnBuf(buf);
        buf = null;
        super.close();
    }

    @Override
    public void finalize() {
        pool.returnBuf(buf);
    }

    @Override
    public synchronized void write(byte[] buffer, int offset, int len) {
        ensureCapacity(len);
        super.write(buffer, offset, len);
    }

    @Override
    public synchronized void write(int oneByte) {
        ensureCapacity(1);
        super.write(oneByte);
    }
}
