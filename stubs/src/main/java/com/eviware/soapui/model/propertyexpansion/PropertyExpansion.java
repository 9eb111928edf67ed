// Stand-in for the host framework's property expansion interface: written from this project's callers.
package com.eviware.soapui.model.propertyexpansion;

import com.eviware.soapui.model.testsuite.TestProperty;

public interface PropertyExpansion
{
    String SCOPE_PREFIX = "#";
    String PROJECT_REFERENCE = "#Project#";
    String TESTSUITE_REFERENCE = "#TestSuite#";
    String TESTCASE_REFERENCE = "#TestCase#";
    String MOCKSERVICE_REFERENCE = "#MockService#";
    String GLOBAL_REFERENCE = "#Global#";
    String SYSTEM_REFERENCE = "#System#";
    String ENV_REFERENCE = "#Env#";
    String PROPERTY_SEPARATOR = "#";

    TestProperty getProperty();

    String toString();

    String getXPath();

    String getContainerInfo();
}
