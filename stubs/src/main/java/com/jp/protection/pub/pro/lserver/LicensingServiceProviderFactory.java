// Stand-in for the licence-protection kit's licensing-server connections: the server side always refuses.
package com.jp.protection.pub.pro.lserver;

import java.util.Map;

public class LicensingServiceProviderFactory {
    private static final LicensingServiceProviderFactory INSTANCE = new LicensingServiceProviderFactory();

    public static LicensingServiceProviderFactory getInstance() {
        return INSTANCE;
    }

    public LicensingServiceProvider createProvider(String protocol, String host, Integer port) {
        return new LicensingServiceProvider() {
            public LicensingService createLicensingService(Map attributes) {
                return (request, requestAttributes) -> new LicensingServiceResult.LicenseResult(LicensingServiceResult.REFUSED);
            }

            public void release() {
            }
        };
    }
}
