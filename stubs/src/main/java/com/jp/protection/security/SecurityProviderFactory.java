// Stand-in for the licence-protection kit's choice of security provider (the JDK's is always used).
package com.jp.protection.security;

public class SecurityProviderFactory {
    private static boolean useBouncyCastle;

    public static void setUseBouncyCastleSecurityProvider(boolean use) {
        useBouncyCastle = use;
    }
}
