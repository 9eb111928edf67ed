/*
 * Extracts a bundled zip resource into a directory. unpack validates or creates the destination
 * and copies the class-path resource into a temporary file there with extractArchive. It then
 * opens that file as a ZipFile and hands it to extractZip. Afterwards it closes the zip and
 * deletes the temporary copy, whether or not extraction succeeded. extractZip creates directory
 * entries on the calling thread, copies each file entry on a cached thread pool, and waits up to
 * 60 seconds for all copies. transferStream does the byte copying for both steps.
 */
package com.teamdev.xpcom.unpack;

import com.jniwrapper.PlatformContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

class WindowsMacUnpacker implements Unpacker {

  public static final String windowsArchive = "/xulrunner-windows.zip";
  public static final String windows64Archive = "/xulrunner-windows-64.zip";
  public static final String macArchive = "/xulrunner-mac.zip";
  public static final String mac64Archive = "/xulrunner-mac-64.zip";

  public String getArchiveName() {
    if (PlatformContext.isMacOS()) {
      return macArchive;
    } else if (PlatformContext.isWindows()) {
      return windowsArchive;
    } else {
      throw new IllegalStateException(
          "Operating system not supported by this unpacker yet. If you see this you are probably one " +
              "of the JxBrowser developers. Please update code bellow to provide new operating system");
    }
  }

  public void unpack(final File destination) throws IOException {
    if (destination.exists()) {
      if (!destination.isDirectory()) {
        throw new IllegalStateException("XULRunner destination cannot be created. " +
            "Clear destination folder or use GRE_HOME java property");
      }
    } else {
      // mkdir does not create missing parents, so the destination's parent must already exist.
      if (!destination.mkdir()) {
        throw new RuntimeException("Cannot create destination directory: " + destination.getAbsolutePath());
      }
    }
    final InputStream archiveStream = getClass().getResourceAsStream(getArchiveName());
    // The copy is placed directly inside destination under the resource's file name.
    final File archiveFile = new File(destination, getArchiveName());
    ZipFile zipFile = null;
    try {
      extractArchive(archiveStream, archiveFile);
      zipFile = new ZipFile(archiveFile);
      extractZip(zipFile, destination);
    } finally {
      if (null != zipFile) {
        zipFile.close();
      }
      if (!archiveFile.delete()) {
        archiveFile.deleteOnExit();
      }
    }
  }

  private void extractArchive(InputStream input, File destination) throws IOException {
    // createNewFile returns false if the file exists, so a copy left from an earlier run aborts
    // the unpack.
    if (!destination.createNewFile()) {
      throw new RuntimeException("Cannot create destination directory: " + destination.getAbsolutePath());
    }
    final FileChannel destinationChannel = new FileOutputStream(destination).getChannel();
    try {
      transferStream(input, destinationChannel);
    } finally {
      input.close();
      destinationChannel.close();
    }
  }

  private void extractZip(ZipFile zipFile, File destination) throws IOException {
    final ExecutorService pool = Executors.newCachedThreadPool();
    final List<Future<?>> futures = new ArrayList<Future<?>>();

    for (final Enumeration iterator = zipFile.entries(); iterator.hasMoreElements();) {
      final ZipEntry entry = (ZipEntry) iterator.nextElement();
      final File newFile = new File(destination, entry.getName());
      if (entry.isDirectory()) {
        // mkdirs returns false when the directory already exists, so existence is checked before
        // treating that as a failure.
        if (!newFile.mkdirs() && !newFile.exists()) {
          throw new RuntimeException("Unzip cannot create directory: " + newFile.getPath());
        }
        continue;
      }

      // A file entry may come before its directory entry, or have none at all, so its parent is
      // created here.
      final File parentDir = newFile.getParentFile();
      if (!parentDir.exists() && !parentDir.mkdirs()) {
        throw new RuntimeException("Unzip cannot create directory: " + parentDir.getPath());
      }

      // Both the output channel and the entry stream are opened on this thread. After submission
      // the task owns them and closes both when its copy ends.
      final FileChannel destinationChannel = new FileOutputStream(newFile).getChannel();
      final InputStream input = zipFile.getInputStream(entry);
      futures.add(pool.submit(new Runnable() {
        public void run() {
          try {
            try {
              transferStream(input, destinationChannel);
            } finally {
              input.close();
              destinationChannel.close();
            }
          } catch (IOException e) {
            // The IOException is wrapped so the Runnable can throw it. The ExecutionException
            // handler below unwraps it again.
            throw new RuntimeException(e);
          }
        }
      }));
    }
    // shutdown accepts no new tasks but lets submitted copies finish. awaitTermination then waits
    // at most 60 seconds for all of them.
    pool.shutdown();
    try {
      if (!pool.awaitTermination(60, TimeUnit.SECONDS)) {
        throw new RuntimeException("JxBrowser critical! XULRunner is not unpacked properly.");
      }
      // get rethrows the first failed task, in submission order, as an ExecutionException.
      for (Future<?> future : futures) {
        future.get();
      }
    } catch (ExecutionException e) {
      final Throwable cause = e.getCause();
      // The task threw RuntimeException(IOException). The ExecutionException's cause is therefore
      // the RuntimeException, and its own cause is the original IOException, which is rethrown as
      // is. Any other failure becomes a RuntimeException.
      if (cause != null && cause.getCause() instanceof IOException) {
        throw (IOException) cause.getCause();
      }
      throw new RuntimeException("JxBrowser critical! XULRunner is not unpacked properly.", cause);
    } catch (InterruptedException e) {
      // Interruption restores the thread's flag and returns without checking the remaining
      // futures.
      Thread.currentThread().interrupt();
    }

  }

  private void transferStream(InputStream input, FileChannel destinationChannel) throws IOException {
    final ReadableByteChannel source = Channels.newChannel(input);
    long position = 0;
    long transferred;
    // transferFrom returns 0 once the source reaches end of stream, which ends the loop. position
    // advances by each chunk; for example, chunks of 8192 and 100 bytes leave position at 8292.
    while ((transferred = destinationChannel.transferFrom(source, position, Long.MAX_VALUE)) > 0) {
      position += transferred;
    }
  }

}
