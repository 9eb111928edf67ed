// Stand-in for the browser engine's provider of application file locations.
package org.mozilla.xpcom;

import java.io.File;

public interface IAppFileLocProvider {
    File getFile(String key, boolean[] persistent);

    File[] getFiles(String key);
}
