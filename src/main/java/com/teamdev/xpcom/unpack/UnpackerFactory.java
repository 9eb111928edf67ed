/*
 * Picks the unpacker for the running OS. Linux gets the tar-based LinuxUnpacker, Windows and macOS
 * share the zip-based WindowsMacUnpacker, and any other system throws IllegalStateException.
 */
package com.teamdev.xpcom.unpack;

import com.jniwrapper.PlatformContext;

class UnpackerFactory {

  Unpacker create() {
    if (PlatformContext.isLinux()) {
      return new LinuxUnpacker();
    } else if (PlatformContext.isWindows() || PlatformContext.isMacOS()) {
      return new WindowsMacUnpacker();
    } else {
      throw new IllegalStateException("Operating system not supported by this factory yet. If you " +
          "see this you are propably one of the JxBrowser developers. Please update code bellow to " +
          "provide new operating system");
    }
  }
}
