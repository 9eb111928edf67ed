// Stand-in for the embedded-browser kit's download list.
package com.teamdev.jxbrowser1;

import java.io.File;
import java.net.URI;

public interface DownloadManager {
    void addDownload(URI source, File target, File temporaryFile);

    void showDownloadWindow();
}
