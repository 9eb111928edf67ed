// Stand-in for the licence-protection kit's helper that forms licensing-server requests.
package com.jp.protection.pub.pro;

import com.jp.protection.pub.ProductInfo;

import java.util.HashMap;
import java.util.Map;

public class LicensingServiceSupport {
    public static Map<String, Object> createRequest(ProductInfo info) {
        Map<String, Object> request = new HashMap<>();
        request.put("product", info);
        return request;
    }
}
