// Stand-in for the licence-protection kit's licence reader: reads a licence file and checks its
// RSA signature against the product's public key; a file that fails the check gives no licence.
package com.jp.protection.pub;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Properties;
import java.util.TreeSet;

public class LicenseReader {
    private final File licenseFile;
    private final String publicKey;
    private LicenseReaderIssueResolver issueResolver;

    public LicenseReader(File licenseFile, String publicKey) {
        this.licenseFile = licenseFile;
        this.publicKey = publicKey;
    }

    public File getLicenseFile() {
        return licenseFile;
    }

    public LicenseReaderIssueResolver getIssueResolver() {
        return issueResolver;
    }

    public void setIssueResolver(LicenseReaderIssueResolver issueResolver) {
        this.issueResolver = issueResolver;
    }

    public License getLicense() {
        if (licenseFile == null || !licenseFile.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(licenseFile)) {
            Properties properties = new Properties();
            properties.load(in);
            if (!verify(properties, publicKey)) {
                throw new SecurityException("Licence signature does not match");
            }
            return new License(properties);
        } catch (Exception e) {
            if (issueResolver != null) {
                issueResolver.resolveIssue(this, e);
            }
            return null;
        }
    }

    static boolean verify(Properties properties, String publicKey) throws Exception {
        String signature = properties.getProperty("Signature");
        if (signature == null || publicKey == null) {
            return false;
        }
        StringBuilder data = new StringBuilder();
        for (String name : new TreeSet<>(properties.stringPropertyNames())) {
            if (!name.equals("Signature")) {
                data.append(name).append('=').append(properties.getProperty(name)).append('\n');
            }
        }
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                new X509EncodedKeySpec(Base64.getMimeDecoder().decode(publicKey)));
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(key);
        verifier.update(data.toString().getBytes(StandardCharsets.UTF_8));
        return verifier.verify(Base64.getMimeDecoder().decode(signature));
    }
}
