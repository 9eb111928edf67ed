// Stand-in for the JNI wrapper's platform facts, read from the JVM's system properties.
package com.jniwrapper;

public class PlatformContext {
    private static String os() {
        return System.getProperty("os.name", "").toLowerCase();
    }

    public static boolean isWindows() {
        return os().startsWith("windows");
    }

    public static boolean isMacOS() {
        return os().startsWith("mac");
    }

    public static boolean isLinux() {
        return os().startsWith("linux");
    }

    public static boolean isX64() {
        return System.getProperty("os.arch", "").contains("64");
    }

    public static boolean isX32() {
        return !isX64();
    }
}
