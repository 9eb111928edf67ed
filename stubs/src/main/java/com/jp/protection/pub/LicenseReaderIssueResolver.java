// Stand-in for the licence-protection kit's hook told when a licence file cannot be read or checked.
package com.jp.protection.pub;

public interface LicenseReaderIssueResolver {
    void resolveIssue(LicenseReader reader, Exception issue);
}
