// Stand-in for the JNI wrapper's GTK binding; native GTK is not available.
package com.jniwrapper.gtk;

public class GTK {
    private static final GTK INSTANCE = new GTK();

    public static GTK getInstance() {
        return INSTANCE;
    }

    public void initialize(String[] args) {
        throw new UnsupportedOperationException("Native GTK is not available");
    }
}
