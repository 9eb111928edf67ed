/*
 * Makes sure a XULRunner runtime is available and that the GRE_HOME system property points to it.
 * install only logs when GRE_HOME is already non-empty. Otherwise it checks the platform and reads
 * a version string from a bundled info resource. prepareDirectory then derives
 * <base>/<version>/xulrunner-<os><arch>, sets GRE_HOME to it and reports whether unpacking is
 * needed; if so, the resource check and the platform unpacker run inside a privileged action. The
 * base directory comes from the jxbrowser.xulrunner.dir property, defaults to .JxBrowser under the
 * user's home, and is created by the constructor.
 */
package com.teamdev.xpcom.unpack;

import com.jniwrapper.PlatformContext;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.security.AccessController;
import java.security.PrivilegedAction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XulrunnerInstaller {

  private static final Logger log = LoggerFactory.getLogger(XulrunnerInstaller.class);

  /**
   * Computed once at class load from the OS, for example "/xulrunner-linux.info" on Linux. It
   * carries no word-size suffix.
   */
  public static final String versionResourcePath = "/xulrunner-" + getPlatformName() + ".info";
  /**
   * readVersion returns this when the info resource is absent, so all such installs share one
   * version directory.
   */
  public static final String unknownVersion = "xulrunner-version--unknown";

  private final File xulrunnerDir;

  public XulrunnerInstaller() {
    String xulrunnerDirStr = System.getProperty("jxbrowser.xulrunner.dir");
    // An unset property and an empty one both fall back to the default.
    if (xulrunnerDirStr == null || xulrunnerDirStr.length() == 0) {
      // property is not set, we use default
      xulrunnerDir = new File(System.getProperty("user.home") + File.separator + ".JxBrowser");
    } else {
      // handle property
      xulrunnerDir = new File(xulrunnerDirStr);
    }

    // mkdirs creates any missing parents, and a failure here stops construction.
    if (!xulrunnerDir.exists() && !xulrunnerDir.mkdirs()) {
      throw new IllegalStateException("Cannot create required directories.");
    }
  }

  private static String getPlatformName() {
    if (PlatformContext.isWindows()) {
      return "windows";
    } else if (PlatformContext.isLinux()) {
      return "linux";
    } else if (PlatformContext.isMacOS()) {
      return "mac";
    } else {
      // An unrecognised system uses the raw os.name value, which then becomes part of
      // versionResourcePath and the runtime directory name.
      return System.getProperty("os.name");
    }
  }

  private static String getArchSuffix() {
    String dataModel = getDataModel();
    // Only a JVM reporting data model "64" gets the "-64" suffix. "32" or a missing property gives
    // an empty suffix.
    if (dataModel != null && dataModel.equals("64")) {
      return "-64";
    } else {
      return "";
    }
  }

  public void install() {
    // we don't do this if user set required property
    String greHome = getGreHome();
    // A preset non-empty GRE_HOME skips the platform check, the version read and the unpack
    // entirely.
    if (null != greHome && 0 != greHome.length()) {
      log.info("JxBrowser. Have GRE_HOME = " + greHome);
    } else {
      checkPlatformSupported();
      final String version = readVersion();
      final Unpacker unpacker = new UnpackerFactory().create();
      // prepareDirectory must run before the log calls below, because it is what sets the GRE_HOME
      // value they print.
      final File installDir = prepareDirectory(version);
      if (null != installDir) {
        log.info("JxBrowser is unpacking XULRunner to " +
            installDir + " It's may spend some time which is depends on computer speed");
        // The resource check and extraction run with this class's own permissions rather than
        // those of its callers. An IOException leaves as IllegalStateException.
        AccessController.doPrivileged(new PrivilegedAction<Void>() {
          public Void run() {
            try {
              verifyResource();
              unpacker.unpack(installDir);
              return null;
            } catch (IOException e) {
              throw new IllegalStateException(e);
            }
          }
        });
        log.info("JxBrowser has been unpacked the XULRunner to " + getGreHome());
      } else {
        log.info("XULRunner is already extracted to " + getGreHome());
      }
    }
  }

  private void checkPlatformSupported() {
    boolean isOperationSystemSupported = false;
    // Windows needs both a 32-bit platform and a 32-bit JVM data model, macOS needs only a 32-bit
    // JVM, and Linux accepts any combination. Every other case throws an Error listing the OS,
    // architecture and Java details.
    if (PlatformContext.isWindows() && PlatformContext.isX32() && is32Bit()) {
      isOperationSystemSupported = true;
    } else if (PlatformContext.isLinux()) {
      isOperationSystemSupported = true;
    } else if (PlatformContext.isMacOS() && is32Bit()) {
      isOperationSystemSupported = true;
    }

    if(!isOperationSystemSupported) {
      StringBuilder errorMessageBuilder = new StringBuilder();
      errorMessageBuilder.append("JxBrowser library doesn't support current operation system: \n")
          .append("\tOS: ").append(System.getProperty("os.name")).append("\n")
          .append("\tOS architecture: ").append(System.getProperty("os.arch")).append("\n")
          .append("\tJava vendor: ").append(System.getProperty("java.vendor")).append("\n")
          .append("\tJava version: ").append(System.getProperty("java.version")).append("\n")
          .append("\tExecution data model: ").append(System.getProperty("sun.arch.data.model")).append("-bit")
          .append("\n");


      throw new Error(errorMessageBuilder.toString());
    }
  }

  private void verifyResource() {
    // Check required resources are in class path
    String jarPath = null;
    // The archive is chosen from the JVM data model and the OS. A data model other than 32 or 64,
    // or an unknown OS, leaves jarPath null and fails.
    if (is32Bit()){
      if (PlatformContext.isWindows()){
        jarPath = WindowsMacUnpacker.windowsArchive;
      } else if (PlatformContext.isLinux()){
        jarPath = LinuxUnpacker.linux32Archive;
      } else if (PlatformContext.isMacOS()){
        jarPath = WindowsMacUnpacker.macArchive;
      }
    } else if (is64Bit()){
      if (PlatformContext.isWindows()){
        jarPath = WindowsMacUnpacker.windows64Archive;
      } else if (PlatformContext.isLinux()){
        jarPath = LinuxUnpacker.linux64Archive;
      } else if (PlatformContext.isMacOS()){
        jarPath = WindowsMacUnpacker.mac64Archive;
      }
    }
    if (jarPath == null) {
      failMissingResource(jarPath);
    }
    InputStream availabilityCheckStream = getClass().getResourceAsStream(jarPath);
    try {
      // A missing resource, or one reporting zero available bytes, counts as absent.
      // failMissingResource then throws, and the finally block still closes the stream.
      if (null == availabilityCheckStream || availabilityCheckStream.available() == 0) {
        failMissingResource(jarPath);
      }
    } catch (IOException e) {
      failMissingResource(jarPath);
    } finally {
      if (availabilityCheckStream != null) {
        try {
          availabilityCheckStream.close();
        } catch (IOException ignored) {
        }
      }
    }
  }

  private void failMissingResource(String jarPath) {
    StringBuilder errorMessageBuilder = new StringBuilder();
    errorMessageBuilder.append("JxBrowser doesn't find valid resource of xulrunner library in class path.\n");
    errorMessageBuilder.append("\tExpected xulrunner library resource file: ").append(jarPath).append("\n");
    errorMessageBuilder.append("\tCurrent class path: ").append(System.getProperty("java.class.path")).append("\n");
    // Because this is an Error, it passes through catch blocks written for Exception.
    throw new Error(errorMessageBuilder.toString());
  }

  private static String getDataModel() {
    return System.getProperty("sun.arch.data.model");
  }

  private static boolean is32Bit() {
    return getDataModel().equals("32");
  }

  private static boolean is64Bit() {
    return getDataModel().equals("64");
  }

  private File prepareDirectory(String jxVersion) {
    // path to version dir, next create "xulrunner-[os_name][arch]" subdir and next set it as GRE_HOME property

    File unpackDir = new File(xulrunnerDir, jxVersion);
    // This local, not the field, holds the runtime path. For example, version "1.9" on 64-bit
    // Linux gives <base>/1.9/xulrunner-linux-64.
    File xulrunnerDir = new File(unpackDir, "xulrunner-" + getPlatformName() + getArchSuffix());
    // GRE_HOME is set here whether or not unpacking follows.
    setGreHome(xulrunnerDir.getAbsolutePath());

    File javaxpcomJar = new File(xulrunnerDir, "javaxpcom.jar");
    // The install counts as complete only when javaxpcom.jar exists in the runtime directory, and
    // null then tells install to skip unpacking. Otherwise the version directory itself is
    // returned as the unpack target.
    if (unpackDir.exists()
        && xulrunnerDir.exists()
        && javaxpcomJar.exists()) {
      return null;
    } else if (unpackDir.exists()
        || unpackDir.mkdir()) {
      return unpackDir;
    } else {
      throw new RuntimeException("Cannot create destination directory: " + unpackDir.getAbsolutePath());
    }
  }

  public String readVersion() {
    InputStream stream = null;
    try {
      stream = getClass().getResourceAsStream(versionResourcePath);
      if (null == stream) {
        return unknownVersion;
      }
      // available() sizes the buffer and one read call fills it. An empty resource makes that read
      // return 0 or -1 and is reported as corrupted.
      byte[] buffer = new byte[stream.available()];
      CharsetDecoder decoder = Charset.defaultCharset().newDecoder();
      int bytesRead = stream.read(buffer);
      if (bytesRead < 1) {
        throw new IllegalStateException("XULRunner version file is corrupted.");
      } else {
        // The text is decoded with the platform default charset, then colons and spaces become
        // hyphens for use as a directory name. For example, "1.9.2 build:5" becomes
        // "1.9.2-build-5".
        return decoder.decode(ByteBuffer.wrap(buffer)).toString().replaceAll(":", "-").replaceAll(" ", "-");
      }
    } catch (IOException ie) {
      throw new RuntimeException(ie);
    } finally {
      if (stream != null) {
        try {
          stream.close();
        } catch (IOException ignored) {
        }
      }
    }
  }

  private void setGreHome(String dir) {
    // This sets a JVM system property, not an environment variable, so it is visible only to code
    // reading System properties in this JVM.
    System.setProperty("GRE_HOME", dir);
  }

  private String getGreHome() {
    return System.getProperty("GRE_HOME");
  }

}
