// Stand-in for the licence library's error for a stream that holds no licence.
package com.smardec.license4j;

public class LicenseNotFoundException extends Exception {
    public LicenseNotFoundException(String message) {
        super(message);
    }
}
