// Stand-in for the embedded-browser kit's service that holds the handler for unknown content.
package com.teamdev.jxbrowser1;

public interface UnknownContentHandlingService {
    ContentHandler getHandler();

    void setHandler(ContentHandler handler);
}
