// Stand-in for the licence library's manager: loads a licence file (properties: feature.NAME
// entries, dates as yyyy-MM-dd, and a Signature) and checks its RSA signature with the public key set.
package com.smardec.license4j;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Properties;
import java.util.TreeSet;

public class LicenseManager {
    private static String publicKey;

    public static void setPublicKey(String key) {
        publicKey = key;
    }

    public static License loadLicense(InputStream in) throws LicenseNotFoundException {
        Properties properties = new Properties();
        try {
            properties.load(in);
        } catch (IOException | RuntimeException e) {
            throw new LicenseNotFoundException("No licence in stream: " + e.getMessage());
        }
        License license = new License();
        for (String name : new TreeSet<>(properties.stringPropertyNames())) {
            if (name.startsWith("feature.")) {
                String value = properties.getProperty(name);
                Object feature = value;
                if (value.matches("\\d{4}-\\d{2}-\\d{2}")) {
                    try {
                        feature = new SimpleDateFormat("yyyy-MM-dd").parse(value);
                    } catch (ParseException e) {
                        feature = value;
                    }
                }
                license.addFeature(name.substring(8), feature);
            }
        }
        license.signature = properties.getProperty("Signature");
        if (license.features.isEmpty()) {
            throw new LicenseNotFoundException("No licence features in stream");
        }
        return license;
    }

    public static boolean isValid(License license) throws GeneralSecurityException {
        if (license == null || license.signature == null || publicKey == null) {
            return false;
        }
        StringBuilder data = new StringBuilder();
        for (String name : new TreeSet<>(license.features.keySet())) {
            Object value = license.features.get(name);
            data.append(name).append('=').append(value instanceof java.util.Date
                    ? new SimpleDateFormat("yyyy-MM-dd").format(value) : value).append('\n');
        }
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                new X509EncodedKeySpec(Base64.getMimeDecoder().decode(publicKey))));
        verifier.update(data.toString().getBytes(StandardCharsets.UTF_8));
        return verifier.verify(Base64.getMimeDecoder().decode(license.signature));
    }
}
