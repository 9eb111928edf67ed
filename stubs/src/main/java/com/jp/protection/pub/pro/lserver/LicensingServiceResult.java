// Stand-in for the licence-protection kit's licensing-server answer.
package com.jp.protection.pub.pro.lserver;

public class LicensingServiceResult {
    public static final int REFUSED = 1;
    private final int result;

    public LicensingServiceResult(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }

    public static class LicenseResult extends LicensingServiceResult {
        public LicenseResult(int result) {
            super(result);
        }
    }
}
