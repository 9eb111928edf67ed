// Stand-in for the licence-protection kit's licensing service.
package com.jp.protection.pub.pro.lserver;

import java.util.Map;

public interface LicensingService {
    LicensingServiceResult.LicenseResult getLicense(Map<String, Object> request, Map attributes);
}
