/*
 * Unpacks a bundled tar.bz2 class-path resource into a directory by copying it to a file there and
 * running the system tar command on it. unpack validates or creates the destination and then calls
 * extractArchive. extractArchive writes the archive copy through copyStream, runs tar with the
 * destination as its working directory, and removes the copy afterwards whether or not tar
 * succeeded. getArchiveName picks the resource from the PlatformContext word size.
 */
package com.teamdev.xpcom.unpack;

import com.jniwrapper.PlatformContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class LinuxUnpacker implements Unpacker {

  /**
   * The leading slash makes getResourceAsStream resolve these from the class-path root. The same
   * name is used for the temporary copy inside the destination.
   */
  public static final String linux32Archive = "/xulrunner-linux.tar.bz2";
  public static final String linux64Archive = "/xulrunner-linux-64.tar.bz2";

  private static final String tarCommand = "tar --extract --bzip2 --file=";
  /**
   * This is 10 MiB, used for both the read array and the ByteBuffer, so any single read always
   * fits in one put.
   */
  private static final int bufferSize = 10 * 1024 * 1024;

  public void unpack(File destination) throws IOException {
    final InputStream archiveStream = getClass().getResourceAsStream(getArchiveName());
    if (destination.exists()) {
      if (!destination.isDirectory()) {
        throw new IllegalStateException(
            "XULRunner destination cannot be created. Clear destination folder or use GRE_HOME java property.");
      }
    } else {
      // mkdir does not create missing parents, so the destination's parent must already exist.
      if (!destination.mkdir()) {
        throw new RuntimeException("Cannot create destination directory: " + destination.getAbsolutePath());
      }
    }

    try {
      extractArchive(archiveStream, destination);
    } finally {
      archiveStream.close();
    }
  }

  public String getArchiveName() {
    if (PlatformContext.isX32()) {
      return linux32Archive;
    } else if (PlatformContext.isX64()) {
      return linux64Archive;
    } else {
      throw new IllegalStateException("Operating system not supported by this unpacker yet. If you " +
          "see this you are probably one of the JxBrowser developers. Please update code bellow to " +
          "provide new operating system");
    }
  }

  private void extractArchive(InputStream stream, File file) throws IOException {
    File archiveFile = new File(file, getArchiveName());
    // createNewFile returns false when the file already exists, so a copy left over from an
    // earlier run stops the unpack here.
    if (!archiveFile.createNewFile()) {
      throw new RuntimeException("Cannot create a file: " + archiveFile.getAbsolutePath());
    }
    try {
      copyStream(stream, archiveFile);
      // arguments passed separately so that paths with spaces stay one argument
      final Process process = Runtime.getRuntime().exec(
          new String[] {"tar", "--extract", "--bzip2", "--file=" + archiveFile.getAbsolutePath()}, null, file);
      // waitFor blocks until tar exits, and a nonzero exit code is turned into an exception.
      process.waitFor();
      if (0 != process.exitValue()) {
        throw new IllegalStateException("XULRunner extracting fails. The '" + tarCommand + "' command returns exit code: " + process.exitValue());
      }
    } catch (InterruptedException e) {
      // An interrupt restores the thread's flag and returns without checking tar's exit code.
      Thread.currentThread().interrupt();
    } finally {
      // If deletion fails, the copy is scheduled for removal when the JVM exits instead.
      if (!archiveFile.delete()) {
        archiveFile.deleteOnExit();
      }
    }
  }

  private void copyStream(InputStream source, File destination) throws IOException {
    final FileChannel destinationChannel = new FileOutputStream(destination).getChannel();
    final byte[] buffer = new byte[bufferSize];
    final ByteBuffer byteBuffer = ByteBuffer.allocate(bufferSize);
    try {
      for (int bytesCount = source.read(buffer); bytesCount > -1; bytesCount = source.read(buffer)) {
        byteBuffer.put(buffer, 0, bytesCount);
        byteBuffer.flip();
        destinationChannel.write(byteBuffer);
        byteBuffer.clear();
      }
    } finally {
      destinationChannel.close();
    }
  }
}
