// Stand-in for the JNI wrapper's X11 embedding support; native embedding is not available.
package com.jniwrapper.awtembeding;

public class AWT_X11 {
    public static void initiazlizeXEmbedProtocol() {
        throw new UnsupportedOperationException("Native X11 embedding is not available");
    }
}
