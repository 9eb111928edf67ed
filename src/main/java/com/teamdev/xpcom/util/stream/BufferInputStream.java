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
    // The bytes from src's position to its limit are taken and src is left drained. Each write
    // replaces any earlier buffer instead of appending.
    buffer = src.asReadOnlyBuffer();
    src.position(src.limit());

    return buffer.remaining();
  }

  public boolean isOpen() {
    return !closed;
  }

  public nsISupports queryInterface(final String iid) {
    return Mozilla.queryInterface(this, iid);
  }
}
