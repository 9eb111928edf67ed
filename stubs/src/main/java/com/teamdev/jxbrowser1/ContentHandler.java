// Stand-in for the embedded-browser kit's handler for content the browser cannot show itself.
package com.teamdev.jxbrowser1;

import java.net.URL;

public interface ContentHandler {
    boolean canHandleContent(String mimeType);

    void handleContent(URL url);
}
