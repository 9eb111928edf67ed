// Stand-in for the embedded-browser kit's unknown-content service: one settable handler.
package com.teamdev.jxbrowser1.impl.download;

import com.teamdev.jxbrowser1.ContentHandler;
import com.teamdev.jxbrowser1.UnknownContentHandlingService;

public class ContentHandlingServices implements UnknownContentHandlingService {
    private static final ContentHandlingServices INSTANCE = new ContentHandlingServices();
    private volatile ContentHandler handler;

    public static ContentHandlingServices getInstance() {
        return INSTANCE;
    }

    public ContentHandler getHandler() {
        return handler;
    }

    public void setHandler(ContentHandler handler) {
        this.handler = handler;
    }
}
