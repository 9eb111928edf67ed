package com.teamdev.xpcom.util.stream;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.WritableByteChannel;

import org.mozilla.interfaces.nsIInputStream;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.xpcom.Mozilla;

public class BufferInputStream implements WritableByteChannel, nsIInputStream {
  private ByteBuffer buffer;
  private boolean closed;

  public BufferInputStream() {
  }

  public long available() {
    // Reports the bytes remaining; zero after close or before any write.
    return (null == buffer) ? 0 : buffer.remaining();
  }

  public void close() {
    closed = true;
    if (null != buffer) {
      buffer.clear();
      buffer = null;
    }
  }

  public boolean isNonBlocking() {
    return false;
  }

  public long read(byte[] aBuf, long aCount) {
    final int count = (int) Math.min(aCount, buffer.remaining());

    buffer.get(aBuf, 0, count);

    return count;
  }

  public long readSegments(long aWriter, long aClosure, long aCount) {
    throw new UnsupportedOperationException("ReadSegments is unsupported by this stream");
  }

  public int write(ByteBuffer src) throws IOException {
    // src must still be in fill mode; flipping exposes the bytes written so far. Each write
    // replaces any earlier buffer instead of appending.
    src.flip();
    buffer = src.asReadOnlyBuffer();

    return buffer.limit();
  }

  public boolean isOpen() {
    return !closed;
  }

  public nsISupports queryInterface(final String iid) {
    return Mozilla.queryInterface(this, iid);
  }
}
