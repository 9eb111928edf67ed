/*
 * Contract for extracting a bundled XULRunner archive into a directory.
 */
package com.teamdev.xpcom.unpack;

import java.io.File;
import java.io.IOException;

interface Unpacker {
  void unpack(File destination) throws IOException;
}
