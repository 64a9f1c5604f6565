package bytes;

import okio.Buffer;
import okio.Timeout;
import java.io.Closeable;
import java.io.IOException;

/**
 * Supplies a stream of bytes.
 */
public interface Source extends Closeable {
    /**
     * Reads up to {@code byteCount} bytes into {@code sink} and returns the
     * number of bytes read.
     */
    long read(Buffer sink, long byteCount) throws IOException;

    /** Returns the timeout for this source. */
    Timeout timeout();

    /**
     * Closes this source and releases the resources held by it.
     */
    @Override
	public void close() throws IOException;
}
