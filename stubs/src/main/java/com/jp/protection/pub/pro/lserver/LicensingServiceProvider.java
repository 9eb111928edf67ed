// Stand-in for the licence-protection kit's connection to a licensing server.
package com.jp.protection.pub.pro.lserver;

import java.util.Map;

public interface LicensingServiceProvider {
    LicensingService createLicensingService(Map attributes);

    void release();
}
