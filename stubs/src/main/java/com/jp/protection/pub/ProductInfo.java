// Stand-in for the licence-protection kit's product description sent to a licensing server.
package com.jp.protection.pub;

public class ProductInfo {
    private String id;
    private int majorVersion;
    private int minorVersion;

    public void setID(String id) {
        this.id = id;
    }

    public String getID() {
        return id;
    }

    public void setMajorVersion(int majorVersion) {
        this.majorVersion = majorVersion;
    }

    public void setMinorVersion(int minorVersion) {
        this.minorVersion = minorVersion;
    }

    @Override
    public String toString() {
        return id + " " + majorVersion + "." + minorVersion;
    }
}
